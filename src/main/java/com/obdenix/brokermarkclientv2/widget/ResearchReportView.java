/*
 * Six-tab header strip for research reports. init inflates the layout into this view, wires every
 * tab to onClick, and starts with the hot tab selected in red without telling anyone. A click maps
 * the tab's id to an index from 0 to 5 and passes it to setCheckTag. setCheckTag reports the index
 * to the registered listener, then repaints: setBackColor clears all six tabs to white and
 * unselected, and setSelect marks the chosen one. Callers can also change the selection directly
 * through setCheckTag, or reach each tab through its getter.
 */
package com.obdenix.brokermarkclientv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

public class ResearchReportView extends RelativeLayout implements View.OnClickListener {

    private TextView hotReportResearch;
    private TextView selectReportResearch;
    private TextView firstReportCover;
    private TextView firstReportResearch;
    private TextView raiseReportResearch;
    private TextView sellReportResearch;

    /**
     * Optional; while null, tab changes still repaint the tabs but report nothing.
     */
    private checkTabTitleListener listener;

    public ResearchReportView(Context context) {
        super(context);
        init(context);
    }

    public ResearchReportView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ResearchReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflating with attachToRoot true makes the layout's views children of this
        // RelativeLayout, so findViewById on rootView finds the tabs.
        View rootView = LayoutInflater.from(context).inflate(R.layout.research_report_view, this, true);
        hotReportResearch = (TextView) rootView.findViewById(R.id.hot_report_research);
        // This sets the same look as setCheckTag(0) but skips the listener, which cannot be
        // registered yet during construction.
        hotReportResearch.setSelected(true);
        hotReportResearch.setBackgroundColor(getResources().getColor(com.loonggg.weekcalendar.R.color.red_backgroud_v2));
        selectReportResearch = (TextView) rootView.findViewById(R.id.my_select_report_research);
        firstReportCover = (TextView) rootView.findViewById(R.id.first_report_cover);
        firstReportResearch = (TextView) rootView.findViewById(R.id.first_report_research);
        raiseReportResearch = (TextView) rootView.findViewById(R.id.raise_report_research);
        sellReportResearch = (TextView) rootView.findViewById(R.id.sell_report_research);

        hotReportResearch.setOnClickListener(this);
        selectReportResearch.setOnClickListener(this);
        firstReportCover.setOnClickListener(this);
        firstReportResearch.setOnClickListener(this);
        raiseReportResearch.setOnClickListener(this);
        sellReportResearch.setOnClickListener(this);
    }

    public TextView getHotReportResearch() {
        return hotReportResearch;
    }

    public TextView getSelectReportResearch() {
        return selectReportResearch;
    }

    public TextView getFirstReportCover() {
        return firstReportCover;
    }

    public TextView getFirstReportResearch() {
        return firstReportResearch;
    }

    public TextView getRaiseReportResearch() {
        return raiseReportResearch;
    }

    public TextView getSellReportResearch() {
        return sellReportResearch;
    }

    public void setOnCheckClickListener(checkTabTitleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Indexes follow the order of the tab fields: hot 0, my select 1, first cover 2, first
        // research 3, raise 4, sell 5.
        switch (v.getId()) {
            case R.id.hot_report_research:
                setCheckTag(0);
                break;
            case R.id.my_select_report_research:
                setCheckTag(1);
                break;
            case R.id.first_report_cover:
                setCheckTag(2);
                // setCheckTag has already highlighted this tab, so this call applies the same
                // selected state and color again.
                setSelect(firstReportCover);
                break;
            case R.id.first_report_research:
                setCheckTag(3);
                setSelect(firstReportResearch);
                break;
            case R.id.raise_report_research:
                setCheckTag(4);
                setSelect(raiseReportResearch);
                break;
            case R.id.sell_report_research:
                setCheckTag(5);
                break;
        }

    }

    /**
     * The listener runs before the repaint, so a listener that reads isSelected still sees the
     * previous tab selected. An index outside 0 to 5 still reaches the listener, but every tab is
     * left cleared. Example: setCheckTag(3) reports 3, whitens all six tabs, then highlights
     * firstReportResearch.
     */
    public void setCheckTag(int i) {
        if (listener != null) {
            listener.checkTabTitle(i);
        }
        setBackColor();
        if (i == 0) {
            setSelect(hotReportResearch);
        } else if (i == 1) {
            setSelect(selectReportResearch);
        } else if (i == 2) {
            setSelect(firstReportCover);
        } else if (i == 3) {
            setSelect(firstReportResearch);
        } else if (i == 4) {
            setSelect(raiseReportResearch);
        } else if (i == 5) {
            setSelect(sellReportResearch);
        }
    }

    /**
     * Receives the index, 0 to 5, of the tab chosen through setCheckTag, whether from a click or a
     * direct call.
     */
    public interface checkTabTitleListener {
        void checkTabTitle(int tag);
    }

    /**
     * Resets both parts of the highlight, the color and the selected flag, so that setSelect can
     * then apply them to a single tab.
     */
    public void setBackColor() {
        hotReportResearch.setBackgroundColor(getResources().getColor(R.color.white_font_v2));
        hotReportResearch.setSelected(false);
        selectReportResearch.setBackgroundColor(getResources().getColor(R.color.white_font_v2));
        selectReportResearch.setSelected(false);
        firstReportCover.setBackgroundColor(getResources().getColor(R.color.white_font_v2));
        firstReportCover.setSelected(false);
        firstReportResearch.setBackgroundColor(getResources().getColor(R.color.white_font_v2));
        firstReportResearch.setSelected(false);
        raiseReportResearch.setBackgroundColor(getResources().getColor(R.color.white_font_v2));
        raiseReportResearch.setSelected(false);
        sellReportResearch.setBackgroundColor(getResources().getColor(R.color.white_font_v2));
        sellReportResearch.setSelected(false);
    }

    /**
     * Sets the selected flag and the red background together. It does not clear the other tabs, so
     * call setBackColor first to keep a single highlight.
     */
    public void setSelect(TextView view) {
        view.setSelected(true);
        view.setBackgroundColor(getResources().getColor(com.loonggg.weekcalendar.R.color.red_backgroud_v2));
    }
}

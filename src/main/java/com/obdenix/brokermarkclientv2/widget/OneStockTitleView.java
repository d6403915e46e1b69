/*
 * A row of five tab labels that keeps one highlighted and reports tab numbers 0 to 4 to a
 * listener. Clicks map each view id to a tab number and go through setCheckTag. setCheckTag
 * notifies the listener, resets all five tabs to the dark unselected background, then marks the
 * chosen one selected with the red background. The first tab starts highlighted without any
 * listener call.
 */
package com.obdenix.brokermarkclientv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

public class OneStockTitleView extends RelativeLayout implements View.OnClickListener {
    private TextView hotReportResearch;
    private TextView selectReportResearch;
    private TextView firstReportResearch;
    private TextView raiseReportResearch;
    private TextView sellReportResearch;
    private checkTabTitleListener listener;

    public OneStockTitleView(Context context) {
        super(context);
        init(context);
    }

    public OneStockTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);

    }

    public OneStockTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        // The layout is inflated into this view, so the TextViews found below are its children.
        View view = LayoutInflater.from(context).inflate(R.layout.one_stock_title_view, this, true);
        hotReportResearch = (TextView) view.findViewById(R.id.hot_report_research);
        // The listener is still null during construction, so this initial highlight is not
        // reported.
        hotReportResearch.setSelected(true);
        hotReportResearch.setBackgroundColor(getResources().getColor(com.loonggg.weekcalendar.R.color.red_backgroud_v2));
        selectReportResearch = (TextView) view.findViewById(R.id.my_select_report_research);
        firstReportResearch = (TextView) view.findViewById(R.id.first_report_research);
        raiseReportResearch = (TextView) view.findViewById(R.id.raise_report_research);
        sellReportResearch = (TextView) view.findViewById(R.id.sell_report_research);
        hotReportResearch.setOnClickListener(this);
        selectReportResearch.setOnClickListener(this);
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

    public TextView getFirstReportResearch() {
        return firstReportResearch;
    }

    public TextView getRaiseReportResearch() {
        return raiseReportResearch;
    }

    public TextView getSellReportResearch() {
        return sellReportResearch;
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops notifications.
     */
    public void setOnCheckClickListener(checkTabTitleListener clicListener) {
        this.listener = clicListener;
    }


    @Override
    public void onClick(View view) {
        // Each id maps to the tab number passed on; ids outside these five do nothing.
        switch (view.getId()) {
            case R.id.hot_report_research:
                setCheckTag(0);
                break;
            case R.id.my_select_report_research:
                setCheckTag(1);
                break;
            case R.id.first_report_research:
                setCheckTag(2);
                setSelect(firstReportResearch);
                break;
            case R.id.raise_report_research:
                setCheckTag(3);
                setSelect(raiseReportResearch);
                break;
            case R.id.sell_report_research:
                setCheckTag(4);
                break;
        }

    }

    /**
     * Callers can also switch tabs in code. The listener hears the tag before the views change. A
     * tag outside 0 to 4 is still passed on but leaves every tab unhighlighted.
     */
    public void setCheckTag(int tag) {
        if (listener != null) {
            listener.checkTabTitle(tag);
        }

        setBackColor();
        if (tag == 0) {
            setSelect(hotReportResearch);
        } else if (tag == 1) {
            setSelect(selectReportResearch);
        } else if (tag == 2) {
            setSelect(firstReportResearch);
        } else if (tag == 3) {
            setSelect(raiseReportResearch);
        } else if (tag == 4) {
            setSelect(sellReportResearch);
        }
    }

    /**
     * setCheckTag relies on this reset of selected state and background on all five tabs before it
     * marks one.
     */
    public void setBackColor() {
        hotReportResearch.setBackgroundColor(getResources().getColor(R.color.black_backgroud_v2));
        hotReportResearch.setSelected(false);
        selectReportResearch.setBackgroundColor(getResources().getColor(R.color.black_backgroud_v2));
        selectReportResearch.setSelected(false);
        firstReportResearch.setBackgroundColor(getResources().getColor(R.color.black_backgroud_v2));
        firstReportResearch.setSelected(false);
        raiseReportResearch.setBackgroundColor(getResources().getColor(R.color.black_backgroud_v2));
        raiseReportResearch.setSelected(false);
        sellReportResearch.setBackgroundColor(getResources().getColor(R.color.black_backgroud_v2));
        sellReportResearch.setSelected(false);
    }

    /**
     * Selected state and the red background together make the highlighted look.
     */
    public void setSelect(TextView tv) {
        tv.setSelected(true);
        tv.setBackgroundColor(getResources().getColor(com.loonggg.weekcalendar.R.color.red_backgroud_v2));
    }

    public interface checkTabTitleListener {
        void checkTabTitle(int tag);
    }


}

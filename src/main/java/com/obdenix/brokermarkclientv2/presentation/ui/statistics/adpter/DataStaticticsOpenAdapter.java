/*
 * Adapts a list of RankByindustry records into list rows, where each record is either a section
 * header or a ranked entry. getView reuses recycled row views through a ViewHolder kept in the
 * view's tag: initDefine looks up the child views once per inflated row, and initOperation
 * rewrites the shown fields for the current position. setList swaps in new data and notifies
 * observers so the list redraws.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.statistics.adpter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.statistics.RankByindustry;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;

import java.util.List;

public class DataStaticticsOpenAdapter extends BaseAdapter {
    /**
     * May be null; getCount then reports 0, so no row is requested.
     */
    private List<RankByindustry> list;
    private Context mContext;

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever setList reorders the data.
        return position;
    }

    public DataStaticticsOpenAdapter(Context context, List<RankByindustry> lists) {
        this.list = lists;
        this.mContext = context;
    }

    /**
     * Stores the caller's list reference as is, then triggers a redraw of visible rows.
     */
    public void setList(List<RankByindustry> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.data_statistics_open_item, null);
            initDefine(convertView, viewHolder);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder, set when it was first inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Because a recycled row keeps the previous record's texts, colors and visibility,
        // initOperation must reset each of them for the new position.
        initOperation(position, viewHolder);
        return convertView;
    }

    //初始化控件
    private void initDefine(View convertView, ViewHolder viewHolder) {
        viewHolder.dataStatisticsNumber = (TextView) convertView.findViewById(R.id.data_statistics_number);
        viewHolder.dataStatisticsOpenname = (TextView) convertView.findViewById(R.id.data_statistics_openname);
        viewHolder.dataStatisticsTitle = (LinearLayout) convertView.findViewById(R.id.data_statistics_title);
        viewHolder.dataStatisticsStr = (LinearLayout) convertView.findViewById(R.id.data_statistics_str);
        viewHolder.dataStatisticsArrow = (TextView) convertView.findViewById(R.id.data_statistics_arrow);
    }

    //设定赋值
    private void initOperation(int position, ViewHolder viewHolder) {
        RankByindustry rankByindustry = list.get(position);
        // Header rows show OPENNAME in the rank field, blank the other texts and show the title
        // bar; entry rows hide it again.
        if (rankByindustry.isHeader) {
            viewHolder.dataStatisticsNumber.setText(rankByindustry.OPENNAME);
            viewHolder.dataStatisticsOpenname.setText("");
            viewHolder.dataStatisticsArrow.setText("");
            viewHolder.dataStatisticsTitle.setVisibility(View.VISIBLE);
        } else {
            // Concatenation turns the numeric rank into text, e.g. 3 becomes "3".
            viewHolder.dataStatisticsNumber.setText(rankByindustry.RANK + "");
            // LEVEL chooses the trend mark: SAME gray, DOWN stock_green, UP stockRedColor, each as
            // an icon-font glyph, and NEW a plain red "N". A null or other value only clears the
            // text, leaving the previous typeface and color.
            if (rankByindustry.LEVEL!= null) {
                if (rankByindustry.LEVEL.equals("SAME")) {
                    TypefaceHelper.getInstance().setTypeface(viewHolder.dataStatisticsArrow,"iconfont.ttf");
                    viewHolder.dataStatisticsArrow.setText(mContext.getResources().getString(R.string.Icon_SAME));
                    viewHolder.dataStatisticsArrow.setTextColor(mContext.getResources().getColor(R.color.gray));
                } else if (rankByindustry.LEVEL.equals("DOWN")) {
                    TypefaceHelper.getInstance().setTypeface(viewHolder.dataStatisticsArrow,"iconfont.ttf");
                    viewHolder.dataStatisticsArrow.setText(mContext.getResources().getString(R.string.Icon_DOWN));
                    viewHolder.dataStatisticsArrow.setTextColor(mContext.getResources().getColor(R.color.stock_green));
                } else if (rankByindustry.LEVEL.equals("UP")) {
                    TypefaceHelper.getInstance().setTypeface(viewHolder.dataStatisticsArrow,"iconfont.ttf");
                    viewHolder.dataStatisticsArrow.setText(mContext.getResources().getString(R.string.Icon_UP));
                    viewHolder.dataStatisticsArrow.setTextColor(mContext.getResources().getColor(R.color.stockRedColor));
                } else if (rankByindustry.LEVEL.equals("NEW")) {
                    // The default typeface replaces any icon font left on a recycled row, so "N"
                    // renders as a letter.
                    viewHolder.dataStatisticsArrow.setTypeface(Typeface.DEFAULT);
                    viewHolder.dataStatisticsArrow.setText("N");
                    viewHolder.dataStatisticsArrow.setTextColor(mContext.getResources().getColor(R.color.stockRedColor));
                } else {
                    viewHolder.dataStatisticsArrow.setText("");
                }
            } else {
                viewHolder.dataStatisticsArrow.setText("");
            }

            // The customer name is appended in parentheses, e.g. OPENNAME "A" and CUSTOMERNAME "B"
            // give "A(B)"; a null or empty name leaves just "A".
            String CUSTOMERNAME = "";
            if(rankByindustry.CUSTOMERNAME != null && !rankByindustry.CUSTOMERNAME.equals("")){
                CUSTOMERNAME = "(" + rankByindustry.CUSTOMERNAME + ")";
            }
            viewHolder.dataStatisticsOpenname.setText(rankByindustry.OPENNAME + CUSTOMERNAME);
            viewHolder.dataStatisticsTitle.setVisibility(View.GONE);

            // Both branches set the background, so a recycled highlighted row returns to white for
            // records with OWNOPEN false.
            if (rankByindustry.OWNOPEN) {//自己观点的背景色
                viewHolder.dataStatisticsStr.setBackgroundColor(mContext.getResources().getColor(R.color.orange_y));
            } else {
                viewHolder.dataStatisticsStr.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Caches a row's child views so findViewById runs only when a row is inflated.
     */
    public class ViewHolder {
        public LinearLayout dataStatisticsTitle;//标题栏
        public TextView dataStatisticsNumber;//排名
        public TextView dataStatisticsOpenname;//观点
        /**
         * Its background carries the orange highlight for the user's own entries.
         */
        public LinearLayout dataStatisticsStr;
        public TextView dataStatisticsArrow;//箭头
    }
}

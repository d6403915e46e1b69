/*
 * Turns a list of EconomicsResult into rows of the finance list. Each row shows the time, the
 * country, a three-star importance mark, the event text and its today, expected and previous
 * values. getView reuses rows through a ViewHolder: initDefine fills the holder once per inflated
 * row, and initOperation, together with setStarColor, writes the fields for the current position.
 * Because rows are recycled, each visual property that depends on the item is set on both branches
 * of its condition. The star text is drawn with a font loaded from assets when the adapter is
 * built.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.globalfinance.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.statistics.EconomicsResult;
import com.obdenix.brokermarkclientv2.utils.MyDateUtils;
import com.obdenix.brokermarkclientv2.utils.Tool;

import java.util.List;

public class GlobalFinanceAdapter extends BaseAdapter {
    /**
     * May be null. getCount treats null as an empty list, but getItem and initOperation index into
     * it directly.
     */
    private List<EconomicsResult> list;
    private Context mContext;
    /**
     * Applied to each star text view so the star string resource is drawn with this font.
     */
    private final Typeface font;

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
        // Uses the position as the id, so ids are not stable when the list changes.
        return position;
    }

    public GlobalFinanceAdapter(Context context, List<EconomicsResult> lists) {
        this.list = lists;
        this.mContext = context;
        // Reads the font file from assets on every construction, and the activity builds a new
        // adapter for each response.
        font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
    }

    /**
     * Replaces the data and redraws while keeping the same adapter and the same loaded font.
     */
    public void setList(List<EconomicsResult> lists) {
        this.list = lists;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates only when no recycled row is offered. The holder is stored as the view's tag so
        // later calls skip the findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // With a null parent, the layout_ attributes on the item's root element are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.global_finance_item, null);
            initDefine(convertView, viewHolder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Runs for both new and recycled rows and overwrites whatever the previous item left in
        // the views.
        initOperation(position, viewHolder);
        return convertView;
    }

    private void initDefine(View convertView, ViewHolder viewHolder) {
        viewHolder.financeTime = (TextView) convertView.findViewById(R.id.finance_time);
        viewHolder.countryImage = (ImageView) convertView.findViewById(R.id.country_image);
        viewHolder.countryName = (TextView) convertView.findViewById(R.id.country_name);
        viewHolder.textStarOne = (TextView) convertView.findViewById(R.id.text_star_one);
        viewHolder.textStarTwo = (TextView) convertView.findViewById(R.id.text_star_two);
        viewHolder.textStarThree = (TextView) convertView.findViewById(R.id.text_star_three);
        viewHolder.financeContent = (TextView) convertView.findViewById(R.id.finance_content);
        viewHolder.dayFinance = (TextView) convertView.findViewById(R.id.day_finance);
        viewHolder.dayFinanceValue = (TextView) convertView.findViewById(R.id.day_finance_value);
        viewHolder.expectedFinanceValue = (TextView) convertView.findViewById(R.id.expected_finance_value);
        viewHolder.lastFinanceValue = (TextView) convertView.findViewById(R.id.last_finance_value);
        viewHolder.financeLinear = (LinearLayout) convertView.findViewById(R.id.finance_linear);
    }

    private void initOperation(final int position, ViewHolder viewHolder) {//赋值操作
        final EconomicsResult economicsResult = list.get(position);
        // createTime is joined to an empty string so MyDateUtils receives its text form, which is
        // shown as hour and minute.
        viewHolder.financeTime.setText(MyDateUtils.instance().toDateHourMin("" + economicsResult.createTime));//时分
        viewHolder.countryName.setText(Tool.instance().getString(economicsResult.country));//国家

        // All three stars get the same text; only their colors, set in setStarColor, show the
        // importance.
        viewHolder.textStarOne.setText(mContext.getResources().getString(R.string.btn_collection_x_b));//设置五角星图标
        viewHolder.textStarOne.setTypeface(font);

        viewHolder.textStarTwo.setText(mContext.getResources().getString(R.string.btn_collection_x_b));//设置五角星图标
        viewHolder.textStarTwo.setTypeface(font);

        viewHolder.textStarThree.setText(mContext.getResources().getString(R.string.btn_collection_x_b));//设置五角星图标
        viewHolder.textStarThree.setTypeface(font);

        setStarColor(viewHolder, economicsResult);//星星

        viewHolder.financeContent.setText(Tool.instance().getString(economicsResult.target));//内容

        viewHolder.dayFinanceValue.setText(Tool.instance().getString(economicsResult.todayValue));//今日

        // An empty today value colors both the label and the value with the week calendar
        // library's bule color; any other value uses _fd6849.
        if (Tool.instance().getString(economicsResult.todayValue).equals("")) {//今日
            viewHolder.dayFinance.setTextColor(mContext.getResources().getColor(com.loonggg.weekcalendar.R.color.bule));
            viewHolder.dayFinanceValue.setTextColor(mContext.getResources().getColor(com.loonggg.weekcalendar.R.color.bule));
        } else {
            viewHolder.dayFinance.setTextColor(mContext.getResources().getColor(R.color._fd6849));
            viewHolder.dayFinanceValue.setTextColor(mContext.getResources().getColor(R.color._fd6849));
        }
        viewHolder.expectedFinanceValue.setText(Tool.instance().getString(economicsResult.expectValue));//预期
        viewHolder.lastFinanceValue.setText(Tool.instance().getString(economicsResult.formerValue));//前值

        // Compares the text returned by Tool.getString. If all three values come back as "", the
        // numbers block is hidden; if even one is non-empty, it stays visible.
        if (Tool.instance().getString(economicsResult.todayValue).equals("") && Tool.instance().getString(economicsResult.expectValue).equals("") &&
                Tool.instance().getString(economicsResult.formerValue).equals("")) {//三个数据都为空时，就隐藏起来
            viewHolder.financeLinear.setVisibility(View.GONE);
        } else {
            viewHolder.financeLinear.setVisibility(View.VISIBLE);
        }
    }

    private void setStarColor(ViewHolder viewHolder, EconomicsResult economicsResult) {//设置星级颜色
        // Importance 0 greys all three stars, 1 marks the first with rankEndColor, 2 marks the
        // first two, and 3 colors all three with red_backgroud_v2. Any other value sets no color,
        // so the stars keep the colors left by the recycled row or by the layout.
        if (economicsResult.importance == 0) {
            viewHolder.textStarOne.setTextColor(mContext.getResources().getColor(R.color.default_line_color));
            viewHolder.textStarTwo.setTextColor(mContext.getResources().getColor(R.color.default_line_color));
            viewHolder.textStarThree.setTextColor(mContext.getResources().getColor(R.color.default_line_color));
        } else if (economicsResult.importance == 1) {
            viewHolder.textStarOne.setTextColor(mContext.getResources().getColor(R.color.rankEndColor));
            viewHolder.textStarTwo.setTextColor(mContext.getResources().getColor(R.color.default_line_color));
            viewHolder.textStarThree.setTextColor(mContext.getResources().getColor(R.color.default_line_color));
        } else if (economicsResult.importance == 2) {
            viewHolder.textStarOne.setTextColor(mContext.getResources().getColor(R.color.rankEndColor));
            viewHolder.textStarTwo.setTextColor(mContext.getResources().getColor(R.color.rankEndColor));
            viewHolder.textStarThree.setTextColor(mContext.getResources().getColor(R.color.default_line_color));
        } else if (economicsResult.importance == 3) {
            viewHolder.textStarOne.setTextColor(mContext.getResources().getColor(com.loonggg.weekcalendar.R.color.red_backgroud_v2));
            viewHolder.textStarTwo.setTextColor(mContext.getResources().getColor(com.loonggg.weekcalendar.R.color.red_backgroud_v2));
            viewHolder.textStarThree.setTextColor(mContext.getResources().getColor(com.loonggg.weekcalendar.R.color.red_backgroud_v2));
        }
    }

    /**
     * Holds one row's child views; initDefine fills it and initOperation reads it.
     */
    public class ViewHolder {
        public TextView financeTime;//时间
        public ImageView countryImage;//国家旗帜
        public TextView countryName;//国家名称
        public TextView textStarOne;//第一个五角星
        public TextView textStarTwo;//第二个五角星
        public TextView textStarThree;//第三个五角星
        public TextView financeContent;//财政内容
        public TextView dayFinance;//今日
        public TextView dayFinanceValue;//今日值
        public TextView expectedFinanceValue;//预期值
        public TextView lastFinanceValue;//前值
        public LinearLayout financeLinear;
    }
}

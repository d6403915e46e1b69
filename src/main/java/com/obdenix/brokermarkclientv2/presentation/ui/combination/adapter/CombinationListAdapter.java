/*
 * Binds a list of portfolio entries to rows for a ListView or similar AdapterView. getView reuses
 * recycled rows through a ViewHolder kept in the row's tag. initDefine looks up the row's views
 * once, and initOperation fills them from the entry at that position on every bind. Each bound row
 * shows name, creation time, author, starting money, day profit coloured by sign, net value, an
 * icon-font handle glyph and a yes/no auto flag. The last time row is shown only when that time is
 * set.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.combination.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.combination.AlPortfoliosEntity;
import com.obdenix.brokermarkclientv2.utils.MyDateUtils;
import com.obdenix.brokermarkclientv2.utils.Tool;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;

import java.util.List;

public class CombinationListAdapter extends BaseAdapter {
    /**
     * May be null, which makes the list report no rows.
     */
    private List<AlPortfoliosEntity> list;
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
        // Ids are just positions, so they change whenever the list is replaced or reordered.
        return position;
    }

    public CombinationListAdapter(Context context, List<AlPortfoliosEntity> list) {
        this.list = list;
        mContext = context;
    }

    /**
     * Replaces the data and asks the view to rebind every visible row.
     */
    public void setList(List<AlPortfoliosEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row already carries its holder in its tag, so findViewById runs only when a
        // new row is inflated.
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.combination_list_item, null);
            initDefine(view, viewHolder);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        initOperation(i, viewHolder);
        return view;
    }

    private void initDefine(View view, ViewHolder viewHolder) {
        viewHolder.combinationName = (TextView) view.findViewById(R.id.combination_name);
        viewHolder.combinationCreateTime = (TextView) view.findViewById(R.id.combination_create_time);
        viewHolder.createAuthor = (TextView) view.findViewById(R.id.create_author);
        viewHolder.handleButton = (TextView) view.findViewById(R.id.handle_button);
        viewHolder.combinationInitMoney = (TextView) view.findViewById(R.id.combination_init_money);
        viewHolder.combinationDayProfit = (TextView) view.findViewById(R.id.combination_day_profit);
        viewHolder.combinationNetWorth = (TextView) view.findViewById(R.id.combination_net_worth);
        viewHolder.combinationTimeProfit = (TextView) view.findViewById(R.id.combination_time_profit);
        viewHolder.combinationTimeProfitTv = (TextView) view.findViewById(R.id.combination_time_profit_tv);
        viewHolder.combinationAutoCalculation = (TextView) view.findViewById(R.id.combination_auto_calculation);
    }
    /**
     * Sets every field on each call, including visibility and colour, because a recycled row still
     * holds the values of the entry it showed before.
     */
    private void initOperation(int i, ViewHolder viewHolder) {
        AlPortfoliosEntity entity = list.get(i);
        viewHolder.combinationName.setText(entity.name);
        // The timestamp is turned into a string before formatting, so MyDateUtils receives its
        // decimal digits.
        viewHolder.combinationCreateTime.setText(MyDateUtils.instance().toDateMinSecMint("" + entity.createTime));
        viewHolder.createAuthor.setText(entity.realName);
        viewHolder.combinationInitMoney.setText("" + entity.initialMoney);
        // dayProfit is a fraction shown as percent, so 0.015 is passed as 1.5 and shown with a "%"
        // suffix.
        viewHolder.combinationDayProfit.setText(Tool.instance().getFloatDecimalFormatString(entity.dayProfit * 100) + "%");
        if (entity.dayProfit > 0) {
            viewHolder.combinationDayProfit.setTextColor(mContext.getResources().getColor(R.color.stockRedColor));
        } else if (entity.dayProfit == 0) {
            // A zero day profit here is shown in black, while the pager pages use gray for zero.
            viewHolder.combinationDayProfit.setTextColor(mContext.getResources().getColor(R.color.black));
        } else {
            viewHolder.combinationDayProfit.setTextColor(mContext.getResources().getColor(R.color.stock_green));
        }
        // A zero lastLiqTime is treated as never set, and then the value and its caption are both
        // hidden with GONE, so they take no space in the row.
        if (entity.lastLiqTime != 0) {
            viewHolder.combinationTimeProfit.setText(MyDateUtils.instance().toDateMinSecMint("" + entity.lastLiqTime));
            viewHolder.combinationTimeProfit.setVisibility(View.VISIBLE);
            viewHolder.combinationTimeProfitTv.setVisibility(View.VISIBLE);
        } else{
            viewHolder.combinationTimeProfit.setVisibility(View.GONE);
            viewHolder.combinationTimeProfitTv.setVisibility(View.GONE);
        }
        viewHolder.combinationNetWorth.setText(Tool.instance().getFloatDecimalFormatString(entity.lastNv));
        // The handle is drawn as a glyph from the icon font, so its text is the icon_dian string
        // and not a word.
        TypefaceHelper.getInstance().setTypeface(viewHolder.handleButton, "iconfont.ttf");
        viewHolder.handleButton.setText(mContext.getResources().getString(R.string.icon_dian));
        if(entity.autoliq){
            viewHolder.combinationAutoCalculation.setText("是");
        }else{
            viewHolder.combinationAutoCalculation.setText("否");
        }
    }


    /**
     * Holds the row's looked-up views; initDefine fills it once per inflated row and the row's tag
     * keeps it for later binds.
     */
    public class ViewHolder {
        public TextView combinationName;
        public TextView combinationCreateTime;
        public TextView createAuthor;
        public TextView handleButton;
        public TextView combinationInitMoney;
        public TextView combinationDayProfit;
        public TextView combinationNetWorth;
        public TextView combinationTimeProfit;
        public TextView combinationTimeProfitTv;
        public TextView combinationAutoCalculation;
    }
}

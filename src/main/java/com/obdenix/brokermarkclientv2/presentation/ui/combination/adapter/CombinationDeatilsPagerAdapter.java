/*
 * Shows a portfolio's balance figures on swipeable pager pages, one BalancesBean per page, each
 * page inflated from the same layout. instantiateItem picks the page's bean by position and fills
 * six value/arrow rows. Page 0 shows six profit ratios as percentages with direction arrows. Page
 * 1 relabels the six captions and shows net value, stage profit and holdings. The shared helpers
 * colour each value by its sign: red above zero, gray at zero, green below. Pages past index 1
 * keep the layout's own text.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.combination.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.combination.BalancesBean;
import com.obdenix.brokermarkclientv2.utils.Tool;

import java.util.List;

public class CombinationDeatilsPagerAdapter extends PagerAdapter implements View.OnTouchListener {
    private Context mContext;
    /**
     * Backing data; may be null, in which case getCount reports zero pages and instantiateItem is
     * never asked for a page.
     */
    private List<BalancesBean> mList;

    public CombinationDeatilsPagerAdapter(Context context, List<BalancesBean> mList) {
        this.mList = mList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    /**
     * Only swaps the reference; the pager redraws its pages only after notifyDataSetChanged is
     * called on this adapter.
     */
    public void setmList(List<BalancesBean> mList) {
        this.mList = mList;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the inflated page itself as its key, so the identity check is
        // enough to match a page to its key.
        return view == o;
    }

    /**
     * Builds a fresh page on each call with no view reuse, adds it to the container and returns it
     * as the page key for isViewFromObject and destroyItem.
     */
    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // Inflated with a null parent; container.addView at the end attaches it, and the pager
        // needs that step to show the page.
        View view = View.inflate(mContext, R.layout.combination_page_view, null);
        TextView day_profit_tv = (TextView) view.findViewById(R.id.day_profit_tv);
        TextView day_profit = (TextView) view.findViewById(R.id.day_profit);
        ImageView day_profit_arrow = (ImageView) view.findViewById(R.id.day_profit_arrow);

        TextView more_day_profit_tv = (TextView) view.findViewById(R.id.more_day_profit_tv);
        TextView more_day_profit = (TextView) view.findViewById(R.id.more_day_profit);
        ImageView more_day_profit_arrow = (ImageView) view.findViewById(R.id.more_day_profit_arrow);

        TextView all_profit_tv = (TextView) view.findViewById(R.id.all_profit_tv);
        TextView all_day_profit = (TextView) view.findViewById(R.id.all_day_profit);
        ImageView all_day_profit_arrow = (ImageView) view.findViewById(R.id.all_day_profit_arrow);

        TextView more_all_profit_tv = (TextView) view.findViewById(R.id.more_all_profit_tv);
        TextView more_all_profit = (TextView) view.findViewById(R.id.more_all_profit);
        ImageView more_all_profit_arrow = (ImageView) view.findViewById(R.id.more_all_profit_arrow);

        TextView index_day_profit_tv = (TextView) view.findViewById(R.id.index_day_profit_tv);
        TextView index_day_profit = (TextView) view.findViewById(R.id.index_day_profit);
        ImageView index_day_profit_arrow = (ImageView) view.findViewById(R.id.index_day_profit_arrow);

        TextView index_all_profit_tv = (TextView) view.findViewById(R.id.index_all_profit_tv);
        TextView index_all_profit = (TextView) view.findViewById(R.id.index_all_profit);
        ImageView index_all_profit_arrow = (ImageView) view.findViewById(R.id.index_all_profit_arrow);

        // position must be below getCount, which holds because the pager asks only for indexes in
        // that range.
        BalancesBean bean = mList.get(position);
        if (position == 0) {
            // Ratios arrive as fractions and are scaled to percent before formatting, so 0.0123
            // becomes 1.23 and is shown with a "%" suffix; multiplying by 100 never changes the
            // sign that picks the colour.
            float PROFIT = (float) bean.PROFIT * 100;
            day_profit.setText(Tool.instance().getFloatDecimalFormatString(PROFIT) + "%");
            setTextColorArrow(day_profit, day_profit_arrow, PROFIT);

            float MARGIN_PROFIT = (float) bean.MARGIN_PROFIT * 100;
            more_day_profit.setText(Tool.instance().getFloatDecimalFormatString(MARGIN_PROFIT) + "%");
            setTextColorArrow(more_day_profit, more_day_profit_arrow, MARGIN_PROFIT);

            float BALANCE_PROFIT = (float) bean.BALANCE_PROFIT * 100;
            all_day_profit.setText(Tool.instance().getFloatDecimalFormatString(BALANCE_PROFIT) + "%");
            setTextColorArrow(all_day_profit, all_day_profit_arrow, BALANCE_PROFIT);

            float TOTAL_MARGIN_PROFIT = (float) bean.TOTAL_MARGIN_PROFIT * 100;
            more_all_profit.setText(Tool.instance().getFloatDecimalFormatString(TOTAL_MARGIN_PROFIT) + "%");
            setTextColorArrow(more_all_profit, more_all_profit_arrow, TOTAL_MARGIN_PROFIT);

            float INDEX_PROFIT = (float) bean.INDEX_PROFIT * 100;
            index_day_profit.setText(Tool.instance().getFloatDecimalFormatString(INDEX_PROFIT) + "%");
            setTextColorArrow(index_day_profit, index_day_profit_arrow, INDEX_PROFIT);

            float INDEX_TOTAL_PROFIT = (float) bean.INDEX_TOTAL_PROFIT * 100;
            index_all_profit.setText(Tool.instance().getFloatDecimalFormatString(INDEX_TOTAL_PROFIT) + "%");
            setTextColorArrow(index_all_profit, index_all_profit_arrow, INDEX_TOTAL_PROFIT);

        } else if (position == 1) {
            // The second page reuses the first page's layout, so the captions are overwritten here
            // to match the figures below.
            day_profit_tv.setText("组合净值");
            more_day_profit_tv.setText("阶段收益");
            all_profit_tv.setText("现金(万元)");
            more_all_profit_tv.setText("总资产(万元)");

            index_day_profit_tv.setText("持仓");
            index_all_profit_tv.setText("可用资金(万元)");

            // Net value is a plain number, not a percentage, so it is not scaled, and it gets
            // colour only because its row has no arrow.
            float NETVALUE = (float) bean.NETVALUE;
            day_profit.setText(Tool.instance().getFloatDecimalFormatString(NETVALUE));
            setTextColors(day_profit, NETVALUE);


            // The only row on this page that also sets an arrow; the second call repeats the same
            // colour choice the arrow helper already applied.
            float ADJUST_PROFIT = (float) bean.ADJUST_PROFIT * 100;
            more_day_profit.setText(Tool.instance().getFloatDecimalFormatString(ADJUST_PROFIT) + "%");
            setTextColorArrow(more_day_profit, more_day_profit_arrow, ADJUST_PROFIT);
            setTextColors(more_day_profit, ADJUST_PROFIT);

            float MARKET_VALUE = (float) bean.MARKET_VALUE;
            all_day_profit.setText(Tool.instance().getFloatDecimalFormatString(MARKET_VALUE));
            setTextColors(all_day_profit, MARKET_VALUE);

            float TOTAL_CAPITAL = (float) bean.TOTAL_CAPITAL;
            more_all_profit.setText(Tool.instance().getFloatDecimalFormatString(TOTAL_CAPITAL));
            setTextColors(more_all_profit, TOTAL_CAPITAL);

            // Holding ratio is scaled to percent like the page-0 ratios, for example 0.45 becomes
            // 45 and is shown with "%".
            float HOLD_PERC = (float) bean.HOLD_PERC * 100;
            index_day_profit.setText(Tool.instance().getFloatDecimalFormatString(HOLD_PERC) + "%");
            setTextColors(index_day_profit, HOLD_PERC);

            float AVAILABLE_MONEY = (float) bean.AVAILABLE_MONEY;
            index_all_profit.setText(Tool.instance().getFloatDecimalFormatString(AVAILABLE_MONEY));
            setTextColors(index_all_profit, AVAILABLE_MONEY);
        }
        container.addView(view);
        return view;
    }

    /**
     * Colours a value by its sign alone: greater than zero gives stockRedColor, exactly zero gives
     * gray, and anything else gives stock_green.
     */
    private void setTextColors(TextView day_profit, double PROFIT) {
        if (PROFIT > 0) {
            day_profit.setTextColor(mContext.getResources().getColor(R.color.stockRedColor));
        } else if (PROFIT == 0) {
            day_profit.setTextColor(mContext.getResources().getColor(R.color.gray));
        } else {
            day_profit.setTextColor(mContext.getResources().getColor(R.color.stock_green));
        }
    }

    /**
     * Same sign rule as setTextColors, but it also sets the arrow's background to the up, same or
     * down drawable, so text and arrow always agree.
     */
    private void setTextColorArrow(TextView day_profit, ImageView day_profit_arrow, double PROFIT) {
        if (PROFIT > 0) {
            day_profit.setTextColor(mContext.getResources().getColor(R.color.stockRedColor));
            day_profit_arrow.setBackgroundResource(R.drawable.up_icon);
        } else if (PROFIT == 0) {
            day_profit.setTextColor(mContext.getResources().getColor(R.color.gray));
            day_profit_arrow.setBackgroundResource(R.drawable.same);
        } else {
            day_profit.setTextColor(mContext.getResources().getColor(R.color.stock_green));
            day_profit_arrow.setBackgroundResource(R.drawable.down_icon);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem returned, so removing it undoes that call's
        // addView.
        container.removeView((View) object);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves each touch unconsumed, so it still reaches the other listeners
        // and the pager.
        return false;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }
}

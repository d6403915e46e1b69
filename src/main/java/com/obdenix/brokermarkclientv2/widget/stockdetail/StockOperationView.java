/*
 * Shows a stock's price, change, rating and forecast block as a ListView header. The TextViews are
 * looked up only in getView, which runs when fillView gets a non-empty list, so setData must come
 * after that or it reads null fields. setData then copies an OneDetailsVo into the views and picks
 * red or green colours from its rating words and its colour-type codes.
 */
package com.obdenix.brokermarkclientv2.widget.stockdetail;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.OneDetailsVo;
import com.obdenix.brokermarkclientv2.widget.suspensionListView.HeaderViewInterface;

import java.util.List;

/**
 * 个股操作模块
 */

public class StockOperationView extends HeaderViewInterface<List<String>> {
    /**
     * These views are assigned in getView and read in setData.
     */
    private TextView stockPrice;
    private TextView increase;
    private TextView precent;
    private TextView time;//股价时间
    private TextView sameGrade;
    private TextView sameTargetPrice;
    private TextView sameTargetPriceRose;
    private TextView earningsForecasts;
    private TextView ratingUpdateTime;


    public StockOperationView(Activity context) {
        super(context);
    }

    /**
     * The list's items are not read; the list only decides, through fillView, whether the header
     * is built.
     */
    @Override
    protected void getView(List<String> strings, ListView listView) {
        View vview = mInflate.inflate(R.layout.stock_operation_layout, listView, false);
        stockPrice = (TextView) vview.findViewById(R.id.stock_price);
        sameGrade = (TextView) vview.findViewById(R.id.sameGrade);
        earningsForecasts = (TextView) vview.findViewById(R.id.earningsForecasts);
        increase = (TextView) vview.findViewById(R.id.increase);
        precent = (TextView) vview.findViewById(R.id.precent);
        time = (TextView) vview.findViewById(com.rey.material.R.id.time);
        sameTargetPrice = (TextView) vview.findViewById(R.id.sameTargetPrice);
        sameTargetPriceRose = (TextView) vview.findViewById(R.id.sameTargetPriceRose);
        ratingUpdateTime = (TextView) vview.findViewById(R.id.ratingUpdateTime);
        listView.addHeaderView(vview);
    }

    /**
     * 设置数据
     *
     * @param data
     */
    public void setData(OneDetailsVo data) {
        time.setText(data.priceTime);
        String valueRate = data.sameGrade;
        String valueCast = data.expectation;
        String valueRateValueCast;
        // Joins rating and expectation with a slash only when both are non-empty: "买入" and "" give
        // "买入", and "" and "" give an empty string.
        if (!valueRate.equals("") && !valueCast.equals("")) {
            valueRateValueCast = valueRate + "/" + valueCast;
        } else {
            valueRateValueCast = valueRate + valueCast;
        }
        SpannableString spannableString1 = new SpannableString(valueRateValueCast);
        // Each span is set in its own try, so a failure colouring the rating still lets the
        // expectation be coloured and the text be shown.
        try {
            // The rating part always starts at index 0; rating words other than these four keep
            // the default colour.
            if (valueRate.equals("买入") || valueRate.equals("增持")) {
                spannableString1.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.stockRedColor)), 0, valueRate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (valueRate.equals("减持") || valueRate.equals("卖出")) {
                spannableString1.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.green)), 0, valueRate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (valueCast.equals("正面")) {
                // The expectation starts right after the slash. With "买入/正面" the span runs from 3
                // to 5. If the rating is empty there is no slash, and the span covers the
                // whole text.
                spannableString1.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.stockRedColor)), valueRateValueCast.length() - valueCast.length(), valueRateValueCast.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (valueCast.equals("负面")) {
                spannableString1.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.stock_green)), valueRateValueCast.length() - valueCast.length(), valueRateValueCast.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The rating view gets the spanned text, while the views below get plain strings.
        sameGrade.setText(spannableString1);
        stockPrice.setText(data.price);
        increase.setText(data.dealNum);
        // The percent sign is added here, so "1.5" shows as "1.5%".
        precent.setText(data.dealPercent + "%");
        // Type 1 colours price, change and percent red and type 2 green; any other value leaves
        // whatever colour the views already had, including one set by an earlier setData call.
        if (data.priceColorType == 1) {
            stockPrice.setTextColor(mContext.getResources().getColor(R.color.stockRedColor));
            increase.setTextColor(mContext.getResources().getColor(R.color.stockRedColor));
            precent.setTextColor(mContext.getResources().getColor(R.color.stockRedColor));
        } else if (data.priceColorType == 2) {
            stockPrice.setTextColor(mContext.getResources().getColor(R.color.stock_green));
            increase.setTextColor(mContext.getResources().getColor(R.color.stock_green));
            precent.setTextColor(mContext.getResources().getColor(R.color.stock_green));

        }

        sameTargetPrice.setText(data.sameTargetPrice);
        sameTargetPriceRose.setText(data.sameTargetPrice1);
        // The same 1/2 code, but only for the target-price rise; the target price itself keeps its
        // layout colour.
        if (data.targetPrice1Color == 1) {
            sameTargetPriceRose.setTextColor(mContext.getResources().getColor(R.color.stockRedColor));
        } else if (data.targetPrice1Color == 2) {
            sameTargetPriceRose.setTextColor(mContext.getResources().getColor(R.color.stock_green));
        }

        // The forecast and the rating update time are shown as given, with no colour.
        earningsForecasts.setText(data.earningsForecasts);
        ratingUpdateTime.setText(data.ratingUpdateTime);
    }
}

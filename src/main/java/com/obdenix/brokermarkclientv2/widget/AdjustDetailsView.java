/*
 * Builds the row from adjust_details_view and exposes each child view through a getter, so the
 * list code fills texts, colours and visibility itself; the row holds no data of its own.
 */
package com.obdenix.brokermarkclientv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

/**
 * A row of a portfolio's latest adjustment: a coloured line and buy/sell mark, the stock's code and
 * name, its weight from and to with an arrow between, the remark and the time.
 */
public class AdjustDetailsView extends LinearLayout {
    /**
     * Each field is looked up once in the constructor and never reassigned, so a getter returns
     * the same view for the row's lifetime.
     */
    private View spaceLine;
    private TextView adjustType;
    private TextView adjustStock;
    private TextView adjustStkname;
    private TextView adjustWaveFrom;
    private View adjustWaveArrow;
    private TextView adjustWaveTo;
    private TextView adjustRemark;
    private TextView adjustTime;

    public AdjustDetailsView(Context context) {
        this(context, null);
    }

    public AdjustDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes the layout's children children of this view; the findViewById
        // calls below must follow it or they return null.
        LayoutInflater.from(context).inflate(R.layout.adjust_details_view, this, true);
        spaceLine = findViewById(R.id.adjust_space_line);
        adjustType = (TextView) findViewById(R.id.adjust_type);
        adjustStock = (TextView) findViewById(R.id.adjust_stock);
        adjustStkname = (TextView) findViewById(R.id.adjust_stkname);
        adjustWaveFrom = (TextView) findViewById(R.id.adjust_wave_from);
        adjustWaveArrow = findViewById(R.id.adjust_wave_arrow);
        adjustWaveTo = (TextView) findViewById(R.id.adjust_wave_to);
        adjustRemark = (TextView) findViewById(R.id.adjust_remark);
        adjustTime = (TextView) findViewById(R.id.adjust_time);
    }

    public View getSpaceLine() {
        return spaceLine;
    }

    public TextView getAdjustType() {
        return adjustType;
    }

    public TextView getAdjustStock() {
        return adjustStock;
    }

    public TextView getAdjustStkname() {
        return adjustStkname;
    }

    public TextView getAdjustWaveFrom() {
        return adjustWaveFrom;
    }

    public View getAdjustWaveArrow() {
        return adjustWaveArrow;
    }

    public TextView getAdjustWaveTo() {
        return adjustWaveTo;
    }

    public TextView getAdjustRemark() {
        return adjustRemark;
    }

    public TextView getAdjustTime() {
        return adjustTime;
    }
}

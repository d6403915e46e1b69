/*
 * A ranking statistics title bar. It inflates its layout and exposes two buttons through getters
 * so the screen can attach handlers and mark the chosen one.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obdenix.brokermarkclient.R;

/**
 * 排名统计
 * 
 */
public class RankingStatisticsView extends LinearLayout{
	
    private Button designFirst;
    private Button designSecond;
    
	public RankingStatisticsView(Context context) {
		this(context, null);
	}

	/**
	 * Both constructors end here, and the two buttons are found by id in the attached layout.
	 */
	public RankingStatisticsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.rankingstatistics_title_view, this, true);
		designFirst = (Button) findViewById(R.id.designFirst);
        designSecond = (Button) findViewById(R.id.designSecond);
	}

    public Button getDesignFirst() {
        return designFirst;
    }

    public Button getDesignSecond() {
        return designSecond;
    }

}

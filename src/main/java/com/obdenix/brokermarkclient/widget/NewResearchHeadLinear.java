/*
 * A header bar for the latest-research screen. It inflates a back button, three section buttons
 * and a sort label, and hands each one out through a getter so the screen can attach its own click
 * handling. setTvVisible reveals the sort label once it has been hidden with GONE.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

/**
 * 最新研究
 * 
 *
 */
public class NewResearchHeadLinear extends LinearLayout{
	
    private Button btn_back;
	private Button newconpanyreport;
	private Button ratingupdate;
    private Button coverStock;
    private TextView tv_sort;
    

	public NewResearchHeadLinear(Context context) {
		this(context, null);
	}

	public NewResearchHeadLinear(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.new_research_head, this, true);
		btn_back = (Button) findViewById(R.id.bt_back);
		newconpanyreport = (Button) findViewById(R.id.newCompanyReport);
		ratingupdate = (Button) findViewById(R.id.ratingupdate);
        coverStock = (Button) findViewById(R.id.coverStock);
        tv_sort = (TextView) findViewById(R.id.tv_sort);
	}

    public Button getBtn_back() {
        return btn_back;
    }

    public Button getNewconpanyreport() {
		return newconpanyreport;
	}

	public Button getRatingupdate() {
		return ratingupdate;
	}

	public Button getCoverStock() {
		return coverStock;
	}

	public TextView getTv_sort() {
		return tv_sort;
	}

	public void setTvVisible(){
	// Only GONE is changed here. An INVISIBLE label stays hidden, and a visible one is left as it
	// is.
	if(tv_sort.getVisibility() == View.GONE){
		tv_sort.setVisibility(View.VISIBLE);
		}
	}

}

/*
 * A fixed title bar with no side arrows. It inflates its layout and lets callers set the title
 * text.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

/**
 * 
 * 固定头部title栏，无左右箭头
 */
public class NormalHeadView extends LinearLayout{
	
    private TextView title;
    
    /**
     * Only this constructor inflates the layout and finds the title view that setTitleText writes
     * to.
     */
    public NormalHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.top_panel_normal, this, true);
        title = (TextView) findViewById(R.id.textView1);
    }

    public NormalHeadView(Context context,String name){
    	super(context);
    }
    
    public void setTitleText(String string){
    	title.setText(string);
    }
    
}

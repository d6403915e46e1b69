/*
 * A fixed bottom bar with a left and a right button, both drawn in a font loaded from the app's
 * assets. By default the left button closes the hosting Activity with a slide-out transition.
 * Callers can replace either button's click handler and set the right button's text, which also
 * makes that button visible.
 */
package com.obdenix.brokermarkclient.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obdenix.brokermarkclient.R;

/**
 * 固定底部按钮栏
 * 
 */
public class NormalBottomView extends LinearLayout{
	
    private Button btnLeft;
    private Button btnRight;

    private Context context;

    public NormalBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.bottom_panel_normal, this, true);

        // A missing asset makes createFromAsset throw, so construction fails.
        Typeface font = Typeface.createFromAsset(context.getAssets(),
                "fontawesome-webfont.ttf");

        btnLeft = (Button) findViewById(R.id.button_left);
        btnLeft.setTypeface(font);
        btnLeft.setText(context.getResources().getString(R.string.btn_left));
        btnRight = (Button) findViewById(R.id.button_right);
        btnRight.setTypeface(font);

        // Installs the default back behaviour. A later setBtnLeftOnClickListener replaces it,
        // because a view keeps only one click listener.
        setListener();
    }

    public NormalBottomView(Context context, String title) {
        super(context);
    }
    
    public void setRightBtnText(String str) {
    	// An empty string is ignored, so the text and visibility stay as they were.
    	if (!"".equals(str)) {
    		btnRight.setText(str);
        	
            btnRight.setVisibility(View.VISIBLE);
		}
    }
    
    public void setBtnRightOnClickListener(View.OnClickListener listener){
    	btnRight.setOnClickListener(listener);
    }
    
    public void setBtnLeftOnClickListener(View.OnClickListener listener){
    	btnLeft.setOnClickListener(listener);
    }
    
    private void setListener() {
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// The view must have been built with an Activity context, or this cast fails. The
            	// transition is overridden after finish so the exit slides out to the right.
            	Activity act = (Activity) context;
            	act.finish();
            	act.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });
    }
    
}

/*
 * A row with two texts and an arrow icon that expands and collapses a content text. Each click on
 * the icon flips clickBool. Opening turns the icon from 0 to 90 degrees and shows the content;
 * closing turns it back and removes the content from the layout.
 */
package com.obdenix.brokermarkclientv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

public class OpenDetailsView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private TextView lefttv;
    private TextView righttv;
    private ImageView openDetails;
    private TextView contentLayout;
    /**
     * True while the content is shown; it starts false, so the first click opens.
     */
    private boolean clickBool;
    public OpenDetailsView(Context context) {
        super(context);
        init(context);
    }

    public OpenDetailsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);

    }

    public OpenDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.open_details_view,this,true);
        this.context=context;
        lefttv= (TextView) view.findViewById(R.id.lefttv);
        righttv= (TextView) view.findViewById(R.id.righttv);
        openDetails= (ImageView) view.findViewById(R.id.open_details);
        contentLayout= (TextView) view.findViewById(R.id.content_layout);
        openDetails.setOnClickListener(this);
    }

    public TextView getLefttv() {
        return lefttv;
    }

    public TextView getRighttv() {
        return righttv;
    }

    public ImageView getOpenDetails() {
        return openDetails;
    }

    public TextView getContentLayout() {
        return contentLayout;
    }

    /**
     * Changes the state without touching the views, so the next click toggles from this value; use
     * it to match a content visibility set elsewhere.
     */
    public void setClickBool(boolean clickBool) {
        this.clickBool = clickBool;
    }



    @Override
    public void onClick(View v) {
        clickBool=!clickBool;
        // Stops any running rotation so the new one starts from its own begin angle.
        getOpenDetails().clearAnimation();
        if (clickBool) {
            getOpenDetails().setVisibility(View.VISIBLE);
            // Rotates about the icon's centre over 100 ms, and fillAfter keeps the final angle
            // after the animation ends.
            RotateAnimation animation = new RotateAnimation(0f, 90f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(100);
            animation.setFillAfter(true);

            getOpenDetails().startAnimation(animation);
            getContentLayout().setVisibility(View.VISIBLE);
        } else {
            getOpenDetails().setVisibility(View.VISIBLE);
            RotateAnimation animation = new RotateAnimation(90f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(100);
            animation.setFillAfter(true);
            getOpenDetails().startAnimation(animation);
            // GONE also frees the content's layout space, unlike INVISIBLE.
            getContentLayout().setVisibility(View.GONE);
        }
    }
}

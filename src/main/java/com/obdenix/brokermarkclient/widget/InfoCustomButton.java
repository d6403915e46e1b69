/*
 * Settings-style row built from userinfo_items: a title, a content text, an icon and an image, a
 * subscribe ToggleButton, a trailing "go" text and a grey line view. The constructor sets
 * FontAwesome on the "go" text and hides it, so it appears only after showGO(). Callers change
 * visibility and colours through the show, hide and set methods, or reach any child view directly
 * through the getters to adjust layout or attach listeners.
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obdenix.brokermarkclient.R;

public class InfoCustomButton extends LinearLayout {

    private TextView textView0;
    private TextView textView2;
    private TextView textContent;
    private View userInfoView;
    private ImageView image;
    private ImageView buttonIcon;
    private RelativeLayout parentLayout;
    private LinearLayout linearUserInfo;
    private LinearLayout userLayout;
    private ToggleButton scribeTB;

    public InfoCustomButton(Context context) {
        this(context, null);
    }

    public InfoCustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.userinfo_items, this, true);
        // The font is loaded from assets on every construction, and only the trailing "go" text
        // uses it.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");

        textView0 = (TextView) findViewById(R.id.button_title);
        textContent = (TextView) findViewById(R.id.button_content);
        textView2 = (TextView) findViewById(R.id.button_go);
        image = (ImageView) findViewById(R.id.image);
        buttonIcon = (ImageView) findViewById(R.id.buttonIcon);
        scribeTB = (ToggleButton) findViewById(R.id.scribeTB);
        userInfoView = findViewById(R.id.userInfoView);
        parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);
        linearUserInfo = (LinearLayout) findViewById(R.id.linear_userInfo);
        userLayout = (LinearLayout) findViewById(R.id.userLayout);
        textView2.setTypeface(font);
        // Hidden by default; showGO() is the only method here that makes it visible again.
        textView2.setVisibility(GONE);
    }

    /**
     * userInfoView acts as the grey separator line. Show and hide switch it between VISIBLE and
     * GONE, so hiding also removes the space it takes in the layout.
     */
    public void showGrayLine() {
        userInfoView.setVisibility(VISIBLE);
    }


    public void hideGrayLine() {
        userInfoView.setVisibility(GONE);
    }

    public LinearLayout getUserLayout() {
        return userLayout;
    }


    public LinearLayout getLinearUserInfo() {
        return linearUserInfo;
    }


    public void setTitleText(String text) {
        textView0.setText(text);
    }

    public void setTitleTextColor(int color) {
        textView0.setTextColor(color);
    }


    public TextView getTextView0() {
        return textView0;
    }


    public void setNameText(String text) {
        textContent.setText(text);
    }

    /**
     * Takes a colour resource id, not a colour value, and resolves it through getResources(). By
     * contrast, setTitleTextColor takes an ARGB value directly. Passing an ARGB int here throws
     * Resources.NotFoundException when no resource has that id.
     */
    public void setNameTextColor(int color) {
        textContent.setTextColor(getResources().getColor(color));
    }


    /**
     * Expects one of View.VISIBLE, INVISIBLE or GONE.
     */
    public void setHidImage(int visib) {
        image.setVisibility(visib);
    }


    public ImageView getImage() {
        return image;
    }

    public void showGO() {
        textView2.setVisibility(View.VISIBLE);
    }

    public TextView getTextView2() {
        return textView2;
    }

    public View getUserInfoView() {
        return userInfoView;
    }

    /**
     * Returns the same view as getTextView0().
     */
    public TextView getTextTitle() {
        return textView0;
    }

    public ToggleButton getScribeTB() {
        return scribeTB;
    }

    public TextView getTextContent() {
        return textContent;
    }


    public RelativeLayout getParentLayout() {
        return parentLayout;
    }

    /**
     * Makes the icon visible as well as setting its image, so a caller needs only this call to
     * show an icon.
     */
    public void setButtonIcon(int srcId) {
        buttonIcon.setVisibility(View.VISIBLE);
        buttonIcon.setImageResource(srcId);
    }
}

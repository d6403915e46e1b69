/*
 * Input row inflated from updatepd_items: a title, a second TextView, an EditText and an ImageView
 * for a verification code. Callers set the title as plain or styled text, preset the edit field or
 * give it a hint, and read the entered value through getEditText().
 */
package com.obdenix.brokermarkclient.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

public class InfoUpdatePdLayout extends LinearLayout {

    private TextView textView;
    private TextView textView0;
    private EditText editText;
    private ImageView verificationCode;

    public InfoUpdatePdLayout(Context context) {
        this(context, null);
    }

    public InfoUpdatePdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.updatepd_items, this, true);
        Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");

        textView = (TextView) findViewById(R.id.buttonTitle);
        textView0 = (TextView) findViewById(R.id.TextView);
        editText = (EditText) findViewById(R.id.buttonEdit);
        verificationCode = (ImageView) findViewById(R.id.verificationCodes);
    }

    public TextView getTextView0() {
        return textView0;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTitleText(String text) {
        textView.setText(text);
    }

    /**
     * Overload for Spannable text, so spans such as colours or sizes in the title are kept when it
     * is set.
     */
    public void setTitleText(Spannable text){
        textView.setText(text);
    }

    /**
     * Replaces any text the user has already typed.
     */
    public void setEditText(String text) {
        editText.setText(text);
    }

    public void setEditHintText(String text) {
        editText.setHint(text);
    }

    public EditText getEditText() {
        return editText;
    }

    public ImageView getVerificationCode() {
        return verificationCode;
    }

    /**
     * Only reassigns the field. The passed view is not added to this layout, and the ImageView
     * inflated here stays in place. From then on, getVerificationCode() returns the passed view
     * instead.
     */
    public void setVerificationCode(ImageView verificationCode) {
        this.verificationCode = verificationCode;
    }
}

/*
 * A text style that, each time the spanned text is drawn, sets the paint to the color given at
 * construction and turns off underlining.
 */
package com.obdenix.brokermarkclientv2.utils;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

public class NoUnderlineClickableSpan  extends CharacterStyle {
    private int color;
    public NoUnderlineClickableSpan(int color){
        this.color = color;
    }
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}

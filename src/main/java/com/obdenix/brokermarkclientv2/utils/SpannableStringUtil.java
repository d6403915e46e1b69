/*
 * Builds a Spannable from two strings shown back to back and styles each part on its own; a null
 * part is treated as empty.
 */
package com.obdenix.brokermarkclientv2.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class SpannableStringUtil {

    public static Spannable getSpannableColor(String first, String second, int firstcolor, int secondcolor) {
        if (first == null) {
            first = "";
        }
        if (second == null) {
            second = "";
        }
        Spannable spannable = new SpannableString(first + second);
        // The ranges are [0, first length) and [first length, total). For "12" and "%", the first
        // span covers 0 to 2 and the second covers 2 to 3.
        spannable.setSpan(new ForegroundColorSpan(firstcolor), 0, first.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(secondcolor), first.length(), first.length() + second.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static Spannable getSpannableSizeColor(String first, String second, int firstsize, int secondsize,int firstcolor, int secondcolor) {
        if (first == null) {
            first = "";
        }
        if (second == null) {
            second = "";
        }
        Spannable spannable = new SpannableString(first + second);
        // AbsoluteSizeSpan(int) takes the size in pixels, not dp.
        spannable.setSpan(new AbsoluteSizeSpan(firstsize), 0, first.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(secondsize), first.length(), first.length() + second.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The color spans use the same two ranges as the size spans.
        spannable.setSpan(new ForegroundColorSpan(firstcolor), 0, first.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(secondcolor), first.length(), first.length() + second.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}

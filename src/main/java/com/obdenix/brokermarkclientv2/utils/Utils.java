/*
 * UI helpers: drawing an icon-font glyph in a TextView, copying lists of row maps, and showing or
 * hiding the soft keyboard through Tool.
 */
package com.obdenix.brokermarkclientv2.utils;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 界面小工具
 */
public class Utils {

    /**
     * 用图标字体 iconfont.ttf 把图标文字 icon 以 color 色画在 textView 上
     */
    public static void setDrawable(Context context, TextView textView, int color, String icon) {
        // A null TextView is ignored, so callers can pass views that may be absent from the
        // current layout.
        if (textView == null) {
            return;
        }
        // The iconfont.ttf typeface is set through TypefaceHelper on every call, so the icon text
        // is drawn in that font even when the view started with another typeface.
        TypefaceHelper.getInstance().setTypeface(textView, "iconfont.ttf");
        textView.setTextColor(color);
        textView.setText(icon);
    }

    /**
     * 用图标字体 iconfont.ttf 把图标文字 icon 画在 textView 上，颜色不变
     */
    public static void setDrawable(Context context, TextView textView, String icon) {
        if (textView == null) {
            return;
        }
        TypefaceHelper.getInstance().setTypeface(textView, "iconfont.ttf");
        textView.setText(icon);
    }

    /**
     * 把 source 的每一行复制一份加到 target，改 target 的行不影响 source
     */
    public static void copyList(List<Map<Integer, Object>> target, List<Map<Integer, Object>> source) {
        for (Map<Integer, Object> map : source) {
            // Each row is copied into a new HashMap, so adding or removing keys in target rows
            // leaves source alone, but the value objects themselves are shared. Rows are appended;
            // target is not cleared first.
            target.add(new HashMap<Integer, Object>(map));
        }
    }

    /** 收起软键盘 */
    public static void hideSoftInput(Context context, EditText editText) {
        Tool.hideKeyboard(editText);
    }

    /** 弹出软键盘 */
    public static void showSoftInput(Context context, EditText editText) {
        // The EditText is focused before Tool.showSoftInput is called, so it is the focused view
        // when the keyboard is requested.
        editText.requestFocus();
        Tool.showSoftInput(context, editText);
    }
}

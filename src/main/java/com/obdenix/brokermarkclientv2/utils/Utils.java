package com.obdenix.brokermarkclientv2.utils;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;

/**
 * 界面小工具
 */
public class Utils {

    /**
     * 用图标字体 iconfont.ttf 把图标文字 icon 以 color 色画在 textView 上
     */
    public static void setDrawable(Context context, TextView textView, int color, String icon) {
        if (textView == null) {
            return;
        }
        TypefaceHelper.getInstance().setTypeface(textView, "iconfont.ttf");
        textView.setTextColor(color);
        textView.setText(icon);
    }

    /** 收起软键盘 */
    public static void hideSoftInput(Context context, EditText editText) {
        Tool.hideKeyboard(editText);
    }

    /** 弹出软键盘 */
    public static void showSoftInput(Context context, EditText editText) {
        editText.requestFocus();
        Tool.showSoftInput(context, editText);
    }
}

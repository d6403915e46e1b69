/*
 * Shares one lazily created instance whose map holds each asset font after its first load, so
 * later setTypeface calls with the same name reuse that Typeface.
 */
package com.obdenix.brokermarkclientv2.utils.typeface;

import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 给文字控件设 assets 中的字体（图标字体 iconfont.ttf、fontawesome-webfont.ttf），每个字体只读一次
 */
public class TypefaceHelper {
    private static TypefaceHelper instance;
    private final Map<String, Typeface> cache = new HashMap<String, Typeface>();

    public static synchronized TypefaceHelper getInstance() {
        if (instance == null) {
            instance = new TypefaceHelper();
        }
        return instance;
    }

    public void setTypeface(TextView textView, String fontName) {
        if (textView == null) {
            return;
        }
        Typeface typeface;
        // Locking the map keeps two threads from loading the same font twice; if createFromAsset
        // throws for a missing asset, nothing is cached.
        synchronized (cache) {
            typeface = cache.get(fontName);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(textView.getContext().getAssets(), fontName);
                cache.put(fontName, typeface);
            }
        }
        textView.setTypeface(typeface);
    }
}

/*
 * Adds GetHeadImage to the circle image loader of the older package, passing true as the third
 * argument of the inherited DisplayImage for the given url and view.
 */
package com.obdenix.brokermarkclientv2.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * 圆形头像显示，与 brokermarkclient.util.bean.CircleImageLoader 相同；GetHeadImage 为有缓存的头像
 */
public class CircleImageLoader extends com.obdenix.brokermarkclient.util.bean.CircleImageLoader {

    public CircleImageLoader(Context context) {
        super(context);
    }

    public void GetHeadImage(String url, ImageView imageView) {
        DisplayImage(url, imageView, true);
    }
}

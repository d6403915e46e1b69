/*
 * Adds nothing to ImageLoader: the constructor only passes the context up, so all loading
 * behaviour is inherited.
 */
package com.obdenix.brokermarkclient.util.imageShow;

import android.content.Context;

import com.obdenix.brokermarkclient.util.ImageLoader;

/**
 * 登录页验证码图片的加载器，与 ImageLoader 相同（DisplayImage 不缓存时每次重新下载）
 */
public class ImageCallLoader extends ImageLoader {

    public ImageCallLoader(Context context) {
        super(context);
    }
}

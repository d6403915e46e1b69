package com.obdenix.brokermarkclient.util;

import android.app.Activity;
import android.os.Handler;

import com.obdenix.brokermarkclient.tool.BaseAsyncTask;

import java.util.Map;

/**
 * Posts a request in the background and hands the answer to the handler, as BaseAsyncTask does.
 */
public class HttpGetServerData extends BaseAsyncTask {

    public HttpGetServerData(Activity activity, String url, Map<String, String> rawParams,
                             boolean beforeLogin, Handler handler) {
        super(activity, url, rawParams, beforeLogin, handler);
    }
}

package com.obdenix.brokermarkclient.activity;

import android.app.Activity;

/**
 * Base of the older screens: subclasses find their views in initDefine and wire them in
 * initOperation.
 */
public class BaseActivity extends Activity {

    protected void initDefine() {
    }

    protected void initOperation() {
    }
}

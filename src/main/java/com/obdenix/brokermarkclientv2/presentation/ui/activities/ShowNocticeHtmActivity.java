/*
 * After the base onCreate, initParam sets the toolbar title from the intent and initView then
 * loads the page. A missing title becomes an empty one rather than null.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.activities;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;

/**
 * Shows a notice whose file is a web page: the "url" extra in a WebView, the "title" extra in the
 * toolbar.
 */
public class ShowNocticeHtmActivity extends BaseActivity {

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_show_noctice_htm;
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParam();
        initView();
    }

    @Override
    protected void initParam() {
        String title = getIntent().getStringExtra("title");
        setMiddleTitle(title == null ? "" : title);
    }

    @Override
    protected void initView() {
        WebView webView = (WebView) findViewById(R.id.notice_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // A plain WebViewClient keeps clicked links loading inside this WebView instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}

/*
 * Shows a web page whose address comes from the launching intent's "link" extra. onCreate binds
 * the views with ButterKnife and then runs initParam and initView, in that order. initView enables
 * JavaScript, installs a client that keeps link navigation inside this WebView and toasts on load
 * errors, and sends two app headers with the initial request.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.statistics;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class TestActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate; it stays null until then.
     */
    @BindView(R.id.site_message)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to precede initView, which dereferences webView.
        ButterKnife.bind(this);
        initParam();
        initView();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_test_view;
    }

    @Override
    protected void initParam() {

    }

    @Override
    protected void initView() {
        setMiddleTitle("详情");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());
        // These headers go only with this first loadUrl; pages opened later through the client are
        // requested without them.
        Map<String,String> additionalHttpHeaders =  new HashMap<>();
        additionalHttpHeaders.put("X-OBDENIX-APPID","20");
        additionalHttpHeaders.put("X-OBDENIX-SESSIONID", HttpReqBaseApi.getSessionidHeader("",""));
        webView.loadUrl(getIntent().getStringExtra("link"), additionalHttpHeaders);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        /**
         * This overload is called by the platform only from API 23 on, so on older devices no
         * failure toast appears.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            showToast("加载失败");
        }
    }

}

/*
 * Displays a web page whose address and title come from the "URL" and "TITLE" intent extras. After
 * the base onCreate, initDefine finds the header and WebView, and initOperation sets the header
 * title and passes the URL to ShowUrlView. ShowUrlView configures the WebView, stores a session
 * cookie for that URL in the shared CookieManager and then loads the page. synCookies is a second
 * route: it copies each cookie in HttpUtil.cookieStore into the CookieManager before loading.
 */
package com.obdenix.brokermarkclient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.common.ApplicationParams;
import com.obdenix.brokermarkclient.data.common.HttpConfig;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.widget.MainHeadView;

import org.apache.http.cookie.Cookie;

import java.util.List;

/**
 * @类描述：新闻展示界面
 */
public class NewsGatherActivity extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity {

    private MainHeadView mHeadView;
    private WebView mWebView;
    /**
     * Target address read in initOperation; it is null if the intent carried no "URL" extra.
     */
    private String mUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initDefine must run first because initOperation writes to mHeadView and mWebView, which
        // are null until they are looked up.
        this.initDefine();
        this.initOperation();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.news_gather_view;
    }

    @Override
    protected void initParam() {

    }

    @Override
    protected void initView() {

    }

    public void initDefine() {
        mHeadView = (MainHeadView) findViewById(R.id.id_headView);
        mWebView = (WebView) findViewById(R.id.id_webview);
    }

    public void initOperation() {
        Intent it = getIntent();
        mUrl = it.getStringExtra("URL");
        String title = it.getStringExtra("TITLE");
        // The title goes through Tool.instance().getString and then loses literal <em> and </em>
        // markers, so "Fund <em>report</em>" becomes "Fund report".
        mHeadView.setTitleText(Tool.instance().getString(title).replace("<em>","").replace("</em>",""));
        ShowUrlView(mWebView, mUrl);
    }

    public void initEvent() {

    }

    /**
     * 同步cookie
     *
     * @param context
     */
    public void synCookies(Context context, String url) {

        List<Cookie> cookies = HttpUtil.cookieStore.getCookies();

        // Each cookie becomes a name=value string set for the given URL, with a sync after every
        // one. With no cookies the loop does nothing and the page still loads.
        for (Cookie cookie : cookies) {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // 拼凑cookie值
            String value = cookie.getName() + "=" + cookie.getValue();
            cookieManager.setCookie(url, value);
            CookieSyncManager.getInstance().sync();
        }
        mWebView.loadUrl(url);
    }

    private void ShowUrlView(WebView webView, String url) {
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setBuiltInZoomControls(true);
        // Links tapped inside the page are routed through WebViewClients, so navigation stays in
        // this WebView.
        webView.setWebViewClient(new WebViewClients());

        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        // With a session id of abc the string is "X-OBDENIX-SESSIONID=abc; domain=" followed by
        // HttpConfig.CHECK_URL.
        String cookieString = "X-OBDENIX-SESSIONID=" + ApplicationParams.getSessionid() + "; " + "domain="
                + HttpConfig.CHECK_URL;
        cookieManager.setCookie(url, cookieString);
        CookieSyncManager.getInstance().sync();
        webView.loadUrl(url);


    }

    private class WebViewClients extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link here and returning true tells the WebView that the host handled it,
            // so the page opens in place and not in another app.
            view.loadUrl(url);

            return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}

/*
 * Shows a web page named by the starting intent in a WebView, and lets the user share that page to
 * WeChat or copy its address. onCreate runs initDefine and then initOperation, which reads the
 * TITLE and URL extras and hands them to ShowUrlView. ShowUrlView sets up the WebView and adds a
 * session cookie only when the page host matches HttpConfig.CHECK_URL. It then loads the page
 * through the inner client, which sends links ending in docid=… to ReportDetailActivity. The share
 * sheet's buttons store a target in isTimelineCb before shareFriendCircle reads it, so that field
 * is the only state passed between the two.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.common.ApplicationParams;
import com.obdenix.brokermarkclient.data.common.HttpConfig;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

import java.util.Locale;

public class HotForInfoDataActivity extends BaseActivity{
    private MainHeadView mainTitleHot;
    private WebView hotWebview;
    private String title;
    private String url;
    private AlertDialog dialog;
    private IWXAPI api;
    /**
     * Share target chosen in onClick: 0 picks the timeline scene, 1 the chat session scene, and 2
     * is passed to the SDK as a raw scene value. It starts at 0.
     */
    private int isTimelineCb = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initOperation uses the header and WebView that initDefine looks up.
		initDefine();
        initOperation();
	}

	@Override
	protected int initLayoutInflater() {
		return R.layout.hot_info_data_view;
	}

	@Override
	protected void initParam() {

	}

	@Override
	protected void initView() {

	}
	public void initDefine(){
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		mainTitleHot = (MainHeadView)findViewById(R.id.main_hot_headview);
		hotWebview = (WebView)findViewById(R.id.hot_webview);

        Typeface typeface = Tool.instance().getTypeface(this);
        // The header's statistics view shows the share glyph from the custom typeface, and its
        // clicks go to onClick.
        mainTitleHot.getTvStatistics().setText(getResources().getString(R.string.share_icon));
        mainTitleHot.getTvStatistics().setTypeface(typeface);
        mainTitleHot.getTvStatistics().setVisibility(View.VISIBLE);
        mainTitleHot.getTvStatistics().setOnClickListener(this);
	}
	
	public void initOperation(){
		title = getIntent().getStringExtra("TITLE");
        url = getIntent().getStringExtra("URL");
		// The title is applied only when the extra is present; otherwise the header keeps its
		// layout text.
		if(title != null ){
            mainTitleHot.setTitleText(title);
        }
        ShowUrlView(hotWebview);
	}
	
	private void ShowUrlView(WebView webView) {
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);// 设置支持javascript脚本
        mWebSettings.setBuiltInZoomControls(true);// 设置显示缩放按钮
        // Installing the client makes links tapped inside the page pass through the docid check
        // below.
        webView.setWebViewClient(new webViewClient());
        //同步cookie
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        if (isSessionHost(url)) {
            // The cookie carries the current session id, scoped to the configured domain.
            String cookieString = "X-OBDENIX-SESSIONID="+ApplicationParams.getSessionid()+"; domain="+HttpConfig.CHECK_URL;
            cookieManager.setCookie(url, cookieString);
        }
        CookieSyncManager.getInstance().sync();
        // The first URL goes through the same routing as in-page links, so a start URL ending in
        // docid=… opens the report screen instead of loading.
        new webViewClient().shouldOverrideUrlLoading(webView, url);//url   为需要访问的页面的地址
    }

    /**
     * Host match example: with CHECK_URL ".example.com", the leading dot is dropped.
     * "m.example.com" then matches through the "." suffix test, but "badexample.com" does not,
     * because a dot is required before the domain.
     */
    private boolean isSessionHost(String pageUrl) {
        if (pageUrl == null) {
            return false;
        }
        String host = Uri.parse(pageUrl).getHost();
        // String.valueOf turns a null CHECK_URL into text rather than throwing.
        String domain = String.valueOf(HttpConfig.CHECK_URL).trim().toLowerCase(Locale.US);
        if (host == null || domain.length() == 0) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        if (domain.startsWith(".")) {
            domain = domain.substring(1);
        }
        return host.equals(domain) || host.endsWith("." + domain);
    }

    private class webViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            String docid = "";
            try {
                // Example: for "…/p?docid=42", the text after the last "=" is "42". With no "=",
                // lastIndexOf gives -1, so docid becomes the whole URL.
                docid = url.substring(url.lastIndexOf("=") + 1, url.length());

            } catch (Exception e) {
                e.printStackTrace();
            }

            String type = "";
            try {
                // For the same URL, the text between the last "?" and the last "=" is "docid".
                // With no "=", the end index is -1 and substring throws; the catch leaves type
                // empty, so the page is loaded normally.
                type = url.substring(url.lastIndexOf("?") + 1, url.lastIndexOf("="));

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!docid.equals("") && type.equals("docid")) {
                Intent intent = new Intent(HotForInfoDataActivity.this, ReportDetailActivity.class);
                intent.putExtra("docid", docid);
                startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            // Returning true marks the navigation as handled here, whether it opened the report
            // screen or was reloaded into the view.
            return true;

        }
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
            case R.id.id_outsideView:
                dialog.dismiss();
                break;

            case R.id.wx_friend: // 好友
                // The target is set before the share call because shareFriendCircle reads it from
                // the field, not from a parameter.
                isTimelineCb = 1;
                shareFriendCircle(url, title, getString(R.string.share_title));
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.wx_friend_circle:// 朋友圈
                isTimelineCb = 0;
                shareFriendCircle(url, title, getString(R.string.share_title));
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.wx_collection:
                isTimelineCb = 2;
                shareFriendCircle(url, title, getString(R.string.share_title));
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.wx_crop:
                // Copies the page address, not the title, to the clipboard.
                copy(url, HotForInfoDataActivity.this);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            // This id opens the share sheet; the other cases handle clicks from inside that sheet.
            case R.id.complateT:
                showToast();
                break;
			default:
				break;
		}
	}
	
	private void showToast(){
        // No sheet is shown while the activity is finishing.
        if(!isFinishing()){
        AlertDialog.Builder builder = new AlertDialog.Builder(HotForInfoDataActivity.this,R.style.dialog);

        dialog = builder.create();

        // setContentView is called after show so the custom layout replaces the one AlertDialog
        // installs when it is shown.
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setContentView(R.layout.layout_share_wx_window);

        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.findViewById(android.R.id.content).startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom));
        // initDialog looks up views in the layout set just above, so it must come after
        // setContentView.
        initDialog(dialog);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();

        params.alpha = 1.0f;


        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用

        params.width = d.getWidth(); //设置对话框的宽度为手机屏幕的宽度
        // The sheet fills the screen below the status bar. Example: a 1920-pixel display with a
        // 72-pixel top inset gives a height of 1848.
        params.height = d.getHeight() - getTitleHeight();
        dialogWindow.setAttributes(params);
        }
	}
	
    private int getTitleHeight() {
        Rect rectangle = new Rect();
        Window window= getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        // The top of the visible display frame is the height taken by the status bar.
        return rectangle.top;
    }

    private void initDialog(AlertDialog dialog) {

        TextView shareTitle = (TextView) dialog.findViewById(R.id.share_title);
        shareTitle.setText(getResources().getString(R.string.shareHot));
        LinearLayout wx_friend = (LinearLayout) dialog.findViewById(R.id.wx_friend);
        LinearLayout wx_friend_circle = (LinearLayout) dialog.findViewById(R.id.wx_friend_circle);
        LinearLayout wx_collection = (LinearLayout) dialog.findViewById(R.id.wx_collection);
        LinearLayout wx_crop = (LinearLayout) dialog.findViewById(R.id.wx_crop);
        View out_window = dialog.findViewById(R.id.id_outsideView);
        out_window.setOnClickListener(this);
        wx_friend.setOnClickListener(this);
        wx_friend_circle.setOnClickListener(this);
        wx_collection.setOnClickListener(this);
        wx_crop.setOnClickListener(this);
    }

    private void shareFriendCircle(String url, String messageTitle, String messageDescription){
        // Without the WeChat package installed, only a toast is shown and no request is sent.
        if (!Tool.instance().isInstaill(HotForInfoDataActivity.this,"com.tencent.mm")) {
            Tool.instance().showTextToast(HotForInfoDataActivity.this, getString(R.string.NoWechat));
        } else {
            WXWebpageObject webpageCircle = new WXWebpageObject();
            webpageCircle.webpageUrl = url;
            final WXMediaMessage msgCicle = new WXMediaMessage(webpageCircle);
            msgCicle.title = messageTitle;
            msgCicle.description = messageDescription;
            Bitmap thumb = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_launcher_kyb);
            // The thumbnail is the launcher icon, encoded to bytes for the message.
            msgCicle.thumbData = Util.bmpToByteArray(thumb, true);
            SendMessageToWX.Req reqCircle = new SendMessageToWX.Req();
            // The timestamp suffix gives each request a distinct transaction id.
            reqCircle.transaction = buildTransaction("webpage");
            reqCircle.message = msgCicle;

            int type = 0;

            if (isTimelineCb == 0) {
                type = SendMessageToWX.Req.WXSceneTimeline;
            } else if (isTimelineCb == 1) {
                type = SendMessageToWX.Req.WXSceneSession;
            } else if (isTimelineCb == 2) {
                type = 2; // 收藏
            }

            // The scene mapped from isTimelineCb decides where WeChat posts the page.
            reqCircle.scene = type;
            api.sendReq(reqCircle);
        }
    }

    public void copy(String content, Context context) {
        ClipboardManager cmb = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Surrounding whitespace is trimmed before the text is placed on the clipboard.
        cmb.setText(content.trim());
    }

    private String buildTransaction(final String type) {
        // Example: type "webpage" at millisecond 12345 yields "webpage12345"; a null type yields
        // "12345".
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }
 }

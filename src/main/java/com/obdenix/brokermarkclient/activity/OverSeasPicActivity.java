/*
 * Shows a web page named by the launching intent in a WebView, and lets the user share a link to
 * it through the WeChat SDK or copy that link. initDefined reads the url, title and id extras and
 * sets up the title bar and share icon. It then hands the WebView to ShowUrlView, which copies a
 * matching cookie from HttpUtil's cookie store into the WebView before loading the page. Share
 * taps arrive in onClick, which sets isTimelineCb and then calls shareFriendCircle; that field
 * chooses the WeChat scene, so it is set again before each share. The dialog built in showToast
 * sends its own item clicks back to the same onClick.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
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
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

import org.apache.http.cookie.Cookie;

import java.util.List;
import java.util.Locale;

public class OverSeasPicActivity extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity implements View.OnClickListener{
	private com.obdenix.brokermarkclient.widget.MainHeadView mainTitle;
	//**********************************************微信分享*****************************************//
		private static final String APP_ID = "YOUR_WECHAT_APP_ID";
		/**
		 * Created in initDefined from APP_ID and used by shareFriendCircle to send requests; it
		 * stays null until initDefined has run.
		 */
		private IWXAPI api;
		/**
		 * Selects the scene in shareFriendCircle: 0 is the timeline, 1 a chat session and 2
		 * favorites. Any other value leaves the scene at 0.
		 */
		private int isTimelineCb = 0;
		/**
		 * Replaced each time showToast builds a new share dialog.
		 */
		private AlertDialog dialog;
		private TextView shareButton;
		/**
		 * The id, url and title extras are read once in initDefined. The id forms the shared link,
		 * and the title serves as both the header text and the share title.
		 */
		private String id;
		private String url;
		private String title;

	
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        initDefined();
	    }

	@Override
	protected int initLayoutInflater() {
		return R.layout.layout_overseas_picture;
	}

	@Override
	protected void initParam() {

	}

	@Override
	protected void initView() {

	}
	

	
    private void initDefined(){
        //****************************微信分享*************************************//
    	api= WXAPIFactory.createWXAPI(this, APP_ID);

		//*****************************ui***************************************//

    	mainTitle = (MainHeadView)findViewById(R.id.overSeas_title);
    	WebView webView = (WebView)findViewById(R.id.webview_overseas);
        mainTitle.getButton().setOnClickListener(this);
        // A long title is cut to one line ending in an ellipsis instead of wrapping the header.
        mainTitle.getTitle().setEllipsize(TextUtils.TruncateAt.END);
        mainTitle.getTitle().setSingleLine(true);
        //*****************************分享icon**********************************//
        shareButton = mainTitle.getTvStatistics();
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setTextSize(20);
        shareButton.setText(getResources().getString(R.string.share_icon));
        shareButton.setTypeface(Tool.instance().getTypeface(this));
        shareButton.setOnClickListener(this);
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        id = intent.getStringExtra("id");
        // If the title extra is missing, the header is set to empty text rather than keeping
        // whatever text the layout held.
        if(title!=null){
        	mainTitle.setTitleText(title);
        }else{
        	mainTitle.setTitleText("");
        	
        }

	    ShowUrlView(webView);
    }

	/**
	 * webView展示
	 * 
	 * @param webView webview
	 */
	private void ShowUrlView(WebView webView) {
		WebSettings mWebSettings = webView.getSettings();
		// JavaScript and the built-in zoom controls are both switched on; WebView leaves both off
		// by default.
		mWebSettings.setJavaScriptEnabled(true);
		// 是否显示缩放按钮，默认false
		mWebSettings.setBuiltInZoomControls(true);
		 webView.setWebViewClient(new webViewClient ());
		    //复写shouldOverrideUrlLoading()方法，使得打开网页时不调用系统浏览器， 而是在本WebView中显示 
		 webViewClient webViewClient = new webViewClient ();
	        webViewClient.shouldOverrideUrlLoading(webView, url); 
		  //同步cookie
		CookieSyncManager.createInstance(this);
		// CookieManager keeps the WebView's cookies apart from the HTTP client's store, so a
		// cookie has to be copied across explicitly.
		CookieManager cookieManager = CookieManager.getInstance();
		List<Cookie> cookies = HttpUtil.cookieStore.getCookies();
		// Only the last cookie in the store is used. An empty store yields null, and nothing is
		// copied.
		Cookie sessionCookie = cookies.isEmpty() ? null : cookies.get(cookies.size()-1);
		   if (sessionCookie != null && hostMatchesDomain(url, sessionCookie.getDomain())) {
		    // The string has the form name=value; domain=d. It carries only the name, value and
		    // domain, so the stored cookie's path and expiry are not passed on.
		    String cookieString = sessionCookie.getName() + "="
		      + sessionCookie.getValue() + "; domain="
		      + sessionCookie.getDomain();
		    cookieManager.setCookie(url, cookieString);
		    CookieSyncManager.getInstance().sync();
		   }
		// This load runs after the cookie has been written and synced.
		webView.loadUrl(url);

	}

	/**
	 * Tests whether a cookie domain applies to the host of pageUrl, ignoring case and one leading
	 * dot. For domain .News.example.com, d becomes news.example.com. Host news.example.com matches
	 * by equality and a.news.example.com by suffix, but xnews.example.com does not, because the
	 * suffix must begin with a dot. A null url, a url without a host, a null domain or a domain of
	 * only a dot all give false.
	 */
	private static boolean hostMatchesDomain(String pageUrl, String domain) {
		if (pageUrl == null || domain == null) {
			return false;
		}
		String host = Uri.parse(pageUrl).getHost();
		if (host == null) {
			return false;
		}
		// Locale.US keeps lowercasing stable on devices whose default locale changes letter
		// casing, such as one with a dotless i.
		host = host.toLowerCase(Locale.US);
		String d = domain.toLowerCase(Locale.US);
		if (d.startsWith(".")) {
			d = d.substring(1);
		}
		return d.length() > 0 && (host.equals(d) || host.endsWith("." + d));
	}
	
	/**
	 * Installed as the WebView's client so that links followed inside the page load in this view.
	 */
	private class webViewClient extends WebViewClient {
		
		/**
		 * 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
		 */
		@Override
		public boolean shouldOverrideUrlLoading(
				WebView view, String url) {
			view.loadUrl(url);// 使用当前WebView处理跳转
			return true;
		}

	}
	


	@Override
	public void onClick(View v) {
		// The shared link is HttpUtil.OVERSEAR_SHARE followed by the page id, not the loaded url.
		// The content string becomes the share description.
		String Url = HttpUtil.OVERSEAR_SHARE+id;
		String content = "www.research.example";
		  super.onClick(v);
	       switch (v.getId()) {
	           // The header's back button runs the back handling and also finishes the activity.
	           case R.id.button:
	               onBackPressed();
	               finish();
	               break;
	           case R.id.id_outsideView:
	               dialog.dismiss();
	               break;
	           // wx_friend sets 1, which shareFriendCircle maps to a chat session.
	           // wx_friend_circle sets 0 for the timeline, and wx_collection sets 2 for favorites.
	           case R.id.wx_friend:
	               isTimelineCb = 1;
	               shareFriendCircle(Url, title, content);
	               if (dialog != null && dialog.isShowing()) {
	                   dialog.dismiss();
	               }
	               break;
	           case R.id.wx_friend_circle:
	               isTimelineCb = 0;
	               shareFriendCircle(Url, title, content);
	               if (dialog != null && dialog.isShowing()) {
	                   dialog.dismiss();
	               }
	               break;
	           case R.id.wx_collection:
	               isTimelineCb = 2;
	               shareFriendCircle(Url, title, content);
	               if (dialog != null && dialog.isShowing()) {
	                   dialog.dismiss();
	               }
	               break;
	           // The copy item puts the share link, not the page url, on the clipboard.
	           case R.id.wx_crop:
	               copy(Url,OverSeasPicActivity.this);
	               if (dialog != null && dialog.isShowing()) {
	                   dialog.dismiss();
	               }
	               break;
	           // This id opens the share dialog through showToast.
	           case R.id.complateT:
	               showToast();
	               break;
	       }
		
	}
	
	  //************************************************微信分享*************************************************//
    private void shareFriendCircle(String url, String msgTitle, String msgDescription) {
        // If the com.tencent.mm package is not installed, only a toast is shown and no request is
        // built.
        if (!Tool.instance().isInstaill(this, "com.tencent.mm")) {
            Tool.instance().showTextToast(this, getString(R.string.NoWechat));
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl =url ;

            WXMediaMessage msgCicle = new WXMediaMessage(webpage);
            msgCicle.title = msgTitle;
            msgCicle.description = msgDescription;

            // The launcher icon is decoded and converted into the thumbnail bytes sent with the
            // message.
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_kyb);
            msgCicle.thumbData = Util.bmpToByteArray(thumb, true);

            SendMessageToWX.Req reqCircle = new SendMessageToWX.Req();
            // The transaction tag is webpage plus the current time in milliseconds, which gives
            // each request its own id.
            reqCircle.transaction = buildTransaction("webpage");
            reqCircle.message = msgCicle;
            int type = 0;
            if (isTimelineCb == 0) {
                type = SendMessageToWX.Req.WXSceneTimeline;
            } else if (isTimelineCb == 1) {
                type = SendMessageToWX.Req.WXSceneSession;
            } else if (isTimelineCb == 2) {
                type = SendMessageToWX.Req.WXSceneFavorite;
            }
            reqCircle.scene = type;
            api.sendReq(reqCircle);
        }
    }
    
    @SuppressWarnings("deprecation")	

	public void copy(String content, Context context) {

		// 得到剪贴板管理器

		ClipboardManager cmb = (ClipboardManager) context

				.getSystemService(Context.CLIPBOARD_SERVICE);

		// Surrounding whitespace is trimmed before the text goes on the clipboard. The older text
		// ClipboardManager is used, which is why the deprecation warning is suppressed.
		cmb.setText(content.trim());

	}

    private String buildTransaction(final String type) {
        // A null type yields only the millisecond count; otherwise the type is prefixed, for
        // example webpage followed by the digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 用于微信分享的对话框
     */
    private void showToast() {
        // No dialog is built once the activity is finishing.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(OverSeasPicActivity.this, R.style.dialog);
            dialog = builder.create();
            // The dialog is shown before its window content is replaced. The share layout set
            // next, and the views that initDialog finds, therefore come from that window.
            dialog.show();
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setContentView(R.layout.layout_share_wx_window);
            dialogWindow.setGravity(Gravity.BOTTOM);
            // Slides the content up from the bottom edge, matching the BOTTOM gravity set just
            // above.
            dialogWindow.findViewById(android.R.id.content).startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom));
            initDialog(dialog);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.alpha = 1.0f;
            WindowManager wm =getWindowManager();
            Display display = wm.getDefaultDisplay();

            // The dialog takes the full display width and the display height minus the status bar.
            // For example, a 1920-pixel display with a frame top of 72 gives 1848.
            lp.width = display.getWidth(); // 设置宽度
            lp.height = display.getHeight()-getTitleHeight();
            dialogWindow.setAttributes(lp);

        }
    }

    /**
     * Returns the top of the window's visible frame, used here as the status bar height.
     */
    private int getTitleHeight() {
        Rect rectangle = new Rect();
        Window window= getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int StatusBarHeight = rectangle.top;
        return StatusBarHeight;
    }

    /**
     * 初始化对话框内容
     */
    private void initDialog(AlertDialog dialog) {

        TextView share_title = (TextView) dialog.findViewById(R.id.share_title);
        share_title.setText(getResources().getString(R.string.shareHot));

        LinearLayout wx_friend = (LinearLayout) dialog.findViewById(R.id.wx_friend);
        LinearLayout wx_friend_circle = (LinearLayout) dialog.findViewById(R.id.wx_friend_circle);
        LinearLayout wx_collection = (LinearLayout) dialog.findViewById(R.id.wx_collection);
        LinearLayout wx_crop = (LinearLayout) dialog.findViewById(R.id.wx_crop);
        // Taps on the view with id id_outsideView close the dialog through onClick.
        View complateT = dialog.findViewById(R.id.id_outsideView);
        complateT.setOnClickListener(this);

        // All four share rows send their clicks to this activity's onClick, which tells them apart
        // by id.
        wx_friend.setOnClickListener(this);
        wx_friend_circle.setOnClickListener(this);
        wx_collection.setOnClickListener(this);
        wx_crop.setOnClickListener(this);
    }
	
}

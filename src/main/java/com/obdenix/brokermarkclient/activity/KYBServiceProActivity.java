/*
 * Shows a service agreement page in a WebView, with an agree button that stays locked during a
 * five-second countdown; agree opens AccountAppActivity and disagree closes the screen. onCreate
 * runs initDefine and then initOperation, which loads the page and schedules a Timer. The Timer's
 * task posts a what=1 message to mHandler each second, and mHandler updates mTime and the button
 * on the main thread until it unlocks the button and cancels the timer. getRequest separately
 * fetches the same url over Apache HttpClient and can be run by the WebViewRequest AsyncTask.
 */
package com.obdenix.brokermarkclient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 看研宝服务协议
 */
public class KYBServiceProActivity extends BaseActivity {
    private MainHeadView mHeadView;
    private Button mAgree, mNoAgree;
    private WebView mWebView;
    private final String url = "http://ww1.service.example/agreement.jsp";
    /**
     * Countdown seconds shown on the agree button; mHandler decrements it once per timer tick.
     */
    private int mTime = 5;//按钮要显示的时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initDefine has to run first because initOperation uses the views it looks up.
        initDefine();
        initOperation();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.kyb_service_view;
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
        mAgree = (Button) findViewById(R.id.id_agree);
        mNoAgree = (Button) findViewById(R.id.id_noAgree);
    }

    public void initOperation() {
        mHeadView.setTitleText(getString(R.string.kybRegister));
        mHeadView.getButton().setVisibility(View.GONE);

        mHeadView.getTitle().setTextColor(Color.BLACK);
        TextPaint paint = mHeadView.getTitle().getPaint();
        paint.setFakeBoldText(true);
        // Load failures are caught and printed so the listeners and the countdown below are still
        // set up.
        try {
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAgree.setOnClickListener(this);
        mNoAgree.setOnClickListener(this);
        // The first tick comes after 1000 ms and later ticks every 1000 ms, on the Timer's own
        // thread, so the task only posts messages and mHandler does the UI work.
        timer.schedule(timerTask, 1000, 1000);
        mAgree.setText(getString(R.string.agree)+"("+mTime+")");
        mAgree.setBackgroundResource(R.drawable.view_all_bg);
        // This must stay after setOnClickListener, because setting a click listener makes a view
        // clickable again.
        mAgree.setClickable(false);
        mAgree.setTextColor(Color.GRAY);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Starts the account screen without finishing this one, so back returns here.
            case R.id.id_agree:
                Intent intent = new Intent(KYBServiceProActivity.this, AccountAppActivity.class);
                startActivity(intent);
                this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            case R.id.id_noAgree:
                finish();
                this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                break;
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what==1 messages drive the countdown, and timerTask is what sends them.
            if (msg != null && msg.what == 1) {
                // The post-decrement compares the old value. From 5, ticks one to four show 4, 3,
                // 2 and 1. On tick five the old value 1 passes the test and the button unlocks,
                // leaving mTime at 0.
                if (mTime-- <= 1) {
                    mAgree.setText(R.string.agree);
                    mAgree.setClickable(true);
                    mAgree.setTextColor(getResources().getColor(R.color.text_normal));
                    mAgree.setBackgroundResource(R.drawable.login_btn_bg_selector);
                    // Stops further ticks. A cancelled Timer cannot be scheduled again.
                    timer.cancel();
                } else {
                    mAgree.setText(getString(R.string.agree)+"("+mTime+")");
                }
                Log.i("mTime--->", "" + mTime);
            }
        }
    };

    private Timer timer = new Timer();
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            mHandler.sendMessage(message);
        }
    };

    /**
     * Runs getRequest off the main thread; onPostExecute does nothing beyond the superclass call.
     */
    private class WebViewRequest extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            return getRequest();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Performs a blocking GET and returns the response body whatever the status code. Any
     * exception leaves the empty string as the result, so this must not run on the main thread.
     */
    private String getRequest() {
        String resultCode = "";
        try {
            HttpGet mHttp = new HttpGet(url);
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse mHttpResponse = httpClient.execute(mHttp);
            if (mHttpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                resultCode = EntityUtils.toString(mHttpResponse.getEntity());
            } else {
                resultCode = EntityUtils.toString(mHttpResponse.getEntity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands this activity to ExitApplication's exit as it is destroyed.
        ExitApplication.getInstance().exit(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}

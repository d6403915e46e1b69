/*
 * Shows the details of one saved search subscription and lets the user switch its push
 * notification on or off. initOperation styles the rows and starts RemindServerData, whose result
 * passes through the handler to parseJson; parseJson fills the rows and wires the toggle. Flipping
 * the toggle starts a TBThread that calls the push-toggle URL and reports back through the same
 * handler as a success or failure toast. The report button opens HomeActivity with a report-list
 * URL for the subscription and closes this screen.
 */
package com.obdenix.brokermarkclient.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.widget.InfoCustomButton;
import com.obdenix.brokermarkclient.widget.MainHeadView;

import java.util.Map;

/**
 * 提醒通知
 */
public class RemindActivity extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity {
    private MainHeadView headView;
    private InfoCustomButton subscribeName, searchPrice, fristReport, searchTime, subcribeRemind;
    private String searchId;
    private Map<String, Object> mapData;
    private Map<String, Object> detailData;
    private Map<String, Object> subcribeData;
    private Button showReportBtn;
    /**
     * Created on the main thread, so messages sent from TBThread or the async task are handled
     * here on the UI thread. Code 100 carries the fetched JSON in obj, -100 means the fetch
     * returned nothing, -200 is a failed toggle and 300 a successful one; any other code is
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == 100) {
                    if (msg.obj != null) {
                        parseJson(msg.obj.toString());
                    }
                } else if (msg.what == -100) {
                    // The error toast for a failed fetch is skipped if the activity is already
                    // finishing.
                    if (!isFinishing()) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.error1), Toast.LENGTH_SHORT).show();
                    }
                } else if (msg.what == -200) {
                    //设置失败
                    Toast.makeText(getApplicationContext(), "设置失败", Toast.LENGTH_SHORT).show();
                } else if (msg.what == 300) {
                    Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * This listener is attached by parseJson only after subcribeData is filled, so the id lookup
     * here runs against loaded data. Checked sends push=on and unchecked sends push=off, each
     * change on a new thread.
     */
    private CompoundButton.OnCheckedChangeListener toggleB = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            String id = Tool.instance().getString(subcribeData.get("id"));
            TBThread thread = null;
            if (isChecked) {
                thread = new TBThread(id, "on");
            } else {
                thread = new TBThread(id, "off");
            }
            thread.start();
        }
    };

    /**
     * 异步设置订阅状态
     */
    private class TBThread extends Thread {
        private String _status;
        private String _id;

        public TBThread(String id, String status) {
            _id = id;
            _status = status;
        }

        /**
         * Builds the URL from TOGGLEPUSH_URL, the id and &push=on or off, then reads ret from the
         * JSON reply. A ret above 0 posts 300; zero, a negative ret or a null map posts -200. A
         * missing or non-numeric ret throws inside the try and also ends as -200 through the
         * catch.
         */
        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            try {
                String url = HttpUtil.TOGGLEPUSH_URL + _id + "&push=" + _status;
                String json = HttpUtil.getRequest(url, RemindActivity.this);
                // When the request returns null, no code is set and no message is sent, so no
                // toast appears.
                if (json != null) {
                    Map<String, Object> map = JsonConvertor.getMap(json);
                    if (map != null) {
                        int ret = Integer.parseInt(map.get("ret").toString());
                        if (ret > 0) {
                            msg.what = 300;
                        } else {
                            msg.what = -200;
                        }
                    } else {
                        msg.what = -200;
                    }
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg.what = -200;
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDefine();
        initOperation();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.remind_main;
    }

    @Override
    protected void initParam() {

    }

    @Override
    protected void initView() {

    }

    public void initDefine() {
        headView = (MainHeadView) findViewById(R.id.headView);
        subscribeName = (InfoCustomButton) findViewById(R.id.subscribeName);
        searchPrice = (InfoCustomButton) findViewById(R.id.searchPrice);
        fristReport = (InfoCustomButton) findViewById(R.id.fristReport);
        searchTime = (InfoCustomButton) findViewById(R.id.searchTime);
        subcribeRemind = (InfoCustomButton) findViewById(R.id.subcribeRemind);
        showReportBtn = (Button) findViewById(R.id.showReportBtn);
    }

    public void initOperation() {
        // searchId is read once here and later appended to SEARCHSAVE_URL by the background fetch.
        searchId = getIntent().getStringExtra("searchId");
        headView.setTitleText(getResources().getString(R.string.subscribeInfo));
        headView.setHiddenIcon(View.GONE);
        headView.getButton().setOnClickListener(this);
        headView.getButtonLayout().setOnClickListener(this);
        showReportBtn.setOnClickListener(this);
        subscribeName.setTitleText(getResources().getString(R.string.subscribeName));
        searchPrice.setTitleText(getResources().getString(R.string.searchPrice));
        fristReport.setTitleText(getResources().getString(R.string.fristReport));
        searchTime.setTitleText(getResources().getString(R.string.searchTime));
        String onOffPushStr = getResources().getString(R.string.onOffPushNotification);
        String subcribeStr = getResources().getString(R.string.subcribeRemind);
        // The subscription row label is built from the reminder title plus a newline and the push
        // on/off hint, with two font sizes and two colors passed to Tool for styling.
        Spannable spannable = Tool.instance().getSpannableSizeColor(subcribeStr + "\n", onOffPushStr, getResources().getDimensionPixelSize(R.dimen.font15), getResources().getDimensionPixelSize(R.dimen.font12), getResources().getColor(R.color.gray), getResources().getColor(R.color.cloudFileColor));
        subcribeRemind.getTextView0().setGravity(Gravity.LEFT);
        subcribeRemind.getTextView0().setText(spannable);

        //可以根据实际需求显示界面
        subscribeName.getUserInfoView().setVisibility(View.GONE);
        searchPrice.getUserInfoView().setVisibility(View.GONE);
        fristReport.getUserInfoView().setVisibility(View.GONE);
        searchTime.getUserInfoView().setVisibility(View.GONE);
        subcribeRemind.getUserInfoView().setVisibility(View.GONE);

        // Vertically centers the user layout of searchPrice and indents it by the font10
        // dimension.
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        searchPrice.getUserLayout().setPadding(getResources().getDimensionPixelSize(R.dimen.font10), 0, 0, 0);
        searchPrice.getUserLayout().setLayoutParams(linearParams);

        DisplayMetrics metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int screenWidth = metric.widthPixels;// 屏幕宽度

        // The info block is three quarters of the screen width and pinned to the right. Integer
        // division runs first, so a 1080-pixel width gives 1080 / 4 = 270, times 3 = 810 pixels,
        // and 1079 gives 269 * 3 = 807.
        RelativeLayout.LayoutParams linearParams1 = new RelativeLayout.LayoutParams(screenWidth / 4 * 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        searchPrice.getLinearUserInfo().setPadding(0, getResources().getDimensionPixelSize(R.dimen.font5), 0, getResources().getDimensionPixelSize(R.dimen.font5));
        searchPrice.getLinearUserInfo().setLayoutParams(linearParams1);
        // The fetch starts only after every view is set up, since its result is written into these
        // rows.
        getRemindData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 获取服务器数据
     */
    private void getRemindData() {
        RemindServerData serverData = new RemindServerData();
        serverData.execute();
    }

    private class RemindServerData extends AsyncTask<String, String, String> {

        /**
         * Posts to SEARCHSAVE_URL plus searchId with no parameters; any exception is printed and
         * leaves the result null.
         */
        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {
                String url = HttpUtil.SEARCHSAVE_URL + searchId;
                result = HttpUtil.getPostRequest(RemindActivity.this, url, null, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                Message msg = new Message();
                msg.obj = s;
                msg.what = 100;
                handler.sendMessage(msg);
            } else {
                handler.sendEmptyMessage(-100);
            }
        }
    }

    /**
     * 解析json
     */
    private void parseJson(String result) {
        // Takes the name from the top-level map and the price summary from the detail map. The
        // subscribe map supplies the report time, search time, push flag and the id that the
        // toggle uses.
        mapData = JsonConvertor.getMap(result);
        detailData = JsonConvertor.getMapInMap(result, "detail");
        subcribeData = JsonConvertor.getMapInMap(result, "subscribe");

        subscribeName.setNameText(Tool.instance().getString(mapData.get("name")));
        searchPrice.setNameText(Tool.instance().getString(detailData.get("summary")));
        fristReport.setNameText(Tool.instance().getString(subcribeData.get("lastReportTime")));
        searchTime.setNameText(Tool.instance().getString(subcribeData.get("lastSearchTime")));

        // The subscription row switches from a text value to the toggle.
        subcribeRemind.setVisibility(View.VISIBLE);
        subcribeRemind.getTextContent().setVisibility(View.GONE);
        subcribeRemind.getScribeTB().setVisibility(View.VISIBLE);
        // Only the exact string true checks the toggle; any other value leaves it off.
        if (Tool.instance().getString(subcribeData.get("pushed")).equals("true")) {
            subcribeRemind.getScribeTB().setChecked(true);
        } else {
            subcribeRemind.getScribeTB().setChecked(false);
        }
        // The listener is attached after setChecked so that applying the stored state does not
        // fire toggleB and send a request back to the server.
        subcribeRemind.getScribeTB().setOnCheckedChangeListener(toggleB);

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
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout:
            case R.id.button:
                RemindActivity.this.finish();
                overridePendingTransition(R.anim.slide_in_right, R
                        .anim.slide_out_right);
                break;
            case R.id.showReportBtn:
                // Until parseJson has run there is no subscription data, so the button does
                // nothing.
                if (subcribeData == null) {
                    break;
                }
                Intent intent = new Intent(RemindActivity.this, HomeActivity.class);
                // The report list is filtered by the searchId from the server data, not the
                // searchId intent extra. The same value is also passed as searchSaveId, and the
                // condition label uses the subscription name.
                String url = HttpUtil.REPORTLIST_URL + "&SEARCHSAVEID=" + Tool.instance().getString(subcribeData.get("searchId"));
                intent.putExtra("url", url);
                intent.putExtra("condition", "订阅 " + Tool.instance().getString(mapData.get("name")));
                intent.putExtra("searchSaveId", Tool.instance().getString(subcribeData.get("searchId")));
                startActivity(intent);
                // This screen is finished after HomeActivity starts, so going back from the report
                // list does not return here.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}

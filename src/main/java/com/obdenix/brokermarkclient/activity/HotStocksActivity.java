/*
 * Shows one day's hot research reports and hot stocks, lets the user step back and forward one day
 * at a time, and shares that day's page link through WeChat or the clipboard. getDatas draws a
 * cached day at once; otherwise the request result goes to getJson, is decoded on a worker thread,
 * and comes back to decodeJson, which caches it under its yyyyMMdd key and draws it only if that
 * day is still shown. The Calendar caleadar marks the shown day: getDate moves it, while
 * getDateString only looks at neighbouring days and restores it. initDefine must run before
 * initOperation, because it finds the views that initOperation fills.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.tool.BaseAsyncTask;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.bean.GlamourStockInfo;
import com.obdenix.brokermarkclient.util.bean.HotReportInfo;
import com.obdenix.brokermarkclient.widget.HotReportsView;
import com.obdenix.brokermarkclient.widget.HotStocksView;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotStocksActivity extends BaseActivity {

    private TextView lastDay, nextDay, currentDate1, currentDate2, title, lastHint, shareButton;
    /**
     * currentdate is the readable label built by getDateString. currentdate_number is the same day
     * as yyyyMMdd, and it serves as the cache key, the request parameter and the share link
     * suffix.
     */
    private String currentdate, currentdate_number;
    private LinearLayout showNext, stocksViews, reportsView;
    /**
     * Holds the day on screen. Only getDate leaves it changed; getDateString undoes its own shift.
     */
    private Calendar caleadar;

    /**
     * The share sheet built by showToast. It stays null until the first share tap and is replaced
     * on each tap.
     */
    private AlertDialog dialog;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    /**
     * Set once per initDefine. The nextDay branch of onClick compares against it to hide the
     * next-day control once the shown day is today.
     */
    private static String today;

    private Typeface typeface;

    /**
     * The progress dialog that getDatas shows and setContentDate dismisses.
     */
    private Dialog mdialog;

    private IWXAPI api;

    /**
     * Static, so cached days outlive a single activity instance. Keys are yyyyMMdd strings and
     * values are the maps built in getJson, with "reports" and "stocks" lists that may each be
     * null. Nothing here ever removes an entry.
     */
    private static Map<String, Object> holder;

    /**
     * Set by the share buttons in onClick just before shareFriendCircle reads it.
     */
    private int isTimelineCb = 0;//区分微信还是朋友圈

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initDefine finds the views and starts the first fetch, and initOperation then fills
        // labels and attaches listeners to those views.
        initDefine();
        initOperation();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.hotstocks_layout;//返回当前页面布局
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initParam() {
    }

    /**
     * Creates the WeChat API handle, the cache, the progress dialog and the view references, then
     * requests today's data.
     */
    public void initDefine() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        // The cache is created only when no earlier instance has created it, so days fetched
        // before stay cached.
        if (holder == null) {
            holder = new HashMap<String, Object>();
        }

        // getDatas at the end of this method needs this dialog, so it must be created before that
        // call.
        mdialog = Tool.instance().showRoundProcessDialog(this);
        caleadar = Calendar.getInstance();
        // An offset of 0 labels the calendar's current day without moving it.
        currentdate = getDateString(0);
        title = (TextView) findViewById(R.id.FC_top_title);
        showNext = (LinearLayout) findViewById(R.id.shownextday);
        lastDay = (TextView) findViewById(R.id.lastDay);
        nextDay = (TextView) findViewById(R.id.nextDay);
        currentDate1 = (TextView) findViewById(R.id.currentDate1);
        currentDate2 = (TextView) findViewById(R.id.currentDate2);
        stocksViews = (LinearLayout) findViewById(R.id.currentHotStockslv);
        reportsView = (LinearLayout) findViewById(R.id.currentHotNewslv);
        lastHint = (TextView) findViewById(R.id.bottom_hint);
        shareButton = (TextView) findViewById(R.id._share_button);
        typeface = Tool.instance().getTypeface(this);

        // today and currentdate_number start equal, so the first response passes the shown-day
        // check in decodeJson.
        today = sdf.format(caleadar.getTime());
        currentdate_number = today;
        getDatas(today);
    }

    public void initOperation() {
        // On start the shown day is today, so only the previous-day label is filled here; the
        // next-day labels are set in onClick.
        title.setText(getString(R.string.HotStocks_Top_Title) + currentdate);
        lastDay.setText(getString(R.string.lastDay) + getDateString(-1));
        shareButton.setText(getResources().getString(R.string.share_icon));
        shareButton.setTypeface(typeface);
        shareButton.setOnClickListener(this);
        lastDay.setOnClickListener(this);
        nextDay.setOnClickListener(this);
        currentDate1.setText("(" + currentdate + ")");
        currentDate2.setText("(" + currentdate + ")");
    }

    /**
     * Loads one day given as yyyyMMdd, either from the cache or from the server.
     */
    private void getDatas(String date) {
        if (!mdialog.isShowing())
            mdialog.show();

        // A hit skips the network entirely and still ends in setContentDate, which closes the
        // progress dialog.
        Object datas = holder.get(date);
        if (datas == null) {
            String URL = HttpUtil.HOTSTOCK_URL + "?date=" + date;
            final String askedDate = date;
            // The response comes back to getJson, with the day it was asked for. A cached day is
            // rendered at once instead.
            new BaseAsyncTask(this, URL, null, true, new Handler() {
                public void handleMessage(Message msg) {
                    // Tags the response with its day so that getJson can pass it on; without the
                    // tag, decodeJson could not tell which day a late response belongs to.
                    msg.getData().putString("date", askedDate);
                    getJson.handleMessage(msg);
                }
            }).execute(new String[0]);
        } else {
            setContentDate(datas);
        }
    }

    /**
     * 获取服务器返回的json数据
     */
    Handler getJson = new Handler() {
        // Checks the request result, parses the JSON text, and hands decoding to a worker thread.
        public void handleMessage(Message msg) {
            if (msg.what == ConVaule.SUCCESS) {
                String jsonStr = msg.obj.toString();
                // An empty body or a bare "[]" counts as no data and gets the error1 dialog
                // instead of being parsed.
                if (jsonStr != null && !jsonStr.equals("")
                        && !(jsonStr.trim().equals("[]"))
                ) {
                    try {
                        // Parsing runs on the calling thread. A syntax error lands in the catch
                        // below and is only logged, so nothing is drawn or cached.
                        final JSONObject json = new JSONObject(jsonStr);
                        final String askedDate = msg.getData().getString("date");
                        // Decoding runs off the calling thread, and decodeJson carries the result
                        // back to the thread that created that Handler.
                        new Thread() {
                            @Override
                            public void run() {
                                Map<String, List> map = new HashMap<String, List>();
                                Message msg = new Message();
                                JSONArray jsonArray1;
                                JSONArray jsonArray2;
                                // A missing "reports" or "stocks" array, or a report that lacks a
                                // required field, throws here. The thread then ends without
                                // sending, so that day is neither cached nor drawn.
                                try {
                                    jsonArray1 = json.getJSONArray("reports");
                                    jsonArray2 = json.getJSONArray("stocks");
                                    map.put("reports", decodeReports(jsonArray1));
                                    map.put("stocks", decodeStocks(jsonArray2));
                                    msg.obj = map;
                                    msg.getData().putString("date", askedDate);
                                    decodeJson.sendMessage(msg);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Tool.instance().showNetworkErrorDialog(HotStocksActivity.this, getString(R.string.error1));
                }
            } else {
                // Any result code other than SUCCESS shows the noDatas dialog.
                Tool.instance().showNetworkErrorDialog(HotStocksActivity.this, getString(R.string.noDatas));
            }
        }
    };


    /**
     * Returns null for a null or empty array. Each report must have author, brokerName, star,
     * title and writeTime, or the whole decode fails; summary is optional.
     */
    private List<HotReportInfo> decodeReports(JSONArray jsonArray1) throws JSONException {
        List<HotReportInfo> reportInfos = null;
        if (jsonArray1 != null && jsonArray1.length() > 0) {
            reportInfos = new ArrayList<HotReportInfo>();
            for (int i = 0; i < jsonArray1.length(); i++) {
                JSONObject jsonObject = jsonArray1.getJSONObject(i);
                HotReportInfo info = new HotReportInfo();
                info.setAuthor(jsonObject.getString("author"));
                info.setBrokerName(jsonObject.getString("brokerName"));
                info.setStar(jsonObject.getInt("star"));
                try {
                    info.setSummary(jsonObject.getString("summary"));
                } catch (JSONException j) {
                    j.printStackTrace();
                    // A missing summary becomes "", which setContentDate treats as no summary and
                    // hides.
                    info.setSummary("");
                }
                info.setTitle(jsonObject.getString("title"));
                info.setWriteTime(jsonObject.getLong("writeTime"));
                reportInfos.add(info);
            }
        }
        return reportInfos;
    }

    /**
     * Returns null for a null or empty array. The first malformed entry ends the loop and keeps
     * the entries before it: if the third of five lacks "quote", the list holds two stocks.
     */
    private List<GlamourStockInfo> decodeStocks(JSONArray jsonArray2) {
        List<GlamourStockInfo> stockInfos = null;
        if (jsonArray2 != null && jsonArray2.length() > 0) {
            stockInfos = new ArrayList<GlamourStockInfo>();
            for (int i = 0; i < jsonArray2.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray2.getJSONObject(i);
                    GlamourStockInfo info = new GlamourStockInfo();
                    info.setStkcode(jsonObject.getString("stkcode"));
                    info.setStkname(jsonObject.getString("stkname"));
                    info.setStar(jsonObject.getInt("star"));
                    // From here on, fields are read from the nested "quote" object, not from the
                    // stock entry.
                    jsonObject = jsonObject.getJSONObject("quote");
                    info.setPrice(jsonObject.getDouble("price"));
                    info.setPriceChange2(jsonObject.getDouble("priceChange2"));
                    info.setPriChangeRate2(jsonObject.getDouble("priceChangeRate2"));
                    stockInfos.add(info);
                } catch (JSONException s) {
                    break;
                }
            }
        }
        return stockInfos;
    }

    /**
     * Receives decoded maps on the thread that created this Handler, tagged with the day they were
     * requested for.
     */
    Handler decodeJson = new Handler() {
        public void handleMessage(Message msg) {
            String askedDate = msg.getData().getString("date");
            // The result is shown only while its day is still the one on screen, and is cached
            // under the day it was asked for.
            if (askedDate.equals(currentdate_number))
                setContentDate(msg.obj);
            // The result is cached even when the user has moved away, so returning to that day
            // needs no new request.
            holder.put(askedDate, msg.obj);
        }
    };

    /**
     * Rebuilds both sections from a map of the form decodeJson stores; any other object fails the
     * cast.
     */
    private void setContentDate(Object object) {
        Map<String, List> map = (HashMap<String, List>) object;
        List<HotReportInfo> list = map.get("reports");
        List<GlamourStockInfo> list0 = map.get("stocks");

        // Hint and placeholders are reset before filling, so each section ends up showing either
        // its rows or its placeholder.
        lastHint.setVisibility(View.INVISIBLE);
        findViewById(R.id.default1).setVisibility(View.GONE);
        findViewById(R.id.default2).setVisibility(View.GONE);
        reportsView.removeAllViews();
        stocksViews.removeAllViews();

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                HotReportInfo info = list.get(i);
                HotReportsView hotReportsView = new HotReportsView(this);
                // The first row hides its divider, so dividers appear only between rows.
                if (i == 0)
                    hotReportsView.getLine().setVisibility(View.GONE);
                hotReportsView.getIntex().setText((i + 1) + ".");

                // Passes the title, the star string, sizes of 17 dp and 13 dp converted to pixels,
                // and two colours to getSpannableSizeColor.
                hotReportsView.getTitles().setText(Tool.instance().getSpannableSizeColor(info.getTitle(),
                        getStars(info.getStar()), Tool.instance().dip2px(this, 17),
                        Tool.instance().dip2px(this, 13), getResources().getColor(R.color.bule_content), getResources().getColor(R.color.red)));

                hotReportsView.getTitles().setTypeface(typeface);

                hotReportsView.getWriter().setText(info.getBrokerName() + " " +
                        info.getAuthor() + " " + info.getWriteTime());
                String content = info.getSummary();
                // An empty or null summary hides the content view, so the row shows only its title
                // and author line.
                if (content != null && (!content.equals("")))
                    hotReportsView.getContents().setText(content);
                else
                    hotReportsView.getContents().setVisibility(View.GONE);
                reportsView.addView(hotReportsView);
            }
            // The bottom hint appears only when at least one report was drawn.
            lastHint.setVisibility(View.VISIBLE);
        } else
            findViewById(R.id.default2).setVisibility(View.VISIBLE);

        if (list0 != null && list0.size() > 0) {
            for (int i = 0; i < list0.size(); i++) {
                GlamourStockInfo info = list0.get(i);
                HotStocksView stocksView = new HotStocksView(this);

                if (i == 0)
                    stocksView.getLine().setVisibility(View.GONE);

                stocksView.getTitle().setText(info.getStkcode() + info.getStkname());
                stocksView.getNumbers().setText(info.getPrice() + info.getPriceChange2() +
                        info.getPriChangeRate2());
                // Only a true isChangeColor sets green; otherwise the layout's own text colour
                // stays.
                if (info.isChangeColor()) {
                    stocksView.getNumbers().setTextColor(getResources().getColor(R.color.stock_green));
                }

                stocksView.getStars().setText(getStars(info.getStar()));
                stocksView.getStars().setTypeface(typeface);
                stocksViews.addView(stocksView);
            }
        } else
            findViewById(R.id.default1).setVisibility(View.VISIBLE);

        // Closes the progress dialog opened by getDatas, whether the day came from the cache or
        // from the network.
        if (mdialog.isShowing())
            mdialog.dismiss();
    }

    /**
     * Formats the day d days from caleadar as month, the month text, day, the sun text, then the
     * week text and weekday in brackets. Example: if caleadar is on a Wednesday, d = -1 gives the
     * previous day's label ending with the tue text.
     */
    private String getDateString(int d) {
        caleadar.add(Calendar.DATE, d);//把日期往后增加n天.正数往后推,负数往前推.
        StringBuffer bf = new StringBuffer();
        bf.append(caleadar.get(Calendar.MONTH) + 1);
        bf.append(getString(R.string.month));
        bf.append(caleadar.get(Calendar.DAY_OF_MONTH));
        bf.append(getString(R.string.sun) + "(" + getString(R.string.week_string));

        switch (caleadar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                bf.append(getString(R.string.sun) + ")");
                break;
            case Calendar.MONDAY:
                bf.append(getString(R.string.mon) + ")");
                break;
            case Calendar.TUESDAY:
                bf.append(getString(R.string.tue) + ")");
                break;
            case Calendar.WEDNESDAY:
                bf.append(getString(R.string.wed) + ")");
                break;
            case Calendar.THURSDAY:
                bf.append(getString(R.string.thu) + ")");
                break;
            case Calendar.FRIDAY:
                bf.append(getString(R.string.fri) + ")");
                break;
            case Calendar.SATURDAY:
                bf.append(getString(R.string.sat) + ")");
                break;
        }

        // Shifts back by -d, so caleadar is unchanged after the call.
        caleadar.add(Calendar.DATE, d * -1);
        return bf.toString();
    }

    /**
     * Moves caleadar one day back or forward, updates currentdate to its label, and returns the
     * new day as yyyyMMdd.
     */
    private String getDate(boolean lastday) {
        if (lastday)
            caleadar.add(Calendar.DATE, -1);
        else
            caleadar.add(Calendar.DATE, +1);
        currentdate = getDateString(0);
        return sdf.format(caleadar.getTime());
    }

    @Override
    public void onClick(View v) {
        // Both values are built on every click, from the day shown at tap time, even though only
        // the share buttons use them.
        String url = HttpUtil.HOTSTOCK_SHARE + currentdate_number;
        String title = getString(R.string.HotStocks_Top_title) + currentdate.substring(0, 6);
        switch (v.getId()) {
            case R.id._share_button:
                showToast();
                break;
            case R.id.lastDay:
                // After stepping back, a later day always exists, so the next-day row is filled
                // and shown.
                currentdate_number = getDate(true);
                lastDay.setText(getString(R.string.lastDay) + getDateString(-1));
                nextDay.setText(getString(R.string.nextDay) + getDateString(1));
                showNext.setVisibility(View.VISIBLE);
                currentDate1.setText("(" + currentdate + ")");
                currentDate2.setText("(" + currentdate + ")");
                getDatas(currentdate_number);
                break;
            case R.id.nextDay:
                currentdate_number = getDate(false);
                lastDay.setText(getString(R.string.lastDay) + getDateString(-1));
                // Once the shown day equals today, the next-day row is hidden instead of
                // relabelled, which stops the user from stepping into the future.
                if (!currentdate_number.equals(today)) {
                    nextDay.setText(getString(R.string.nextDay) + getDateString(1));
                } else {
                    showNext.setVisibility(View.GONE);
                }
                currentDate1.setText("(" + currentdate + ")");
                currentDate2.setText("(" + currentdate + ")");
                getDatas(currentdate_number);
                break;
            case R.id.id_outsideView://点击空白处收起弹框
                dialog.dismiss();
                break;
            case R.id.wx_friend:
                isTimelineCb = 1;//微信好友
                shareFriendCircle(url, title, getString(R.string.share_title));
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.wx_friend_circle:
                isTimelineCb = 0;//朋友圈
                shareFriendCircle(url, title, getString(R.string.share_title));
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.wx_collection:
                isTimelineCb = 2;//微信收藏
                shareFriendCircle(url, title, getString(R.string.share_title));
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.wx_crop:
                copy(url, this);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
        }
    }

    /**
     * 进行微信分享
     */
    private void shareFriendCircle(String url, String title1, String title2) {
        // If the package com.tencent.mm is not installed, only a toast is shown and no request is
        // sent.
        if (!Tool.instance().isInstaill(this, "com.tencent.mm")) {
            Tool.instance().showTextToast(this, getString(R.string.NoWechat));
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msgCicle = new WXMediaMessage(webpage);
            msgCicle.title = title1;
            msgCicle.description = title2;
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_kyb);
            msgCicle.thumbData = Util.bmpToByteArray(thumb, true);
            SendMessageToWX.Req reqCircle = new SendMessageToWX.Req();
            // A fresh transaction id per request, such as "webpage" followed by the current
            // milliseconds.
            reqCircle.transaction = buildTransaction("webpage");
            reqCircle.message = msgCicle;

            // 发送请求
            int type = 0;
            // Maps the button choice to the WeChat scene: 0 (moments) sends 1, 1 (friend) sends 0,
            // and 2 (favourites) sends 2. The value stays 0 if isTimelineCb holds anything else.
            if (isTimelineCb == 0) {
                //如果是朋友圈
                type = 1;
            } else if (isTimelineCb == 1) {
                //如果是微信好友
                type = 0;
            } else if (isTimelineCb == 2) {
                //如果是微信收藏
                type = 2;
            }

            reqCircle.scene = type;
            api.sendReq(reqCircle);
        }
    }

    /**
     * Puts the trimmed link on the clipboard through the older text-only ClipboardManager.
     */
    public void copy(String content, Context context) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }

    /**
     * A null type gives the milliseconds alone; otherwise the type is prefixed.
     */
    private String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Skipped while the activity is finishing, so no dialog is attached to a window that is going
     * away.
     */
    private void showToast() {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(HotStocksActivity.this, R.style.dialog);
            dialog = builder.create();
            dialog.show();
            Window dialogWindow = dialog.getWindow();
            // The content view is set after show(), and the bottom gravity and slide-in animation
            // then apply to that layout.
            dialogWindow.setContentView(R.layout.layout_share_wx_window);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.findViewById(android.R.id.content).startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom));

            // Must follow setContentView, because initDialog looks its views up inside the share
            // layout.
            initDialog(dialog);

            WindowManager.LayoutParams params = dialogWindow.getAttributes();  //获取对话框当前的参值

            params.alpha = 1.0f;//透明度
            WindowManager m = getWindowManager();
            Display d = m.getDefaultDisplay();  //为获取屏幕宽、高

            // The sheet spans the full screen width, and the height below excludes the status bar.
            params.width = d.getWidth();    //宽度为屏幕宽度

            //状态栏高度
            int statusBarHeight = getTitleHeight();

            params.height = d.getHeight() - statusBarHeight;  //高度为屏幕高度减去状态栏高度

            dialogWindow.setAttributes(params);
        }
    }

    /**
     * Returns the top of the window's visible frame, which is used as the status bar height.
     */
    private int getTitleHeight() {
        Rect rectangle = new Rect();
        Window window = HotStocksActivity.this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        //状态栏高度，动态获取
        return rectangle.top;
    }

    /**
     * Sets the sheet's title and routes its four share options and the outside area to this
     * activity's onClick.
     */
    private void initDialog(AlertDialog dialog) {
        TextView shareTitle = (TextView) dialog.findViewById(R.id.share_title);

        shareTitle.setText(getResources().getString(R.string.shareHot));

        LinearLayout wxFriend = (LinearLayout) dialog.findViewById(R.id.wx_friend);
        LinearLayout wxFriendCircle = (LinearLayout) dialog.findViewById(R.id.wx_friend_circle);
        LinearLayout wxCollection = (LinearLayout) dialog.findViewById(R.id.wx_collection);
        LinearLayout wxCrop = (LinearLayout) dialog.findViewById(R.id.wx_crop);

        View outWindow = dialog.findViewById(R.id.id_outsideView);
        outWindow.setOnClickListener(this);
        wxFriend.setOnClickListener(this);
        wxFriendCircle.setOnClickListener(this);
        wxCollection.setOnClickListener(this);
        wxCrop.setOnClickListener(this);
    }

    /**
     * Repeats the star_solid text nu times, each copy followed by a space; for example, 3 gives
     * three starred copies. Zero or a negative count gives "".
     */
    private String getStars(int nu) {
        String star = getString(R.string.star_solid);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < nu; i++) {
            buffer.append(star + " ");
        }
        return buffer.toString();
    }

}

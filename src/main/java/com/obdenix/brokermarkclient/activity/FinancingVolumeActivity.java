/*
 * Fetches margin-financing statistics as JSON, decodes them into per-date rows and chart points,
 * fills a four-row list and draws the fifth series on a grid chart; tapping a row opens
 * FinancingVolumeChildActivity. Control runs from onCreate either to the cached data or to a
 * refresh that calls getServerData, whose reply reaches handler, is parsed by decodeJson on a
 * worker thread and is handed back through chandler to init and display on the main thread.
 * Decoded data, the per-series ranges and the axis spacing and zero position written into
 * FinancingVolumeChildActivity are static, so they outlive this instance.
 */
package com.obdenix.brokermarkclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.FinancingMainAdapter;
import com.obdenix.brokermarkclient.tool.BaseAsyncTask;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.bean.FinancingCutline;
import com.obdenix.brokermarkclient.util.bean.FinancingDatas;
import com.obdenix.brokermarkclient.widget.FinancingGridChart;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.obdenix.brokermarkclient.widget.RefreshListView;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 融资量
 */
public class FinancingVolumeActivity extends BaseActivity {

    /**
     * These five labels are both the JSON keys read in decodeJson and, except TEXT4, the row
     * titles passed to the adapter.
     */
    public static final String TEXT0 = "融资买入额/日成交额";

    public static final String TEXT1 = "融资偿还额/日成交额";

    public static final String TEXT2 = "融资融券余额日增减/日成交额";

    public static final String TEXT3 = "融资余额/流通市值";

    public static final String TEXT4 = "融资融券余额";

    /**
     * Static together with datas, so a later instance created within one hour of this time reuses
     * the decoded list instead of refetching.
     */
    private static long lastTime = 0;//最后一次取得数据时间

    /**
     * Static, so the highlighted row carries over to the next instance; -1 means no row is marked.
     */
    public static int lastClicked = -1;

    private String[] months;

    /**
     * 是否已经初始化ListView的适配器
     */
    private boolean isAdapt = false;
    /**
     * 完整数据是否已经准备好
     */
    private boolean isReady = false;
    public static List<FinancingDatas> datas = null;
    public static List<FinancingCutline> cutlines = null;
    /**
     * Keyed by series index 1 to 5 as passed to ObjectToFloat, each inner map holding "max" and
     * "min"; an index with no values has no entry.
     */
    public static Map<Integer, Map<String, Float>> maxAndMin;
    private FinancingGridChart gridChart;
    DecimalFormat df = new DecimalFormat("#0.00");
    private float maxR;
    private float minR;
    /**
     * Axis labels for the chart, the first five characters of each display date, in the same
     * reversed order as cutlines.
     */
    public static String[] dateArr;
    private MainHeadView topView;
    private RefreshListView mlistView;
    private FinancingMainAdapter adapter;
    private RelativeLayout rl;

    private Handler jump = new Handler();

    /**
     * Polls every 500 ms until isReady becomes true, then opens the detail page once.
     */
    private Runnable r = new Runnable() {
        @Override
        public void run() {
            if (isReady) {
                pageJump();
            } else {
                jump.postDelayed(r, 500);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long current = System.currentTimeMillis();
        initDefine();
        initOperation();
        // 1000 * 60 * 60 is 3,600,000 ms, so a list decoded less than an hour ago is shown without
        // a request.
        if (datas != null && ((current - lastTime) < (1000 * 60 * 60))) {
            isReady = true;
            init();
        } else {
            mlistView.autoRefresh();
        }
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.layout_financing_volume_view;
    }

    @Override
    protected void initParam() {

    }

    @Override
    protected void initView() {

    }

    public void initDefine() {
        gridChart = (FinancingGridChart) findViewById(R.id.financingGridChart0);
        rl = (RelativeLayout) findViewById(R.id.Financing_head_fresh);
        months = getResources().getStringArray(R.array.Months);
        topView = (MainHeadView) findViewById(R.id.FinamcingVolumeActivityHead);
        topView.setTitleText(getString(R.string.financingVolume));
        mlistView = (RefreshListView) findViewById(R.id.FinamcingVolumeActivity_ListView);
        // Only the four ratio labels become rows; TEXT4 is charted but not listed.
        adapter = new FinancingMainAdapter(new String[]{TEXT0, TEXT1, TEXT2, TEXT3}, this);
        mlistView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getServerData();
            }

            @Override
            public void OnScrollToEnd() {

            }

            @Override
            public void onAutoRefresh() {
                getServerData();
            }
        });
    }

    public void initOperation() {
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is shifted down by one before the row is marked.
                showClick(position - 1);
                if (isReady) {
                    pageJump();
                } else {
                    Tool.instance().showTextToast(FinancingVolumeActivity.this, R.string.handling);
                    // Removing any pending poll first keeps repeated taps from starting more than
                    // one polling chain.
                    jump.removeCallbacks(r);
                    jump.post(r);
                }
            }
        });
    }

    private void pageJump() {
        Intent in = new Intent(this, FinancingVolumeChildActivity.class);
        startActivity(in);
    }

    private void showClick(int position) {
        // Tapping the already marked row skips the adapter update; otherwise the old and new
        // indexes are passed so the adapter can switch the mark.
        if (position != lastClicked) {
            adapter.setBooleans(lastClicked, position);
            adapter.notifyDataSetChanged();
            lastClicked = position;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    private void getServerData() {
        // The reply is delivered to handler, not chandler.
        BaseAsyncTask asyncTask = new BaseAsyncTask(FinancingVolumeActivity.this, HttpUtil.RESEARCH_FINANCING_URL, null, false, handler);
        asyncTask.execute();
    }

    /**
     * Created on the main thread, so decoded results sent from the worker thread in decodeJson are
     * handled on the main thread where views may be touched.
     */
    private Handler chandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null obj covers both a blank reply and a parse failure, and both close the page
            // after a toast.
            if (msg.obj != null) {
                datas = (List<FinancingDatas>) msg.obj;
                lastTime = System.currentTimeMillis();
                isReady = true;
                init();
            } else {
                Tool.instance().showTextToast(FinancingVolumeActivity.this, R.string.error1);
                onBackPressed();
            }

        }
    };

    private void init() {
        rl.setVisibility(View.GONE);
        mlistView.onRefreshComplete();
        // The adapter and chart are set up only once per instance, so a later pull-to-refresh only
        // updates the static data and ends the refresh indicator.
        if (!isAdapt) {
            mlistView.setAdapter(adapter);
            display();
            isAdapt = true;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Logged for every reply, successful or not.
            SubmitClicklogUtil.instance().statisticsLog(
                    FinancingVolumeActivity.this, 35);// 融资融券量
            if (msg != null && msg.what == ConVaule.SUCCESS) {
                final String str = msg.obj.toString();
                // The cache is treated as stale until the decoded list has been stored.
                lastTime = 0;
                // Parsing runs off the main thread; its result comes back through chandler.
                new Thread() {
                    @Override
                    public void run() {
                        decodeJson(str);
                    }
                }.start();
            } else {
                Tool.instance().showTextToast(FinancingVolumeActivity.this, R.string.socketTimeOut);
                onBackPressed();
            }
        }
    };

    public Gson gson = new Gson();

    @SuppressWarnings("unchecked")
    private void decodeJson(String str) {
        List<FinancingDatas> listData = new ArrayList<>();
        cutlines = new ArrayList<>();
        maxAndMin = new HashMap<>();
        Message msg = new Message();
        Map<String, Map<String, Map<String, Object>>> Tmap = null;
        try {
            // A null, blank or "{}" body is reported to chandler with a null obj, the same as a
            // failure.
            if (str != null && !str.trim().equals("") && !str.trim().equals("{}")) {
                Tmap = gson.fromJson(str, new TypeToken<Map<String, Map<String, Map<String, Object>>>>() {
                }.getType());
                // Each key is a date string in yyyyMMdd form, as read by displayDate, and maps to
                // the groups "M1", "M2" and "SUM".
                for (String key : Tmap.keySet()) {
                    String m1Text0 = "";
                    String m1Text1 = "";
                    String m1Text2 = "";
                    String m1Text3 = "";
                    Map<String, Map<String, Object>> map = Tmap.get(key);
                    if (map.get("M1") != null) {
                        m1Text0 = Tool.instance().getString(map.get("M1").get(TEXT0));
                        m1Text1 = Tool.instance().getString(map.get("M1").get(TEXT1));
                        m1Text2 = Tool.instance().getString(map.get("M1").get(TEXT2));
                        m1Text3 = Tool.instance().getString(map.get("M1").get(TEXT3));
                    }
                    String m2Text0 = "";
                    String m2Text1 = "";
                    String m2Text2 = "";
                    String m2Text3 = "";
                    if (map.get("M2") != null) {
                        m2Text0 = Tool.instance().getString(map.get("M2").get(TEXT0));
                        m2Text1 = Tool.instance().getString(map.get("M2").get(TEXT1));
                        m2Text2 = Tool.instance().getString(map.get("M2").get(TEXT2));
                        m2Text3 = Tool.instance().getString(map.get("M2").get(TEXT3));
                    }
                    String sumText0 = "";
                    String sumText1 = "";
                    String sumText2 = "";
                    String sumText3 = "";
                    String sumText4 = "";
                    if (map.get("SUM") != null) {
                        sumText0 = Tool.instance().getString(map.get("SUM").get(TEXT0));
                        sumText1 = Tool.instance().getString(map.get("SUM").get(TEXT1));
                        sumText2 = Tool.instance().getString(map.get("SUM").get(TEXT2));
                        sumText3 = Tool.instance().getString(map.get("SUM").get(TEXT3));
                        sumText4 = Tool.instance().getString(map.get("SUM").get(TEXT4));
                    }
                    listData.add(new FinancingDatas(key, displayDate(key),
                            m1Text0, m1Text1, m1Text2, m1Text3,
                            m2Text0, m2Text1, m2Text2, m2Text3,
                            sumText0, sumText1, sumText2, sumText3, sumText4));
                    // A date without a SUM group still gets a chart point, with every value 0 and
                    // no effect on maxAndMin.
                    Map<String, Object> sumMap = map.get("SUM") != null ? map.get("SUM") : new HashMap<String, Object>();
                    // The four ratios are multiplied by 10000 and the balance by 0.01, so a ratio
                    // of 0.0123 becomes 123, which the division by 100 in the axis labels shows as
                    // 1.23.
                    cutlines.add(new FinancingCutline(displayDate(key),
                            ObjectToFloat(sumMap.get(TEXT0), 1, 10000f),
                            ObjectToFloat(sumMap.get(TEXT1), 2, 10000f),
                            ObjectToFloat(sumMap.get(TEXT2), 3, 10000f),
                            ObjectToFloat(sumMap.get(TEXT3), 4, 10000f),
                            ObjectToFloat(sumMap.get(TEXT4), 5, 0.01f)
                    ));

                }
                // Only cutlines and dateArr are reversed; listData keeps the order in which the
                // keys were read.
                Collections.reverse(cutlines);
                dateArr = new String[cutlines.size()];
                for (int i = 0; i < cutlines.size(); i++) {
                    dateArr[i] = cutlines.get(i).getSdate().substring(0, 5);
                }
                msg.obj = listData;
                chandler.sendMessage(msg);
            } else {
                msg.obj = null;
                chandler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An empty Message has a null obj, so chandler takes its error branch.
            Message err = new Message();
            if (chandler != null) {
                chandler.sendMessage(err);
            }
        }
    }

    /**
     * For a key yyyyMMdd the result is the day, a dot, the month name taken from the Months array
     * at index MM - 1, a dot and the year; a key shorter than six characters or with a non-numeric
     * month throws.
     */
    private String displayDate(String date) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(date.substring(6) + ".");
        buffer.append(months[Integer.parseInt(date.substring(4, 6)) - 1]);
        buffer.append("." + date.substring(0, 4));
        return buffer.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.v("onDestroy()", "融资融券");
        jump.removeCallbacks(r);
        // Nulling the handlers after removing the poll leaves nothing to run against this
        // destroyed instance.
        jump = null;
        chandler = null;
        handler = null;
        adapter = null;
        setContentView(R.layout.layout_null_view);
    }

    /**
     * Parses the value's text as a float, scales it and widens the range stored in maxAndMin under
     * index; a null value returns 0 and leaves the range untouched. maxAndMin must already exist,
     * as decodeJson creates it before the first call.
     */
    public static float ObjectToFloat(Object ob, int index, float expansion) {
        float f = 0.0f;
        if (ob != null) {
            // A non-numeric value throws NumberFormatException, which decodeJson turns into its
            // error message.
            f = Float.parseFloat(ob.toString()) * expansion;
            if (maxAndMin.get(index) == null) {
                maxAndMin.put(index, new HashMap<String, Float>());
                maxAndMin.get(index).put("max", f);
                maxAndMin.get(index).put("min", f);
            } else {
                if (maxAndMin.get(index).get("max") < f) {
                    maxAndMin.get(index).put("max", f);
                }
                if (maxAndMin.get(index).get("min") > f) {
                    maxAndMin.get(index).put("min", f);
                }
            }
        }
        return f;
    }

    private void displayChart() {
        int headViewHeight = 60;
        gridChart.setShowTopTitles(false);// 设置topTitle不显示
        gridChart.setShowLowerChartTabs(false);//隐藏selected
        gridChart.setLongitudeNum(3);//横线数量（纵轴）
        gridChart.setLatitudeNum(4);//竖线数量（横轴）
        // This call must come before the two setters below, because it writes the spacing and zero
        // position they read.
        gridChart.setLeftTitle(getMaxAndMinProportion(maxR, minR));
        gridChart.setBottomDateArr(dateArr);
        gridChart.setMaxCount(cutlines.size());
        gridChart.setOtherViewHeight(headViewHeight);
        gridChart.setZeroPositionR(FinancingVolumeChildActivity.zeroPosition);
        gridChart.setScaleValueSpacingR(FinancingVolumeChildActivity.spacing);
        gridChart.freshPostInvalidate();
        gridChart.setVisibility(View.VISIBLE);
    }

    /**
     * Builds five left-axis labels from top to bottom and stores the label step and the index of
     * the zero label in FinancingVolumeChildActivity.
     */
    public String[] getMaxAndMinProportion(float max, float min) {    //返回左侧轴上的数字列表
        String[] propArr = new String[5];
        FinancingVolumeChildActivity.spacing = 0;//也有可能所有的值都是负数
        if (min >= 0) {//最小值为正数
            FinancingVolumeChildActivity.spacing = getSpacingInfo(max);
            for (int i = propArr.length - 1; i >= 0; i--) {
                // With max 130 the spacing is 35, giving 1.40, 1.05, 0.70, 0.35, 0.00, with zero
                // at the bottom.
                propArr[propArr.length - 1 - i] = "" + df.format((float) FinancingVolumeChildActivity.spacing * i / 100.0f);
            }
            FinancingVolumeChildActivity.zeroPosition = 4;
        } else if (max <= 0) {   // 全部为负数
            FinancingVolumeChildActivity.spacing = getSpacingInfo(Math.abs(max));
            for (int i = propArr.length - 1; i >= 0; i--) {
                // All labels are zero or negative here, zero at the top and -4 * spacing / 100 at
                // the bottom.
                propArr[i] = "" + df.format((float) FinancingVolumeChildActivity.spacing * -i / 100.0f);
            }
            FinancingVolumeChildActivity.zeroPosition = 0;
        } else {
            FinancingVolumeChildActivity.spacing = getSpacingInfo(max - min);
            // Values on both sides of zero use the whole span for the step and place zero
            // according to how far min reaches below it.
            setMaxEqualMin(propArr, FinancingVolumeChildActivity.spacing, Math.abs(min));
        }
        return propArr;
    }

    /**
     * Rounds max up to a multiple of 20 and returns a quarter of that, so 130 becomes 140 and
     * gives 35, while 80 stays 80 and gives 20; a max of 0 gives 0.
     */
    private int getSpacingInfo(float max) {
        int i = 20;
        int prop = (int) (max % i != 0 ? max / i + 1 : max / i);
        int propMax = prop * i;
        while (propMax % 4 != 0) {
            prop++;
            propMax = prop * i;
        }
        int spacing = propMax / 4;
        return spacing;//间距 max / n = spacing
    }

    private void setMaxEqualMin(String[] propArr, int spacing, float data) {
        // prop is the number of steps needed below zero to reach data, rounded up.
        int prop = (int) (data % spacing != 0 ? data / spacing + 1 : data / spacing);
        for (int i = propArr.length - 1; i >= 0; i--) {
            if (i - prop > 0) {
                propArr[propArr.length - 1 - i] = "" + df.format((float) spacing * (i - prop) / 100.0f);// [spacing / 100] 为刻度
            } else if (i - prop == 0) {
                // With max 50 and min -30 the spacing is 20 and prop is 2, giving 0.40, 0.20,
                // 0.00, -0.20, -0.40 with zero at index 2.
                FinancingVolumeChildActivity.zeroPosition = propArr.length - 1 - i;
                propArr[propArr.length - 1 - i] = "0.00";
            } else {
                propArr[propArr.length - 1 - i] = "" + df.format((float) spacing * (i - prop) / 100.0f);
            }
        }
    }

    private void display() {
        // Series 5 is the SUM balance scaled by 0.01 in decodeJson; with no values for it the
        // range falls back to 0 and 0.
        int i = 5;
        gridChart.setDATA_CODE(i);
        gridChart.setSize(cutlines.size());
        gridChart.setFirstPage(true);
        Map<String, Float> range = maxAndMin.get(i);
        maxR = range != null ? range.get("max") : 0f;
        minR = range != null ? range.get("min") : 0f;
        displayChart();
    }
}

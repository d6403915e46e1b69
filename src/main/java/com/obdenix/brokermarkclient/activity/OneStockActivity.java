/*
 * Shows one stock's detail screen: its name and code from the launching Intent, the latest price
 * and change, the analyst rating, the target price, EPS values and a histogram of monthly report
 * counts. onCreate wires up the views and then starts a request for the stock's data. Its reply,
 * handled by handler, fills the screen through showData, and only then starts a second request.
 * The reply to that second request is turned by mHandler, via parseData, into the year and month
 * lists the histogram draws. The loading dialog opened before the first request is closed when
 * that reply arrives or when the activity is destroyed.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.dao.OneStock;
import com.obdenix.brokermarkclient.dao.PathDao;
import com.obdenix.brokermarkclient.tool.BaseAsyncTask;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.widget.HistogramView;
import com.obdenix.brokermarkclient.widget.MainHeadView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: View 个股
 */
public class OneStockActivity extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity{
    /**
     * Stock code read from the Intent extra "STKCODE"; used in both request URLs and passed on to
     * every screen opened from onClick.
     */
    private String stkcode;
    private String stkname;
    /**
     * Read from the Intent extra "IFID" in initOperation.
     */
    private String ifid;

    /**
     * Chart filled by mHandler; its container LinearHistogram is made visible only when parseData
     * returns at least one year group.
     */
    private HistogramView histogramView;
    private LinearLayout LinearHistogram;

    private MainHeadView mainTitle;

    private TextView companyNotice;
    private TextView companyNews;
    private TextView companyReport;

    //公司名称
    private TextView stknameTv;
    //股票代码
    private TextView stkcodeTv;

    //最新价格
    private TextView priceTv;
    //最新涨跌幅百分比
    private TextView priceUpPercentTv;
    //最新涨跌幅度
    private TextView priceUpTv;
    //最新涨跌幅- 上箭头 下箭头
    private TextView priceArrows;
    //最新涨跌幅时间
    private TextView priceUpDateTv;

    //当前评级
    private TextView allAdviseTv;

    //目标价及涨跌幅
    private TextView allAdvisePriceTv;

    //上一年EPS
    private TextView allPredictionTv1;
    //下一年预测EPS
    private TextView allPredictionTv2;
    //个股评级更新时间
    private TextView rateUpdateTv;

    private TextView btn_go1;
    private TextView btn_go2;
    private TextView btn_go3;

    /**
     * Largest monthly report total found by parseData, passed to the histogram with the lists. It
     * is only ever raised, never reset in this class, so it starts at 0 and keeps its value across
     * calls.
     */
    private int maxMonthReport;

    /**
     * Filled by parseData: list holds one year string per year group, listItem the total for each
     * month, and listItemYear the matching year-plus-month key for each total; the most recently
     * processed entry sits at index 0 in all three.
     */
    private ArrayList<String> list;
    private ArrayList<Integer> listItem;
    private ArrayList<String> listItemYear;

    /**
     * Loading dialog opened in initOperation before the first request; closed by handler when the
     * reply arrives, or by onDestroy.
     */
    private Dialog dialog;
    /**
     * Receives the reply to the stock request. The dialog is closed whatever the result. On
     * SUCCESS the same JSON text is read twice, once as a OneStock and once for its "cover"
     * object. Only after that does the report-count request start, so the histogram is never
     * loaded when the first request does not succeed.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if(dialog != null && dialog.isShowing())
            {
                dialog.dismiss();
            }
            if(msg.what == ConVaule.SUCCESS)
            {
                OneStock oneStock = JsonConvertor.getObject(msg.obj.toString(), OneStock.class);
                //目标估值
                Map<String, Object> coverMaps = JsonConvertor.getMapInMap(msg.obj.toString(), "cover");
                // showData is skipped when the JSON does not convert, but the report-count request
                // below still runs.
                if(oneStock != null)
                {
                    showData(oneStock,coverMaps);
                }
                // This reply goes to mHandler rather than this handler, because the report counts
                // are parsed differently from the stock data.
                new BaseAsyncTask(OneStockActivity.this,HttpUtil.EXPECT_STOCK_REPORT_COUNT_URL+ stkcode,null,false,mHandler).execute();
            }
        }
    };

    /**
     * Receives the monthly report counts. The chart is shown only when parseData produced at least
     * one year group; otherwise the container keeps its layout state.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if(msg.what == ConVaule.SUCCESS)
            {
                List<Map<String, Object>> map = parseData(msg);
                if(map != null && map.size() > 0)
                {
                    LinearHistogram.setVisibility(View.VISIBLE);
                    // maxMonthReport and the three lists were all just rewritten by parseData, so
                    // this call must come after it.
                    histogramView.updateData(map,maxMonthReport,list,listItem,listItemYear);
                }
            }
        }
    };

    private Typeface font;

    /**
     * Layout resource id handed to the base activity.
     */
    @Override
    protected int initLayoutInflater() {
        return R.layout.layout_one_stock_view;
    }

    @Override
    protected void initParam() {

    }

    @Override
    protected void initView() {

    }

    /**
     * initDefine must run before initOperation, since initOperation sets listeners on and writes
     * to the views that initDefine looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDefine();
        initOperation();
    }

    public void initDefine()
    {
        // Custom typeface applied below to the three btn_go labels and later to the price arrow in
        // showData.
        font = Tool.instance().getFont(this);
        mainTitle = (MainHeadView) findViewById(R.id.one_stock_title);
        histogramView = (HistogramView) findViewById(R.id.histogramView);
        LinearHistogram = (LinearLayout) findViewById(R.id.view_histogram);

        stknameTv = (TextView) findViewById(R.id.one_stock_stkname);
        stkcodeTv = (TextView) findViewById(R.id.one_stock_stkcode);

        priceTv = (TextView) findViewById(R.id.one_stock_price);
        priceArrows = (TextView) findViewById(R.id.one_stock_updown);
        priceUpTv = (TextView) findViewById(R.id.one_stock_up_price);
        priceUpPercentTv = (TextView) findViewById(R.id.one_stock_up_percent);
        priceUpDateTv = (TextView) findViewById(R.id.one_stock_up_date);

        allAdviseTv = (TextView) findViewById(R.id.one_stock_advise);
        allAdvisePriceTv = (TextView) findViewById(R.id.one_stock_advise_price);

        allPredictionTv1 = (TextView) findViewById(R.id.one_stock_advise_prediction1);
        allPredictionTv2 = (TextView) findViewById(R.id.one_stock_advise_prediction2);

        rateUpdateTv = (TextView) findViewById(R.id.one_stock_rate_update);

        companyNotice = (TextView) findViewById(R.id.companyNotice);
        companyNews = (TextView) findViewById(R.id.companyNews);
        companyReport = (TextView) findViewById(R.id.companyReport);
        //公用user 隐藏“上市公司报告”模块
        if(UserHabit.getHostUserInfo().isPublicUser())
        {
            companyReport.setVisibility(View.GONE);
        }

        btn_go1 = (TextView) findViewById(R.id.btn_go1);
        btn_go2 = (TextView) findViewById(R.id.btn_go2);
        btn_go3 = (TextView) findViewById(R.id.btn_go3);
        // All three labels get the same string resource and the shared font.
        btn_go1.setText(getResources().getString(R.string.btn_analyst_go));
        btn_go2.setText(getResources().getString(R.string.btn_analyst_go));
        btn_go3.setText(getResources().getString(R.string.btn_analyst_go));

        btn_go1.setTypeface(font);
        btn_go2.setTypeface(font);
        btn_go3.setTypeface(font);
    }

    public void initOperation()
    {
        // The activity itself is the click listener; onClick tells the three entries apart by view
        // id.
        companyNotice.setOnClickListener(this);
        companyNews.setOnClickListener(this);
        companyReport.setOnClickListener(this);

        // The dialog is shown before the request is started so it covers the wait; handler closes
        // it.
        dialog = Tool.instance().showRoundProcessDialog(this);
        // Extras are read under upper-case keys; the code is later passed on under the lower-case
        // key "stkcode".
        stkname = getIntent().getStringExtra("STKNAME");
        stkcode = getIntent().getStringExtra("STKCODE");
        ifid = getIntent().getStringExtra("IFID");
        mainTitle.getButton().setText(R.string.go);
        //设公司名字
        if(stkname != null)
        {
            //顶部标题
            mainTitle.setTitleText(stkname);
            stknameTv.setText(stkname);
        }
        //股票代码
        if(stkcode != null)
        {
            stkcodeTv.setText(stkcode);
        }

        Map<String,String> map = new HashMap<>();
        map.put("stkcode",stkcode);
        if(ifid != null)
        {
            map.put("ifid",ifid);
        }
        // The stock code is appended as the stkcode query parameter, and the reply is delivered to
        // handler.
        new BaseAsyncTask(this, HttpUtil.EXPECT_ONE_STOCK_URL + "?stkcode="+stkcode,null,false,handler).execute();
    }

    /**
     * Groups the report-count records into months and years. Records sharing a year and month are
     * summed. Each month total is pushed to the front of listItem, with its key at the front of
     * listItemYear. Each year gets one map from key to total, appended to the result, and its year
     * goes to the front of list. Example: counts 2 and 3 at times starting 202301, then 1 at
     * 202302, give listItem [1, 5], listItemYear ["202302", "202301"], list ["2023"] and one map
     * {202301=5, 202302=1}.
     */
    private List<Map<String,Object>> parseData(Message msg)
    {
        List<Map<String,Object>> newMap = new ArrayList<Map<String, Object>>();
        // The three chart lists are replaced on every call, so entries from an earlier reply never
        // remain.
        list = new ArrayList<String>();
        listItem = new ArrayList<Integer>();
        listItemYear = new ArrayList<String>();

        // Starts empty, so a reply that fails to convert yields an empty result and no chart.
        ArrayList<PathDao> countMap = new ArrayList<PathDao>() ;
        try {
            countMap = JsonConvertor.getStringArray2(msg.obj.toString());
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        Map<String,Object> map = null;
        String lastYear = "";
        String lastMonth = "";
        // Running total for the month currently being grouped; it is flushed into the map and
        // lists whenever the month or year changes.
        int countReports = 0;
        for(int i = 0;i < countMap.size();i ++)
        {
            String time = Tool.instance().getString(countMap.get(i).getTime());
            String data = Tool.instance().getString(countMap.get(i).getData());
            // The converted date is sliced by position: the first four characters are taken as the
            // year and the next two as the month.
            time = Tool.instance().toDateDayS(time);
            String year = "";
            String month = "";
            try {
                // A string too short throws here; year and month then stay "", so such records
                // group together under empty keys.
                year = time.substring(0, 4);
                month = time.substring(4,6);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            //第一条记录
            if(i == 0)
            {
                // The first record opens the first year group and sets the year and month that
                // later records are compared against; its count is then added below like any
                // other.
                map = new HashMap<String,Object>();
                lastYear = year;
                // Both branches put the year at the front of list; the same pattern is used for
                // listItem and listItemYear.
                if(list.size() == 0)
                {
                    list.add(lastYear);
                }
                else
                {
                    list.add(0,lastYear);
                }
                lastMonth = month;
            }

            // The count is parsed as a float and truncated, so "3.7" counts as 3.
            int countReport = (int) Float.parseFloat(data);
            //不跨年的记录
            if(lastYear.equals(year))
            {
                //同月的 累加
                if(lastMonth.equals(month))
                {
                    countReports += countReport;
                }
                //先记录上个月的数据 再加到listItem里面
                else
                {
                    // The month changed within the same year: the finished month's total is stored
                    // before countReports restarts from this record's count.
                    map.put(lastYear+lastMonth,countReports+"");
                    if(listItem.size() == 0)
                    {
                        listItem.add(countReports);
                    }
                    else {
                        listItem.add(0,countReports);
                    }

                    if(listItemYear.size() == 0)
                    {
                        listItemYear.add(lastYear+lastMonth);
                    }
                    else {
                        listItemYear.add(0,lastYear+lastMonth);
                    }

                    countReports = countReport;
                    lastMonth = month;
                }
                //计算最大值
                maxMonthReport = maxMonthReport > countReports ? maxMonthReport : countReports;
                //最后一条记录
                if(i == countMap.size() - 1)
                {
                    // Last record: the open month has not been flushed yet, so it is added here
                    // and the year map is closed into the result. countReports already includes
                    // this record's count.
                    map.put(lastYear+lastMonth,countReports+"");
                    listItem.add(0,countReports);
                    listItemYear.add(0,lastYear+lastMonth);
                    newMap.add(map);
                }
            }
            //跨年的记录
            else
            {
                //先记录上一年的数据 再加到listItem里面
                //计算最大值
                maxMonthReport = maxMonthReport > countReports ? maxMonthReport : countReports;
                // The year changed: the previous year's last month is flushed and its map closed
                // before a new map starts for this record's year.
                map.put(lastYear+lastMonth,countReports+"");
                if(listItem.size() == 0)
                {
                    listItem.add(countReports);
                }
                else {
                    listItem.add(0,countReports);
                }
                if(listItemYear.size() == 0)
                {
                    listItemYear.add(lastYear+lastMonth);
                }
                else {
                    listItemYear.add(0,lastYear+lastMonth);
                }
                newMap.add(map);

                //新一年的数据
                countReports = countReport;
                // The new year group starts with this record's count as its first month total.
                map = new HashMap<String,Object>();
                lastYear = year;
                if(list.size() == 0)
                {
                    list.add(lastYear);
                }
                else
                {
                    list.add(0,lastYear);
                }

                lastMonth = month;
                // Compared again because the month total was just reset to this record's count.
                maxMonthReport = maxMonthReport > countReports ? maxMonthReport : countReports;
                //最后一条记录
                if(i == countMap.size() - 1)
                {
                    // A new year group that starts on the final record is flushed at once, since
                    // no later record will do it.
                    map.put(lastYear+lastMonth,countReports+"");
                    listItem.add(0,countReports);
                    listItemYear.add(0,lastYear+lastMonth);
                    newMap.add(map);
                }
                else
                {
                    // Month total written early; a later put with the same key replaces it once
                    // the month finishes.
                    map.put(lastYear+lastMonth,countReports+"");
                }
            }
        }
        // Empty when there were no records; mHandler then does not show the chart.
        return newMap;
    }

    //个股 - 公告 新闻 报告点击页面
    @Override
    public void onClick(View v)
    {
        // super.onClick runs first; each case then opens a screen and passes the stock code under
        // "stkcode".
        super.onClick(v);
        switch (v.getId()){
            //公司公告
            case R.id.companyNotice:
                Intent intentNoctic = new Intent(OneStockActivity.this,NoticeMainActivity.class);
                intentNoctic.putExtra("stkcode",stkcode);
                startActivity(intentNoctic);
                break;
            //个股-新闻
            case R.id.companyNews:
                Intent intentNews = new Intent(OneStockActivity.this,NewsGatherListActivity.class);
                intentNews.putExtra("stkcode",stkcode);
                startActivity(intentNews);
                break;
            //上市公司报告
            case R.id.companyReport:
                Intent intentReport = new Intent(OneStockActivity.this,CompanyReportActivity.class);
                intentReport.putExtra("stkcode",stkcode);
                startActivity(intentReport);
                break;
        }
    }

    /**
     * Fills the quote, target price, rating and EPS views from the parsed stock and its cover map.
     * Each value starts as "" and is filled from the response when present. Many parse steps sit
     * in try blocks; a failure inside one of them leaves that value at its earlier content.
     */
    private void showData(OneStock oneStock, Map<String,Object> coverMap)
    {
        //评级更新日期
        String updateTime = "";
        //最新价格
        String price = "";
        //最新涨跌幅
        String upPrice = "";
        //最新涨跌幅百分比
        String upPercent = "";
        //最新涨跌日期
        String date = "";
        //目标价
        String advise = "";
        //目标价涨跌幅百分比
        String addviseRate = "";
        //当前评级
        String recommValue = "";
        //评级观点
        String recommValueCast = "";

        boolean isRed = false;
        boolean rateBool = true;

        String prices = "";
        String upPercents = "";
        if(oneStock.getRecomm() != null){
        updateTime = Tool.instance().getString(oneStock.getRecomm().getCALCDATE());
        }
        try{
            // Takes characters 0–4 as the year, 4–6 as the month and 6–8 as the day, joined with
            // 年, 月 and 日. A value shorter than eight characters throws, and the view text is left
            // unchanged.
            rateUpdateTv.setText(updateTime.substring(0, 4) + "年" + updateTime.substring(4, 6) + "月" + updateTime.substring(6, 8) + "日");
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        //优先取最新行情，为空时取上一次行情
        if (oneStock.getStock() != null && oneStock.getStock().getQuote() != null)
        {
            price = Tool.instance().getString(oneStock.getStock().getQuote().getPrice());
            upPrice = Tool.instance().getString(oneStock.getStock().getQuote().getPriceChange2());
        }

        if (oneStock.getStock() != null && oneStock.getStock().getLastQuote() != null)
        {
            // lastQuote fills in each field separately, and only where the latest quote gave an
            // empty string.
            if (price.equals("")){
                price = Tool.instance().getString(oneStock.getStock().getLastQuote().getPrice());
            }
            if (upPrice.equals("")){
                upPrice = Tool.instance().getString(oneStock.getStock().getLastQuote().getPriceChange2());
            }
        }
        priceTv.setText(price);

        // A positive change selects red and the up arrow; a zero, negative or empty change falls
        // to the green, down-arrow branch. The empty check comes first, so parseFloat never sees
        // "".
        if(!upPrice.equals("") && Float.parseFloat(upPrice) > 0)
        {
            isRed = true;
        }
        else
        {
            isRed = false;
        }
        try
        {
            // Rounded to two places. If upPrice is empty or not numeric, prices stays "" and only
            // the sign and colour are shown.
            double upPrices = Double.parseDouble(upPrice);
            prices = Tool.instance().round(upPrices,2) + "";
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            // A null stock or lastQuote throws inside this try, leaving upPercent as already set.
            if (oneStock.getStock().getQuote() != null){
                upPercent = Tool.instance().getString(oneStock.getStock().getQuote().getPriceChangeRate2());
            }
            if (upPercent.equals("")){
                upPercent = Tool.instance().getString(oneStock.getStock().getLastQuote().getPriceChangeRate2());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            // BigDecimal.toPlainString rewrites exponent forms such as "1.5E-3" as "0.0015" before
            // the ratio is scaled to a percentage. For example, 0.0123 times 100 is 1.23 after
            // rounding to two places, shown as "+1.23%".
            upPercents = new BigDecimal(upPercent).toPlainString() + "";
            double upPercentss = Double.parseDouble(upPercents) * 100;
            upPercents = Tool.instance().round(upPercentss, 2) + "";
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        if (isRed)
        {
            // Only the up branch adds an explicit "+"; negative numbers already carry their own
            // minus sign when turned into text.
            priceUpTv.setText("+"+prices);
            priceUpPercentTv.setText("+"+upPercents+"%");
            priceArrows.setText(getResources().getString(R.string.arrow_up));
            priceUpTv.setTextColor(getResources().getColor(R.color.red));
            priceUpPercentTv.setTextColor(getResources().getColor(R.color.red));
            priceArrows.setTextColor(getResources().getColor(R.color.red));
            priceTv.setTextColor(getResources().getColor(R.color.red));

        }
        else{
            priceUpTv.setText(prices);
            priceUpPercentTv.setText(upPercents+"%");
            priceArrows.setText(getResources().getString(R.string.arrow_down));
            priceUpTv.setTextColor(getResources().getColor(R.color.stock_green));
            priceUpPercentTv.setTextColor(getResources().getColor(R.color.stock_green));
            priceArrows.setTextColor(getResources().getColor(R.color.stock_green));
            priceTv.setTextColor(getResources().getColor(R.color.stock_green));

        }
        priceArrows.setTypeface(font);

        try{
            // Same fallback as for upPercent: the latest quote first, then the last quote when the
            // value is empty.
            if (oneStock.getStock().getQuote() != null){
                date = Tool.instance().getString(oneStock.getStock().getQuote().getTradeDate());
            }
            if (date.equals("")){
                date = Tool.instance().getString(oneStock.getStock().getLastQuote().getTradeDate());
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        date = Tool.instance().toDateStr(date);
        priceUpDateTv.setText(date);

        //当前观点
        if(oneStock.getRecomm() != null){
        advise = Tool.instance().getString(oneStock.getRecomm().getTARGETPRICE());
        addviseRate = Tool.instance().getString(oneStock.getRecomm().getTARGETPRICE_RATE());
        }
        // rateBool stays true when the rate is empty, so the target text then uses red.
        if(!addviseRate.equals("")){
            if(Float.parseFloat(addviseRate) > 0)
            {
                rateBool = true;
            }
            else
            {
                rateBool = false;
            }
        }

        // Both values stay 0 when parsing fails, and 0 is later treated as absent and shown as
        // empty text. A failure on the target price also skips the rate, since both are parsed in
        // one try block.
        double advises = 0;
        double addviseRates = 0;
        try
        {
            advises = Double.parseDouble(advise);
            addviseRates = Double.parseDouble(addviseRate) * 100;
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        advise = "";
        addviseRate = "";
        try{
            if(advises != 0)
            {
                advise = Tool.instance().round(advises,2) + "";
            }
            // The rate was scaled to a percentage above and gets a "%" suffix, so 0.083 becomes
            // "8.3%".
            if(addviseRates != 0)
            addviseRate = Tool.instance().round(addviseRates,2) + "%";
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // A space separates the price and the rate. The colour span runs from the end of the price
        // to the end of the text, covering the space and the rate. Example: "12.5" and "8.3%" give
        // "12.5 8.3%", with the span from 4 to 9.
        SpannableString spannableString = new SpannableString(advise+" "+addviseRate);
        try {
            if (rateBool) {
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)),
                        advise.length(), ( advise + addviseRate ).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.stock_green)),
                        advise.length(), ( advise + addviseRate ).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        allAdvisePriceTv.setText(spannableString);
        //当前评级及评级解读
        if(oneStock.getRecomm() != null){
        recommValue = Tool.instance().getString(oneStock.getRecomm().getRECOMMVALUE());
        recommValueCast = Tool.instance().getString(oneStock.getRecomm().getRECOMMFORECAST());
        }
        float reValue = 0;
        if(!recommValue.equals(""))
        {
            // Rating score; returnRate turns it into a label, and 0 (no value) gives an empty
            // label.
            reValue = Float.parseFloat(recommValue);
        }
        recommValue = returnRate(reValue);
        recommValueCast = retCast(recommValueCast);
        String recomValueCast = "";
        // A slash is added only when both parts exist, as in "增持/正面"; otherwise the text is
        // whichever part is present, or "" for neither.
        if(!recommValue.equals("") && !recommValueCast.equals("")){
            recomValueCast = recommValue+"/"+recommValueCast;
        }
        else {
            recomValueCast = recommValue+recommValueCast;
        }

        SpannableString spannableString1 = new SpannableString(recomValueCast);
        try {
            // The colour covers only the label at the start of the text; 持有 and an empty label get
            // no span.
            if(recommValue.equals("买入") || recommValue.equals("增持"))
            {
                spannableString1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)),
                        0, recommValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else if(recommValue.equals("减持") || recommValue.equals("卖出"))
            {
                spannableString1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)),
                        0, recommValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try
        {
            // The start index is the combined length minus the cast length, so the span covers
            // only the trailing cast. Example: "增持/正面" has length 5 and the cast has length 2,
            // giving a span from 3 to 5. 稳定 gets no colour.
            if(recommValueCast.equals("正面"))
            {
                spannableString1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)),
                        recomValueCast.length()-recommValueCast.length(), recomValueCast.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (recommValueCast.equals("负面")) {
                spannableString1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.stock_green)),
                        recomValueCast.length()-recommValueCast.length(), recomValueCast.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        allAdviseTv.setText(spannableString1);

        //预期最新eps
        String year = Tool.instance().getString(coverMap.get("LASTYEARA"));
        // The cover key is "EPS_" plus the year string given under "LASTYEARA"; for example,
        // "2020" reads "EPS_2020".
        String yearKey = "EPS_"+year;
        String yearLastValue = "";
        yearLastValue = Tool.instance().getString(coverMap.get(yearKey));
        double yearLastValues = 0;
        if(!yearLastValue.equals(""))
        {
            // A missing value stays 0 and is still rounded and shown.
            yearLastValues = Double.parseDouble(yearLastValue);
        }
        try {
            yearLastValue = Tool.instance().round(yearLastValues,3)+"";
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        //年
        String showTwoYear = "";
        // Two-digit suffix from characters 2 to 4, so "2020" gives "20" and the label reads like
        // "1.234(20A)".
        if(!year.equals("") && year.length() > 2)
        {
            showTwoYear = year.substring(2,4);
        }

        allPredictionTv1.setText(yearLastValue + "(" + showTwoYear + "A)");

        // The next year is the parsed year plus one, so "2020" gives "2021" and the key
        // "EPS_2021". An empty year gives newYear "" and the key "EPS_".
        String newYear = year.equals("") ? "" : Integer.parseInt(year)+1+"";
        String newYearKey = "EPS_"+newYear;
        String yearNewValue = "";
        yearNewValue = Tool.instance().getString(coverMap.get(newYearKey));
        double yearNewValues = 0;
        if(!yearNewValue.equals(""))
        {
            yearNewValues = Double.parseDouble(yearNewValue);
        }
        try {
            yearNewValue = Tool.instance().round(yearNewValues,3)+"";
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        String showNewYear = "";
        if(!newYear.equals("") && newYear.length() > 2)
        {
            showNewYear = newYear.substring(2,4);
        }
        //下一年预测
        allPredictionTv2.setText(yearNewValue + "(" + showNewYear + "E)");
    }

    /**
     * Maps a score to a rating label by bands: 90 and above gives 买入, 70 to below 90 gives 增持, 50
     * to below 70 gives 持有, 30 to below 50 gives 减持, and above 0 but below 30 gives 卖出. A score of
     * 0 or less gives "". Example: 75 gives 增持.
     */
    private String returnRate(float reValue)
    {
        String recomv = "";
        if (reValue > 0){
            if(reValue >= 90){
                recomv = "买入";
            }else if(reValue < 90 && reValue >= 70){
                recomv = "增持";
            }else if(reValue < 70 && reValue >= 50){
                recomv = "持有";
            }else if(reValue < 50 && reValue >= 30){
                recomv = "减持";
            }else {
                recomv = "卖出";
            }
        }
        return recomv;
    }

    /**
     * Maps the forecast codes "1", "2" and "3" to 稳定, 正面 and 负面; any other value, including "",
     * gives "".
     */
    private String retCast(String recommCast)
    {
        String retCast = "";
        if (!recommCast.equals("")){
            if(recommCast.equals("1"))
            {
                retCast = "稳定";
            }
            else if(recommCast.equals("2"))
            {
                retCast = "正面";
            }
            else if(recommCast.equals("3"))
            {
                retCast = "负面";
            }
        }
        return retCast;
    }

    /**
     * Closes the dialog if the activity ends before handler has dismissed it, so the dialog is not
     * left showing for a finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }
}

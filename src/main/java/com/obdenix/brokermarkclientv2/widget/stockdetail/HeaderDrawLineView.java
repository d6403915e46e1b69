/*
 * Builds the stock-detail header that is added to a list: a time-sharing chart with a five-level
 * sell/buy quote panel or a trade-detail list beside it, and a K-line chart with three
 * price-adjustment options. The owner drives it from outside. It passes quote maps to addView,
 * tick lists to setSellBuyDetails and drawTimeView, and rows of daily bars to PaseJson. Tab and
 * option clicks are handled in onClick, which toggles visibility and highlight colours and reports
 * an integer code through ChartClickListener so the owner can fetch data. The parsed K-line list
 * is cached in ohlc, so later returns to the K-line tab redraw from it instead of asking again.
 */
package com.obdenix.brokermarkclientv2.widget.stockdetail;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.dao.PathDao;
import com.obdenix.brokermarkclient.data.model.mystock.OHLCEntity;
import com.obdenix.brokermarkclientv2.selectStock.adapter.OneStockTimeDetailsAdapter;
import com.obdenix.brokermarkclientv2.utils.OneStockDataHandle;
import com.obdenix.brokermarkclientv2.utils.Tool;
import com.obdenix.brokermarkclientv2.widget.KChartsView;
import com.obdenix.brokermarkclientv2.widget.OneStockGridChart;
import com.obdenix.brokermarkclientv2.widget.suspensionListView.HeaderViewInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class is its own click listener and its own KChartsView text callback, so every listener
 * registered in getView points back here.
 */
public class HeaderDrawLineView extends HeaderViewInterface<String> implements View.OnClickListener, KChartsView.ClickTextString {

    @BindView(R.id.timesChart_details_list)
    ListView timesChartDetailsList;
    @BindView(R.id.timesChart)
    TextView timesChart;
    @BindView(R.id.daysChart)
    TextView daysChart;
    @BindView(R.id.timesChart_five)
    TextView timesChartFive;
    @BindView(R.id.timesChart_details)
    TextView timesChartDetails;
    @BindView(R.id.five_files_linear)
    LinearLayout fiveFilesLinear;
    @BindView(R.id.five_files)
    ScrollView fiveFiles;
    @BindView(R.id.timesChart_details_linear)
    LinearLayout timesChartDetailsLinear;
    @BindView(R.id.time_Charts_details)
    LinearLayout timeChartsDetails;
    @BindView(R.id.time_Charts)
    LinearLayout timeCharts;
    @BindView(R.id.details_chart)
    TextView detailsChart;
    @BindView(R.id.formerComplexRights)
    TextView formerComplexRights;
    @BindView(R.id.notRight)
    TextView notRight;
    @BindView(R.id.afterRehabilitation)
    TextView afterRehabilitation;
    @BindView(R.id.rehabilitation)
    LinearLayout rehabilitation;
    @BindView(R.id.days_Charts)
    RelativeLayout daysCharts;
    @BindView(R.id.my_Times_view)
    OneStockGridChart myTimesView;
    @BindView(R.id.details_KChartsView)
    KChartsView detailsKChartsView;
    @BindView(R.id.loading_linear)
    LinearLayout loadingLinear;
    @BindView(R.id.loading_time_linear)
    LinearLayout loadingTimeLinear;

    /**
     * The same Activity passed to the constructor, kept as a Context; drawTimeView casts it back
     * to Activity to reach runOnUiThread.
     */
    private Context mContext;
    private OneStockTimeDetailsAdapter oneStockTimeDetailsAdapter;

    /**
     * Codes sent by onClick: 0 time chart tab, 1 K-line tab with no cached data, 2, 3 and 4 for
     * the three adjustment options in on-screen order.
     */
    public interface ChartClickListener {
        void ChartClick(int type);
    }
    /**
     * Filled only by PaseJson, oldest entries first after reversal; the K-line tab click reuses it
     * when non-empty.
     */
    private ArrayList<OHLCEntity> ohlc = new ArrayList<>();

    /**
     * Dereferenced on every tab and adjustment click without a null check, so the constructor must
     * receive a non-null listener.
     */
    private ChartClickListener clickListeners;

    public HeaderDrawLineView(Activity context, ChartClickListener clickListener) {
        super(context);
        mContext = context;
        this.clickListeners = clickListener;
    }

    /**
     * Inflates the header layout without attaching it, binds the fields, wires the click targets,
     * sets up both charts, draws an empty quote panel, and then adds the result as a header of the
     * given list.
     */
    @Override
    protected void getView(String item, ListView listView) {
        View view = mInflate.inflate(R.layout.draw_line_operation_layout, listView, false);
        // Every @BindView field is null until this bind runs, so all the listener and chart calls
        // below must come after it.
        ButterKnife.bind(this, view);
        timesChart.setOnClickListener(this);
        daysChart.setOnClickListener(this);
        formerComplexRights.setOnClickListener(this);
        notRight.setOnClickListener(this);
        afterRehabilitation.setOnClickListener(this);
        timesChartFive.setOnClickListener(this);
        timesChartDetails.setOnClickListener(this);
        {
            //初始化分时图
            myTimesView.setmLowerChartHeight(150);
            // These four time-chart settings are applied again in drawTimeView each time data
            // arrives.
            myTimesView.setBackGround(mContext.getResources().getColor(R.color.black_backgroud_v2));
            myTimesView.setLatitudeNum(1);
            myTimesView.setLongitudeNum(1);
            myTimesView.invalidate();
        }
        {
            detailsKChartsView.setBackGround(mContext.getResources().getColor(R.color.black_backgroud_v2));
            detailsKChartsView.setmShowDataNum(50);
            // Registers this object as the receiver of callBackText, which fills detailsChart with
            // the values from the chart.
            detailsKChartsView.setTextStringListener(this);
            detailsKChartsView.setCallBackText(true);
            detailsKChartsView.invalidate();
        }
        // An empty map is not null, so addView takes its data branch with every key absent; the
        // prices shown then depend on how Tool converts missing entries.
        addView(new HashMap<String, Object>());
        // The header is added only once the view is fully bound and populated.
        listView.addHeaderView(view);
    }

    /**
     * Rebuilds the whole quote panel: five sell rows, a thin spacer, then five buy rows. Null data
     * leaves the gray defaults "0.00" and "0".
     */
    public void addView(Map<String, Object> data) {
        // Clearing first makes each call replace the panel rather than append another eleven
        // children.
        fiveFilesLinear.removeAllViews();

        int color = mContext.getResources().getColor(R.color.stockDetailGray);
        if (data != null) {
            float priceLast = Tool.instance().getFloat(data.get("priceLast"));
            float priceOpen = Tool.instance().getFloat(data.get("priceOpen"));
            // The price colour follows last minus open: for example 10.50 − 10.20 = 0.30 > 0 gives
            // red, a negative gap gives green, and exactly zero stays gray.
            float priceSpace = priceLast - priceOpen;
            if (priceSpace > 0) {
                color = mContext.getResources().getColor(R.color.stockRedColor);
            } else if (priceSpace < 0) {
                color = mContext.getResources().getColor(R.color.stock_green);
            } else {
                color = mContext.getResources().getColor(R.color.stockDetailGray);
            }
        }

        addViewSellLinear(data, color);

        // A blank spacer with a fixed 10-pixel height separates the sell block above from the buy
        // block below.
        TextView tvNumber = new TextView(mContext);
        LinearLayout.LayoutParams paramstvNumber = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                10);
        tvNumber.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tvNumber.setLayoutParams(paramstvNumber);
        tvNumber.setText("");
        tvNumber.setTextSize(5);
        fiveFilesLinear.addView(tvNumber);

        addViewBuyLinear(data, color);
    }

    /**
     * Adds one row per level 1 to 5, top to bottom. Each row has a gray label, a price in the
     * shared colour, and a gray volume read from the "buyprice"+n and "buyvol"+n keys.
     */
    private void addViewBuyLinear(Map<String, Object> data, int color) {
        for (int i = 0; i < 5; i++) {
            LinearLayout linearLayoutBuy = new LinearLayout(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayoutBuy.setLayoutParams(params);
            linearLayoutBuy.setOrientation(LinearLayout.HORIZONTAL);
            //1
            TextView tvNumberBuy = new TextView(mContext);
            LinearLayout.LayoutParams paramstvBuy = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            paramstvBuy.setMargins(3, 2, 3, 2);
            tvNumberBuy.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            tvNumberBuy.setLayoutParams(paramstvBuy);
            // Buy labels count up (1 to 5), the mirror of the sell block, so level 1 of each side
            // sits next to the spacer.
            tvNumberBuy.setText("买" + (i + 1));
            tvNumberBuy.setTextSize(10);
            tvNumberBuy.setTextColor(mContext.getResources().getColor(R.color.stockDetailGray));
            linearLayoutBuy.addView(tvNumberBuy);
            //2
            TextView buyTwo = new TextView(mContext);
            LinearLayout.LayoutParams paramstvTwo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            paramstvTwo.setMargins(20, 2, 3, 2);
            buyTwo.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            buyTwo.setLayoutParams(paramstvTwo);
            buyTwo.setText("0.00");
            if (data != null) buyTwo.setText(Tool.instance().getString(data.get("buyprice" + (i + 1))));
            buyTwo.setTextSize(10);
            buyTwo.setTextColor(color);
            linearLayoutBuy.addView(buyTwo);
            //3
            TextView buyThree = new TextView(mContext);
            LinearLayout.LayoutParams paramstvThree = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            paramstvThree.setMargins(30, 2, 3, 2);
            buyThree.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            buyThree.setLayoutParams(paramstvThree);
            buyThree.setText("0");
            if (data != null) {
                float buyvol = Tool.instance().getFloat(data.get("buyvol" + (i + 1)));
                // The cast binds before the division, so the float is truncated and then
                // integer-divided by 100: 12345.6 becomes 12345, which becomes 123.
                int buyvolNum = (int) buyvol / 100;
                buyThree.setText(buyvolNum + "");
            }
            buyThree.setTextSize(10);
            buyThree.setSingleLine();
            buyThree.setTextColor(mContext.getResources().getColor(R.color.stockDetailGray));
            linearLayoutBuy.addView(buyThree);
            fiveFilesLinear.addView(linearLayoutBuy);
        }
    }

    /**
     * Works like addViewBuyLinear but walks the levels backwards. When i is 0 it reads key suffix
     * 5, and when i is 4 it reads suffix 1, so the sell rows run from 5 down to 1.
     */
    private void addViewSellLinear(Map<String, Object> data, int color) {
        for (int i = 0; i < 5; i++) {
            LinearLayout linearLayout = new LinearLayout(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(params);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            //1
            TextView tvNumber = new TextView(mContext);
            LinearLayout.LayoutParams paramstvNumber = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            paramstvNumber.setMargins(3, 2, 3, 2);
            tvNumber.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            tvNumber.setLayoutParams(paramstvNumber);
            tvNumber.setText("卖" + (5 - i));
            tvNumber.setTextSize(10);
            tvNumber.setTextColor(mContext.getResources().getColor(R.color.stockDetailGray));
            linearLayout.addView(tvNumber);
            //2
            TextView sellTwo = new TextView(mContext);
            LinearLayout.LayoutParams paramstvTwo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            paramstvTwo.setMargins(20, 2, 3, 2);
            sellTwo.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            sellTwo.setLayoutParams(paramstvTwo);
            sellTwo.setText("0.00");
            if (data != null)
                sellTwo.setText(Tool.instance().getString(data.get("sellprice" + (5 - i))));
            sellTwo.setTextSize(10);
            sellTwo.setTextColor(color);
            linearLayout.addView(sellTwo);
            //3
            TextView sellThree = new TextView(mContext);
            LinearLayout.LayoutParams paramstvThree = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            paramstvThree.setMargins(30, 2, 3, 2);
            sellThree.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            sellThree.setLayoutParams(paramstvThree);
            sellThree.setText("0");
            if (data != null) {
                float sellvol = Tool.instance().getFloat(data.get("sellvol" + (5 - i)));
                // Same truncation as the buy side: 9999 becomes 99, and anything below 100 shows
                // as 0.
                int sellvolNum = (int) sellvol / 100;
                sellThree.setText(sellvolNum + "");
            }
            sellThree.setSingleLine();
            sellThree.setTextSize(10);
            sellThree.setTextColor(mContext.getResources().getColor(R.color.stockDetailGray));
            linearLayout.addView(sellThree);
            fiveFilesLinear.addView(linearLayout);
        }
    }

    /**
     * Shows the newest ticks first and at most 11 of them. With 20 entries, i runs from 19 down to
     * 9. With 5 entries, it runs from 4 to 0, and an empty list gives an empty adapter.
     */
    public void setSellBuyDetails(List<Map<String, Object>> timesArrayList) {
        List<Map<String, Object>> listMap = new ArrayList<>();
        // newest entries first, at most 11
        for (int i = timesArrayList.size() - 1; i > timesArrayList.size() - 12 && i >= 0; i--) {
            listMap.add(timesArrayList.get(i));
        }
        // The adapter is created on the first call and reused afterwards, replacing its list and
        // asking the ListView to refresh.
        if (oneStockTimeDetailsAdapter == null) {
            oneStockTimeDetailsAdapter = new OneStockTimeDetailsAdapter(mContext, listMap);
            timesChartDetailsList.setAdapter(oneStockTimeDetailsAdapter);
        } else {
            oneStockTimeDetailsAdapter.setList(listMap);
            oneStockTimeDetailsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 画实时图
     */
    public void drawTimeView(final List<Map<String, Object>> timesArray) {
        // The path and title work runs on a new thread; only the view updates are sent back to the
        // UI thread, because views may be touched only there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<PathDao> lists = OneStockDataHandle.getOneStockTimesData(timesArray);
                //设置左边title
                final String[] leftTitle = OneStockDataHandle.getLeftTitle(lists);

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The title array from getLeftTitle must hold at least four entries: three
                        // axis labels plus the volume label at index 3.
                        String[] leftTitles = new String[]{leftTitle[0], leftTitle[1], leftTitle[2]};
                        myTimesView.setLeftTitle(leftTitles);
                        // The bottom axis labels are fixed session times and do not depend on the
                        // data.
                        String[] newBottomArr = new String[]{"9:30", "11:30 13:00", "15:00"};
                        myTimesView.setBottomDateArr(newBottomArr);
                        String[] bottomLeftTitle = new String[]{leftTitle[3], "手"};
                        myTimesView.setBottomLeftTitle(bottomLeftTitle);
                        myTimesView.setViewDataList(lists);
                        myTimesView.setmLowerChartHeight(150);
                        myTimesView.setBackGround(mContext.getResources().getColor(R.color.black_backgroud_v2));
                        myTimesView.setLatitudeNum(1);
                        myTimesView.setLongitudeNum(1);

                        // Hides the time-chart loading view only once data has been handed over.
                        loadingTimeLinear.setVisibility(View.GONE);
                        myTimesView.invalidate();
                    }
                });
            }
        }).start();


    }

    /**
     * Each branch updates highlight colours or backgrounds and visibility first, and then notifies
     * the owner with the matching code where data may be needed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.timesChart:
                daysChart.setBackgroundResource(R.color.black_backgroud_v2);
                timesChart.setBackgroundResource(R.color.red_backgroud_v2);
                timeCharts.setVisibility(View.VISIBLE);
                daysCharts.setVisibility(View.GONE);
                clickListeners.ChartClick(0);
                break;
            case R.id.daysChart:
                timesChart.setBackgroundResource(R.color.black_backgroud_v2);
                daysChart.setBackgroundResource(R.color.red_backgroud_v2);
                timeCharts.setVisibility(View.GONE);
                daysCharts.setVisibility(View.VISIBLE);
                loadingTimeLinear.setVisibility(View.GONE);

                // With a cached bar list the chart redraws at once and no request goes out;
                // otherwise a loading view shows and code 1 asks the owner to load data, which is
                // expected to arrive through PaseJson.
                if (ohlc != null && ohlc.size() > 0) {
                    detailsKChartsView.setOHLCData(ohlc);
                    detailsKChartsView.setLowerChartTabTitles(new String[]{"MACD", "KDJ", "RSI"});
                    detailsKChartsView.postInvalidate();
                } else {
                    loadingLinear.setVisibility(View.VISIBLE);
                    clickListeners.ChartClick(1);
                }
                break;

            // These two branches only switch the side panel between the quote levels and the
            // trade-detail list; the listener is not told.
            case R.id.timesChart_five:
                timesChartFive.setTextColor(mContext.getResources().getColor(R.color.bule_rehabilitation));
                timesChartDetails.setTextColor(mContext.getResources().getColor(R.color.stockDetailGray));
                fiveFiles.setVisibility(View.VISIBLE);
                timesChartDetailsLinear.setVisibility(View.GONE);
                break;
            case R.id.timesChart_details:
                timesChartFive.setTextColor(mContext.getResources().getColor(R.color.stockDetailGray));
                timesChartDetails.setTextColor(mContext.getResources().getColor(R.color.bule_rehabilitation));
                fiveFiles.setVisibility(View.GONE);
                timesChartDetailsLinear.setVisibility(View.VISIBLE);
                break;

            // Each adjustment option shows the loading view and sends its code; PaseJson hides the
            // loading view again when the new bars arrive.
            case R.id.formerComplexRights:
                formerComplexRights.setTextColor(mContext.getResources().getColor(R.color.bule_rehabilitation));
                notRight.setTextColor(mContext.getResources().getColor(R.color.stockDetailGray));
                afterRehabilitation.setTextColor(mContext.getResources().getColor(R.color.stockDetailGray));
                loadingLinear.setVisibility(View.VISIBLE);
                clickListeners.ChartClick(2);
                break;
            case R.id.notRight:
                formerComplexRights.setTextColor(mContext.getResources().getColor(R.color.stockDetailGray));
                notRight.setTextColor(mContext.getResources().getColor(R.color.bule_rehabilitation));
                afterRehabilitation.setTextColor(mContext.getResources().getColor(R.color.stockDetailGray));
                loadingLinear.setVisibility(View.VISIBLE);
                clickListeners.ChartClick(3);
                break;
            case R.id.afterRehabilitation:
                formerComplexRights.setTextColor(mContext.getResources().getColor(R.color.stockDetailGray));
                notRight.setTextColor(mContext.getResources().getColor(R.color.stockDetailGray));
                afterRehabilitation.setTextColor(mContext.getResources().getColor(R.color.bule_rehabilitation));
                loadingLinear.setVisibility(View.VISIBLE);
                clickListeners.ChartClick(4);
                break;
            default:
                break;
        }
    }

    /**
     * Turns rows of strings into OHLC bars and draws them. Each row is read by position: 0 date, 1
     * open, 2 high, 3 low, 4 close, 6 amount. Index 5 is not read, so every row needs at least
     * seven entries.
     */
    public void PaseJson(ArrayList<List<String>> listArrayList) {
        // Replacing the list, rather than clearing it, drops the previous bars entirely, so the
        // cache always matches the last parsed input.
        this.ohlc = new ArrayList<>();
        // Walking from the last row to the first stores the bars in reverse of the input order.
        for (int i = listArrayList.size() - 1; i >= 0; i--) {
            double openPrice = Tool.instance().getDouble(Tool.instance().getString(listArrayList.get(i).get(1)));
            double highestPrice = Tool.instance().getDouble(Tool.instance().getString(listArrayList.get(i).get(2)));
            double closePrice = Tool.instance().getDouble(Tool.instance().getString(listArrayList.get(i).get(4)));
            double lowestPrice = Tool.instance().getDouble(Tool.instance().getString(listArrayList.get(i).get(3)));
            double amount = Tool.instance().getDouble(Tool.instance().getString(listArrayList.get(i).get(6)));
            // Multiplying by 10 and dividing by 10000 is the same as dividing by 1000, so an
            // amount of 250000 gives 250.
            double volume2 = amount * 10 / 10000;
            String titleString = Tool.instance().toDate(listArrayList.get(i).get(0));
            ohlc.add(new OHLCEntity(openPrice, highestPrice, lowestPrice, closePrice, volume2, titleString));
        }
        // Clears the loading view shown by the K-line tab or an adjustment click, then hands the
        // new bars to the chart.
        loadingLinear.setVisibility(View.GONE);
        detailsKChartsView.setOHLCData(ohlc);
        detailsKChartsView.setLowerChartTabTitles(new String[]{"MACD", "KDJ", "RSI"});
        detailsKChartsView.postInvalidate();
    }

    /**
     * Called through KChartsView.ClickTextString. When show is true it writes a one-line summary
     * and colours each value with its own colour; when false it hides the line. All the strings
     * must be non-null, because their lengths set the span bounds.
     */
    @Override
    public void callBackText(boolean show, String date, String open, int openColor, String high, int highColor, String low,
                             int lowColor, String close, int closeColor, String upDown, int upDownColor) {
        if (show) {
            detailsChart.setVisibility(View.VISIBLE);
            // Each label before open, high, low and close is one character and the label before
            // upDown is two, which the offsets below rely on.
            String pingbiString = date + "开" + open + "高" + high + "低" + low + "收" + close + "涨幅" + upDown;
            SpannableString spannableString1 = new SpannableString(pingbiString);
            // Only the value is coloured, not its label. With a 5-character date and a 4-character
            // open, the span covers [6, 10), just after the single-character label at index 5.
            spannableString1.setSpan(new ForegroundColorSpan(openColor), date.length() + 1, date.length() + 1 + open
                    .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString1.setSpan(new ForegroundColorSpan(highColor), date.length() + 1 + open.length() + 1, date
                    .length() + 1 + open.length() + 1 + high.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString1.setSpan(new ForegroundColorSpan(lowColor), date.length() + 1 + open.length() + 1 + high
                    .length() + 1, date.length() + 1 + open.length() + 1 + high.length() + 1 + low.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString1.setSpan(new ForegroundColorSpan(closeColor), date.length() + 1 + open.length() + 1 + high
                    .length() + 1 + low.length() + 1, date.length() + 1 + open.length() + 1 + high.length() + 1 + low
                    .length() + 1 + close.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The +2 skips the two-character label, and the span runs to the end of the string,
            // where upDown is the last part.
            spannableString1.setSpan(new ForegroundColorSpan(upDownColor), date.length() + 1 + open.length() + 1 + high
                    .length() + 1 + low.length() + 1 + close.length() + 2, pingbiString.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            detailsChart.setText(spannableString1);
        } else {
            // INVISIBLE keeps the line's space in the layout, so the chart below does not shift
            // when the summary hides.
            detailsChart.setVisibility(View.INVISIBLE);
        }
    }
}

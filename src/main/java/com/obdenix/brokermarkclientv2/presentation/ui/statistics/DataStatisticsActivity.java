/*
 * Shows a statistics screen that lists open-account ranking data grouped by industry, with a
 * year-month picker that reloads it. On creation the views are bound, click listeners and the
 * presenter are set up, and a first load is requested. The presenter answers through the View
 * callbacks, and showRankByindustryData turns the grouped JSON into a flat list with header rows
 * for the list adapter. Picking a date stores it in yearMonth and requests the ranking again, so
 * yearMonth is shared between the picker callback and the presenter request.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.statistics.ConfClickResult;
import com.obdenix.brokermarkclient.data.model.statistics.DataStatisticsResult;
import com.obdenix.brokermarkclient.data.model.statistics.RankByindustry;
import com.obdenix.brokermarkclient.data.respository.impl.DataStatisticsRepositoryImpl;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.statistics.DataStatisticsPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.statistics.adpter.DataStaticticsOpenAdapter;
import com.obdenix.brokermarkclientv2.utils.MyDateUtils;
import com.obdenix.brokermarkclientv2.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataStatisticsActivity extends BaseActivity implements DataStatisticsPresenterImpl.View, OnDateSetListener {
    @BindView(R.id.data_type_conf)
    LinearLayout dataTypeConf;
    @BindView(R.id.data_type_opinion)
    LinearLayout dataTypeOpinion;
    @BindView(R.id.data_list_statistics)
    RefreshListView dataListStatistics;
    @BindView(R.id.choice_open_statistics_time)
    TextView choiceOpenStatisticsTime;
    private DataStatisticsPresenterImpl presenter;
    private TimePickerDialog mDialogAll;
    /**
     * Selected period as formatted by MyDateUtils; it stays null until a date is picked, so the
     * first request in initParam passes null.
     */
    private String yearMonth;
    /**
     * Never assigned in this class, so every ranking request passes null for it.
     */
    private String openId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to come before initParam, which sets listeners on the bound views and would
        // otherwise see null fields.
        ButterKnife.bind(this);
        initParam();
        initView();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_data_statistics_layout;
    }

    @Override
    protected void initParam() {
        dataTypeConf.setOnClickListener(this);
        dataTypeOpinion.setOnClickListener(this);
        // The progress indicator shown here is hidden in showRankByindustryData when the presenter
        // replies.
        showProgress();
        presenter = new DataStatisticsPresenterImpl(mExecutor, mMainThread, this, new DataStatisticsRepositoryImpl());
        presenter.getRankByindustryJson(yearMonth, openId);
    }

    @Override
    protected void initView() {
        setMiddleTitle("统计");
        choiceOpenStatisticsTime.setOnClickListener(this);
        // Shows the current year-month as a label only; yearMonth itself is not set, so the first
        // load still uses null.
        choiceOpenStatisticsTime.setText(MyDateUtils.instance().toDateYearMothNoText("" + System.currentTimeMillis()));
    }

    @Override
    public void onClick(View v) {
        // Both category tiles open the same details activity, and the "type" extra ("OPINION" or
        // "CONF") selects the category there.
        switch (v.getId()) {
            case R.id.data_type_opinion:
                Intent intentOpinion = new Intent(this, DataStatisticsDetailsActivity.class);
                intentOpinion.putExtra("type", "OPINION");
                startActivity(intentOpinion);
                break;
            case R.id.data_type_conf:
                Intent intent = new Intent(this, DataStatisticsDetailsActivity.class);
                intent.putExtra("type", "CONF");
                startActivity(intent);
                break;
            case R.id.choice_open_statistics_time:
                // A new dialog is built on each tap, so mDialogAll is always non-null by the time
                // show is called on the next line.
                showTimeDialog();
                mDialogAll.show(getSupportFragmentManager(), "all");
                break;
        }
    }

    //time picker
    private void showTimeDialog() {
        // The final long literal makes the last multiplication long arithmetic: 10*365*24*60*60 =
        // 315,360,000 still fits in an int, but multiplying it by 1000 would overflow an int.
        long twentyYears = 10 * 365 * 24 * 60 * 60 * 1000l;
        mDialogAll = new TimePickerDialog.Builder()
                .setCallBack(DataStatisticsActivity.this)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("时间选择")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis() - twentyYears)
                .setMaxMillseconds(System.currentTimeMillis() + twentyYears)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(com.jzxiang.pickerview.R.color.timepicker_dialog_bg))
                .setType(Type.YEAR_MONTH)
                .setWheelItemTextNormalColor(getResources().getColor(com.jzxiang.pickerview.R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(com.jzxiang.pickerview.R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(15)
                .build();
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // The picked millis become a year-month string that is both displayed and sent to the
        // presenter, so the label and the request always agree.
        yearMonth = MyDateUtils.instance().toDateYearMothNoText("" + millseconds);
        choiceOpenStatisticsTime.setText(yearMonth);
        showProgress();
        presenter.getRankByindustryJson(yearMonth, openId);
    }

    /**
     * These view callbacks have empty bodies here; only showRankByindustryData updates this
     * screen.
     */
    @Override
    public void showConfUsageSnip(DataStatisticsResult listModel) {

    }


    @Override
    public void showConfJoinLog(ArrayList<ConfClickResult> result) {

    }

    @Override
    public void showConfJoinLogCustomer(List<Map<String, Object>> lines) {

    }

    @Override
    public void showCjnewsUsageSnip(DataStatisticsResult listModel) {

    }

    @Override
    public void showConfClickLog(List<Map<String, Object>> listMap, int maxMonthReport, ArrayList<String> list, ArrayList<Integer> listItem, ArrayList<String> listItemYear) {

    }

    @Override
    public void showRankByindustryData(HttpResult result1) {
        // Progress is hidden even when the result is empty, and in that case the list keeps its
        // previous adapter.
        hideProgress();
        List<RankByindustry> listRank = new ArrayList<>();
        if (result1 != null && result1.resultJson != null && !result1.resultJson.equals("")) {

            // Items are grouped by their top-level JSON key, and keyString gives those keys in
            // order so that each group can be placed under its own header.
            Map<String, List<RankByindustry>> rankByindustry = JsonConvertor.groupJsonConvertor(result1.resultJson, RankByindustry.class);
            List<String> keyString = JsonConvertor.getKeyString(result1.resultJson);
            if (keyString != null && keyString.size() > 0) {
                // Flattens the groups, for example keys A and B become [header A, A items...,
                // header B, B items...], with each header carrying its key in OPENNAME.
                for (int i = 0; i < keyString.size(); i++) {
                    RankByindustry rankByindustry1 = new RankByindustry();
                    rankByindustry1.isHeader = true;
                    rankByindustry1.OPENNAME = keyString.get(i);
                    listRank.add(rankByindustry1);
                    listRank.addAll(rankByindustry.get(keyString.get(i)));
                }
            }
            // A new adapter is built on each response, so the list is replaced rather than
            // appended to.
            DataStaticticsOpenAdapter dataStaticticsOpenAdapter = new DataStaticticsOpenAdapter(this, listRank);
            dataListStatistics.setAdapter(dataStaticticsOpenAdapter);
        }
    }

}

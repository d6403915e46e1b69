/*
 * Lists the content of one subscription, identified by searchId, in two tabs, reports and points,
 * each with its own list view, rows, adapter and scroll position. onCreate reads the intent,
 * builds the views and then the presenter, and asks for page 1. Every reply comes back through
 * dispalyPlate, which appends rows and redraws the active tab with checkReport or checkPoint.
 * Scrolling the reports list to its end fetches the next page. The settings entry opens an editor
 * chosen by keyType, and the last points row opens OriginalActivity with a filter built from the
 * latest reply.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.subscribe;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.OriginalActivity;
import com.obdenix.brokermarkclient.activity.OriginalDetailActivity;
import com.obdenix.brokermarkclient.activity.ReportDetailActivity;
import com.obdenix.brokermarkclient.data.model.mysubscribe.NewPrResult;
import com.obdenix.brokermarkclient.data.respository.impl.MySubscribeRepositoryImpl;
import com.obdenix.brokermarkclient.util.bean.OriginalBean;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.mysubscribe.PlatePresenterImple;
import com.obdenix.brokermarkclientv2.presentation.ui.subscribe.adapter.PlateListAdapter;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.PlateReportVO;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.PlateSetVO;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.PlateVO;
import com.obdenix.brokermarkclientv2.widget.RefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PlateListActivity extends BaseActivity implements PlatePresenterImple.View {
    /**
     * One toolbar entry ("设置"), given to the base activity through initMenu.
     */
    private static final String[] MENU_ITEMS = {"设置"};
    private static final String TAG = "zl";
    /**
     * Set to 1 while the reports tab shows and 2 for points. dispalyPlate uses it to pick which
     * list a new page extends, and checkReport and checkPoint pass it to the adapter.
     */
    private int adapterType = 1;
    private RefreshListView listViewReport;
    private RefreshListView listViewPoint;
    private RadioButton report;
    private RadioButton point;
    private RadioGroup rg;
    private PlateListAdapter adapterReport;
    private PlateListAdapter adapterPoint;
    private ArrayList<PlateReportVO> reportList = new ArrayList<>();
    private ArrayList<PlateReportVO> pointList = new ArrayList<>();
    private PlatePresenterImple mPresenter;
    /**
     * True until the first response is stored, and set again when a settings screen returns 100,
     * so the next response refills the points list.
     */
    private boolean isFristInit = true;
    /**
     * Next reports page to request; it starts at 1, and onLoad increments it before each request,
     * so page 1 is followed by a request for page 2.
     */
    private int pageReport = 1;
    private int pagePoint = 1;
    /**
     * Row restored with setSelection when the reports tab is redrawn; onLoad computes it before
     * fetching the next page.
     */
    private int positionReport = 0;
    private int positionPoint = 0;
    private boolean isReportLoad = true;
    private int searchId = 0;
    /**
     * Read from the intent and consulted only by onCreateOptionsMenu.
     */
    private String type;
    /**
     * Filter part of the latest reply, replaced by every response and read by EditArray.
     */
    private NewPrResult news_pr;
    /**
     * Picks the settings screen in onClick: "KEYWORD", "SECTOR", "MORNING" or "ANALYSTS".
     */
    private String keyType = "";

    /**
     * Rebuilt by EditArray and passed whole to OriginalActivity as the "newspr" extra, which is
     * why it is cast to Serializable there.
     */
    private Map<String, Object> newspr = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read under the key "serachId" and sent onward under "searchId"; it is -1 when the extra
        // is absent.
        searchId = getIntent().getIntExtra("serachId", -1);
        Log.i(TAG, "searchId="+searchId);
        // onClick calls keyType.equals, so callers must supply this extra.
        keyType = getIntent().getStringExtra("keyType");
        String tilte = getIntent().getStringExtra("name");
        setMiddleTitle(tilte);
        // initView runs before initParam, so the views and listeners exist before the presenter is
        // built and the first page is requested.
        initView();
        initParam();
        // Asks for page 1. The reply arrives in dispalyPlate, which hides the progress shown next.
        mPresenter.getDateList(searchId + "", "1");
        showProgress();
        type = getIntent().getStringExtra("type");
        // Rebuilding the options menu after type is read lets onCreateOptionsMenu choose its
        // layout from it.
        invalidateOptionsMenu();

    }

    @Override
    protected String[] initMenu() {
        return MENU_ITEMS;
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_analystsubscriber;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // An empty type selects the gray settings menu, while null or any other value selects the
        // normal one.
        if (type != null && type.equals(""))
            inflater.inflate(R.menu.setting_gray_toolbar_menu, menu);
        else
            inflater.inflate(R.menu.setting_toolbar_menu, menu);
        return true;
    }

    @Override
    protected void initParam() {
        // The guard keeps a single presenter even if initParam runs again.
        if(mPresenter == null){
            mPresenter = new PlatePresenterImple(mExecutor, mMainThread, this, new MySubscribeRepositoryImpl());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The settings entry opens the editor that matches keyType, passing searchId and a
            // mode extra. MORNING and ANALYSTS both use request code 1002, and any other keyType
            // does nothing.
            case R.id.action_item1:
                if (keyType.equals("KEYWORD")) {
                    Intent intent = new Intent(this, KeyWordSetActivity.class);
                    intent.putExtra("flag", 1);
                    intent.putExtra("searchId", searchId);
                    startActivityForResult(intent, 1000);
                } else if (keyType.equals("SECTOR")) {
                    Intent intent = new Intent(this, PlateSetActivity.class);
                    intent.putExtra("flag", PlateSetActivity.GET_FROM_SET);
                    intent.putExtra("searchId", searchId);
                    startActivityForResult(intent, 1001);
                }else if(keyType.equals("MORNING")){
                    Intent intent = new Intent(this,IndustrySetActivity.class);
                    intent.putExtra("flag", 1);
                    intent.putExtra("searchId",searchId);
                    startActivityForResult(intent, 1002);

                }else if(keyType.equals("ANALYSTS")){
                    Intent intent = new Intent(this,AnalystSubscribeSetActivity.class);
                    intent.putExtra("searchId",searchId);
                    intent.putExtra("isEdit",true);
                    startActivityForResult(intent, 1002);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three request codes are handled the same way. Result 100 resets paging to page 1,
        // drops the rows of both tabs and returns to the reports tab, takes a new title if one is
        // returned, and reloads. Result 101 closes this screen and reports 100 to its own caller.
        if (requestCode == 1000) {
            if (resultCode == 100) {
                pageReport = 1;
                pagePoint = 1;
                positionReport = 0;
                reportList.clear();
                pointList.clear();
                isFristInit = true;
                // If the points tab was showing, this check fires the listener and checkReport, so
                // the reload fills the reports list. If reports was already checked, adapterType
                // is already 1.
                rg.check(R.id.report);
                if (data.getStringExtra("name") != null) {
                    setMiddleTitle(data.getStringExtra("name"));
                }
                mPresenter.getDateList(searchId + "", "1");
            } else if (resultCode == 101) {
                setResult(100);
                finish();
            }
        } else if (requestCode == 1001) {
            if (resultCode == 100) {
                pageReport = 1;
                pagePoint = 1;
                positionReport = 0;
                reportList.clear();
                pointList.clear();
                isFristInit = true;
                rg.check(R.id.report);
                if (data.getStringExtra("name") != null) {
                    setMiddleTitle(data.getStringExtra("name"));
                }
                mPresenter.getDateList(searchId + "", "1");
            } else if (resultCode == 101) {
                setResult(100);
                finish();
            }
        } else if (requestCode == 1002) {
            if (resultCode == 100) {
                pageReport = 1;
                pagePoint = 1;
                positionReport = 0;
                reportList.clear();
                pointList.clear();
                isFristInit = true;
                rg.check(R.id.report);
                if (data.getStringExtra("name") != null) {
                    setMiddleTitle(data.getStringExtra("name"));
                }
                mPresenter.getDateList(searchId + "", "1");
            } else if (resultCode == 101) {
                setResult(100);
                finish();
            }
        }
    }

    @Override
    protected void initView() {
        listViewReport = (RefreshListView) findViewById(R.id.plate_list_report);
        listViewReport.addFooterView();
        listViewReport.setOnLoadListener(new RefreshListView.OnLoadListener() {

            @Override
            public void onLoad() {
                // Example: 20 rows with rows 5 to 13 visible gives 20 - 8 + 1 = 13, the row
                // checkReport selects once the next page is added.
                positionReport = reportList.size() -
                        (listViewReport.getLastVisiblePosition() - listViewReport.getFirstVisiblePosition()) + 1;
                pageReport++;
                mPresenter.getDateList(searchId + "", pageReport + "");
            }
        });

        listViewReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (reportList != null && reportList.size() > 0) {
                    Intent intentDetails = new Intent(mContext, ReportDetailActivity.class);
                    // Positions are shifted by one, so position 1 opens reportList index 0;
                    // BROKERID is sent as the "docid" extra.
                    intentDetails.putExtra("docid", reportList.get(position-1).BROKERID + "");
                    mContext.startActivity(intentDetails);
                }
            }
        });

        listViewPoint = (RefreshListView) findViewById(R.id.plate_list_point);
        listViewPoint.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OriginalBean bean = new OriginalBean();
                if (pointList != null) {
                    // The same shift applies here: a position p below the list size opens row p -
                    // 1 as an OriginalBean. A position equal to the size hits the last row, which
                    // checkPoint turns into the "查看更多" entry, and opens OriginalActivity with the
                    // current filter.
                    if (position < pointList.size()) {
                        PlateReportVO vo = pointList.get(position-1);
                        bean.setDtime(vo.UPDATETIMESTAMP + "");
                        bean.setAuthor(vo.ORIGINALAUTHOR);
                        bean.setTitle(vo.TITLE);
                        bean.setAttach_type(vo.DOCCOLUMNDESC);
                        bean.setId(vo.id + "");
                        Intent intent = new Intent(mContext, OriginalDetailActivity.class);
                        intent.putExtra("bean", bean);
                        mContext.startActivity(intent);
                    } else if (position == pointList.size()) {
                        Intent intentOriginal = new Intent(PlateListActivity.this, OriginalActivity.class);
                        EditArray();
                        intentOriginal.putExtra("newspr", (Serializable) newspr);
                        startActivity(intentOriginal);
                    }
                }

            }
        });

        rg = (RadioGroup) findViewById(R.id.rg);
        report = (RadioButton) findViewById(R.id.report);
        point = (RadioButton) findViewById(R.id.point);

        // Each tab change redraws that tab from its stored list without a new request.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.report:
                        checkReport();
                        break;
                    case R.id.point:
                        checkPoint();
                        break;
                }
            }
        });
    }

    public void checkReport() {
        listViewPoint.setVisibility(View.GONE);
        listViewReport.setVisibility(View.VISIBLE);
        adapterType = 1;
        // The adapter is built once and afterwards given the current list, so a cleared and
        // refilled reportList still reaches it.
        if (adapterReport == null) {
            adapterReport = new PlateListAdapter(adapterType, PlateListActivity.this, reportList);
            listViewReport.setAdapter(adapterReport);
        } else {
            adapterReport.setType(adapterType);
            adapterReport.setList(reportList);
            adapterReport.notifyDataSetChanged();
        }
        // Restores the row computed in onLoad, or row 0 after a reset.
        listViewReport.setSelection(positionReport);
    }

    public void checkPoint() {
        listViewReport.setVisibility(View.GONE);
        listViewPoint.setVisibility(View.VISIBLE);
        adapterType = 2;
        if (pointList != null) {
            // The "查看更多" row is appended only when the last row is not already one, so switching
            // tabs repeatedly adds it once. It copies DOCCOLUMNDESC from the last real row.
            if ((pointList.size() > 0) && (!pointList.get(pointList.size() - 1).TITLE.equals("查看更多"))) {
                PlateReportVO plateReportVO = new PlateReportVO("查看更多", "", "", 0, pointList.get(pointList.size() - 1).DOCCOLUMNDESC, "", "", 0);
                pointList.add(plateReportVO);
            }
        }
        if (adapterPoint == null) {
            adapterPoint = new PlateListAdapter(adapterType, PlateListActivity.this, pointList);
            listViewPoint.setAdapter(adapterPoint);
        } else {
            adapterPoint.setType(adapterType);
            adapterPoint.setList(pointList);
            adapterPoint.notifyDataSetChanged();
        }
        listViewPoint.setSelection(positionPoint);
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void diaplayPlateList(int size, ArrayList<PlateVO> result) {

    }

    @Override
    public void dispalyPlate(PlateSetVO plateSetVO, boolean isLastPage, int type, ArrayList<PlateReportVO> reportResult, ArrayList<PlateReportVO> pointReuslt, NewPrResult news_pr) {
        // The first response fills the points list; the reports tab, active at first, takes its
        // rows below like every later page. After that, only the list of the active tab is extended.
        hideProgress();
        this.news_pr = news_pr;
        // On the first response, type 4 makes the tab bar visible. The points branch below also
        // shows it when a page arrives while that tab is active.
        if (isFristInit && type == 4) {
            rg.setVisibility(View.VISIBLE);
        }
        if (isFristInit) {
            pointList.addAll(pointReuslt);
            isFristInit = false;
        }
        if (adapterType == 1 && !isFristInit) {
            listViewReport.onLoadComplete();
            reportList.addAll(reportResult);
            checkReport();
            // On the last page the footer switches to its full state and loading stops. Otherwise
            // loading stays enabled, so further scrolling can call onLoad again.
            if (isLastPage) {
                listViewReport.setLoadFull(true);
                listViewReport.setFooterView();
                listViewReport.setLoadEnable(false);
            } else {
                listViewReport.setLoadEnable(true);
                listViewReport.setLoadFull(false);
            }
        } else if (adapterType == 2 && !isFristInit) {
            rg.setVisibility(View.VISIBLE);
            pointList.addAll(pointReuslt);
            checkPoint();
        }

    }

    /**
     * Builds the filter passed to OriginalActivity. searches and cjtypes are joined with commas,
     * for example [a, b, c] gives "a,b,c" and an empty list gives "". doccolumns is stored only
     * when nonzero, and a non-null sources under its own "sources" key. Each call starts from an
     * empty newspr.
     */
    private void EditArray() {
        newspr.clear();
        // When no reply has arrived yet, news_pr is null and newspr stays empty.
        if (news_pr != null) {
            if (news_pr.searches != null) {
                StringBuffer stringBuffer = getStringBufferArray();
                newspr.put("searches", stringBuffer.toString());
            }
            if (news_pr.cjtypes != null) {
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < news_pr.cjtypes.size(); i++) {
                    stringBuffer.append(news_pr.cjtypes.get(i));
                    if (i != news_pr.cjtypes.size() - 1) {
                        stringBuffer.append(",");
                    }
                }
                newspr.put("cjtypes", stringBuffer.toString());
            }
            if (news_pr.doccolumns != 0) {
                newspr.put("doccolumns", news_pr.doccolumns);
            }
            if (news_pr.sources != null) {
                newspr.put("sources", news_pr.sources);
            }
            // analysts and subject go in unchanged, unlike the searches and cjtypes lists, which
            // are joined.
            if (news_pr.analysts != null) {
                newspr.put("analysts", news_pr.analysts);
            }
            if (news_pr.subject != null) {
                newspr.put("subject", news_pr.subject);
            }
        }

    }

    @NonNull
    private StringBuffer getStringBufferArray() {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < news_pr.searches.size(); i++) {
            stringBuffer.append(news_pr.searches.get(i));
            if (i != news_pr.searches.size() - 1) {
                stringBuffer.append(",");
            }
        }
        return stringBuffer;
    }
}

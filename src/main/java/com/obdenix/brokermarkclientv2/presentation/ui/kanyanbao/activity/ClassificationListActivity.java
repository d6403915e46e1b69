/*
 * Shows a paged, searchable list of report, news and "more" items for a column id and industry
 * passed in the launching Intent. onCreate reads the extras, wires the list and search box in
 * init, then calls doparams, which builds the presenter on first use and asks it for a page using
 * the shared page, isRefresh and isFutures fields plus the current search text. The presenter
 * answers through dispPlay, which updates the list's load state, replaces result and rebinds the
 * adapter. Pull-to-refresh resets page to 1, reaching the end of the list increments it, and
 * tapping a row opens a screen chosen by that item's type.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.kanyanbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.OriginalActivity;
import com.obdenix.brokermarkclient.activity.OriginalDetailActivity;
import com.obdenix.brokermarkclient.activity.ReportDetailActivity;
import com.obdenix.brokermarkclient.data.respository.impl.ClassificationRepositoryImpl;
import com.obdenix.brokermarkclient.util.bean.OriginalBean;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.kanyanbao.ClassificationPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.kanyanbao.adapter.ClassificationAdapter;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.ClassificationVO;
import com.obdenix.brokermarkclientv2.utils.Tool;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;
import com.obdenix.brokermarkclientv2.widget.EditTextDelay;
import com.obdenix.brokermarkclientv2.widget.RefreshListView;

import java.util.ArrayList;

public class ClassificationListActivity extends BaseActivity implements ClassificationPresenterImpl.View, RefreshListView.OnRefreshListener {
    /**
     * Page counter shared by the refresh, load-more and search paths; it starts at 1 and is reset
     * to 1 on refresh or a new search.
     */
    private int page = 1;
    private int pageSize = 20;
    private ClassificationAdapter adapter;
    private String doccolumnIds = "";
    private String industry = "";
    private ArrayList<ClassificationVO> result = new ArrayList<>();
    private RefreshListView mainList;
    /**
     * Sent with every request; true for the first load and after a pull-to-refresh, false after a
     * load-more.
     */
    private boolean isRefresh = true;
    private String listTitle;
    private ClassificationPresenterImpl mPresenter;
    private EditTextDelay etSearchTitle;
    private TextView searchIcon;
    private boolean isFutures = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras() is dereferenced directly, so this screen must be started with extras; the
        // "condition" extra, if present, becomes the title.
        Object obj = getIntent().getExtras().get("condition");
        if (obj != null) {
            listTitle = obj.toString();
            setMiddleTitle(listTitle);
        }
        if (getIntent().getStringExtra("url") != null) {
            doccolumnIds = getIntent().getStringExtra("url");
            industry = getIntent().getStringExtra("industry");
            Log.i("zl", "doccolumnIds" + doccolumnIds);
            // When the parsed url value equals 20 the screen switches to futures mode and queries
            // column "3" instead; isFutures is then handed to both the presenter and the adapter.
            if (Integer.valueOf(Tool.instance().getInt(doccolumnIds)) == 20) {
                isFutures = true;
                doccolumnIds = "3";
            }
        }

        // init must run before doparams, because doparams reads the text of the search box that
        // init looks up.
        init();
        showProgress();
        doparams();
    }

    private TextView textView;

    @Override
    protected void initParam() {

    }

    private void init() {
        textView = (TextView) findViewById(R.id.textView);
        mainList = (RefreshListView) findViewById(R.id.mainlist);
        etSearchTitle = (EditTextDelay) findViewById(R.id.etSearch_title);
        searchIcon = (TextView) findViewById(R.id.search_icon);
        TypefaceHelper.getInstance().setTypeface(searchIcon, "iconfont.ttf");
        searchIcon.setText(this.getResources().getString(R.string.search01));
        etSearchTitle.setOnTextChangerListener(new EditTextDelay.onTextChangerListener() {
            @Override
            public void onTextChanger(String str) {
                // A new search always restarts at page 1. It passes the typed string straight
                // through and reuses whatever isRefresh currently holds.
                page = 1;
                mPresenter.getClassificationResult(pageSize, doccolumnIds, industry, page, isRefresh, isFutures, str);
            }
        });
        Log.i("zl", "执行这里啦");
        mainList.addFooterView();
        mainList.setOnRefreshListener(this);
        mainList.setOnLoadListener(new RefreshListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more advances to the next page and marks the request as not a refresh.
                page++;
                isRefresh = false;
                doparams();
            }
        });
        mainList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Rows are shifted by one relative to result, so item i sits at position i+1. With
                // 20 items, position 20 reads result.get(19), and position 21 (the footer row) is
                // ignored.
                if (position < result.size() + 1) {
                    ClassificationVO vo = result.get(position - 1);
                    // "reports" opens the report detail with the id as a string, "news" opens the
                    // original detail with a bean holding title and id, and "more" opens the
                    // original list with a fixed type list. Any other type does nothing.
                    if (vo.type.equals("reports")) {
                        Intent intentDetails = new Intent(ClassificationListActivity.this, ReportDetailActivity.class);
                        intentDetails.putExtra("docid", "" + result.get(position - 1).id);
                        startActivity(intentDetails);
                    } else if (vo.type.equals("news")) {
                        OriginalBean bean = new OriginalBean();
                        bean.setTitle(vo.title);
                        bean.setId(vo.id + "");
                        Intent intent = new Intent(ClassificationListActivity.this, OriginalDetailActivity.class);
                        intent.putExtra("bean", bean);
                        startActivity(intent);
                    } else if (vo.type.equals("more")) {
                        Intent intentOverSeas = new Intent(ClassificationListActivity.this, OriginalActivity.class);
                        intentOverSeas.putExtra("cjtypes", "1,2,3,4");
                        startActivity(intentOverSeas);
                    }
                }
            }
        });
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_classification_list;
    }

    @Override
    protected void initView() {

    }

    private void doparams() {
        // The presenter is created once, on the first request, from the executor and main-thread
        // handles the base activity provides.
        if (mPresenter == null) {
            mPresenter = new ClassificationPresenterImpl(mExecutor, mMainThread, this, new ClassificationRepositoryImpl());
        }
        mPresenter.getClassificationResult(pageSize, doccolumnIds, industry, page, isRefresh, isFutures, etSearchTitle.getText().toString());
    }

    @Override
    public void dispPlay(ArrayList<ClassificationVO> result, boolean isLastpage) {
        hideProgress();
        // On the last page, further loading is disabled and the footer view is shown; otherwise
        // load-more is enabled again.
        if (isLastpage) {
            mainList.setLoadFull(true);
            mainList.setLoadEnable(false);
            mainList.setFooterView();
        } else {
            mainList.setLoadFull(false);
            mainList.setLoadEnable(true);
        }
        mainList.onLoadComplete();
        // The list passed in becomes the whole displayed content rather than being appended, and
        // the adapter is rebound to it.
        this.result = result;
        mainList.onRefreshComplete();
        initAdapter();
        // With no items, the empty-state text replaces the list; otherwise the list is shown.
        if (result == null || result.size() == 0) {
            textView.setVisibility(View.VISIBLE);
            mainList.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.GONE);
            mainList.setVisibility(View.VISIBLE);
        }
    }

    private void initAdapter() {
        // The adapter is created and attached only once; later calls just swap its list and
        // redraw.
        if (adapter == null) {
            adapter = new ClassificationAdapter(ClassificationListActivity.this, result, isFutures);
            mainList.setAdapter(adapter);
        }
        adapter.setList(result);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAutoRefresh() {
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh goes back to page 1 and flags the request as a refresh.
        page = 1;
        isRefresh = true;
        doparams();
    }

    @Override
    public void OnScrollToEnd() {

    }
}

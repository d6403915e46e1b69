/*
 * Shows a paged list of analysts fetched over HTTP, plus a search mode that hides that list and
 * shows a second list of matches. onCreate calls initOperation to find the views and build the
 * adapter. It then calls initAddListener to attach the click, refresh and search handlers, and
 * finally starts a refresh. AnalystTask requests one page at a time and adds its rows to anl,
 * which backs AnalystAdapter. AnalystSearchTask, started from the search button or from any edit
 * of the search field, fills alySearch and a fresh AnalystSearchAdapter. Paging state
 * (currentPage, isLoading, tmpXcf) is shared between the scroll handler and AnalystTask, and
 * CHANGE_LISTVIEW is passed to the detail screen as the "type" extra.
 */
package com.obdenix.brokermarkclient.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.AnalystAdapter;
import com.obdenix.brokermarkclient.adapter.AnalystSearchAdapter;
import com.obdenix.brokermarkclient.dao.AnalystEntity;
import com.obdenix.brokermarkclient.dao.Xcf;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.widget.RefreshListView;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Screen listing analysts page by page, with a search mode that swaps in a second list.
 * CHANGE_LISTVIEW is static, so its value is shared by every instance and outlives this screen. It
 * is 0 at start, 1 after a list page loads unless search results are shown, and 2 once a search is
 * started.
 */
public class AnalystActivity extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity
        implements View.OnClickListener {
    /**
     * Spinner inside the footer row, shown while a next page is being fetched and hidden when any
     * page response arrives.
     */
    protected LinearLayout loading;
    /**
     * Set to true only by the scroll-to-end path and cleared in AnalystTask.onPostExecute, so a
     * second next-page request cannot start while one is running; pull-to-refresh does not check
     * or set it.
     */
    protected boolean isLoading = false;
    protected LinearLayout list_footer;
    protected TextView tv_msg;
    public static int CHANGE_LISTVIEW = 0;
    //加载更多分页
    private int currentPage = 1;
    private RefreshListView analys_listView;
    private RefreshListView analys_search_listView;
    private AnalystEntity analystEntity;
    /**
     * Rows from the most recent successful page response; null until the first one, and its size
     * decides whether scrolling to the end asks for another page.
     */
    private List<Xcf> tmpXcf;
    private AnalystAdapter adapter;
    private TextView analys_list;
    private EditText edSearch;
    private Button btn_als_search;
    private ImageButton btn_als_search_back;
    private Button btn_als_back;
    private String urlSearch;
    private SlidingMenu menu;
    /**
     * Results of the last finished search; null until then, replaced by each response, and set to
     * an empty list when a request fails.
     */
    private List<Map<String, Object>> alySearch;
    private ProgressBar als_Search_loading;
    private LinearLayout als_loading;
    private TextView have_analys;
    private LinearLayout als_Stern_loading;
    private TextView noResult;
    /**
     * Every list row loaded so far, in page order; the same list object is handed to the adapter,
     * so item clicks index into it directly.
     */
    private List<Xcf> anl;
    private View analys_View;
    /**
     * One Toast reused by showToast and cancelToast, so a new message replaces the visible text
     * instead of queueing behind it.
     */
    private Toast mToast;

    @Override
    protected int initLayoutInflater() {
        return R.layout.analys_main_layout;
    }

    @Override
    protected void initParam() {
    }

    @Override
    protected void initView() {
    }

    /**
     * The order matters: initOperation must find the views before initAddListener attaches
     * handlers to them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initOperation();
        initAddListener();
        analys_listView.autoRefresh();
    }

    private void initAddListener() {
        // 获取菜单
        if (getParent() != null && getParent().getLocalClassName().equals("activity.MainActivity")) {
            menu = (SlidingMenu) getParent().findViewById(MainActivity.MENUID);
            btn_als_back.setOnClickListener(this);
        }
        analys_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer view was tagged "footer" in setFooterView, so tapping the load-more
                // row opens nothing. Positions are shifted by one, so list position 1 maps to anl
                // index 0.
                if (!view.getTag().toString().equals("footer")) {
                    Xcf xcf = anl.get(position - 1);
                    Intent intent = new Intent(AnalystActivity.this, AnalystIsAnalystActivity.class);
                    intent.putExtra("type", CHANGE_LISTVIEW);
                    intent.putExtra("xcf", xcf);
                    startActivity(intent);
                }

            }
        });
        analys_search_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on the search list do anything only while in search mode. The detail screen
                // gets separate string extras here instead of the Xcf object that the main list
                // sends.
                if (CHANGE_LISTVIEW == 2) {
                    Map<String, Object> map = alySearch.get(position - 1);

                    String alystId = Tool.instance().getString(map.get("id"));
                    String alystName = Tool.instance().getString(map.get("name"));
                    String brokerName = Tool.instance().getString(map.get("brokerName"));
                    String pic = Tool.instance().getString(map.get("pic"));

                    Intent intent = new Intent(AnalystActivity.this, AnalystIsAnalystActivity.class);
                    intent.putExtra("type", CHANGE_LISTVIEW);

                    intent.putExtra("ID", alystId);
                    intent.putExtra("name", alystName);
                    intent.putExtra("brokerName", brokerName);
                    intent.putExtra("pic", pic);

                    // A missing "position" key is sent as an empty string, so the extra is always
                    // present.
                    if (map.get("position") != null) {
                        String pon = Tool.instance().getString(map.get("position"));
                        intent.putExtra("position", pon);
                    } else {
                        String pon = "";
                        intent.putExtra("position", pon);
                    }

                    startActivity(intent);
                }
            }
        });

        edSearch.addTextChangedListener(searchTextWatcher);
        // 搜索
        btn_als_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                have_analys.setVisibility(View.GONE);
                analys_list.setVisibility(View.GONE);
                final String edText = edSearch.getText().toString();

                // Empty text only shows a message: no request is made and CHANGE_LISTVIEW keeps
                // its value.
                if (TextUtils.isEmpty(edText)) {
                    Tool.instance().showTextToast(AnalystActivity.this, "搜索名称不能为空");
                } else {
                    btn_als_search_back.setVisibility(View.GONE);
                    noResult.setVisibility(View.GONE);
                    analys_search_listView.setVisibility(View.VISIBLE);
                    // 隐藏输入法
                    InputMethodManager imm = (InputMethodManager) AnalystActivity.this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(AnalystActivity.this.getCurrentFocus()
                            .getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    als_Search_loading.setVisibility(View.VISIBLE);
                    // The typed text is URL-encoded and appended to the search URL, for example
                    // text "abc" gives ANALYST_SEARCH_URL + "abc".
                    String url = HttpUtil.ANALYST_SEARCH_URL + Uri.encode(edText);
                    AnalystSearchTask analystTask = new AnalystSearchTask();
                    analystTask.execute(url);
                    // The mode switches when the request is sent, not when results arrive, so
                    // search-list taps are already accepted while loading.
                    CHANGE_LISTVIEW = 2;
                }
            }

        });
        btn_als_search_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Leaving search restores the plain list without reloading it. Clearing the field
                // also runs searchTextWatcher with empty text.
                CHANGE_LISTVIEW = 1;
                edSearch.setText("");
                have_analys.setVisibility(View.VISIBLE);
                analys_list.setVisibility(View.GONE);
                noResult.setVisibility(View.GONE);
                analys_search_listView.setVisibility(View.GONE);
                btn_als_search_back.setVisibility(View.GONE);
                analys_listView.setVisibility(View.VISIBLE);
                btn_als_back.setVisibility(View.VISIBLE);
            }

        });
        // 分析师列表
        analys_listView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Resetting to page 1 makes AnalystTask.onPostExecute clear anl before adding
                // rows, so a refresh replaces the list instead of appending to it.
                currentPage = 1;
                getAnalystData("" + currentPage);
            }

            @Override
            public void onAutoRefresh() {
                // Automatic refresh reloads whatever page currentPage holds, which is 1 on first
                // start.
                getAnalystData("" + currentPage);
            }

            @Override
            public void OnScrollToEnd() {
                // Trace: if the last page returned 10 rows, page currentPage+1 is requested and
                // isLoading becomes true, so the check below is skipped. If it returned 0 rows,
                // nothing is requested and the check below shows the last-page message.
                if (!isLoading && tmpXcf != null && tmpXcf.size() > 0) {
                    list_footer.setVisibility(View.VISIBLE);
                    tv_msg.setVisibility(View.GONE);
                    loading.setVisibility(View.VISIBLE);
                    isLoading = true;
                    getAnalystData("" + (++currentPage));
                }

                // Reached with a short page only when the branch above did not run, in practice
                // when the last page came back empty or a request is still loading.
                if (!isLoading && tmpXcf != null && tmpXcf.size() < 10)
                    showToast("已为最后一页");
            }

        });

        // 搜索分析师不需要加载更多
        analys_search_listView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling on the search list does not search again; it stops the indicator and
                // switches back to the plain list, leaving CHANGE_LISTVIEW unchanged.
                analys_search_listView.onRefreshComplete();
                have_analys.setVisibility(View.VISIBLE);
                analys_list.setVisibility(View.GONE);
                analys_listView.setVisibility(View.VISIBLE);
                analys_search_listView.setVisibility(View.GONE);
            }

            @Override
            public void onAutoRefresh() {

            }

            @Override
            public void OnScrollToEnd() {
                // Shows the last-page message when fewer rows are on screen than there are
                // results. For example, 8 visible rows against 12 results shows it.
                if (analys_search_listView.getLastVisiblePosition()
                        - analys_search_listView.getFirstVisiblePosition() < alySearch.size()) {
                    showToast("已为最后一页");

                }
            }

        });
    }

    /**
     * The page number is appended as a query parameter; "3" gives ANALYST_URL + "?page=3".
     */
    private void getAnalystData(String currentStr) {
        AnalystTask task = new AnalystTask();
        task.execute(HttpUtil.ANALYST_URL + "?page=" + currentStr);
    }

    // 分析师搜索
    public class AnalystSearchTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // On the main thread: from doInBackground this threw now and then, and the search was never sent.
            analys_listView.setVisibility(View.GONE);
        }

        /**
         * Any exception from the request is caught and turned into a null result, which sends
         * onPostExecute down its failure branch.
         */
        @Override
        protected String doInBackground(String... strings) {
            String analysSearch = null;
            try {
                analysSearch = HttpUtil.getPostRequest(AnalystActivity.this, strings[0], null, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return analysSearch;
        }

        @Override
        protected void onPostExecute(String s) {
            // A non-null body is parsed as the "analysts" array. An empty array still installs an
            // adapter, so the list is emptied, and shows the no-result text.
            if (s != null) {
                alySearch = JsonConvertor.getList(s, "analysts");
                if (alySearch.size() == 0) {
                    noResult.setVisibility(View.VISIBLE);
                }
                analys_listView.setVisibility(View.GONE);
                AnalystSearchAdapter searchAdapter = new AnalystSearchAdapter(AnalystActivity.this, alySearch);
                analys_search_listView.setAdapter(searchAdapter);
                als_Search_loading.setVisibility(View.GONE);
                btn_als_search_back.setVisibility(View.VISIBLE);
                analys_list.setVisibility(View.VISIBLE);
            } else {
                // On failure an empty list replaces the old results, so a later tap cannot index
                // into stale matches.
                alySearch = new ArrayList<Map<String, Object>>();
                analys_search_listView.setAdapter(new AnalystSearchAdapter(AnalystActivity.this, alySearch));
                noResult.setVisibility(View.VISIBLE);
                analys_listView.setVisibility(View.GONE);
                als_Search_loading.setVisibility(View.GONE);
                btn_als_search_back.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Starts a search on every edit, so typing "abc" starts three tasks. Each one that finishes
     * replaces alySearch and the adapter, so the last response to finish is what stays on screen.
     */
    TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            have_analys.setVisibility(View.GONE);
            analys_list.setVisibility(View.GONE);
            final String edText = edSearch.getText().toString();
            if (TextUtils.isEmpty(edText)) {
                showToast("搜索名称不能为空");
            } else {
                noResult.setVisibility(View.GONE);
                btn_als_search_back.setVisibility(View.GONE);
                analys_search_listView.setVisibility(View.VISIBLE);
                als_Search_loading.setVisibility(View.VISIBLE);

                urlSearch = HttpUtil.ANALYST_SEARCH_URL + Uri.encode(edText);
                AnalystSearchTask analystTask = new AnalystSearchTask();
                analystTask.execute(urlSearch);
                CHANGE_LISTVIEW = 2;
            }
        }
    };

    // 分析师列表
    public class AnalystTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Same request path as the search task: exceptions become a null result.
         */
        @Override
        protected String doInBackground(String... strings) {
            String analys = null;
            try {
                analys = HttpUtil.getPostRequest(AnalystActivity.this, strings[0], null, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return analys;
        }

        @Override
        protected void onPostExecute(String analys) {
            // Cleared first, before the success check, so a failed next-page request still lets
            // the next scroll try again.
            isLoading = false;
            if (analys != null) {
                // The fetched body is parsed into an AnalystEntity, and its Xcf list becomes this
                // page's rows.
                analystEntity = AnalystEntity.getAnalystEntity(analys);
                analys_listView.onRefreshComplete();
                loading.setVisibility(View.GONE);
                tv_msg.setVisibility(View.VISIBLE);
                tmpXcf = analystEntity.getXcf();

                if (tmpXcf != null) {
                    // Only page 1 clears earlier rows. Later pages are appended, so after pages 1
                    // and 2 of 10 rows each, anl holds 20 rows.
                    if (currentPage == 1 && anl.size() > 0)
                        anl.clear();
                    anl.addAll(tmpXcf);
                    if (analystEntity != null) {
                        adapter.setList(anl);
                        adapter.notifyDataSetChanged();
                        // Switches back to list mode only if no search has finished yet or the
                        // search list is hidden, so a page load does not override visible search
                        // results.
                        if (alySearch == null || analys_search_listView.getVisibility() != View.VISIBLE)
                            CHANGE_LISTVIEW = 1;
                    }
                    als_loading.setVisibility(View.GONE);
                    noResult.setVisibility(View.GONE);
                    have_analys.setVisibility(View.VISIBLE);
                }
            } else {
                // On a failed request the list keeps its old rows, the refresh indicator and the
                // footer spinner are stopped, and a failed next page is asked for again later.
                noResult.setVisibility(View.VISIBLE);
                analys_listView.onRefreshComplete();
                loading.setVisibility(View.GONE);
                tv_msg.setVisibility(View.VISIBLE);
                // Example: if page 3 fails, currentPage goes back to 2, and the next scroll to the
                // end requests page 3 again.
                if (currentPage > 1)
                    currentPage--;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Hides any pending message before leaving, so it does not stay on screen over the
        // previous screen.
        cancelToast();
        super.onBackPressed();
    }

    public void cancelToast() {
        if (mToast != null)
            mToast.cancel();
    }

    @Override
    public void showToast(String text) {
        // The first call creates the Toast, and later calls only change its text and duration.
        if (mToast == null) {
            mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * Looks up the views from the layout, adds the footer, and builds the adapter over anl. It
     * must run before initAddListener and before any page response arrives, since onPostExecute
     * uses anl and adapter.
     */
    public void initOperation() {
        btn_als_back = (Button) findViewById(R.id.btn_left_als_back);
        btn_als_search_back = (ImageButton) findViewById(R.id.button_clear);

        analys_listView = (RefreshListView) findViewById(R.id.als_listView);
        analys_listView.setDividerHeight(0);// 取消实现listview的分割线

        analys_search_listView = (RefreshListView) findViewById(R.id.als_search_listView);
        analys_search_listView.setDividerHeight(0);
        btn_als_search = (Button) findViewById(R.id.btn_als_search);
        edSearch = (EditText) findViewById(R.id.EditText_als_search);

        als_loading = (LinearLayout) findViewById(R.id.als_loading);

        als_Search_loading = (ProgressBar) findViewById(R.id.progressBar1);
        als_Stern_loading = (LinearLayout) findViewById(R.id.als_stern_loading);

        analys_list = (TextView) findViewById(R.id.analyst_listview);
        have_analys = (TextView) findViewById(R.id.have_new_analyst);
        noResult = (TextView) findViewById(R.id.no_result);

        setFooterView();// 加載更多分析師

        analys_listView.autoRefresh();

        anl = new ArrayList<Xcf>();
        adapter = new AnalystAdapter(getApplicationContext(), anl);
        analys_listView.setAdapter(adapter);
    }

    private void setFooterView() {
        // The footer is inflated without a parent and added to the main list only, so the search
        // list has no load-more row.
        list_footer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_footer, null);
        // This tag is what the main list's item click handler checks to ignore taps on the footer.
        list_footer.setTag("footer");
        tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
        loading = (LinearLayout) list_footer.findViewById(R.id.loading);
        // Starts hidden and is made visible the first time scrolling to the end asks for another
        // page.
        list_footer.setVisibility(View.GONE);
        analys_listView.addFooterView(list_footer);
    }

    @Override
    public void onClick(View v) {
        // Only the left back button is handled here. It opens or closes the sliding menu when one
        // was found, and does nothing otherwise.
        switch (v.getId()) {
            case R.id.btn_left_als_back:
                if (menu != null) {
                    menu.toggle();
                }
                break;

            default:
                break;
        }
    }
}

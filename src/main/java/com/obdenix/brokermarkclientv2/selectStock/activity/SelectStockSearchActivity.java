/*
 * Stock search screen: each non-empty edit in the search header restarts a 3-second delay before
 * querying, and the search button queries at once. While text is present the result list replaces
 * the panel of recently read and hot stocks. The presenter fills the screen through the display
 * callbacks, and the user's stock groups in stockGroup decide how an add works: more than one
 * group opens MyStockAddActivity to choose, otherwise the stock is added directly. Each row click
 * stores its source list and position, which displayAddStock reads back to update that list.
 */
package com.obdenix.brokermarkclientv2.selectStock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.respository.impl.StockRepositoryImpl;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.selectstock.MySelectSearchActivityPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySearchStockVO;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectStockFragmentVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectStockVO;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MyStockSearchVo;
import com.obdenix.brokermarkclientv2.selectStock.adapter.MyStockSearchAdapter;
import com.obdenix.brokermarkclientv2.selectStock.adapter.StockSearchAdapter;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;
import com.obdenix.brokermarkclientv2.utils.Tool;
import com.obdenix.brokermarkclientv2.widget.HeadViewOfSearch;
import com.obdenix.brokermarkclientv2.widget.RefreshListView;
import com.obdenix.brokermarkclientv2.widget.ScrollviewList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SelectStockSearchActivity extends BaseActivity implements MySelectSearchActivityPresenterImpl.View, HeadViewOfSearch.CancelButtonListener, HeadViewOfSearch.OnSearchClickListener {

    private HeadViewOfSearch search;
    private ScrollviewList lastReadListView;
    private ScrollviewList hotStockListView;
    private Button lastReadBtn,hotStockBtn;

    private StockSearchAdapter searchAdapter;

    private RefreshListView listView;
    private ScrollView scrollLayout;
    private LinearLayout searchLayout;
    private TextView searchResult;

    //获取数据
    private MySelectSearchActivityPresenterImpl mPresenter;

    //Param
    private ArrayList<MyStockSearchVo> listHot_toAdapter = new ArrayList<>();
    /**
     * Recently read stocks shown by adapterLastRead; replaced by each non-empty presenter result
     * and by the presenter's list after a row is added.
     */
    private ArrayList<MyStockSearchVo> listLastRead_toAdapter = new ArrayList<>();
    private MyStockSearchAdapter adapterHot;
    private MyStockSearchAdapter adapterLastRead;
    /**
     * Rows of the search result list; replaced on each non-empty result and cleared when the input
     * becomes blank or a query finds nothing.
     */
    private ArrayList<MySearchStockVO> searchStockList = new ArrayList<>();
    /**
     * Per-row added flags keyed by list position, delivered with each search result and shared
     * with StockSearchAdapter; displayAddStock sets the clicked position to true.
     */
    private HashMap<Integer, Boolean> isSelect;
    /**
     * The user's stock groups; null until the presenter delivers them, and while null the add
     * buttons and add clicks do nothing.
     */
    private List<MySelectStockVO> stockGroup;

    /**
     * Read from the launching intent and passed unchanged to getMySelectStockList.
     */
    private String flag=  "";
    /**
     * Position of the last clicked row; together with ClickListView it tells displayAddStock which
     * row to update, so a second click before the add completes overwrites it.
     */
    private int position;

    private final static int CLICKLISTVIEW = 1;
    private final static int CLICKLASTREADLISTVIEW = 2;
    private final static int CLICKHOTSTOCKLISTVIEW = 3;
    private int ClickListView;



    /**
     * One Timer thread for all delayed searches; onDestroy cancels it, after which it can schedule
     * nothing more.
     */
    private final Timer timer = new Timer();
    private TimerTask task;
    /**
     * True once a query for the current text has been sent, so the delayed message skips the query
     * if the search button already ran it; each non-empty edit resets it to false.
     */
    private boolean isHasClick = false;


    private Long time;
    /**
     * Created on the main thread, so messages posted from the Timer thread are handled on the main
     * thread, where the presenter and header views are used.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Example: type text, press search (flag set true), then the 3-second task
                    // fires and this check stops a second identical query.
                    if (!isHasClick) {
                        mPresenter.getSearchStockList(search.getSearchContent().trim(),20);
                        isHasClick = true;
                    }
                    break;
            }
        }

    };
    /**
     * The value "1" puts the screen in picking mode: tapping a search row returns that stock to
     * the caller instead of adding it to a group.
     */
    private String choiceStkcode = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flag = getIntent().getStringExtra("flag");
        choiceStkcode = getIntent().getStringExtra("choiceStkcode");
        // Views are found before the presenter is created and queried, because its display
        // callbacks write to those views.
        initView();
        initParams();


    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_select_stock_search_v2;
    }

    @Override
    protected void initParam() {

    }

    private void initParams() {
        if (mPresenter == null) {
            // mExecutor and mMainThread are inherited from BaseActivity; the presenter is created
            // once and reused by every later call.
            mPresenter = new MySelectSearchActivityPresenterImpl(mExecutor, mMainThread, this,
                    new StockRepositoryImpl(this));
        }

        //查询我的自选股列表
        mPresenter.getMySelectStockList(flag);
    }

    @Override
    protected void initView() {
        search = (HeadViewOfSearch) findViewById(R.id.select_search);
        search.setCancelListener(this);
        search.setOnSearchClickListener(this);
        search.setBackgroundColor(getResources().getColor(R.color.black_backgroud_v2));
        search.setInput_editorBackgroud(getResources().getDrawable(R.drawable.background_search_black));
        search.setInput_editorHintText("搜索股票代码，拼音...");

        searchResult = (TextView) findViewById(R.id.searchResult);
        lastReadListView = (ScrollviewList) findViewById(R.id.last_read_list);
        hotStockListView = (ScrollviewList) findViewById(R.id.hot_stock_list);
        lastReadBtn = (Button) findViewById(R.id.last_read_add);
        hotStockBtn = (Button) findViewById(R.id.hot_stock_add);
        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);

        scrollLayout = (ScrollView) findViewById(R.id.scrollLayout);
        listView = (RefreshListView) findViewById(R.id.serachList);
        setListener();

    }


    /**
     * 初始化延时搜索任务
     */
    private void initTimerTask() {
        // A fresh TimerTask is needed for every schedule because a TimerTask that was already
        // scheduled or cancelled cannot be scheduled again.
        task = new TimerTask() {
            @Override
            public void run() {
                // run() executes on the Timer thread, so it only posts message 1 and lets the
                // handler do the query on the main thread.
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
    }

    public void setListener(){
        search.addWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String key = s.toString();
                // Debounce: typing three characters quickly cancels the first two tasks, leaving
                // one query 3000 ms after the last key.
                if (!TextUtils.isEmpty(key)) {
                    isHasClick = false;//输入框内容发送改变，才可以请求网络
                    if (task != null) {
                        task.cancel();
                    }
                    initTimerTask();
                    timer.schedule(task, 3000);
                    time = System.currentTimeMillis();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as blank: the idle panel returns and old results are
                // dropped.
                if (s.toString().trim().equals("")) {
                    searchLayout.setVisibility(View.GONE);
                    scrollLayout.setVisibility(View.VISIBLE);
                    //输入框无内容，
                    if (searchStockList != null && searchAdapter != null) {
                        searchStockList.clear();
                        searchAdapter.notifyDataSetChanged();


                    }
                } else {
                    searchLayout.setVisibility(View.VISIBLE);
                    scrollLayout.setVisibility(View.GONE);
                }
            }
        });

        lastReadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stockGroup == null) {
                    return;
                }
                // Sends the whole recently read list to MyStockAddActivity in "btn" mode; request
                // code 2 makes onActivityResult reload that list.
                Intent intent = new Intent(SelectStockSearchActivity.this,
                        MyStockAddActivity.class);
                intent.putExtra("stockGroup", new ArrayList<>(stockGroup));
                intent.putExtra("stockCode", listLastRead_toAdapter);
                intent.putExtra("flag", "btn");
                startActivityForResult(intent, 2);
            }
        });
        hotStockBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stockGroup == null) {
                    return;
                }
                Intent intent = new Intent(SelectStockSearchActivity.this,
                        MyStockAddActivity.class);
                intent.putExtra("stockGroup", new ArrayList<>(stockGroup));
                intent.putExtra("stockCode", listHot_toAdapter);
                intent.putExtra("flag", "btn");
                // Request code 4 makes onActivityResult reload the hot stock list.
                startActivityForResult(intent, 4);
            }
        });

        hotStockListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // The source list and position are recorded before any branch so displayAddStock
                // can update this list when the add completes.
                ClickListView = CLICKHOTSTOCKLISTVIEW;
                SelectStockSearchActivity.this.position = position;
                // Only clicks whose view id is isselect start an add; other clicks on the row do
                // nothing here.
                if (view.getId() == R.id.isselect) {
                    // With several groups the user chooses in MyStockAddActivity, which gets the
                    // presenter's map for this stock code (converted to int by Tool) plus the code
                    // itself; a null row gives an empty code.
                    if (stockGroup != null && stockGroup.size() > 1) {
                        Intent intent = new Intent(SelectStockSearchActivity.this,
                                MyStockAddActivity.class);
                        Bundle prams = new Bundle();
                        prams.putSerializable(
                                "map",
                                mPresenter
                                        .getMap( Tool
                                        .instance()
                                        .getInt(listHot_toAdapter
                                                .get(position) != null ? listHot_toAdapter
                                                .get(position).STKCODE
                                                : ""))
                        );
                        intent.putExtra("bundle", prams);
                        intent.putExtra("flag", "list");
                        intent.putExtra("isSearchList", false);
                        intent.putExtra("stockGroup", new ArrayList<>(stockGroup));
                        intent.putExtra(
                                "code",
                                listHot_toAdapter.get(position) != null ? listHot_toAdapter
                                        .get(position).STKCODE
                                        : "");
                        startActivityForResult(intent, 5);
                    } else {
                        // With no groups the stock is added with group id 0; with exactly one it
                        // goes into that group's id, so no chooser is shown.
                        if (stockGroup != null && stockGroup.size() == 0) {
                            addStock(listHot_toAdapter.get(position) != null ? listHot_toAdapter
                                    .get(position).STKCODE : "", 0);
                        } else if (stockGroup != null && stockGroup.size() == 1) {
                            addStock(listHot_toAdapter.get(position) != null ? listHot_toAdapter
                                    .get(position).STKCODE : "",
                                    stockGroup.get(0).id);

                        }
                    }
                }
            }
        });
        lastReadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                ClickListView = CLICKLASTREADLISTVIEW;
                SelectStockSearchActivity.this.position = position;
                if (view.getId() == R.id.isselect) {
                    // Same flow as the hot list, but request code 3 reloads the recently read list
                    // on return.
                    if (stockGroup != null && stockGroup.size() > 1) {
                        Intent intent = new Intent(SelectStockSearchActivity.this,
                                MyStockAddActivity.class);
                        Bundle prams = new Bundle();
                        prams.putSerializable("map",
                                mPresenter.getMap(
                                        Tool.instance().getInt(listLastRead_toAdapter.get(position) != null ? listLastRead_toAdapter.get(position).STKCODE: "")));


                        intent.putExtra("bundle", prams);
                        intent.putExtra("flag", "list");
                        intent.putExtra("isSearchList", false);
                        intent.putExtra(
                                "code", listLastRead_toAdapter.get(position) != null ? listLastRead_toAdapter.get(position).STKCODE : "");
                        intent.putExtra("stockGroup", new ArrayList<>(stockGroup));
                        startActivityForResult(intent, 3);
                    } else {
                        if (stockGroup != null && stockGroup.size() == 0) {
                            addStock(listLastRead_toAdapter.get(position) != null ? listLastRead_toAdapter
                                            .get(position).STKCODE : "",
                                    0);
                        } else if (stockGroup != null && stockGroup.size() == 1) {
                            addStock(listLastRead_toAdapter.get(position) != null ?listLastRead_toAdapter.get(position).STKCODE : "",
                                    stockGroup.get(0).id);
                        }
                    }
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                ClickListView = CLICKLISTVIEW;
                SelectStockSearchActivity.this.position = position;
                //判断指票搜索需要回调
                if(choiceStkcode != null  && choiceStkcode.equals("1")){
                    if (searchStockList.get(position) != null) {
                        setResultToSelect(searchStockList, position-1);
                    }
                }else if (view.getId() == R.id.isselect) {
                    // 点击加入自选股
                    if (stockGroup != null && stockGroup.size() > 1) {
                        Intent intent = new Intent(SelectStockSearchActivity.this,
                                MyStockAddActivity.class);
                        Bundle prams = new Bundle();

                        // Search rows use key as the stock code; request code 1 reloads the
                        // fragment list on return, and isSearchList tells MyStockAddActivity which
                        // list the code came from.
                        prams.putSerializable("map",
                                mPresenter
                                        .getMap( Tool
                                                .instance()
                                                .getInt(searchStockList.get(position) != null ? searchStockList.get(position).key : "")));
                        intent.putExtra("bundle", prams);
                        intent.putExtra("flag", "list");
                        intent.putExtra("isSearchList", true);
                        intent.putExtra(
                                "code",
                                searchStockList.get(position) != null ? searchStockList.get(position).key : "");
                        intent.putExtra("stockGroup", new ArrayList<>(stockGroup));
                        startActivityForResult(intent, 1);
                    } else {
                        if (stockGroup != null) {
                            if (stockGroup.size() == 0) {
                                addStock(searchStockList.get(position) != null ?searchStockList.get(position).key : "",0);
                            } else if (stockGroup.size() == 1) {
                                addStock(searchStockList.get(position) != null ?searchStockList.get(position).key : "",
                                        stockGroup.get(0).id);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns the chosen code and name (both passed through Tool.getString) to the caller with
     * result code 202 and closes the screen.
     */
    private void setResultToSelect(List<MySearchStockVO> list, int position) {
        String stkcode = Tool.instance().getString(list.get(position).key);
        String stkname = Tool.instance().getString(list.get(position).name);
        Intent intent = new Intent();
        intent.putExtra("stkcode", stkcode);
        intent.putExtra("stkname", stkname);
        setResult(202, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the matching list reloads even if the user backed out.
        // Codes 2 and 3 first empty the recently read list and its adapter so removed rows do not
        // linger until the reload arrives.
        if(requestCode == 2 || requestCode == 3){
            if(listLastRead_toAdapter != null){
                listLastRead_toAdapter.clear();
                initLastReadListViewAdapter();
            }
            //获取最近浏览列表
            mPresenter.getMySelectStockSearchLastReadtList();
        }else if(requestCode == 4 || requestCode == 5){
            //获取热门list列表
            mPresenter.getMySelectStockSearchHotStockList();
        }else if(requestCode == 1){
            //获取自选股fragment里面的list列表
            mPresenter.getMySelectStockFragmentList();
        }
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending delayed search and the timer thread so no query message is posted
        // after the screen is gone.
        if (task != null) {
            task.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
    }


    @Override
    public void displayLastReadListView(ArrayList<MyStockSearchVo> result) {
        // An empty or null result only disables the button and leaves the previous rows and
        // adapter as they were.
        if (result == null || result.size() == 0) {
            lastReadBtn.setEnabled(false);
        } else {
            lastReadBtn.setEnabled(true);
            Log.i("stocksearch", "displayLastReadListView");
            listLastRead_toAdapter = result;
            initLastReadListViewAdapter();

            // The statistics log is submitted only when recently read rows are shown.
            SubmitClicklogUtil.instance().statisticsLog(this, 5);//自选股-搜索页面
        }
    }

    /**
     * Creates the adapter once and afterwards hands it the current list, since
     * listLastRead_toAdapter may be replaced by a new list object.
     */
    private void initLastReadListViewAdapter() {
        if(listLastRead_toAdapter != null){
            if (adapterLastRead == null) {
                adapterLastRead = new MyStockSearchAdapter(SelectStockSearchActivity.this,
                        listLastRead_toAdapter);
                lastReadListView.setAdapter(adapterLastRead);
            } else {
                adapterLastRead.setList(listLastRead_toAdapter);
                adapterLastRead.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void displayHotStockListView(ArrayList<MyStockSearchVo> result) {
        // Unlike the recently read list, the button is enabled and the result adopted even when it
        // is empty.
        hotStockBtn.setEnabled(true);
        listHot_toAdapter = result;
        if (adapterHot == null) {
            adapterHot = new MyStockSearchAdapter(SelectStockSearchActivity.this,
                    listHot_toAdapter);
            hotStockListView.setAdapter(adapterHot);
        } else {
            adapterHot.setList(listHot_toAdapter);
            adapterHot.notifyDataSetChanged();
        }
    }

    @Override
    public void displayMySearchStockList(ArrayList<MySearchStockVO> result, HashMap<Integer, Boolean> isSelect,int setSeacrhAdapterTyep) {
        this.isSelect = isSelect;
        // An empty result shows the message and empties the previous rows.
        if( result == null  || result.size() == 0 ) {
            searchResult.setText("查询结果：没有查询到你要的股票");
            if (searchAdapter != null) {
                searchStockList.clear();
                searchAdapter.notifyDataSetChanged();
            }
        }else{
            searchResult.setText("查询结果：");
            searchStockList = result;

            searchAdapter = new StockSearchAdapter(SelectStockSearchActivity.this,
                    result,
                    this.isSelect,setSeacrhAdapterTyep,choiceStkcode);
            listView.setAdapter(searchAdapter);
        }
    }

    @Override
    public void displayAddStock(HttpResult result) {
        // The HttpResult is not inspected; the list recorded by the last click decides the update:
        // search rows are marked added, while recently read and hot rows are removed by the
        // presenter and its updated list is shown.
        if (ClickListView == CLICKLISTVIEW) {
            isSelect.put(position, true);
            searchAdapter.setIsSelect(isSelect);
            searchAdapter.notifyDataSetChanged();
        } else if (ClickListView == CLICKLASTREADLISTVIEW) {
            mPresenter.removeLastReadList(position,listLastRead_toAdapter);
            listLastRead_toAdapter = mPresenter.getListLastRead_toAdapter();
            adapterLastRead.setList(listLastRead_toAdapter);
            adapterLastRead.notifyDataSetChanged();
        } else if (ClickListView == CLICKHOTSTOCKLISTVIEW) {

            mPresenter.removeHotStock(position,listHot_toAdapter);
            listHot_toAdapter = mPresenter.getListHot_toAdapter();
            adapterHot.setList(listHot_toAdapter);
            adapterHot.notifyDataSetChanged();
        }
    }

    @Override
    public void displayMySelectStock(List<MySelectStockVO> mySelectListPOJOList) {
        // Keeps the presenter's list itself; the click handlers copy it into a new ArrayList
        // before putting it in an intent.
        stockGroup = mySelectListPOJOList;
    }

    @Override
    public void displayMySelectStockFragmentList(List<MySelectStockFragmentVo> result) {

    }

    @Override
    public void onCancelClick(View v) {
        finish();
    }

    @Override
    public void onSearchClick(View view) {
        doSearch();
    }

    private void doSearch() {
        // Set before querying so a timer task still pending for the same text skips its duplicate
        // query.
        isHasClick = true;
        mPresenter.getSearchStockList(search.getSearchContent().trim(), 20);
    }
    /**
     * listId is 0 when the user has no groups, otherwise the id of the only group.
     */
    private void addStock(String stockCode, int listId) {
        mPresenter.addStock(stockCode,listId);
    }
}

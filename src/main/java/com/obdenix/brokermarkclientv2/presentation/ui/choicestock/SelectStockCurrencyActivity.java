/*
 * Runs a search-and-pick screen whose target is chosen by the type extra: stocks, customers,
 * organizations or openids. It returns the picked items as JSON through the activity result. Each
 * query runs on a background thread that posts its reply, tagged with a sequence number, to
 * mHandler, which ignores stale replies, parses the rows and adds them page by page into
 * stklistAll. Picked items live in stklistAdded and are shown as chips in the grid, and after each
 * change setCheckTag re-marks every result row with an isExist flag against that list. The views
 * must be bound in initDefine before initOperation wires the listeners that use them.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.choicestock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.db.DBHelper;
import com.obdenix.brokermarkclientv2.presentation.ui.choicestock.adapter.ChoiceStockAdapter;
import com.obdenix.brokermarkclientv2.presentation.ui.choicestock.adapter.StockAddLimitAdapter;
import com.obdenix.brokermarkclientv2.utils.HttpValues;
import com.obdenix.brokermarkclientv2.utils.Tool;
import com.obdenix.brokermarkclientv2.utils.Utils;
import com.obdenix.brokermarkclientv2.widget.EditTextDelay;
import com.obdenix.brokermarkclientv2.widget.MyGridView;
import com.obdenix.brokermarkclientv2.widget.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectStockCurrencyActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout loading, list_footer_more;
    private TextView tv_msg, toastLimit, tvSearchClear;
    /**
     * Current 1-based page number sent as the page parameter; it is reset to 1 for a new query,
     * raised on scroll to end and lowered again when a page request fails.
     */
    private int startTag = 1;
    /**
     * Counts issued requests; each loadData takes the next value, and mHandler only acts on the
     * reply carrying the latest one.
     */
    private int requestSeq = 0;
    private RefreshListView searchDataList;
    private EditTextDelay etSearchStock;
    private MyGridView selectAddLimit;
    private LinearLayout stockLimitEdLinear;
    /**
     * stklist holds only the rows of the most recent reply, while stklistAdded holds the items the
     * user has picked, in picking order.
     */
    private List<Map<String, Object>> stklist, stklistAdded;
    /**
     * Every result row loaded so far for the current query, across pages; its maps also receive
     * the isExist flag.
     */
    private ArrayList<Map<String, Object>> stklistAll;
    /**
     * searchType picks the endpoint, the reply key and which map field identifies an item; a
     * non-empty selectType switches to single choice, where the first tap replaces the selection
     * and returns at once.
     */
    private String userid, searchType, selectType = "";
    private StockAddLimitAdapter stockAddLimitAdapter;
    private ChoiceStockAdapter choiceStockAdapter;
    private DBHelper dbHelper;

    /**
     * One reused Toast, so a new message replaces the shown text instead of queueing another
     * toast.
     */
    private Toast mToast;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initDefine looks up the views and adds the footer, and initOperation
        // then attaches listeners and adapters to those same views.
        initParam();
        initView();
        initDefine();
        initOperation();

        // Asks for the options menu to be rebuilt, which runs onCreateOptionsMenu.
        invalidateOptionsMenu();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_select_stock_encapsulation;
    }

    @Override
    protected void initParam() {
        setMiddleTitle(getResources().getString(R.string.select_stock), 16, getResources().getColor(R.color.White100));
    }

    @Override
    protected void initView() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.build_meeting_toolbar_menu, menu);
        return true;
    }

    public void initDefine() {
        etSearchStock = (EditTextDelay) findViewById(R.id.etSearch_stock);
        stockLimitEdLinear = (LinearLayout) findViewById(R.id.stock_limit_ed_linear);
        selectAddLimit = (MyGridView) findViewById(R.id.select_add_limit);
        searchDataList = (RefreshListView) findViewById(R.id.search_data_list);
        tvSearchClear = (TextView) findViewById(R.id.tv_search_clear);
        toastLimit = (TextView) findViewById(R.id.toast_limit);
        // Must come after searchDataList is found, since the footer is attached to that list.
        setFooterView();
    }

    public void initOperation() {
        dbHelper = new DBHelper(this);
        stklistAll = new ArrayList<>();
        stklistAdded = new ArrayList<>();
        // selectType keeps its empty default unless the extra is present, which leaves
        // multi-select mode on.
        if (getIntent().getStringExtra("selectType") != null) {
            selectType = getIntent().getStringExtra("selectType");
        }

        // type sets searchType, and for the three non-stock types it also swaps the title, the
        // empty-result text and the search hint; stock keeps the title set in initParam.
        if (getIntent().getStringExtra("type") != null) {
            searchType = getIntent().getStringExtra("type");
            if (searchType.equals("customer")) {
                setMiddleTitle(getResources().getString(R.string.select_customer), 16, getResources().getColor(R.color.White100));
                toastLimit.setText(getResources().getString(R.string.noThisConditionCustomer));
                etSearchStock.setHint(getResources().getString(R.string.changeCustomerPrompt));
            } else if (searchType.equals("organization")) {
                setMiddleTitle(getResources().getString(R.string.select_organization), 16, getResources().getColor(R.color.White100));
                toastLimit.setText(getResources().getString(R.string.noThisConditionOrganization));
                etSearchStock.setHint(getResources().getString(R.string.changeOrganizationPrompt));
            } else if (searchType.equals("openids")) {
                setMiddleTitle(getResources().getString(R.string.select_openids), 16, getResources().getColor(R.color.White100));
                toastLimit.setText(getResources().getString(R.string.noThisConditionOpenids));
                etSearchStock.setHint(getResources().getString(R.string.changeOpenidsPrompt));
            }
        }

        tvSearchClear.setOnClickListener(this);
        Utils.setDrawable(SelectStockCurrencyActivity.this, (TextView) findViewById(R.id.txtSearchIcon), getResources().getColor(R.color._cccccc), getString(R.string.search));
        Utils.setDrawable(SelectStockCurrencyActivity.this, (TextView) findViewById(R.id.txtSearchIcon), getResources().getColor(R.color._cccccc), getString(R.string.search));
        Utils.setDrawable(this, tvSearchClear, getResources().getColor(R.color._cccccc), getString(R.string.cancel));

        // The adapter first wraps the empty list; when selectList is passed, stklistAdded is
        // replaced by a newly parsed list, so setList must point the adapter at it or the chips
        // would keep showing the old empty list.
        stockAddLimitAdapter = new StockAddLimitAdapter(SelectStockCurrencyActivity.this, stklistAdded);
        selectAddLimit.setAdapter(stockAddLimitAdapter);

        if (getIntent().getStringExtra("selectList") != null) {
            stklistAdded = JsonConvertor.jsonArray2List(getIntent().getStringExtra("selectList"));
            stockAddLimitAdapter.setList(stklistAdded);
            stockAddLimitAdapter.notifyDataSetChanged();
        }

        // The search row is left-aligned while the field has focus and centered otherwise.
        etSearchStock.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    stockLimitEdLinear.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                } else {
                    stockLimitEdLinear.setGravity(Gravity.CENTER);
                }
            }
        });

        etSearchStock.setOnTextChangerListener(new EditTextDelay.onTextChangerListener() {
            @Override
            public void onTextChanger(String str) {
                // Each text change keeps the cursor at the end and starts over at page 1; a
                // non-empty text queries, while an empty text only hides the clear button and the
                // footer states, leaving the current rows on screen.
                etSearchStock.setSelection(etSearchStock.length());
                startTag = 1;
                if (etSearchStock.getText().toString().length() > 0) {
                    tvSearchClear.setVisibility(View.VISIBLE);
                    loadData(etSearchStock.getText().toString());
                } else {
                    tvSearchClear.setVisibility(View.GONE);
                    loading.setVisibility(View.GONE);
                    tv_msg.setVisibility(View.GONE);
                }
            }
        });

        etSearchStock.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter re-runs the query from page 1; returning false lets the key event continue
                // to the view's own handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    startTag = 1;
                    loadData(etSearchStock.getText().toString());
                }
                return false;
            }
        });

        searchDataList.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1, which clears stklistAll when the reply arrives.
                startTag = 1;
                loadData(etSearchStock.getText().toString());
            }

            @Override
            public void OnScrollToEnd() {
                // Only a full page of 20 rows suggests more data, so only then is the next page
                // requested with the spinner shown; a shorter last page means the end, and the end
                // message appears once past page 1.
                if (stklist != null && stklist.size() == 20) {
                    startTag++;
                    tv_msg.setVisibility(View.GONE);
                    loading.setVisibility(View.VISIBLE);
                    loadData(etSearchStock.getText().toString());
                } else {
                    loading.setVisibility(View.GONE);
                    if (startTag > 1)
                        tv_msg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAutoRefresh() {
            }
        });

        searchDataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row carries the tag footer and is skipped; result rows are read at
                // position - 1, so the list's first position is not a result row.
                if (!view.getTag().equals("footer")) {
                    Map<String, Object> map = stklistAll.get(position - 1);
                    String stkcode ;
                    // Stock rows are identified by key and all other types by id, matching the
                    // field that isExist and isExistRemove compare.
                    if (searchType.equals("stock"))
                    {
                        stkcode = Tool.instance().getString(map.get("key"));
                    }else
                    {
                        stkcode = Tool.instance().getString(map.get("id"));
                    }

                    // A tap toggles the item: if it is already chosen, isExistRemove drops it and
                    // the chips and check marks are refreshed.
                    if (isExistRemove(stkcode)) {
                        stockAddLimitAdapter.notifyDataSetChanged();
                        setCheckTag();
                    } else {
                        // In single-choice mode the tapped item replaces any earlier pick and the
                        // screen closes with it; otherwise it is appended, the chip grid is shown
                        // and the check marks are refreshed.
                        if (selectType != null && !selectType.equals("")) {
                            stklistAdded.clear();
                            stklistAdded.add(map);
                            confirmSelect();
                        } else {
                            stklistAdded.add(map);
                            stockAddLimitAdapter.notifyDataSetChanged();
                            selectAddLimit.setVisibility(View.VISIBLE);
                            setCheckTag();
                        }
                    }
                }
            }
        });

        selectAddLimit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a chip removes that pick by its grid position; the grid hides once
                // nothing is left.
                stklistAdded.remove(position);
                stockAddLimitAdapter.setList(stklistAdded);
                stockAddLimitAdapter.notifyDataSetChanged();
                if (stklistAdded == null || stklistAdded.size() == 0) {
                    selectAddLimit.setVisibility(View.GONE);
                }
            }
        });
    }

    private void selectLocalData() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<Map<String, Object>> list = new ArrayList<>();
        try {
            Cursor c = db.rawQuery("select * from search_history where userid=?", new String[]{userid});
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("stkcode", c.getString(2));
                    map.put("stkname", c.getString(3));
                    map.put("mktcode", c.getString(5));
                    map.put("stype", c.getString(7));
                    list.add(map);
                }
            }
            if (c != null) {
                c.close();
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list.size() > 0) {
            loading.setVisibility(View.GONE);
            tv_msg.setVisibility(View.GONE);
        }

        stklistAll.clear();
        stklistAll.addAll(list);

        setAdapters(stklistAll);
    }

    private void deleteSql() {
        SQLiteDatabase sql = dbHelper.getReadableDatabase();
        sql.execSQL("delete from search_history where userid=?", new Object[]{userid});
        sql.close();
        selectLocalData();
    }

    private void insertHistory(Map<String, Object> stock) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursors = db.rawQuery("select * from search_history where userid=? and stkcode=?", new String[]{userid, Tool.instance().getString(stock.get("stkcode"))});
        if (cursors != null && cursors.getCount() > 0) {
        } else {
            SQLiteDatabase dataBase = dbHelper.getWritableDatabase();
            try {
                dataBase.execSQL("insert into search_history values(?,?,?,?,?,?,?,?)", new String[]{
                        null,
                        userid,
                        Tool.instance().getString(stock.get("stkcode")),
                        Tool.instance().getString(stock.get("stkname")),
                        Tool.instance().getString(stock.get("stypename")),
                        Tool.instance().getString(stock.get("mktcode")),
                        Tool.instance().getString(stock.get("mktname")),
                        Tool.instance().getString(stock.get("stype"))
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            cursors.close();
            dataBase.close();
            db.close();
        }
    }

    @Override
    public void onBackPressed() {
        cancelToast();
        super.onBackPressed();
    }

    public void cancelToast() {
        if (mToast != null)
            mToast.cancel();
    }

    @Override
    public void showToast(String msg) {
        // The first call creates the toast; later calls only swap its text and reset the duration
        // before showing it again.
        if (mToast == null) {
            mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * Returns true when stklistAdded holds an item whose identifier equals stkcode; customer,
     * organization and openids items compare id, others compare key. An empty stkcode never
     * matches, so rows without an identifier are never marked. Example: with picked ids 7 and 9,
     * stkcode 9 yields true at the second item.
     */
    private boolean isExist(String stkcode) {
        boolean b = false;
        for (int i = 0; i < stklistAdded.size(); i++) {
            String code;
            if (searchType.equals("customer") || searchType.equals("organization")|| searchType.equals("openids")) {
                code = Tool.instance().getString(stklistAdded.get(i).get("id"));
            } else {
                code = Tool.instance().getString(stklistAdded.get(i).get("key"));
            }
            if (code.equals(stkcode) && !stkcode.equals("")) {
                b = true;
                break;
            } else {
                b = false;
            }
        }

        return b;
    }

    /**
     * Same match as isExist, but removes the first matching item before returning true; the loop
     * breaks right after the removal, so the shifted indices are never read.
     */
    private boolean isExistRemove(String stkcode) {
        boolean b = false;
        for (int i = 0; i < stklistAdded.size(); i++) {
            String code;
            if (searchType.equals("customer") || searchType.equals("organization")|| searchType.equals("openids")) {
                code = Tool.instance().getString(stklistAdded.get(i).get("id"));
            } else {
                code = Tool.instance().getString(stklistAdded.get(i).get("key"));
            }
            if (code.equals(stkcode) && !stkcode.equals("")) {
                stklistAdded.remove(i);
                b = true;
                break;
            } else {
                b = false;
            }
        }

        return b;
    }

    private void setFooterView() {
        try {
            // The footer holds the loading spinner and the end-of-list message; its footer tag
            // lets the item click handler ignore it.
            list_footer_more = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_footer, null);
            list_footer_more.setTag("footer");
            tv_msg = (TextView) list_footer_more.findViewById(R.id.tv_msg);
            loading = (LinearLayout) list_footer_more.findViewById(R.id.loading);
            tv_msg.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
            searchDataList.addFooterView(list_footer_more);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs the request off the main thread and posts one message carrying the reply text, or an
     * empty string when the call threw, plus this request's sequence number.
     */
    private void loadData(final String query) {
        // Incremented on the calling thread before the worker starts, so a reply counts as current
        // only if no newer loadData call came after it.
        final int seq = ++requestSeq;
        new Thread() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                map.put("query", query);
                map.put("page", String.valueOf(startTag));
                Message message = new Message();
                String json = "";
                try {

                    // Stock search asks for 20 rows via rowlimit, and customer and organization
                    // searches ask via row; openids sends no row count.
                    if (searchType.equals("stock")) {
                        map.put("rowlimit", "20");
                        json = HttpUtil.getPostJsonRequestMap(SelectStockCurrencyActivity.this, HttpValues.STOCK_SEARCH_URL, map, false);
                    } else if (searchType.equals("customer"))
                    {
                        map.put("row", "20");
                        // When the host user's type is known and is not 20, userType 20 is sent,
                        // otherwise 10; for example user type 10 sends 20, while user type 20 or
                        // no user info sends 10.
                        if (UserHabit.getHostUserInfo() != null && UserHabit.getHostUserInfo().getUserType() != null && !UserHabit.getHostUserInfo().getUserType().equals("20")) {
                            map.put("userType", "20");
                        } else {
                            map.put("userType", "10");
                        }
                        json = HttpUtil.getPostJsonRequestMap(SelectStockCurrencyActivity.this, HttpValues.CUSTOMER_SEARCH_URL, map, false);
                    } else if (searchType.equals("organization"))
                    {
                        map.put("row", "20");
                        // Same test as above, choosing customerType 2 for a known user type other
                        // than 20 and 1 otherwise.
                        if (UserHabit.getHostUserInfo() != null && UserHabit.getHostUserInfo().getUserType() != null && !UserHabit.getHostUserInfo().getUserType().equals("20")) {
                            map.put("customerType", "2");
                        } else {
                            map.put("customerType", "1");
                        }
                        json = HttpUtil.getPostJsonRequestMap(SelectStockCurrencyActivity.this, HttpValues.ORGANIZATION_SEARCH_URL, map, false);
                    }else if (searchType.equals("openids")){
                        if (UserHabit.getHostUserInfo() != null && UserHabit.getHostUserInfo().getUserType() != null && !UserHabit.getHostUserInfo().getUserType().equals("20")) {
                            map.put("customerType", "2");
                        } else {
                            map.put("customerType", "1");
                        }
                        json = HttpUtil.getPostJsonRequestMap(SelectStockCurrencyActivity.this, HttpValues.OPENIDS_SEARCH_URL, map, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                message.obj = json;
                message.arg1 = seq;
                mHandler.sendMessage(message);
            }
        }.start();
    }

    private void showToastData() {
        // Hides the footer states and the no-result text and shows the list before merging the
        // page.
        loading.setVisibility(View.GONE);
        tv_msg.setVisibility(View.GONE);
        toastLimit.setVisibility(View.GONE);
        searchDataList.setVisibility(View.VISIBLE);
        // Page 1 replaces the accumulated rows; later pages are appended after the existing ones.
        if (startTag == 1) {
            stklistAll.clear();
        }
        // Fewer than 20 rows after paging marks the last page, so the footer message is shown.
        if (stklist.size() < 20 && startTag > 1) {
            tv_msg.setVisibility(View.VISIBLE);
        }

        stklistAll.addAll(stklist);
        if (stklistAll.size() == 0) {
        }

        setCheckTag();
    }

    private void setCheckTag() {
        // Flags every loaded row with isExist 1 when it is already picked and 0 otherwise, using
        // the same identifier field per type as the click handler, then hands the list to the
        // adapter.
        for (Map<String, Object> map : stklistAll) {

            if (searchType.equals("customer") || searchType.equals("organization") || searchType.equals("openids")) {
                if (isExist(Tool.instance().getString(map.get("id")))) {
                    map.put("isExist", "1");
                } else {
                    map.put("isExist", "0");
                }
            } else if (searchType.equals("stock")) {
                if (isExist(Tool.instance().getString(map.get("key")))) {
                    map.put("isExist", "1");
                } else {
                    map.put("isExist", "0");
                }
            }
        }
        setAdapters(stklistAll);
    }

    private void setAdapters(List<Map<String, Object>> list) {
        // The adapter is created and attached once; later calls only give it the new list.
        if (choiceStockAdapter == null) {
            choiceStockAdapter = new ChoiceStockAdapter(SelectStockCurrencyActivity.this, list, searchType);
            searchDataList.setAdapter(choiceStockAdapter);
        } else {
            choiceStockAdapter.setList(list);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back hides the soft keyboard before leaving the screen.
            case R.id.back:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                onBackPressed();
                SelectStockCurrencyActivity.this.finish();
                break;
            // Confirms the current picks after hiding the soft keyboard.
            case R.id.action_item1:
                InputMethodManager hideSoftInput = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                hideSoftInput.hideSoftInputFromWindow(v.getWindowToken(), 0);
                confirmSelect();
                break;
            // Empties the search field and hides the clear button and footer states; the rows
            // already loaded stay in the list.
            case R.id.tv_search_clear:
                etSearchStock.setText("");
                tvSearchClear.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                tv_msg.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void confirmSelect() {

        // For non-stock types, each picked map gets its id copied into key, so every returned item
        // carries its identifier under key.
        if (!searchType.equals("stock")) {
            for (Map<String, Object> map : stklistAdded) {
                map.put("key", Tool.instance().getString(map.get("id")));
            }
        }

        Tool.instance().hideKeyboard(etSearchStock);
        Intent intent = new Intent();
        // The picks go back as a JSON array under selectList, the same extra name this screen
        // reads on start, so a caller can pass the result back in to keep earlier picks.
        intent.putExtra("selectList", new Gson().toJson(stklistAdded));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The refresh indicator is stopped for every reply, stale ones included, before the
            // sequence check.
            searchDataList.onRefreshComplete();
            // A reply from an older request is dropped; for example, typing fast may issue
            // requests 1 and 2, and if request 1 answers last it is ignored.
            if (msg.arg1 != requestSeq) {
                return;
            }
            // An empty or ERROR reply counts as a failure.
            if (msg.obj != null && !"".equals(msg.obj) && !"ERROR".equals(msg.obj)) {
                String json = (String) msg.obj;
                // Stock replies are a bare array, while the other types wrap their rows under
                // users, customers or opens.
                if (searchType.equals("stock")) {
                    stklist = JsonConvertor.jsonArray2List(json);
                } else if (searchType.equals("customer")) {
                    stklist = JsonConvertor.getList(json, "users");
                } else if (searchType.equals("organization")) {
                    stklist = JsonConvertor.getList(json, "customers");
                }else if (searchType.equals("openids")){
                    stklist = JsonConvertor.getList(json, "opens");
                }

                if (stklist != null) {
                    // An empty first page shows the no-result text in place of the list; any
                    // non-empty page, and any later page even if empty, goes to showToastData.
                    if (startTag == 1) {
                        if (stklist.size() == 0) {
                            toastLimit.setVisibility(View.VISIBLE);
                            searchDataList.setVisibility(View.GONE);
                        } else {
                            showToastData();
                        }
                    } else {
                        showToastData();
                    }
                }
            } else {
                // On failure the page counter steps back, so the next scroll to the end asks for
                // the same page again; for example a failed page 3 leaves startTag at 2, and the
                // next scroll raises it back to 3 since stklist still holds the earlier full page.
                loading.setVisibility(View.GONE);
                if (startTag > 1) {
                    startTag--;
                }
            }

            super.handleMessage(msg);
        }
    };
}

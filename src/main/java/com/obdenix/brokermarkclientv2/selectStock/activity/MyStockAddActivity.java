/*
 * Lets the user choose which watchlist groups one or more stocks belong to, then saves the
 * changes. The "flag" extra picks the mode. "btn" brings a list of stocks and can only add them to
 * groups. Any other value brings one stock code, the current group membership map and an
 * isSearchList switch; when that switch is set, removals are recorded too. onCreate leads to
 * initParam, and the presenter's group list arrives in displayMySelectStock, which builds the
 * list. Item clicks toggle membership and keep the add and remove lists up to date, the save menu
 * item sends them, and displayAddStock closes the screen.
 */
package com.obdenix.brokermarkclientv2.selectStock.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.respository.impl.StockRepositoryImpl;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.selectstock.MySelectSearchActivityPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySearchStockVO;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectStockFragmentVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectStockVO;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MyStockSearchVo;
import com.obdenix.brokermarkclientv2.selectStock.adapter.MyStockAddAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 自选股添加到分组页面.
 *
 */
public class MyStockAddActivity extends BaseActivity implements MySelectSearchActivityPresenterImpl.View {
    /**
     * One menu item; onClick treats action_item1 as it, and its text is shown as a toast when
     * saving.
     */
    private static final String[] MENU_ITEMS = {"保存"};

    public static final int SEARCH = 1;
    public static final int LASTREAD_BTN = 2;
    public static final int LASTEEAD_LIST = 3;
    public static final int HOTSTOCK_BTN = 4;
    public static final int HOTSTOCK_LIST = 5;
    private final static String TAG = "zl";
    private String flag;
    private ListView listView;
    /**
     * Maps a group id to whether it is checked, and is shared with the adapter through setMap. In
     * "btn" mode it starts empty, so every group starts unchecked.
     */
    private HashMap<Integer, Boolean> map = new HashMap<Integer, Boolean>();
    //选中的将要添加进的新的分组集合
    private List<Integer> addSelectListid = new ArrayList<Integer>();
    //选中的将要删除掉的自选股原分组集合
    private List<Integer> reduceSelectListid = new ArrayList<Integer>();
    private MyStockAddAdapter addAdapter;

    /**
     * Null until displayMySelectStock runs, so the click handler only exists once this is set.
     */
    private ArrayList<MySelectStockVO> stockGroup;

    private ArrayList<MyStockSearchVo> stockList;

    private boolean isSearch;

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_mystock_add_v2;
    }

    private MySelectSearchActivityPresenterImpl mPresenter;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required extra: "btn" means a batch of stocks, any other value means a single code plus
        // its membership map.
        flag = getIntent().getStringExtra("flag");
        setMiddleTitle("选择分组");
        if (flag.equals("btn")) {
            stockList = (ArrayList<MyStockSearchVo>) getIntent().getSerializableExtra("stockCode");
        } else {
            isSearch = getIntent().getBooleanExtra("isSearchList", false);
            Bundle bundle = getIntent().getBundleExtra("bundle");
            // Membership on entry, keyed by group id, read from the "map" entry of the "bundle"
            // extra.
            map = (HashMap<Integer, Boolean>) bundle.getSerializable("map");
            Log.i("zl", "map.size=" + map.size());
            code = getIntent().getStringExtra("code");
        }
        initView();
        initParam();
    }


    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.my_select_list);

    }

    @Override
    protected void initParam() {
        // The presenter is created only once, even if initParam runs again.
        if (mPresenter == null) {
            mPresenter = new MySelectSearchActivityPresenterImpl(mExecutor, mMainThread,
                    MyStockAddActivity.this,
                    new StockRepositoryImpl(MyStockAddActivity.this));
        }
        mPresenter.getMySelectStockList();
    }


    @Override
    protected String[] initMenu() {
        return MENU_ITEMS;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.action_item1: {
                // With nothing added or removed the screen just closes, without a request.
                if (addSelectListid.size() == 0 && reduceSelectListid.size() == 0) {
                    finish();
                } else {
                    showToast(MENU_ITEMS[0]);
                    if (flag.equals("btn")) {
                        // Batch mode sends the comma-joined codes and no removals.
                        mPresenter.reduceOrAddStock(intsToString(stockList), addSelectListid, null);
                    } else {
                        if (isSearch) {
                            // Only search mode fills reduceSelectListid, so the other single-stock
                            // path passes null for removals.
                            mPresenter.reduceOrAddStock(code, addSelectListid, reduceSelectListid);
                        } else {
                            mPresenter.reduceOrAddStock(code, addSelectListid, null);
                        }
                    }
                }

            }
        }
    }

    private void initAdapter() {
        // The adapter renders stockGroup and reads the checked state from map.
        addAdapter = new MyStockAddAdapter(this, stockGroup, map);
        listView.setAdapter(addAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Search mode keeps the add and remove lists disjoint. Suppose group 4 is checked
                // on entry. The first click unchecks it and gives remove=[4]. A second click
                // checks it again, giving add=[4] and remove=[].
                if (isSearch) {
                    Log.i(TAG, "map.size=" + map.size());
                    Log.i(TAG, "position=" + position);
                    Log.i(TAG, "stockGroup.size=" + stockGroup.size());
                    //判断是否已选中
                    if (map.get(stockGroup.get(position).id) != null && map.get(stockGroup.get(position).id)) {
                        //原分组被选中(*即放入删除集合中, 同时因为不再需要添加到新分组集合中, 所以需要判断是否已经在新集合中, 如果在的话则删除掉)
                        map.put(stockGroup.get(position).id, false);
                        if (isHas(stockGroup.get(position).id, addSelectListid)) {
                            //在新集合中,则删除
                            addSelectListid = getList(stockGroup.get(position).id, addSelectListid);
                        }
                        if (!isHas(stockGroup.get(position).id, reduceSelectListid)) {
                            //如果没在删除集合中, 将其插入
                            reduceSelectListid.add(stockGroup.get(position).id);
                        }
                    } else {
                        //原分组没被选中(*即加入到新集合中, 同时因为不再需要从原分组集合中删除, 所以需要判断是否已经在原集合中, 如果在的话则删除掉)
                        map.put(stockGroup.get(position).id, true);
                        if (!isHas(stockGroup.get(position).id, addSelectListid)) {
                            //如果没在新集合中,则添加
                            addSelectListid.add(stockGroup.get(position).id);
                        }
                        if (isHas(stockGroup.get(position).id, reduceSelectListid)) {
                            //在删除集合中, 则删除
                            reduceSelectListid = getList(stockGroup.get(position).id, reduceSelectListid);
                        }
                    }
                } else {
                    // Outside search mode only additions are tracked; unchecking a group just
                    // takes it back out of the add list.
                    Log.i(TAG, "map.size=" + map.size());
                    Log.i(TAG, "position=" + position);
                    Log.i(TAG, "stockGroup.size=" + stockGroup.size());
                    if (map.get(stockGroup.get(position).id) != null && map.get(stockGroup.get(position).id)) {
                        //原分组被选中(*即从新集合中删除掉)
                        map.put(stockGroup.get(position).id, false);
                        if (isHas(stockGroup.get(position).id, addSelectListid)) {
                            //在新集合中,则删除
                            addSelectListid = getList(stockGroup.get(position).id, addSelectListid);
                        }

                    } else {
                        //原分组没被选中(*即加入到新集合中)
                        map.put(stockGroup.get(position).id, true);
                        if (!isHas(stockGroup.get(position).id, addSelectListid)) {
                            //如果没在新集合中,则添加
                            addSelectListid.add(stockGroup.get(position).id);
                        }
                    }
                }
                // Pushes the updated map to the adapter and redraws so the check marks follow the
                // click.
                addAdapter.setMap(map);
                addAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 从该集合中删除指定元素
     *
     * @return
     */
    private List<Integer> getList(int code, List<Integer> list) {
        // Removes matching ids in place and returns the same list object.
        for (int i = 0; i < list.size(); i++) {
            //找到本元素,删除之
            if (list.get(i) == code) {
                list.remove(i);
            }
        }
        return list;
    }

    /**
     * 代表的是判断是否有相关的element在该集合中
     *
     * @return 存在返回true, 不存在返回false.
     */
    private boolean isHas(int code, List<Integer> list) {
        boolean flag = false;
        for (int i = 0; i < list.size(); i++) {
            // Unboxes each Integer, so ids are compared by value.
            if (code == list.get(i)) {
                flag = true;
                break;
            }

        }
        return flag;
    }

    public static String intsToString(ArrayList<MyStockSearchVo> stockList) {
        // Joins each non-null, non-empty STKCODE followed by a comma. Codes "600000", "" and
        // "000001" become "600000,000001". An empty list, a null list or no usable codes gives "".
        String strCode = "";
        if (stockList != null && stockList.size() > 0) {
            StringBuffer strBuf = new StringBuffer();
            for (int i = 0; i < stockList.size(); i++) {
                if (stockList.get(i).STKCODE != null && !stockList.get(i).STKCODE.equals("")) {
                    strBuf.append(stockList.get(i).STKCODE + ",");
                }

            }
            // Trims the trailing comma only when the buffer holds more than commas and blanks.
            if (!strBuf.toString().replace(",", "").trim().equals("")) {
                Log.i(TAG, strBuf.toString().substring(0, strBuf.length() - 1));
                strCode = strBuf.toString().substring(0, strBuf.length() - 1);
            }

        }
        return strCode;
    }

    @Override
    public void displayLastReadListView(ArrayList<MyStockSearchVo> result) {

    }

    @Override
    public void displayHotStockListView(ArrayList<MyStockSearchVo> result) {

    }

    @Override
    public void displayMySelectStock(List<MySelectStockVO> mySelectListPOJOList) {
        // Copies the presenter's list into a new ArrayList and rebuilds the adapter each time
        // groups arrive.
        stockGroup = new ArrayList<MySelectStockVO>(mySelectListPOJOList);
        initAdapter();
    }

    @Override
    public void displayMySelectStockFragmentList(List<MySelectStockFragmentVo> result) {

    }

    @Override
    public void displayMySearchStockList(ArrayList<MySearchStockVO> result, HashMap<Integer, Boolean> isSelect, int setSeacrhAdapterTyep) {

    }

    @Override
    public void displayAddStock(HttpResult result) {
        // A save response logs the server message and closes the screen.
        Log.i(TAG, result.message);
        finish();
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

}

/*
 * Shows the user's stock watchlist groups across six tab pages and lets the user pick which group
 * those pages display. onCreate reads the TYPE extra, builds the toolbar, pager and tabs, and may
 * jump to a tab. It then creates the presenter and asks it for the group list. The presenter
 * answers through dispalyStockGroup, which picks the current group, sets the title, pushes the
 * group id to the tab fragments through search, and rebuilds the dialog items. Tapping the title
 * opens that dialog. Returning from the search or group-manager screens (request code 1000)
 * reloads the list and repeats this path.
 */
package com.obdenix.brokermarkclientv2.selectStock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.respository.impl.StockRepositoryImpl;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.selectstock.MyStockGroupManagerPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySelectStockVO;
import com.obdenix.brokermarkclientv2.selectStock.adapter.MySelectStockFragmentAdapter;
import com.obdenix.brokermarkclientv2.selectStock.fragment.MeetFragment;
import com.obdenix.brokermarkclientv2.selectStock.fragment.MySelectFragment;
import com.obdenix.brokermarkclientv2.selectStock.fragment.NewsFragment;
import com.obdenix.brokermarkclientv2.selectStock.fragment.NoticesFragment;
import com.obdenix.brokermarkclientv2.selectStock.fragment.PointFragment;
import com.obdenix.brokermarkclientv2.selectStock.fragment.ReportFragment;
import com.obdenix.brokermarkclientv2.selectStock.fragment.StockBaseFragment;
import com.obdenix.brokermarkclientv2.widget.ForbidViewPagerScroll;
import com.obdenix.brokermarkclientv2.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 我的自选股页面.
 * <p/>
 * 根据选中的分组, 自动切换子Fragmeng.
 */
public class MySelectStockActivity extends BaseActivity implements MyStockGroupManagerPresenterImpl.View {
    /**
     * Tag used by every Log call in this activity.
     */
    private String TAG = "zl";
    private String search = "";
    private int indexTab = 0;
    //泡沫内记录选中哪个的标记
    private int indexPopup = 0;
    private MySelectStockVO selectStockVO;
    private HashMap<Integer, MySelectStockVO> map = new HashMap<Integer, MySelectStockVO>();
    /**
     * Groups in the presenter's order. Dialog item i maps to stockGroup.get(i), and index
     * stockGroup.size() is the trailing edit-groups entry, so this list and mGroupItems must be
     * rebuilt together.
     */
    private List<MySelectStockVO> stockGroup = new ArrayList<MySelectStockVO>();
    private PagerSlidingTabStrip tabAdd;//tab
    private ForbidViewPagerScroll mViewPager;
    private MySelectStockFragmentAdapter adapter;
    /**
     * Holds the TYPE extra and stays empty when it is absent, so the equals check in onCreate
     * never sees null.
     */
    private String flag = "";
    /**
     * True until the first non-empty group list arrives. While true, dispalyStockGroup picks the
     * default group; afterwards a reload keeps the user's choice.
     */
    private boolean isFristDisplayStockGroup = true;


    private MyStockGroupManagerPresenterImpl mPresenter;
    /**
     * Null until the first group list arrives; onClick refuses to open the group dialog while it
     * is null.
     */
    private List<String> mGroupItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getStringExtra("TYPE") != null) {
            flag = getIntent().getStringExtra("TYPE");
        }
        // initView must run before initAdapter because the adapter is created in initView. The
        // presenter is created last because its callback calls search, which uses the adapter.
        initView();
        initAdapter();

        // "SELECTINFO" opens index 2, the third tab added in onSetupTabAdapter (PointFragment).
        if (flag.equals("SELECTINFO")) {
            mViewPager.setCurrentItem(2);
        }

        initParam();
    }

    @Override
    protected void initParam() {
        // The presenter gets this activity as its view and reports results back through
        // dispalyStockGroup.
        mPresenter = new MyStockGroupManagerPresenterImpl(mExecutor, mMainThread, this,
                new StockRepositoryImpl(this));

        mPresenter.getMySelectStockList();
    }

    private void initAdapter() {
        onSetupTabAdapter();
    }

    private void onSetupTabAdapter() {
        String[] title = getResources().getStringArray(R.array.my_select_stock);
        // Clearing first means a second call replaces the six tabs instead of appending
        // duplicates.
        adapter.removeAll();
        // Tab order fixes each page's index. The string array needs at least six entries, or
        // title[5] throws ArrayIndexOutOfBoundsException.
        adapter.addTab(title[0], "select_my", MySelectFragment.class, getBundle(search));
        adapter.addTab(title[1], "select_report", ReportFragment.class, getBundle(search));
        adapter.addTab(title[2], "select_point", PointFragment.class, getBundle(search));
        adapter.addTab(title[3], "select_notices", NoticesFragment.class, getBundle(search));
        adapter.addTab(title[4], "select_meet", MeetFragment.class, getBundle(search));
        adapter.addTab(title[5], "select_news", NewsFragment.class, getBundle(search));

    }

    /**
     * Each tab gets its own new, empty Bundle; the group id reaches the fragments later through
     * search().
     */
    private Bundle getBundle(String search) {
        Bundle bundle = new Bundle();
        return bundle;
    }

    @Override
    protected void initView() {
        initToolbar();
        tabAdd = (PagerSlidingTabStrip) findViewById(R.id.tabAdd);
        mViewPager = (ForbidViewPagerScroll) findViewById(R.id.viewpager_select);
        tabAdd.setIsPagerChange(false);
        // One adapter ties the tab strip and the pager together, using the given tab item layout.
        adapter = new MySelectStockFragmentAdapter(getSupportFragmentManager(), tabAdd, mViewPager, R.layout.base_viewpage_fragment_tab_item1);
        //调整mViewPager的预加载数
        mViewPager.setOffscreenPageLimit(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_title:
            case R.id.toolbar_title_sub:
                // Before the first group list arrives there are no items to show, so the click is
                // ignored.
                if (mGroupItems == null) {
                    break;
                }
                new MaterialDialog.Builder(this)
                        .title("选择分组")
                        .titleColorRes(R.color.gray_chatText)
                        .items(mGroupItems)
                        .itemsColorRes(R.color.black)
                        .dividerColorRes(R.color.black)
                        .theme(Theme.LIGHT)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                // Indices below the group count choose a group. The last index is
                                // the edit-groups item, which opens the manager with request 1000
                                // so the list reloads on return.
                                if (which < stockGroup.size()) {
                                    indexPopup = stockGroup.get(which).id;
                                    Log.i(TAG, "indexPopup=" + indexPopup);
                                    selectStockVO = stockGroup.get(which);
                                    setMiddleTitle(selectStockVO.name);
                                    search(selectStockVO.id);
                                } else if (which == stockGroup.size()) {
                                    Intent intent = new Intent(MySelectStockActivity.this, SelectStockGroupManagerActivity.class);
                                    startActivityForResult(intent, 1000);
                                }
                            }
                        })
                        .positiveText("取消")
                        .show();
                break;
            case R.id.action_item2: //订阅
                Intent intent1 = new Intent(this, SelectStockGroupSubscriberActivity.class);
                // Passes the current group; it stays null until a group has been loaded or chosen.
                intent1.putExtra(MySelectStockVO.class.getName(), selectStockVO);
                startActivity(intent1);
                break;
            case R.id.action_item1://搜索
                Intent intent2 = new Intent(this, SelectStockSearchActivity.class);
                // Tells the search screen which screen opened it; request 1000 makes this screen
                // reload the groups on return.
                intent2.putExtra("flag", "MySelectStockActivity");
                startActivityForResult(intent2, 1000);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search screen and the group manager both use 1000. resultCode is not checked, so the
        // list reloads even when the user backs out.
        if (requestCode == 1000) {
            mPresenter.getMySelectStockList();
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


    /**
     * Returns the first key in HashMap iteration order, which need not match the group list order,
     * or 0 when the map is empty.
     */
    private int getIndexPopup(HashMap<Integer, MySelectStockVO> map) {
        int indexPupup = 0;
        Set set = map.keySet();
        Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            indexPupup = (Integer) iterator.next();
            Log.i(TAG, "set=" + indexPupup);
            break;
        }
        return indexPupup;
    }

    /**
     * 获得默认选中的分组.
     *
     * @param mySelectListList
     * @return
     */
    private static int getIndexPopup(List<MySelectStockVO> mySelectListList) {
        // Picks the first group flagged default_list, otherwise the first group, otherwise 0. With
        // ids [5, 9, 12] and 9 flagged it returns 9; with none flagged it returns 5.
        int indexPupup = 0;
        if (mySelectListList.size() > 0) {
            for (int i = 0; i < mySelectListList.size(); i++) {
                MySelectStockVO mySelectStockVO = mySelectListList.get(i);
                if (mySelectStockVO.default_list) {
                    return mySelectStockVO.id;
                }
            }
            return mySelectListList.get(0).id;
        }
        return indexPupup;
    }


    /**
     * 展现自选股分组集合.
     *
     * @param map
     */
    @Override
    public void dispalyStockGroup(HashMap<Integer, MySelectStockVO> map, List<MySelectStockVO> mySelectListList) {
        // Replaces the stored list with the presenter's list; later dialog picks index into it.
        this.stockGroup = mySelectListList;
        //刚进页面时执行
        if (isFristDisplayStockGroup && mySelectListList.size() > 0) {
            //选择默认分组
            indexPopup = getIndexPopup(mySelectListList);
            // Cleared so later reloads keep the selected group and do not fall back to the
            // default.
            isFristDisplayStockGroup = false;
        }

        //切换页面回来时执行(此时map有值)
        if (!isFristDisplayStockGroup && !map.containsKey(indexPopup)) {
            //如果选中的分组已经不存在,则去获取列表中的第一个分组
            indexPopup = getIndexPopup(map);
        }

        //获取默认选中的分组信息及设置设置分组信息
        if (mySelectListList.size() > 0) {
            // If the selected group was deleted in the manager, for example id 9, the map no
            // longer has key 9, so indexPopup was reset to a remaining key before this lookup.
            selectStockVO = map.get(indexPopup);
            String name = selectStockVO.name;
            if (name == null)
                setMiddleTitle("");
            else
                setMiddleTitle(name);

            // id is nullable; search takes an int, so the null check avoids an unboxing
            // NullPointerException.
            if (selectStockVO.id != null) {
                search(selectStockVO.id);
            }

        }

        // Rebuilt on every callback so the dialog shows the current groups, with stockGroup.size()
        // + 1 entries.
        mGroupItems = new ArrayList<String>();
        // The loop runs through size inclusive so the last slot holds the edit-groups entry. Null
        // names become "" so positions stay aligned with stockGroup.
        for (int i = 0; i <= stockGroup.size(); i++) {
            if (i == stockGroup.size()) {
                mGroupItems.add("编辑分组");
            } else {
                if (stockGroup.get(i).name == null)
                    mGroupItems.add("");
                else
                    mGroupItems.add(stockGroup.get(i).name);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.stock_toolbar_menu, menu);
        return true;
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_select_stock_v2;
    }

    protected void initToolbar() {

        // toolbar is provided by BaseActivity; when it is null no title or menu handling is set
        // up.
        if (toolbar != null) {
            TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
            toolbarTitle.setText("自选股");
            // Both the title and the subtitle route to onClick, which opens the group dialog.
            toolbarTitle.setOnClickListener(this);

            TextView toolbarSubTitle = (TextView) toolbar.findViewById(R.id.toolbar_title_sub);
            toolbarSubTitle.setText(getResources().getString(R.string.xsj));
            setTypeface(toolbarSubTitle);
            toolbarSubTitle.setOnClickListener(this);
            toolbarSubTitle.setVisibility(View.VISIBLE);

            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int menuItemId = item.getItemId();
                    // Wraps the menu item id in a throwaway View so onClick's switch handles menu
                    // items (action_item1 for search, action_item2 for subscribe) the same way as
                    // view clicks.
                    View itemView = new View(mContext);
                    itemView.setId(menuItemId);
                    onClick(itemView);
                    return true;
                }
            });
        }
    }


    /**
     * Turns the group id into a string, stores it as "key_search" in the adapter params, then
     * hands it to the fragments that already exist.
     */
    public void search(int search) {
        String strsearch = String.valueOf(search);
        Bundle param = new Bundle();
        param.putString("key_search", strsearch);
        adapter.setParams(param);
        // The loop walks the fragment manager's fragments. Only StockBaseFragment instances are
        // told.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // getFragments can return null in the support library, so the loop is guarded.
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof StockBaseFragment) {
                    ((StockBaseFragment) fragment).search(strsearch);
                }
            }
        }

    }

}

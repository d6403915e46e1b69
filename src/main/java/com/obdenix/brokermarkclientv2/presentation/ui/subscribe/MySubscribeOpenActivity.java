/*
 * Lists open subscription entries fetched from the presenter 50 per page, filtered by the search
 * box text, and lets the user subscribe to or unsubscribe from each row. Page 1 replaces
 * openSubsAll, later pages loaded on scroll append to it, and after each reply openSubsAllSave is
 * pointed at that same list. The toolbar action switches mySubscribe between the full list and a
 * local list of rows with itSub 1, and the menu resource follows that flag. A row's check change
 * sends a save-or-delete request, and the reply flips that row's itSub in place. With the
 * onlySelectOne extra, the row is returned to the caller instead.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.subscribe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribeOpenListResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribeOpenResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribeSettingVo;
import com.obdenix.brokermarkclient.data.respository.impl.MySubscribeOpenRepositoryImpl;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.mysubscribe.MySubscribeOpenPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.subscribe.adapter.MySubscribeOpenListAdapter;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;
import com.obdenix.brokermarkclientv2.widget.EditTextDelay;
import com.obdenix.brokermarkclientv2.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MySubscribeOpenActivity extends BaseActivity
        implements MySubscribeOpenPresenterImpl.View, View.OnClickListener, MySubscribeOpenListAdapter.OnCheckItemChange {

    public String[] MENU_ITEMS = new String[]{""};
    /**
     * Read from the onlySelectOne extra; when true no menu is inflated, and checking a row returns
     * its id and name instead of toggling it.
     */
    private boolean modeSelectOne;
    private boolean mySubscribe; // 是否选择“我的订阅”
    private MySubscribeOpenListAdapter mySubscribeOpenListAdapter;

    private MySubscribeOpenPresenterImpl mPresenter;
    /**
     * Rows loaded so far across pages; row toggles flip itSub on these objects.
     */
    private List<SubscribeOpenResult> openSubsAll;
    /**
     * This points at the latest list received, the same one as openSubsAll.
     */
    private List<SubscribeOpenResult> openSubsAllSave;
    private SubscribeSettingVo subscribeSettingVos;
    /**
     * 1-based page sent with each request; onLoad increments it and each search resets it to 1.
     */
    private int page = 1;
    private MaterialDialog dialog;

    /**
     * Index in openSubsAll of the row whose toggle is in flight; while it is -1, a toggle reply is
     * ignored.
     */
    private int position = -1;

    @BindView(R.id.mainList_open)
    RefreshListView mainListOpen;

    @BindView(R.id.clear_keywords)
    TextView clearKeywords;

    @BindView(R.id.etSearch_openname)
    EditTextDelay etSearchOpenname;

    @BindView(R.id.search_icon)
    TextView searchIcon;

    /**
     * Text sent with every list request, updated by the search box listener.
     */
    private String searchName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initView, which uses the bound views; they would still be null
        // otherwise.
        ButterKnife.bind(this);
        initParam();
        initView();
        // Rebuilds the options menu now that modeSelectOne is known.
        invalidateOptionsMenu();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_subscribe_open_list_view;
    }

    @Override
    protected void initParam() {
        showProgress();
        modeSelectOne = getIntent().getBooleanExtra("onlySelectOne", false);
        openSubsAll = new ArrayList<>();
        openSubsAllSave = new ArrayList<>();
        mPresenter = new MySubscribeOpenPresenterImpl(mExecutor, mMainThread, this, new MySubscribeOpenRepositoryImpl());
        // Loads page 1 with a page size of 50 and the current search text.
        mPresenter.getSubscribeOpenList(page + "", "50", searchName);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!modeSelectOne) {
            MenuInflater inflater = getMenuInflater();
            // The menu resource follows the current view: one resource for the full list and
            // another for the filtered list.
            if (!mySubscribe) {
                inflater.inflate(R.menu.openids_list_toolbar_menu, menu);
            } else {
                inflater.inflate(R.menu.openids_all_list_toolbar_menu, menu);
            }
        }
        return true;
    }

    @Override
    protected void initView() {

        setMiddleTitle(getResources().getString(R.string.subscribe_number));
        TypefaceHelper.getInstance().setTypeface(searchIcon, "iconfont.ttf");
        searchIcon.setText(getResources().getString(R.string.search01));
        setTypeface(clearKeywords, getResources().getString(R.string.cuo));
        initListener();
    }

    private void initListener() {
        mainListOpen.addFooterView();
        clearKeywords.setOnClickListener(this);
        mainListOpen.setOnLoadListener(new RefreshListView.OnLoadListener() {
            @Override
            public void onLoad() {
                if (mPresenter != null) {
                    // In the filtered view no further page is loaded.
                    if (!mySubscribe) {
                        page++;
                        mPresenter.getSubscribeOpenList(page + "", "50", searchName);
                    } else {
                        // The filtered rows are built locally, so the footer's loading state is
                        // simply ended.
                        mainListOpen.onLoadComplete();
                    }
                }
            }
        });

        etSearchOpenname.setOnTextChangerListener(new EditTextDelay.onTextChangerListener() {
            @Override
            public void onTextChanger(String text) {
                if (mPresenter != null) {
                    searchName = text;
                    // 关键词搜索数据请求分页永远都是第一页
                    page = 1;
                    // Page 1 makes showSubscribeOpenList replace the rows instead of appending to
                    // the old results.
                    mPresenter.getSubscribeOpenList(page + "", "50", searchName);
                    // The clear button is shown only while there is search text.
                    if (searchName.length() > 0) {
                        clearKeywords.setVisibility(View.VISIBLE);
                    } else {
                        clearKeywords.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected String[] initMenu() {
        return MENU_ITEMS;
    }

    @Override
    public void showSubscribeDeleteOpenStatus(HttpResult subscribeSettingVo) {
        hideProgress();
        // Only a positive ret with a pending row counts as success; the row's itSub is then
        // flipped locally, 1 to 0 or 0 to 1, without reloading.
        if (subscribeSettingVo != null && subscribeSettingVo.ret != null && (subscribeSettingVo.ret > 0) && position != -1) {
            if (openSubsAll.get(position).itSub == 1) {
                openSubsAll.get(position).itSub = 0;
            } else {
                openSubsAll.get(position).itSub = 1;
            }
            // In the filtered view the adapter already holds the same row objects, so notifying
            // redraws the flipped row without swapping lists.
            if (!mySubscribe) {
                mySubscribeOpenListAdapter.setList(openSubsAll);
            }
            mySubscribeOpenListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showSubscribeOpenList(SubscribeOpenListResult subscribeSettingVo) {
        hideProgress();
        // Ends the footer loading state on every reply, including an empty one.
        mainListOpen.onLoadComplete();
        // A null reply or a null openSubs keeps the rows already loaded.
        if (subscribeSettingVo != null && subscribeSettingVo.openSubs != null) {
            // Page 1 replaces the rows; page 2 appends its rows after those of page 1.
            if (page == 1) {
                openSubsAll = subscribeSettingVo.openSubs;
            } else {
                openSubsAll.addAll(subscribeSettingVo.openSubs);
            }
        }
        // Shares the list rather than copying it, so both fields see later appends and itSub
        // flips.
        openSubsAllSave = openSubsAll;
        // In the filtered view, new pages are stored but not shown until the user switches back.
        if (!mySubscribe) {
            showSubscribeList(openSubsAll);
        }
    }

    private void showSubscribeList(List<SubscribeOpenResult> openSubsAll) {
        // The adapter is created on the first list and reused afterwards through setList.
        if (mySubscribeOpenListAdapter == null) {
            mySubscribeOpenListAdapter = new MySubscribeOpenListAdapter(this, openSubsAll, this, modeSelectOne);
            mainListOpen.setAdapter(mySubscribeOpenListAdapter);
        } else {
            mySubscribeOpenListAdapter.setList(openSubsAll);
            mySubscribeOpenListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnCheckChangePosition(SubscribeOpenResult hotData, boolean isChecked, int positions) {
        // Select-one mode returns the row's id as a string and its name with RESULT_OK, then
        // closes without sending a subscribe request.
        if (modeSelectOne) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("openId", hotData.id + "");
            bundle.putString("openName", hotData.name);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
            return;
        }
        if (mPresenter != null) {
            // Adapter positions index the list being shown, which in the filtered view is the
            // local list, so the row is found by identity in openSubsAll: a row at full index 7
            // shown as filtered row 0 gives position 7.
            position = mySubscribe ? openSubsAll.indexOf(hotData) : positions;
            showProgress();
            // isChecked goes out as "true" or "false", and the reply arrives in
            // showSubscribeDeleteOpenStatus.
            mPresenter.getSubscribeOpenSaveOrDelete(hotData.id + "", "2", isChecked + "");
        }
    }

    @Override
    public void checkKeyWords(String words) {
        if (mPresenter != null) {
            etSearchOpenname.setText(words);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_keywords:
                etSearchOpenname.setText("");
                break;
            case R.id.action_item1:
                // The toolbar action toggles between the two views and calls invalidateOptionsMenu
                // so the menu resource changes with it.
                if (!mySubscribe) {
                    List<SubscribeOpenResult> myOpenSubsList = new ArrayList<>();
                    // The filter sees only the pages loaded so far, and it keeps references to the
                    // same row objects.
                    for (int i = 0; i < openSubsAllSave.size(); i++) {
                        if (openSubsAllSave.get(i).itSub == 1) {
                            myOpenSubsList.add(openSubsAllSave.get(i));
                        }
                    }
                    mySubscribe = true;
                    showSubscribeList(myOpenSubsList);
                    invalidateOptionsMenu();
                } else {
                    mySubscribe = false;
                    // Switching back shows openSubsAllSave, which is the latest openSubsAll.
                    showSubscribeList(openSubsAllSave);
                    invalidateOptionsMenu();
                }
                break;
        }
    }
}

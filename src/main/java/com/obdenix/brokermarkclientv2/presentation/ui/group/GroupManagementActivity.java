/*
 * Shows the host user's groups in an expandable list, bucketed by allType, and routes each group
 * to its member list, its settings screen or a delete confirmation. The presenter fetches the
 * groups by user id, and showGroupMaintainList copies them into listData, totals their member
 * counts and rebuilds listDataT. listDataT holds only the non-empty per-type buckets, and the
 * adapter and every position-based callback index into it. Creating a group opens
 * GroupInfoActivity with request code 1001, and an "OK" result sets isNewGroup so the next reload
 * opens the group whose id was not in the previous list. A successful delete, and any "OK" result,
 * also reloads the list.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.group.MyGroupMaintainResult;
import com.obdenix.brokermarkclient.data.model.group.MyGroupMaintainVO;
import com.obdenix.brokermarkclient.data.model.group.MyGroupMaintainVOT;
import com.obdenix.brokermarkclient.data.model.group.MyGroupManageResult;
import com.obdenix.brokermarkclient.data.model.group.MySelectMemberGroupVO;
import com.obdenix.brokermarkclient.data.respository.impl.MyGroupMaintainRepositoryImpl;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.widget.RefreshExpListView;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.group.MyGroupMaintainPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.group.adapter.MyGroupManageListAdapter;

import java.util.ArrayList;
import java.util.List;

public class GroupManagementActivity extends BaseActivity implements MyGroupMaintainPresenterImpl.View, View.OnClickListener, MyGroupManageListAdapter.onClickSlidingMenu, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
    /**
     * Flat list of groups from the last successful reload; listDataT's buckets hold these same
     * objects, so memberCount set here is visible to the adapter.
     */
    private List<MyGroupMaintainVO> listData;
    /**
     * Adapter's backing list, with one entry per allType that has at least one group, so group
     * positions shift when a type is empty.
     */
    private List<MyGroupMaintainVOT> listDataT;
    private RefreshExpListView swipeRefExtlistView;
    private MyGroupManageListAdapter myGroupManageAdapter;
    private MyGroupMaintainPresenterImpl mPresenter;
    /**
     * Dialog labels; index 0 leads to the institutional type and index 1 to the analyst type (see
     * onMenuClick).
     */
    private static final String[] MENU_SUBSCRIBE_ITEMS = {"新建机构组", "新建个人组"};
    /**
     * Set true only by an "OK" result for request 1001 and reset at the end of
     * showGroupMaintainList, so it affects a single reload.
     */
    private boolean isNewGroup;
    /**
     * Handed to the adapter; a message with what 0 carries arg1 as group position and arg2 as
     * child position into listDataT.
     */
    private Handler handler;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // initParam must run first: initView's initOperation uses mPresenter and hands handler to
        // the adapter.
        initParam();
        initView();
    }

    protected int initLayoutInflater() {
        return R.layout.activity_group_manage_view;
    }

    protected void initParam() {
        showProgress();
        mPresenter = new MyGroupMaintainPresenterImpl(mExecutor, mMainThread, this, new MyGroupMaintainRepositoryImpl());

        // Created on the thread running onCreate, so handleMessage runs on that thread's looper.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // With all three flags false, toMemberListActivity opens
                        // GroupMemberListActivity with request code 1000.
                        toMemberListActivity(listDataT.get(msg.arg1).groupMemberList.get(msg.arg2), listDataT.get(msg.arg1).allType, false, false, false);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    protected void initView() {
        swipeRefExtlistView = (RefreshExpListView) findViewById(R.id.mainList_group_manage);
        // Null removes the default expand or collapse arrow; groups are expanded in code instead.
        swipeRefExtlistView.setGroupIndicator(null);

        setMiddleTitle(getResources().getString(R.string.group_customer));

        initOperation();
        initListener();
    }


    private void initOperation() {
        // The request is issued before listData and listDataT are created just below;
        // showGroupMaintainList needs both by the time a result arrives.
        mPresenter.getSubscribeOpenList(UserHabit.getHostUserInfo().getUserId());

        listData = new ArrayList<MyGroupMaintainVO>();
        listDataT = new ArrayList<MyGroupMaintainVOT>();
        myGroupManageAdapter = new MyGroupManageListAdapter(this, listDataT, handler, this);
        swipeRefExtlistView.setAdapter(myGroupManageAdapter);
    }

    private void initListener() {
        swipeRefExtlistView.setOnGroupClickListener(this);

        swipeRefExtlistView.setOnChildClickListener(this);

        swipeRefExtlistView.setOnRefreshListener(new RefreshExpListView.OnRefreshListener() {

            public void onAutoRefresh() {
            }

            // Pull-to-refresh reloads; showGroupMaintainList calls onRefreshComplete to end the
            // refresh state.
            public void onRefresh() {
                mPresenter.getSubscribeOpenList(UserHabit.getHostUserInfo().getUserId());
                showProgress();
            }

            public void OnScrollToEnd() {
            }
        });
    }


    private void doSetGroup(int position) {
    }

    /**
     * The positions index listDataT and are read again when the user confirms, so a reload in
     * between would resolve them against the new buckets.
     */
    private void doDelete(final int groupPosition, final int childPosition) {
        new MaterialDialog.Builder(mContext)
                .title("删除分组")
                .positiveText("确定")
                .negativeText("取消")
                .dividerColorRes(R.color.black)
                .titleColorRes(R.color.gray_chatText)
                .contentColorRes(R.color.black)
                .theme(Theme.LIGHT)
                .content("确定删除" + listDataT.get(groupPosition).groupMemberList.get(childPosition).groupName + "?")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The group's id is sent with an empty second argument; the outcome
                        // arrives in myGroupDeleteMembers.
                        mPresenter.deleteMember(listDataT.get(groupPosition).groupMemberList.get(childPosition).id, "");
                        showProgress();
                    }
                }).show();
    }

    public void showGroupMaintainList(MyGroupManageResult result) {
        hideProgress();
        swipeRefExtlistView.onRefreshComplete();
        // Success means a non-null ret of zero or more; on failure the message is shown and
        // listDataT is emptied while listData is kept.
        if (result != null && result.ret != null && result.ret >= 0) {
            // The new-group search must run before listData is cleared below, since it compares
            // against the previous ids. Example: old ids {a, b} and new ids {a, b, c} open c's
            // member list; an item with a null id always counts as new.
            if (isNewGroup) {
                for (int i = 0; i < result.object.size(); i++) {
                    boolean isNotNew = false;
                    for (int j = 0; j < listData.size(); j++) {
                        isNotNew = isNotNew | (result.object.get(i).id != null && result.object.get(i).id.equals(listData.get(j).id));
                    }
                    if (!isNotNew) {
                        toMemberListActivity(result.object.get(i), result.object.get(i).allType, false, false, false);
                        break;
                    }
                }
            }
            if (listData != null) {
                listData.clear();
            }
            listData.addAll(result.object);
            // Counts are set before bucketing; the buckets share these objects, so order only
            // affects when counts are written.
            handleMemberCount();


            handleAdapterData();
            if (listDataT != null) {
                myGroupManageAdapter.notifyDataSetChanged();
            }
        } else {
            if (result != null) {
                showToast(result.message);
            }
            if (listDataT != null) {
                listDataT.clear();
            }
            myGroupManageAdapter.notifyDataSetChanged();
        }
        // Every bucket is expanded; onGroupClick consumes group clicks, so they stay expanded.
        if (listDataT != null) {
            for (int i = 0; i < listDataT.size(); i++) {
                swipeRefExtlistView.expandGroup(i);
            }
        }

        // Cleared on success and failure alike, so a failed reload after a create does not search
        // again next time.
        isNewGroup = false;
    }

    private void handleAdapterData() {
        if (listDataT != null) {
            listDataT.clear();
        } else {
            listDataT = new ArrayList<>();
        }
        //按allType分类
        for (int i = 0; i < 3; i++) {
            // Three buckets, built with i + 1 as second argument, in the order of the three
            // allType checks below.
            listDataT.add(new MyGroupMaintainVOT(new ArrayList<MyGroupMaintainVO>(), i + 1));
        }
        // Items that are null or match none of the three types are dropped. Example: types
        // institutional, open, open fill buckets 0 and 2; bucket 1 is then removed, and group
        // position 1 means the open bucket.
        for (int i = 0; i < listData.size(); i++) {
            MyGroupMaintainVO vo = listData.get(i);
            if (vo != null) {
                if (vo.allType == ConVaule.All_TYPE_INSTITUTIONAL_1) {
                    listDataT.get(0).groupMemberList.add(vo);
                } else if (vo.allType == ConVaule.ALL_TYPE_ANALYST_2) {
                    listDataT.get(1).groupMemberList.add(vo);
                } else if (vo.allType == ConVaule.All_TYPE_OPEN_3) {
                    listDataT.get(2).groupMemberList.add(vo);
                }
            }
        }

        //把没数据的组去掉
        List<MyGroupMaintainVOT> temp = new ArrayList<MyGroupMaintainVOT>();
        // Empty buckets are collected first and removed afterwards, so removal does not shift the
        // indexes this loop reads.
        for (int j = 0; j < 3; j++) {
            if (listDataT.get(j).groupMemberList == null || listDataT.get(j).groupMemberList.size() == 0) {
                temp.add(listDataT.get(j));
            }
        }
        listDataT.removeAll(temp);
    }

    /**
     * 给listData.get(i).memberCount赋值
     */
    private void handleMemberCount() {
        // Sums the sizes of each entry's list in groupMemberList. Example: entries whose lists
        // hold 3 and 2 members give 5; null entries and null lists add nothing, and a null or
        // empty groupMemberList gives 0.
        if (listData == null || listData.size() == 0) {
            return;
        }

        for (int i = 0; i < listData.size(); i++) {
            MyGroupMaintainVO vo = listData.get(i);
            int count = 0;
            if (vo != null) {
                List<MySelectMemberGroupVO> memberList = vo.groupMemberList;
                if (memberList != null && memberList.size() != 0) {
                    for (int j = 0; j < memberList.size(); j++) {
                        MySelectMemberGroupVO selectList = memberList.get(j);
                        if (selectList != null && selectList.list != null) {
                            count += selectList.list.size();
                        }
                    }
                } else {
                    count = 0;
                }
            }
            listData.get(i).memberCount = count;
        }
    }


    /**
     * Three routes: neither flag opens GroupMemberListActivity (code 1000); isSetMode alone opens
     * GroupInfoActivity for an existing group (code 1000); isNewCreate opens GroupInfoActivity to
     * create one (code 1001) and ignores voData, which callers pass as null.
     */
    private void toMemberListActivity(MyGroupMaintainVO voData, int alltype, boolean isNewCreate, boolean isSetMode, boolean contactMode) {
        if (!isNewCreate) {
            if (!isSetMode) {
                Intent intent = new Intent(GroupManagementActivity.this, GroupMemberListActivity.class);
                intent.putExtra("data", voData);
                intent.putExtra("alltype", alltype);
                startActivityForResult(intent, 1000);
            } else {
                Intent intent = new Intent(GroupManagementActivity.this, GroupInfoActivity.class);
                intent.putExtra("isNewGroup", false);
                intent.putExtra("data", voData);
                intent.putExtra("alltype", alltype);
                startActivityForResult(intent, 1000);
            }

        } else {
            Intent intent = new Intent(GroupManagementActivity.this, GroupInfoActivity.class);
            intent.putExtra("isNewGroup", isNewCreate);
            intent.putExtra("contactMode", contactMode);
            // listData is always built as an ArrayList in initOperation, so the cast holds; the
            // whole current list goes along.
            intent.putExtra("listData", (ArrayList) listData);
            intent.putExtra("alltype", alltype);
            startActivityForResult(intent, 1001);
        }
    }

    @Override
    public void showSelectMemberList(MyGroupMaintainResult result) {

    }

    @Override
    public void editOrCreateGroup(HttpResult result) {

    }

    @Override
    public void myGroupDeleteMembers(HttpResult result) {
        // A ret above zero is a failure, as in GroupMemberListActivity; a deleted group (ret 0)
        // reads the list again.
        if (result != null && result.ret != null && result.ret > 0) {
            // The existing comment covers the ret rule; a null result or null ret also falls to
            // the reload branch below.
            hideProgress();
            showToast(result.message);
            if (listData != null) {
                listData.clear();
            }
            myGroupManageAdapter.notifyDataSetChanged();
        } else {
            // The reload's result goes through showGroupMaintainList, which calls hideProgress.
            mPresenter.getSubscribeOpenList(UserHabit.getHostUserInfo().getUserId());
            showProgress();
        }
    }

    @Override
    public void completeSaveMember(HttpResult result) {

    }

    @Override
    public void showSelectMemberByContactsList(HttpResult result) {

    }

    /**
     * Inflates the toolbar menu; onClick expects a view id of action_item1 from it.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mysubscribe_toolbar_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_item1:
                onMenuClick();
                break;
        }
    }

    /**
     * Item 0 runs doAddCustomer and item 1 runs doAddAnalyst; the positive button only closes the
     * dialog.
     */
    public void onMenuClick() {
        new MaterialDialog.Builder(this)
                .title("添加方式")
                .titleColorRes(R.color.gray_chatText)
                .items(MENU_SUBSCRIBE_ITEMS)
                .itemsColorRes(R.color.black)
                .dividerColorRes(R.color.black)
                .theme(Theme.LIGHT)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        switch (which) {
                            case 0:
                                doAddCustomer();
                                break;
                            case 1:
                                doAddAnalyst();
                                break;
                        }
                    }
                })
                .positiveText("取消")
                .show();
    }

    private void doAddAnalyst() {

        // The create route ignores voData; only the type and the current listData reach
        // GroupInfoActivity.
        toMemberListActivity(null, ConVaule.ALL_TYPE_ANALYST_2, true, false, false);
    }

    private void doAddCustomer() {

        // Despite the method name, this creates a group of the institutional type.
        toMemberListActivity(null, ConVaule.All_TYPE_INSTITUTIONAL_1, true, false, false);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not read; only a "data" extra equal to "OK" counts, and a null intent does
        // nothing.
        if (data != null && data.getStringExtra("data") != null && data.getStringExtra("data").equals("OK")) {

            // Code 1001 arms the new-group search for the next reload and 100 clears it; other
            // codes leave the flag as it is.
            switch (requestCode) {
                case 100:
                    isNewGroup = false;
                    break;

                case 1001:
                    isNewGroup = true;
                    break;
            }

            // Every "OK" result reloads, whatever the request code.
            mPresenter.getSubscribeOpenList(UserHabit.getHostUserInfo().getUserId());
        }
    }

    /**
     * Positions index listDataT. Index 2 asks to delete, index 1 opens the group's settings with
     * its own allType, and any other index does nothing.
     */
    public void clickMenuItem(int index, int groupPosition, int childPosition) {
        if (index == 2) {
            doDelete(groupPosition, childPosition);
        } else if (index == 1) {
            toMemberListActivity(listDataT.get(groupPosition).groupMemberList.get(childPosition), listDataT.get(groupPosition).groupMemberList.get(childPosition).allType, false, true, false);
        }

    }

    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
        if (listDataT != null) {
        }
        // False leaves child click handling to the list's default behaviour.
        return false;
    }

    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
        // True consumes the click, so tapping a group header does not collapse it.
        return true;
    }
}

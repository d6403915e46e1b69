/*
 * Shows the members of an existing group, given as the "data" extra, in an expandable list that
 * reloads from the server on pull-to-refresh. A delete request from a row arrives through the
 * handler given to the adapter. It records the positions, asks for confirmation in a dialog, and
 * then asks the presenter to remove that member from the group on the server. Success from a
 * delete or from the edit screen reloads the members through findGroupMembers, whose reply
 * rebuilds listData in showSelectMemberList, and tells the caller by setting result 100 with "OK".
 * Progress shown for a delete or refresh is hidden in showSelectMemberList or in the failure
 * branches of myGroupDeleteMembers.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.View;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.group.MyGroupMaintainResult;
import com.obdenix.brokermarkclient.data.model.group.MyGroupMaintainVO;
import com.obdenix.brokermarkclient.data.model.group.MyGroupManageResult;
import com.obdenix.brokermarkclient.data.model.group.MySelectMemberGroupVO;
import com.obdenix.brokermarkclient.data.respository.impl.MyGroupMaintainRepositoryImpl;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.widget.RefreshExpListView;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.group.MyGroupMaintainPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.mysubscribe.MySubscribeSelectAnalystPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.group.adapter.MyGroupMemberListAdapter;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberListActivity extends BaseActivity implements MyGroupMaintainPresenterImpl.View, RefreshExpListView.OnRefreshListener {
    private RefreshExpListView allItemListView;
    private MyGroupMemberListAdapter allItemAdapter;
    private Handler mHandler;
    private int tempGroupPosition;
    private int tempChildPosition;
    private List<MySelectMemberGroupVO> listData;
    private String customerGroupName;
    private String customerGroupid;
    private MyGroupMaintainVO myGroupMaintainVO;
    private MySubscribeSelectAnalystPresenterImpl mPresenters;
    private MyGroupMaintainPresenterImpl mPresenter;
    private int alltype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initParam must run first, because initOperation passes listData and mHandler to the
        // adapter and can call handleDeleteNoMemberGroup, which refills listData.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initParam();
        initView();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_group_member_list_view;
    }

    @Override
    protected void initParam() {
        listData = new ArrayList<>();
        mPresenter = new MyGroupMaintainPresenterImpl(mExecutor, mMainThread, this, new MyGroupMaintainRepositoryImpl());
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The positions are stored before the dialog opens, so both the name in the dialog
                // and the id sent on confirm come from this row.
                setDeleteData(msg.arg1, msg.arg2);
                switch (msg.what) {
                    case 0:
                        new MaterialDialog.Builder(mContext)
                                .title("删除客户")
                                .positiveText("确定")
                                .negativeText("取消")
                                .dividerColorRes(R.color.black)
                                .titleColorRes(R.color.gray_chatText)
                                .contentColorRes(R.color.black)
                                .theme(Theme.LIGHT)
                                .content("确定删除" + getDeleteName() + "?")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // getDeleteId is read when the button is pressed, from the
                                        // positions stored most recently.
                                        mPresenter.deleteMember(customerGroupid, getDeleteId());
                                        showProgress();
                                    }
                                }).show();
                        break;
                }
            }
        };
    }

    /**
     * Picks the name shown in the dialog by member kind: name, realName or openName. Any other
     * alltype gives an empty string.
     */
    private String getDeleteName() {
        String resultId = "";
        switch (alltype) {
            case ConVaule.All_TYPE_INSTITUTIONAL_1:
                resultId = listData.get(tempGroupPosition).list.get(tempChildPosition).name;
                break;
            case ConVaule.ALL_TYPE_ANALYST_2:
                resultId = listData.get(tempGroupPosition).list.get(tempChildPosition).realName;
                break;
            case ConVaule.All_TYPE_OPEN_3:
                resultId = listData.get(tempGroupPosition).list.get(tempChildPosition).openName;
                break;
            default:
                break;
        }
        return resultId;
    }

    /**
     * Returns the id sent to deleteMember: customerId, userId or openId by member kind, or an
     * empty string for any other alltype.
     */
    private String getDeleteId() {
        String resultId = "";
        switch (alltype) {
            case ConVaule.All_TYPE_INSTITUTIONAL_1:
                resultId = listData.get(tempGroupPosition).list.get(tempChildPosition).customerId;
                break;
            case ConVaule.ALL_TYPE_ANALYST_2:
                resultId = listData.get(tempGroupPosition).list.get(tempChildPosition).userId;
                break;
            case ConVaule.All_TYPE_OPEN_3:
                resultId = listData.get(tempGroupPosition).list.get(tempChildPosition).openId;
                break;
            default:
                break;
        }
        return resultId;
    }

    @Override
    protected void initView() {
        allItemListView = (RefreshExpListView) findViewById(R.id.all_contact_list);
        allItemListView.setGroupIndicator(null);
        allItemListView.setRefreshable(true);
        allItemListView.setOnRefreshListener(this);
        initOperation();
    }

    private void initOperation() {
        myGroupMaintainVO = (MyGroupMaintainVO) getIntent().getSerializableExtra("data");
        // The member kind is read from the lowercase "alltype" key, which is also the key passed
        // on to GroupInfoActivity.
        alltype = getIntent().getIntExtra("alltype", ConVaule.All_TYPE_INSTITUTIONAL_1);

        // The title, the first member list and the adapter are set only when a group object was
        // passed in.
        if (myGroupMaintainVO != null) {
            customerGroupid = Tool.instance().getString(myGroupMaintainVO.id);
            customerGroupName = Tool.instance().getString(myGroupMaintainVO.groupName);
            handleDeleteNoMemberGroup(myGroupMaintainVO.groupMemberList);
            setMiddleTitle(customerGroupName);
            allItemAdapter = new MyGroupMemberListAdapter(this, listData, allItemListView, mHandler, alltype);
            allItemListView.setAdapter(allItemAdapter);
        }
    }

    @Override
    public void showGroupMaintainList(MyGroupManageResult subscribeSettingVo) {

    }

    @Override
    public void editOrCreateGroup(HttpResult result) {

    }

    @Override
    public void myGroupDeleteMembers(HttpResult result) {
        // A ret above zero or a null result is a failure. Otherwise the members are reloaded,
        // and the caller receives result 100 with "OK".
        if (result != null && result.ret != null && result.ret > 0) {
            showToast(result.message);
            hideProgress();
        } else if (result == null) {
            hideProgress();
        } else {
            // Progress stays on here and is hidden when the reload reply reaches
            // showSelectMemberList.
            mPresenter.findGroupMembers(customerGroupid);
            Intent intent = new Intent();
            intent.putExtra("data", "OK");
            setResult(100, intent);
        }
    }

    @Override
    public void completeSaveMember(HttpResult result) {

    }

    @Override
    public void showSelectMemberByContactsList(HttpResult result) {

    }

    @Override
    public void showSelectMemberList(MyGroupMaintainResult result) {
        hideProgress();
        // Ends the pull-to-refresh state whether the reload worked or not.
        allItemListView.onRefreshComplete();
        if (result != null && result.ret != null && result.ret > 0) {
            showToast(result.message);
            if (listData != null) {
                listData.clear();
            }
            allItemAdapter.notifyDataSetChanged();
        } else if (result != null && result.object != null) {
            handleDeleteNoMemberGroup(result.object);
            if (listData != null) {
                allItemAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * 处理当删除分组成员后，组内无成员的情况
     */
    private void handleDeleteNoMemberGroup(List<MySelectMemberGroupVO> data) {
        // Drops null and empty groups from the given list in place and copies the rest into
        // listData, which the adapter holds. It then points the group object's member list at
        // listData, so the edit screen later gets the pruned list. It assumes myGroupMaintainVO is
        // not null.
        if (data != null) {
            List<MySelectMemberGroupVO> tempListData = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                MySelectMemberGroupVO vo = data.get(i);
                if (vo == null || vo.list == null || vo.list.size() < 1) {
                    tempListData.add(vo);
                }
            }
            data.removeAll(tempListData);
            listData.clear();
            listData.addAll(data);
            myGroupMaintainVO.groupMemberList = (ArrayList<MySelectMemberGroupVO>) listData;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MENU_ITEMS = initMenu();
        getMenuInflater().inflate(R.menu.mysubscribe_toolbar_menu, menu);
        menu.getItem(0).setIcon(null);
        // The first toolbar item loses its icon and is shown as the text "修改". Its click reaches
        // onClick under action_item1.
        menu.getItem(0).setTitle("修改");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_item1:
                onMenuClick();
                break;
        }
    }

    /**
     * Opens the edit screen for this existing group, passing the group object with its current
     * member list and the member kind. The reply returns with request code 1000.
     */
    public void onMenuClick() {
        Intent intent = new Intent(this, GroupInfoActivity.class);
        intent.putExtra("data", myGroupMaintainVO);
        intent.putExtra("isNewGroup", false);
        intent.putExtra("alltype",alltype);
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1000:
                // Only an "OK" reply tells this screen's caller to refresh and starts a member
                // reload. Any other reply, or none, changes nothing.
                if (data != null && data.getStringExtra("data") != null && data.getStringExtra("data").equals("OK")) {
                    Intent intent = new Intent();
                    intent.putExtra("data", "OK");
                    setResult(100, intent);
                    mPresenter.findGroupMembers(customerGroupid);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Reloads this group's members. The reply is handled in showSelectMemberList, which also
        // hides this progress.
        mPresenter.findGroupMembers(customerGroupid);
        showProgress();
    }

    @Override
    public void OnScrollToEnd() {

    }

    /**
     * Stores the row positions that getDeleteName and getDeleteId read.
     */
    private void setDeleteData(int groupPosition, int childPosition) {
        tempGroupPosition = groupPosition;
        tempChildPosition = childPosition;
    }

    @Override
    public void onAutoRefresh() {

    }
}

/*
 * Shows the members picked so far for a group, as expandable groups, and lets the user trim them
 * locally, pick more on another screen, or save them. Picked groups come in through the
 * "selectData" extra and are copied by reference into listData, which the adapter also holds, so
 * every change is made in place on listData and followed by notifyDataSetChanged. A row's delete
 * request comes from the handler given to the adapter: it records the group and child positions
 * and then removes that member from memory only, with no server call. Saving reads selectData, not
 * listData, and gives the picked ids to SelectMemberUtil.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.group.MyGroupMaintainResult;
import com.obdenix.brokermarkclient.data.model.group.MyGroupMaintainVO;
import com.obdenix.brokermarkclient.data.model.group.MyGroupManageResult;
import com.obdenix.brokermarkclient.data.model.group.MySelectMemberGroupVO;
import com.obdenix.brokermarkclient.data.model.group.SelectMemberCustomer;
import com.obdenix.brokermarkclient.data.respository.impl.MyGroupMaintainRepositoryImpl;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.widget.RefreshExpListView;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.group.MyGroupMaintainPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.mysubscribe.MySubscribeSelectAnalystPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.group.adapter.MyGroupMemberListAdapter;
import com.obdenix.brokermarkclientv2.utils.SelectMemberUtil;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * @Description: 选择分析师展示页
 */

public class GroupMemberAnalystShowActivity extends BaseActivity implements MyGroupMaintainPresenterImpl.View, RefreshExpListView.OnRefreshListener {

    private LinearLayout llSearch;
    private LinearLayout llByContact;
    private TextView txtSearchIcon;
    private TextView tvByContact;
    private Menu menu;
    private RefreshExpListView allItemListView;
    private MyGroupMemberListAdapter allItemAdapter;
    private Handler mHandler;
    private int tempGroupPosition;
    private int tempChildPosition;
    private List<MySelectMemberGroupVO> listData;
    private String customerGroupName;
    private String customerGroupid;
    private String customerGroupDescription;
    private MyGroupMaintainVO myGroupMaintainVO;
    private MySubscribeSelectAnalystPresenterImpl mPresenters;
    private MyGroupMaintainPresenterImpl mPresenter;
    private int alltype;
    private int shareLevel;
    private boolean isNewGroup;
    private boolean isGroupMode;
    private List<MySelectMemberGroupVO> selectData;
    private int groupType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initParam must run before initView, because initOperation (reached from initView) hands
        // listData and mHandler to the adapter, and both are created in initParam.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initParam();
        initView();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_group_member_analyst_show_view;
    }

    @Override
    protected void initParam() {
        listData = new ArrayList<>();
        mPresenter = new MyGroupMaintainPresenterImpl(mExecutor, mMainThread, this, new MyGroupMaintainRepositoryImpl());
        // Every message first stores arg1 and arg2 as the group and child positions. Only what 0
        // then deletes, so another code still updates the positions and removes nothing.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                setDeleteData(msg.arg1, msg.arg2);
                switch (msg.what) {
                    case 0:
                        deleteDate();
                        break;
                }
            }
        };
    }

    /**
     * Removes the member at the stored positions from its group's own list, then drops groups that
     * are now empty and refreshes the list and the save count. Because the group objects are
     * shared with selectData, the removal also shows up in what onMenuClick saves. Both positions
     * must be valid indices into listData and into that group's list.
     */
    private void deleteDate() {
        if (listData.get(tempGroupPosition) != null && listData.get(tempGroupPosition).list != null) {
            listData.get(tempGroupPosition).list.remove(tempChildPosition);
        }
        // A copy is passed because handleDeleteNoMemberGroup clears listData before refilling it
        // from its argument. Passing listData itself would leave it empty.
        handleDeleteNoMemberGroup(new ArrayList<>(listData));
        if (listData != null) {
            allItemAdapter.notifyDataSetChanged();
        }
        setMenuTitleNum();
    }

    /**
     * Picks the display name by member kind: name for institutional, realName for analyst,
     * openName for open. Any other alltype gives an empty string.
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
     * Same lookup as getDeleteName but returns the id field (customerId, userId or openId) of the
     * member at the stored positions.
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
        llSearch = (LinearLayout) findViewById(R.id.llSearch);
        txtSearchIcon = (TextView) findViewById(R.id.txtSearchIcon);
        tvByContact = (TextView) findViewById(R.id.text_by_contact);
        TypefaceHelper.getInstance().setTypeface(txtSearchIcon, "iconfont.ttf");
        txtSearchIcon.setText(getResources().getString(R.string.search01));
        llSearch.setOnClickListener(this);
        tvByContact.setOnClickListener(this);
        llByContact = (LinearLayout) findViewById(R.id.ll_by_contact);
        llByContact.setOnClickListener(this);
        allItemListView.setGroupIndicator(null);
        // Pull-to-refresh is switched off here, which is why the refresh callbacks below are
        // empty.
        allItemListView.setRefreshable(false);
        initOperation();
    }

    private void initOperation() {
        Intent intent = getIntent();
        // If a group object comes in as "data", its id and name replace the "groupId" and
        // "groupName" extras read just below.
        myGroupMaintainVO = (MyGroupMaintainVO) getIntent().getSerializableExtra("data");
        isNewGroup = intent.getBooleanExtra("isNewGroup", false);
        alltype = intent.getIntExtra("allType", ConVaule.All_TYPE_INSTITUTIONAL_1);
        shareLevel = intent.getIntExtra("shareLevel", 0);
        customerGroupName = intent.getStringExtra("groupName");
        groupType = intent.getIntExtra("groupType", 0);
        customerGroupid = intent.getStringExtra("groupId");
        customerGroupDescription = intent.getStringExtra("groupDescription");
        selectData = (List<MySelectMemberGroupVO>) getIntent().getSerializableExtra("selectData");

        if (myGroupMaintainVO != null) {
            customerGroupid = Tool.instance().getString(myGroupMaintainVO.id);
            customerGroupName = Tool.instance().getString(myGroupMaintainVO.groupName);
        }
        setTitle();

        if (selectData != null) {
            // Only references are copied, so listData and selectData share the same group objects
            // and member lists.
            listData.addAll(selectData);
        }
        // The adapter keeps this listData instance. That is why later code clears and refills it
        // instead of assigning a new list.
        allItemAdapter = new MyGroupMemberListAdapter(this, listData, allItemListView, mHandler, alltype);
        allItemListView.setAdapter(allItemAdapter);

    }

    /**
     * Chooses the title string by member kind, with the members title as the default for
     * institutional and any unknown type.
     */
    private void setTitle() {
        int titleRes = R.string.has_select_members;
        if (alltype == ConVaule.All_TYPE_OPEN_3) {
            titleRes = R.string.has_select_opens;
        } else if (alltype == ConVaule.ALL_TYPE_ANALYST_2) {
            titleRes = R.string.has_select_analyst;
        }
        setMiddleTitle(getResources().getString(titleRes));
    }

    @Override
    public void showGroupMaintainList(MyGroupManageResult subscribeSettingVo) {

    }

    @Override
    public void editOrCreateGroup(HttpResult result) {

    }

    /**
     * A ret above zero is a failure, and only its message is shown. In every other case the caller
     * gets result 100 with "OK", even when the result is null. The member reload is requested only
     * for a non-null result, and its progress is hidden later in showSelectMemberList.
     */
    @Override
    public void myGroupDeleteMembers(HttpResult result) {
        if (result != null && result.ret != null && result.ret > 0) {
            showToast(result.message);
            hideProgress();
        } else {
            if (result != null) {
                mPresenter.findGroupMembers(customerGroupid);
            }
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
        // Changes the caller's list in place and makes listData an exact copy of what remains. For
        // example, groups [A with 2 members, B with 0, null] leave listData as [A]. The group
        // object's member list is then pointed at listData. The cast holds because listData is
        // created as an ArrayList.
        if (data != null) {
            List<MySelectMemberGroupVO> tempListData = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                MySelectMemberGroupVO vo = data.get(i);
                if (vo == null || vo.list == null || vo.list.size() < 1) {
                    tempListData.add(vo);
                }
            }
            // Null entries also go into the removal set, so removeAll takes out nulls as well as
            // empty groups.
            data.removeAll(tempListData);
            listData.clear();
            listData.addAll(data);
            if (myGroupMaintainVO != null) {
                myGroupMaintainVO.groupMemberList = (ArrayList<MySelectMemberGroupVO>) listData;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MENU_ITEMS = initMenu();
        // The menu is kept so setMenuTitleNum can update the first item's title later. It stays
        // null until the menu is created, so the title updates are skipped before then.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.mysubscribe_toolbar_menu, menu);
        menu.getItem(0).setIcon(null);
        // The count is the number of non-empty groups in listData, not the number of members. For
        // example, groups of 3 and 1 members give "保存(2)".
        menu.getItem(0).setTitle("保存" + (listData == null ? "(0)" : "(" + listData.size() + ")"));
        return super.onCreateOptionsMenu(menu);
    }

    private void setMenuTitleNum() {
        if (menu != null) {
            if (listData == null) {
                menu.getItem(0).setTitle("保存(0)");
            } else {
                menu.getItem(0).setTitle("保存(" + listData.size() + ")");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llSearch:
                // The search box opens the picker in normal mode, and the contact row opens it in
                // contact mode.
                doSelectMember(false);
                break;
            case R.id.ll_by_contact:
                doSelectMember(true);
                break;
            case R.id.action_item1:
                onMenuClick();
                break;

        }
    }

    /**
     * Opens the picker with the current group settings and the current listData as "selectData",
     * cast to ArrayList so it can be sent as Serializable. The picked result comes back to
     * onActivityResult with request code 1000.
     */
    private void doSelectMember(boolean byContact) {
        Intent intent = new Intent(this, MyGroupSelectAnalystActivity.class);
        intent.putExtra("isNewGroup", isNewGroup);
        intent.putExtra("contactMode", byContact);
        intent.putExtra("shareLevel", shareLevel);
        intent.putExtra("groupName", customerGroupName);
        intent.putExtra("groupId", customerGroupid);
        intent.putExtra("groupDescription", customerGroupDescription);
        intent.putExtra("selectData", (ArrayList<MySelectMemberGroupVO>) listData);
        intent.putExtra("groupType", groupType);
        intent.putExtra("allType", alltype);
        startActivityForResult(intent, 1000);
    }

    /**
     * Gathers the ids of all picked members from selectData, using customerId, userId or openId
     * according to alltype. The HashSet drops any member that appears in two groups. With no id at
     * all it shows a toast. Otherwise it saves with the group fields, the host user's id and the
     * open-id set.
     */
    public void onMenuClick() {
        HashSet<String> selectCustomerIds = new HashSet<>();
        if (selectData != null && selectData.size() > 0) {
            for (int i = 0; i < selectData.size(); i++) {
                MySelectMemberGroupVO vo = selectData.get(i);
                if (vo != null && vo.list != null && vo.list.size() > 0) {
                    for (int j = 0; j < vo.list.size(); j++) {
                        SelectMemberCustomer memberCustomer = vo.list.get(j);
                        switch (alltype) {
                            case ConVaule.All_TYPE_INSTITUTIONAL_1:
                                if (memberCustomer != null && memberCustomer.customerId != null) {
                                    selectCustomerIds.add(memberCustomer.customerId);
                                }
                                break;
                            case ConVaule.ALL_TYPE_ANALYST_2:
                                if (memberCustomer != null && memberCustomer.userId != null) {
                                    selectCustomerIds.add(memberCustomer.userId);
                                }
                                break;
                            case ConVaule.All_TYPE_OPEN_3:
                                if (memberCustomer != null && memberCustomer.openId != null) {
                                    selectCustomerIds.add(memberCustomer.openId);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }

        HashSet<String> selectOpenIds;
        // Only the first set in the "selectOpenIds" extra is used. If the extra is missing, or
        // that set is null or empty, an empty set is sent instead.
        List<HashSet<String>> openIdsList = (ArrayList<HashSet<String>>) getIntent().getSerializableExtra("selectOpenIds");

        if (openIdsList != null && openIdsList.get(0) != null && openIdsList.get(0).size() != 0) {
            selectOpenIds = openIdsList.get(0);
        } else {
            selectOpenIds = new HashSet<>();
        }

        if (selectCustomerIds == null || selectCustomerIds.size() == 0) {
            showToast("请至少选择一个客户！");
        } else {
            SelectMemberUtil.instance().saveSelectMember(this, Tool.instance().getString(customerGroupid), selectCustomerIds,
                    1, Tool.instance().getString(UserHabit.getHostUserInfo().getUserId()), Tool.instance().getString(customerGroupName),
                    Tool.instance().getString(customerGroupDescription), shareLevel, selectOpenIds,
                    groupType, alltype);
            // Progress is shown after the save request is made. onDestroy hides it if the screen
            // closes first.
            showProgress();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code is accepted. A returned Intent replaces selectData's contents with the
        // picker's "selectData" list.
        switch (requestCode) {
            case 1000:
                if (data != null) {
                    if (selectData != null) {
                        selectData.clear();
                    } else {
                        selectData = new ArrayList<>();
                    }
                    selectData.addAll((List<MySelectMemberGroupVO>) data.getSerializableExtra("selectData"));
                    // Pruning selectData itself here also rebuilds listData from it, so the two
                    // again hold the same groups.
                    handleDeleteNoMemberGroup(selectData);
                    if (listData != null) {
                        allItemAdapter.notifyDataSetChanged();
                    }
                }
                // Runs even when the picker returned no data, so the count always matches
                // listData.
                setMenuTitleNum();
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void OnScrollToEnd() {

    }

    /**
     * Stores the positions that getDeleteName, getDeleteId and deleteDate read.
     */
    private void setDeleteData(int groupPosition, int childPosition) {
        tempGroupPosition = groupPosition;
        tempChildPosition = childPosition;
    }

    @Override
    public void onAutoRefresh() {

    }

    @Override
    protected void onDestroy() {
        // Hides any progress still showing, such as one started by a save that has not yet
        // finished.
        super.onDestroy();
        hideProgress();
    }
}

/*
 * Lets the user pick customers, analysts or open users for a group, shown as an expandable list of
 * groups with a select-all per group, plus a flat list filtered by name. Setup reads the intent to
 * choose a mode: 0 when editing an existing group, 1 for a new group built from phone contacts, 2
 * for another new group. It pre-selects the members passed in and asks the presenter for
 * candidates, which arrive through showSelectMemberList or showSelectMemberByContactsList and
 * refill listData in place. Both adapters and the menu count share one set of selected ids,
 * selectCustomerIds, which every tap, group message and list switch edits before refreshing
 * groupCheckValue and the adapters. Confirming hands that set and the group details from the
 * intent to SelectMemberUtil.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.group.MyGroupMaintainResult;
import com.obdenix.brokermarkclient.data.model.group.MyGroupManageResult;
import com.obdenix.brokermarkclient.data.model.group.MySelectMemberGroupVO;
import com.obdenix.brokermarkclient.data.model.group.SelectMemberCustomer;
import com.obdenix.brokermarkclient.data.respository.impl.MyGroupMaintainRepositoryImpl;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.tool.ToolJson;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.widget.RefreshExpListView;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.optionalItemPicker.widget.SearchEditText;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.group.MyGroupMaintainPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.group.adapter.MyGroupSelectCustomerItemAdapter;
import com.obdenix.brokermarkclientv2.presentation.ui.group.adapter.MyGroupSelectCustomerSearchAdapter;
import com.obdenix.brokermarkclientv2.utils.ContactUtil;
import com.obdenix.brokermarkclientv2.utils.SelectMemberUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 我的分组模块 -客户选择
 * 添加分组的选择按钮
 */


public class MyGroupSelectCustomerActivity extends BaseActivity implements MyGroupMaintainPresenterImpl.View, View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, AdapterView.OnItemClickListener {
    protected SearchEditText searchEdt;
    private RefreshExpListView allItemListView;//所有分组列表
    private ListView searchItemListView;//搜索的分组列表
    private MyGroupMaintainPresenterImpl mPresenter;
    private int mode;//模式 从什么入口进入 0 我的分组 1 联系人 2 添加分组
    /**
     * Groups shown in the full list, indexed by group position. It is only ever cleared and
     * refilled, never replaced, because allItemAdapter keeps this same list reference from its
     * construction in initOperation.
     */
    private List<MySelectMemberGroupVO> listData;
    /**
     * Every member of every group in one flat list, rebuilt after each load. It is the source the
     * search filter scans.
     */
    private ArrayList<SelectMemberCustomer> listSearchData;
    /**
     * Filtered search results backing searchAdapter. It is only allocated in modes 0 and 2, where
     * search is available.
     */
    private ArrayList<SelectMemberCustomer> tempListSearchData;
    private MyGroupSelectCustomerItemAdapter allItemAdapter;//所有列表adapter
    private MyGroupSelectCustomerSearchAdapter searchAdapter;//搜搜customer adapter
    private boolean isShowSearch;//是否显示搜索的列表
    private boolean isNewGroup;//是否是新建分组
    /**
     * Groups of members already chosen, passed in by the caller. They are used only to pre-fill
     * selectCustomerIds.
     */
    private List<MySelectMemberGroupVO> selectData;
    /**
     * The single selection state, shared by both adapters. Its size is the count shown on the
     * confirm menu item.
     */
    private Set<String> selectCustomerIds;
    /**
     * One flag per group, true when every member of that group is selected, with the same indexes
     * as listData.
     */
    private boolean[] groupCheckValue;
    private boolean isShowMunuCheckAll;//是否初始化状态支持全选
    /**
     * Null until onCreateOptionsMenu runs, so the menu helpers check it before touching any item.
     */
    private Menu menu;
    private Handler mHandler;
    private String customerGroupName;
    private int groupType;
    private String customerGroupid;
    private String customerGroupDescription;
    private int shareLevel;
    /**
     * Taken from the intent and passed through unchanged to saveSelectMember.
     */
    private HashSet<String> selectOpenIds;
    private boolean contactMode;
    /**
     * Decides which id field keys the selection (customer, analyst or open user), the title, and
     * whether the contact-mode check-all applies. It defaults to the institutional type.
     */
    private int groupAllType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // initParam must run before initView, because initView reaches initOperation, which uses
        // mPresenter, listData and mHandler created here.
        initParam();
        initView();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_group_maintain_view;
    }

    @Override
    protected void initParam() {
        // The progress stays up until a list result arrives, or the contacts permission is denied.
        showProgress();
        listData = new ArrayList<>();
        listSearchData = new ArrayList<>();
        mPresenter = new MyGroupMaintainPresenterImpl(mExecutor, mMainThread, this, new MyGroupMaintainRepositoryImpl());
        // The handler is given to the item adapter at construction. A message with what 0 carries
        // the group index in arg1, and arg2 == 1 means clear that group's selection; any other
        // arg2 selects all of it.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0://全选按钮
                        int groupPosition = msg.arg1;
                        if (msg.arg2 != 1) {//全选
                            groupCheckValue[groupPosition] = true;
                            if (listData.get(groupPosition).list != null) {
                                for (int i = 0; i < listData.get(groupPosition).list.size(); i++) {
                                    if (listData.get(groupPosition).list.get(i).customerId == null)
                                        continue;
                                    // Members without a customerId are skipped, so they never
                                    // enter the selection.
                                    selectCustomerIds.add(listData.get(groupPosition).list.get(i).customerId);
                                }
                            }
                        } else {//去掉全选
                            groupCheckValue[groupPosition] = false;
                            if (listData.get(groupPosition).list != null) {
                                for (int i = 0; i < listData.get(groupPosition).list.size(); i++) {
                                    if (listData.get(groupPosition).list.get(i).customerId == null)
                                        continue;
                                    String customerId = listData.get(groupPosition).list.get(i).customerId;
                                    // The loop breaks right after remove. Going on iterating the
                                    // HashSet after removing from it would throw
                                    // ConcurrentModificationException. The net effect is one
                                    // removal of customerId.
                                    for (String customerIdTemp : selectCustomerIds) {
                                        if (customerId == null) continue;
                                        if (customerId.equals(customerIdTemp)) {
                                            selectCustomerIds.remove(customerId);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        if (allItemAdapter != null) {
                            allItemAdapter.setSelectCustomerIds(selectCustomerIds);//设置选中的数据
                            allItemAdapter.setGroupCheckValue(groupCheckValue);//设置全选状态
                            allItemAdapter.notifyDataSetChanged();
                        }
                        // Keeps the confirm count in step after a whole group changes.
                        setMenuTitleNum();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void initView() {
        allItemListView = (RefreshExpListView) findViewById(R.id.all_contact_list);
        searchItemListView = (ListView) findViewById(R.id.result_contact_list);
        allItemListView.setGroupIndicator(null);
        allItemListView.setOnChildClickListener(this);
        allItemListView.setOnGroupClickListener(this);
        searchItemListView.setOnItemClickListener(this);
        searchEdt = (SearchEditText) findViewById(R.id.item_search);
        // initOperation runs first so that mode is already set when initSearchEdit decides whether
        // to hide the search box.
        initOperation();
        initSearchEdit();
    }

    /**
     * 设置搜索的
     */
    private void initSearchEdit() {
        if (mode == 1) {//联系人入口不支持搜索
            searchEdt.setVisibility(View.GONE);
        }
        searchEdt.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // beforeTextChanged sees the text before the edit. If the box was empty, the first
                // character typed switches to the search list. For example, typing "z" into an
                // empty box sees "" here, then filters on "z" in afterTextChanged.
                if (TextUtils.isEmpty(s.toString())) {
                    isShowSearch = true;
                    showSearchListView();
                }
            }

            public void afterTextChanged(Editable s) {
                // Deleting the last character leaves "", so the view returns to the full list, and
                // the false flag skips filtering below.
                if (TextUtils.isEmpty(s.toString())) {
                    isShowSearch = false;
                    showSearchListView();
                }
                if (isShowSearch) {
                    tempListSearchData.clear();
                    for (SelectMemberCustomer linkmanList : listSearchData) {
                        if (linkmanList == null || linkmanList.name == null)
                            continue;
                        // Matching is a case-insensitive substring test. For example, the query
                        // "an" matches the name "Zhang", because "ZHANG" contains "AN". Members
                        // with a null name are never shown.
                        if (linkmanList.name.toUpperCase().contains(s.toString().toUpperCase())) {
                            tempListSearchData.add(linkmanList);
                        }
                    }
                    // A fresh adapter is built on every keystroke, over the same
                    // tempListSearchData and the shared selection set.
                    searchAdapter = new MyGroupSelectCustomerSearchAdapter(MyGroupSelectCustomerActivity.this, tempListSearchData, selectCustomerIds);
                    searchItemListView.setAdapter(searchAdapter);
                }
            }
        });
    }

    /**
     * 显示搜索的列表
     */
    private void showSearchListView() {
        if (isShowSearch) {
            allItemListView.setVisibility(View.GONE);
            searchItemListView.setVisibility(View.VISIBLE);
            allItemAdapter.setSelectCustomerIds(selectCustomerIds);//设置选中的
            // Taps in the search list change only the shared set. Returning to the full list (the
            // else branch) recomputes the group flags, so changes made while searching show up
            // there.
            searchAdapter.notifyDataSetChanged();
        } else {
            allItemListView.setVisibility(View.VISIBLE);
            searchItemListView.setVisibility(View.GONE);
            allItemAdapter.setSelectCustomerIds(selectCustomerIds);//设置选中的
            allItemAdapter.setGroupCheckValue(getGroupCheckValue());//设置全选状态
            allItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化操作
     */
    private void initOperation() {
        //从入口过来 判断是否是新建分组，默认是添加分组
        Intent mIntent = getIntent();
        isNewGroup = mIntent.getBooleanExtra("isNewGroup", false);
        contactMode = mIntent.getBooleanExtra("contactMode", false);
        // Missing extras fall back to 0, null, or the institutional type.
        shareLevel = getIntent().getIntExtra("shareLevel", 0);
        customerGroupName = mIntent.getStringExtra("groupName");
        groupType = getIntent().getIntExtra("groupType", 0);
        customerGroupid = getIntent().getStringExtra("groupId");
        groupAllType = getIntent().getIntExtra("allType", ConVaule.All_TYPE_INSTITUTIONAL_1);
        customerGroupDescription = getIntent().getStringExtra("groupDescription");
        selectData = (List<MySelectMemberGroupVO>) getIntent().getSerializableExtra("selectData");
        setTitle();
        // Only the first set in the list is used. A null, empty or missing first set gives a new
        // empty set.
        List<HashSet<String>> selectOpenIdsList = (ArrayList<HashSet<String>>) mIntent.getSerializableExtra("selectOpenIds");
        if (selectOpenIdsList == null || selectOpenIdsList.get(0) == null || selectOpenIdsList.get(0).size() == 0) {
            selectOpenIds = new HashSet<>();
        } else {
            selectOpenIds = selectOpenIdsList.get(0);
        }

        if (isNewGroup) {
            if (contactMode) {
                mode = 1;
                // If the permission is not yet held, loading continues in doPermissionGranted. A
                // denial hides the progress shown in initParam.
                if (checkPermission(ConVaule.PERMISSION_REQUESTCODE_CONTACTS)) {
                    getContactData();
                }
                // The check-all menu item is shown in contact mode for every type except analyst.
                if (groupAllType != ConVaule.ALL_TYPE_ANALYST_2) {
                    setMenuData(true);
                }
            } else {
                mode = 2;
                if (tempListSearchData == null) {
                    tempListSearchData = new ArrayList<>();
                }
                if (selectData == null) {
                    selectData = new ArrayList<>();
                }
                // Editing an existing group (below) leaves mode at its default 0. It makes the
                // same request but skips the null guard on selectData.
                mPresenter.getSelectMemberList(null, groupType, groupAllType, "");
            }
        } else {
            tempListSearchData = new ArrayList<>();
            mPresenter.getSelectMemberList(null, groupType, groupAllType, "");
        }

        // The selection is built from the members passed in, using the id field that matches
        // groupAllType. Any other type adds nothing.
        selectCustomerIds = new HashSet<>();

        if (selectData != null && selectData.size() > 0) {
            for (int i = 0; i < selectData.size(); i++) {
                MySelectMemberGroupVO vo = selectData.get(i);
                if (vo == null || vo.list == null || vo.list.size() <= 0)
                    continue;
                for (int j = 0; j < vo.list.size(); j++) {
                    SelectMemberCustomer memberCustomer = vo.list.get(j);
                    switch (groupAllType) {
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
                    }
                }
            }
        }

        // The adapter gets the listData reference itself, the shared set, and whether contact mode
        // applies.
        allItemAdapter = new MyGroupSelectCustomerItemAdapter(this, listData, allItemListView, mHandler, selectCustomerIds, getGroupCheckValue(), mode == 1, groupAllType);
        searchAdapter = new MyGroupSelectCustomerSearchAdapter(this, tempListSearchData, selectCustomerIds);
        allItemListView.setAdapter(allItemAdapter);
        // This does nothing while menu is still null. onCreateOptionsMenu sets the same count once
        // the menu is built.
        setMenuTitleNum();
    }

    private void setTitle() {
        String intentTitle = getResources().getString(R.string.get_select_members);
        if (groupAllType == ConVaule.All_TYPE_OPEN_3) {
            intentTitle = getResources().getString(R.string.get_select_opens);
        } else if (groupAllType == ConVaule.ALL_TYPE_ANALYST_2) {
            intentTitle = getResources().getString(R.string.get_select_analyst);
        }
        setMiddleTitle(intentTitle);
    }

    private void setMenuData(boolean bool) {
        // Before the menu exists, the wanted visibility is stored and applied in
        // onCreateOptionsMenu.
        if (menu == null || menu.getItem(0) == null) {
            isShowMunuCheckAll = bool;
        } else {
            menu.getItem(0).setVisible(bool);
        }
    }

    private void getContactData() {
        // Contacts are read on a new thread, off the UI thread. No request is sent when there are
        // no numbers.
        new Thread() {
            public void run() {
                ContactUtil mContactUtil = new ContactUtil(MyGroupSelectCustomerActivity.this);
                String numbersString = mContactUtil.getContactNumsToString();
                if (numbersString != null) {
                    mPresenter.findUserCustomer(numbersString, groupType, groupAllType);
                }
                super.run();
            }

            ;
        }.start();
    }

    @Override
    public void showGroupMaintainList(MyGroupManageResult subscribeSettingVo) {

    }

    @Override
    public void showSelectMemberList(MyGroupMaintainResult myGroupMaintainResult) {
        // A positive ret is treated as failure: the server message is shown and the list is
        // emptied.
        if (myGroupMaintainResult != null && myGroupMaintainResult.ret != null && myGroupMaintainResult.ret > 0) {
            showToast(myGroupMaintainResult.message);
            if (listData != null) {
                listData.clear();
            }
            allItemAdapter.notifyDataSetChanged();
        } else if (myGroupMaintainResult != null && myGroupMaintainResult.object != null) {
            // Empty and null groups are removed first, because getGroupCheckValue and the
            // flattening below dereference every group's list.
            handleDeleteNoMemberGroup(myGroupMaintainResult.object);
            handleIdDate();
            allItemAdapter.setGroupCheckValue(getGroupCheckValue());
            allItemAdapter.notifyDataSetChanged();
            // Every group is expanded, so all members show without tapping.
            for (int i = 0; i < listData.size(); i++) {
                allItemListView.expandGroup(i);
            }
            listSearchData.clear();
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i) == null || listData.get(i).list == null) continue;
                listSearchData.addAll(listData.get(i).list);
            }
        }
        hideProgress();
    }

    private void handleIdDate() {
        // For analyst and open types, the raw fields are copied into customerId and name.
        // Selection, group flags and search all read those two fields. The open type's numeric ID
        // becomes a string through + "".
        if (groupAllType == ConVaule.ALL_TYPE_ANALYST_2) {
            for (int i = 0; i < listData.size(); i++) {
                MySelectMemberGroupVO memberList = listData.get(i);
                if (memberList == null || memberList.list == null) {
                    continue;
                }
                for (int j = 0; j < memberList.list.size(); j++) {
                    if (memberList.list.get(j) == null) {
                        continue;
                    }
                    memberList.list.get(j).customerId = memberList.list.get(j).USERID;
                    memberList.list.get(j).name = memberList.list.get(j).REALNAME;
                }
            }
        } else if (groupAllType == ConVaule.All_TYPE_OPEN_3) {
            for (int i = 0; i < listData.size(); i++) {
                MySelectMemberGroupVO memberList = listData.get(i);
                if (memberList == null || memberList.list == null) {
                    continue;
                }
                for (int j = 0; j < memberList.list.size(); j++) {
                    if (memberList.list.get(j) == null) {
                        continue;
                    }
                    memberList.list.get(j).customerId = memberList.list.get(j).ID + "";
                    memberList.list.get(j).name = memberList.list.get(j).NAME;
                }
            }
        }
    }

    private void handleDeleteNoMemberGroup(List<MySelectMemberGroupVO> list) {
        if (list == null) {
            return;
        }
        List<MySelectMemberGroupVO> temp = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            MySelectMemberGroupVO vo = list.get(i);
            if (vo == null || vo.list == null || vo.list.size() < 1) {
                temp.add(vo);
            }
        }
        // The passed list is changed in place. For example, groups [A with 3 members, B with 0,
        // null] leave only A in listData.
        list.removeAll(temp);
        listData.clear();
        listData.addAll(list);
    }

    @Override
    public void editOrCreateGroup(HttpResult httpResult) {

    }

    @Override
    public void myGroupDeleteMembers(HttpResult httpResult) {

    }

    @Override
    public void completeSaveMember(HttpResult httpResult) {

    }

    @Override
    public void showSelectMemberByContactsList(HttpResult httpResult) {
        // No server result means no contact matched a customer, so the list is emptied.
        if (httpResult == null) {//联系人无对应客户
            if (listData != null) {
                listData.clear();
            }
            allItemAdapter.notifyDataSetChanged();
        } else {
            // This path does not drop empty groups or copy ids, so the parsed groups and their
            // lists must be non-null for getGroupCheckValue.
            List<MySelectMemberGroupVO> resultList = ToolJson.inStance().getCustomerList(groupAllType, httpResult.resultJson);
            listData.clear();
            listData.addAll(resultList);
            allItemAdapter.setGroupCheckValue(getGroupCheckValue());
            allItemAdapter.notifyDataSetChanged();
            for (int i = 0; i < listData.size(); i++) {
                allItemListView.expandGroup(i);
            }
            listSearchData.clear();
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i) == null || listData.get(i).list == null) continue;
                listSearchData.addAll(listData.get(i).list);
            }
        }
        hideProgress();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        // MENU_ITEMS is a base-class field filled from initMenu before inflation.
        MENU_ITEMS = initMenu();
        getMenuInflater().inflate(R.menu.save_menber, menu);
        this.menu.getItem(0).setVisible(isShowMunuCheckAll);
        // Item 1 is the confirm action, showing the selection size. For example, 3 selected ids
        // give "确定(3)".
        menu.getItem(1).setTitle("确定" + (selectCustomerIds == null ? "(0)" : "(" + selectCustomerIds.size() + ")"));
        return super.onCreateOptionsMenu(menu);
    }

    private void setMenuTitleNum() {
        if (menu != null) {
            if (selectCustomerIds == null) {
                menu.getItem(1).setTitle("确定(0)");
            } else {
                menu.getItem(1).setTitle("确定(" + selectCustomerIds.size() + ")");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_item1://确定
                saveData();
                break;
            case R.id.action_item2://全选
                checkAll();
                break;
        }
    }

    /**
     * 全选
     */
    private void checkAll() {
        // Only contact mode for a non-analyst type selects anything here. It adds each group's id,
        // not the member ids. The menu count is refreshed in every case.
        if (mode == 1 && groupAllType != ConVaule.ALL_TYPE_ANALYST_2) {
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i) == null || listData.get(i).id == null)
                    continue;
                selectCustomerIds.add(listData.get(i).id);
            }
            allItemAdapter.setGroupCheckValue(getGroupCheckValue());
            allItemAdapter.setSelectCustomerIds(selectCustomerIds);//设置选中的数据
            allItemAdapter.notifyDataSetChanged();
        }
        setMenuTitleNum();
    }

    /**
     * 保存数据
     */
    public void saveData() {
        // An empty selection stops the save with a toast. Otherwise the save starts and the
        // progress is shown again.
        if (selectCustomerIds == null || selectCustomerIds.size() == 0) {
            showToast("请至少选择一个客户！");
        } else {
            SelectMemberUtil.instance().saveSelectMember(this, Tool.instance().getString(customerGroupid), selectCustomerIds, mode, Tool.instance().getString(UserHabit.getHostUserInfo().getUserId()), Tool.instance().getString(customerGroupName), Tool.instance().getString(customerGroupDescription), shareLevel, selectOpenIds, groupType, groupAllType);
            showProgress();
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Contact mode for a non-analyst type ignores child taps. Returning true still consumes
        // the click in every case.
        if (mode != 1 || groupAllType == ConVaule.ALL_TYPE_ANALYST_2) {
            if (((CheckBox) v.findViewById(R.id.childCheckBox)).isChecked()) {
                ((CheckBox) v.findViewById(R.id.childCheckBox)).setChecked(false);
                // Removing an id that is not in the set changes nothing.
                selectCustomerIds.remove(listData.get(groupPosition).list.get(childPosition).customerId);
            } else {
                ((CheckBox) v.findViewById(R.id.childCheckBox)).setChecked(true);
                selectCustomerIds.add(listData.get(groupPosition).list.get(childPosition).customerId);
            }
            if (allItemAdapter != null) {
                allItemAdapter.setSelectCustomerIds(selectCustomerIds);
                // Only the tapped group's flag is recomputed, not the whole array.
                allItemAdapter.setGroupCheckValue(getGroupCheckValue(groupPosition));
                allItemAdapter.notifyDataSetChanged();
            }
            setMenuTitleNum();
        }
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false lets the list expand and collapse groups as usual.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mode != 1 || groupAllType == ConVaule.ALL_TYPE_ANALYST_2) {
            if (((CheckBox) view.findViewById(R.id.childCheckBox)).isChecked()) {
                ((CheckBox) view.findViewById(R.id.childCheckBox)).setChecked(false);
                // The position indexes the filtered results. The full list is refreshed only when
                // the view switches back to it.
                selectCustomerIds.remove(tempListSearchData.get(position).customerId);
            } else {
                ((CheckBox) view.findViewById(R.id.childCheckBox)).setChecked(true);
                selectCustomerIds.add(tempListSearchData.get(position).customerId);
            }
            setMenuTitleNum();
        }
    }

    /**
     * 设置全选状态
     */
    private boolean[] getGroupCheckValue() {
        // Rebuilds the whole array from listData. Every group and its list must be non-null here;
        // a member without a customerId counts as not selected. An empty listData gives an empty
        // array.
        groupCheckValue = new boolean[listData.size()];
        // Every flag starts true, so a group with an empty member list counts as fully selected.
        for (int i = 0; i < groupCheckValue.length; i++) {
            groupCheckValue[i] = true;
        }
        for (int i = 0; i < listData.size(); i++) {
            ArrayList<SelectMemberCustomer> list = listData.get(i).list;
            for (int j = 0; j < list.size(); j++) {
                boolean flag = false;
                // Each member is compared with the whole set by equals, rather than with contains.
                // For example, members "a" and "b" with selection {"a"} give false; with
                // {"a","b","x"} they give true.
                for (String customerId : selectCustomerIds) {
                    flag |= list.get(j).customerId != null && list.get(j).customerId.equals(customerId);
                }
                if (!flag) {
                    groupCheckValue[i] = false;
                    break;
                }
            }
        }
        return groupCheckValue;
    }

    private boolean[] getGroupCheckValue(int groupPosition) {
        // The array is allocated only if no full rebuild has run yet. groupPosition must be below
        // its length, which is the group count at the last rebuild.
        if (groupCheckValue == null) {
            groupCheckValue = new boolean[listData.size()];
        }
        groupCheckValue[groupPosition] = true;
        ArrayList<SelectMemberCustomer> list = listData.get(groupPosition).list;
        for (int j = 0; j < list.size(); j++) {
            boolean flag = false;
            for (String customerId : selectCustomerIds) {
                if (list.get(j).customerId != null) {
                    flag |= list.get(j).customerId.equals(customerId);
                }
            }
            if (!flag) {
                groupCheckValue[groupPosition] = false;
                break;
            }
        }
        return groupCheckValue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgress();
    }

    @Override
    protected void doPermissionGranted(int requestCode) {
        super.doPermissionGranted(requestCode);
        // Contact loading resumes after any granted request, whatever the requestCode. Only the
        // contacts permission is requested here.
        getContactData();
    }

    @Override
    protected void doPermissionNotGranted(int requestCode) {
        hideProgress();
        super.doPermissionNotGranted(requestCode);
    }
}

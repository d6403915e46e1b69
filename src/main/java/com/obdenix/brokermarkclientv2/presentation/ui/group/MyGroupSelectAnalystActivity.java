/*
 * Lets the user pick members for a group from results the presenter loads, either by matching the
 * phone's contacts (contact mode) or by typing a search term; the allType extra chooses between
 * institutional customers, analysts and open accounts. The selection is kept twice:
 * selectCustomerIds holds plain ids that drive the checkboxes, and selectData holds groups of
 * chosen members, returned with result code 4 on save. Presenter callbacks refill listData, the
 * list the adapter shows, and then rebuild groupCheckValue. The handler passed to the adapter
 * handles message 0, which selects or clears one whole group. initParam must run before initView,
 * because initOperation hands mHandler and listData to the adapter.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.group.MyGroupMaintainResult;
import com.obdenix.brokermarkclient.data.model.group.MyGroupManageResult;
import com.obdenix.brokermarkclient.data.model.group.MySelectMemberGroupVO;
import com.obdenix.brokermarkclient.data.model.group.SelectMemberCustomer;
import com.obdenix.brokermarkclient.data.respository.impl.MyGroupMaintainRepositoryImpl;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.ToolJson;
import com.obdenix.brokermarkclient.widget.RefreshExpListView;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.optionalItemPicker.widget.SearchEditText;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.group.MyGroupMaintainPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.group.adapter.MyGroupSelectCustomerItemAdapter;
import com.obdenix.brokermarkclientv2.presentation.ui.group.adapter.MyGroupSelectCustomerSearchAdapter;
import com.obdenix.brokermarkclientv2.utils.ContactUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择客户activity
 */

public class MyGroupSelectAnalystActivity extends BaseActivity implements MyGroupMaintainPresenterImpl.View, View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, AdapterView.OnItemClickListener {

    /**
     * Expandable list whose groups and children come from listData through allItemAdapter.
     */
    private RefreshExpListView allItemListView;
    private MyGroupMaintainPresenterImpl mPresenter;
    private MyGroupSelectCustomerItemAdapter allItemAdapter;
    /**
     * Seeded from the incoming selectData with the key that matches groupAllType (customerId,
     * userId or openId), then compared against the customerId of each listed member.
     */
    private Set<String> selectCustomerIds; // 保存选中的仅用于判断的用户id
    /**
     * The adapter holds this same instance, so every reload clears and refills it in place instead
     * of assigning a new list.
     */
    private List<MySelectMemberGroupVO> listData;
    private Handler mHandler;
    private Menu menu;
    /**
     * 1 means contact mode, 2 means a new group in manual search mode, and it stays 0 when an
     * existing group is edited without contacts. A value of 1 hides the search box and gates the
     * click handlers.
     */
    private int mode;
    /**
     * Groups of chosen members sent back by saveData. It can be null when an existing group is
     * edited and no list was passed in.
     */
    private List<MySelectMemberGroupVO> selectData;
    private boolean isNewGroup;
    protected SearchEditText searchEdt;
    private MyGroupSelectCustomerSearchAdapter searchAdapter;
    private boolean contactMode;
    /**
     * Only onItemClick reads it, indexing it by row position; it is created empty outside contact
     * mode.
     */
    private ArrayList<SelectMemberCustomer> tempListSearchData; // 搜索列表数据
    /**
     * One entry per listData group, true when every member's customerId is in selectCustomerIds;
     * its length follows listData at the time it was last rebuilt.
     */
    private boolean[] groupCheckValue; // 显示列表全选项
    private TextView tvNote; // 通讯录无一个
    /**
     * Passed unchanged to every presenter query.
     */
    private int groupType;
    private int groupAllType; // 分组类型 1 成员，2 分析师，3 open
    /**
     * Holds the check-all visibility until the options menu exists; onCreateOptionsMenu applies
     * it.
     */
    private boolean isShowMunuCheckAll; // 是否显示全选按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initParam builds listData, the presenter and the handler, and
        // initView reaches initOperation, which passes them to the adapter.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initParam();
        initView();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_group_select_analyst_view;
    }

    @Override
    protected void initParam() {
        listData = new ArrayList<>();
        mPresenter = new MyGroupMaintainPresenterImpl(mExecutor, mMainThread, this, new MyGroupMaintainRepositoryImpl());
        // The handler is created during onCreate, so messages are handled on the main thread. In
        // message 0, arg1 is the group position and arg2 == 1 clears the whole group, while any
        // other arg2 selects it.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        int groupPosition = msg.arg1;
                        if (msg.arg2 == 1) { // 全部不选

                            // The group flag is set directly; the members are then brought into
                            // line with it.
                            groupCheckValue[groupPosition] = false;

                            if (listData.get(groupPosition).list != null) {
                                for (int i = 0; i < listData.get(groupPosition).list.size(); i++) {
                                    if (listData.get(groupPosition).list.get(i).customerId != null) {
                                        String customerId = listData.get(groupPosition).list.get(i).customerId;
                                        // The loop breaks right after removing from the set it
                                        // iterates over, so iteration never continues over a
                                        // modified HashSet, which would throw
                                        // ConcurrentModificationException.
                                        for (String str : selectCustomerIds) {
                                            if (customerId != null && customerId.equals(str)) {
                                                selectCustomerIds.remove(customerId);
                                                // The matching entry is also taken out of
                                                // selectData, so both selection structures stay in
                                                // step.
                                                removeSelectData(groupPosition, i);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {   // 全部选中

                            groupCheckValue[groupPosition] = true;
                            if (listData.get(groupPosition).list != null) {
                                for (int i = 0; i < listData.get(groupPosition).list.size(); i++) {
                                    if (listData.get(groupPosition).list.get(i).customerId != null) {
                                        String customerId = listData.get(groupPosition).list.get(i).customerId;
                                        // A member already selected is not added to the saved data a second time.
                                        if (customerId != null && selectCustomerIds.add(customerId)) {
                                            addSelectData(groupPosition, i);
                                        }
                                    }
                                }
                            }
                        }

                        // The adapter receives the same set and array instances and then redraws.
                        if (allItemAdapter != null) {
                            allItemAdapter.setSelectCustomerIds(selectCustomerIds);
                            allItemAdapter.setGroupCheckValue(groupCheckValue);
                            allItemAdapter.notifyDataSetChanged();
                        }
                        setMenuTitleNum();


                        break;
                }
            }
        };
    }

    /**
     * Finds the saved group whose id equals the listed group's id and removes the first member
     * whose key equals the clicked member's customerId. It returns after one removal, so at most
     * one entry goes. Example: listed group "g1" with member customerId "u5" removes the "u5"
     * entry from saved group "g1", and entries in other groups are left alone.
     */
    private void removeSelectData(int groupPosition, int childPosition) {

        MySelectMemberGroupVO vo = listData.get(groupPosition);
        SelectMemberCustomer bean = vo.list.get(childPosition);
        if (selectData != null) {
            for (int i = 0; i < selectData.size(); i++) {

                MySelectMemberGroupVO tempVo = selectData.get(i);
                if (tempVo != null && tempVo.id != null && tempVo.id.equals(vo.id)
                        && tempVo.list != null && tempVo.list.size() > 0) {
                    for (int j = 0; j < tempVo.list.size(); j++) {

                        SelectMemberCustomer tempBean = tempVo.list.get(j);
                        // An analyst in the group is kept by userId; his customerId is his firm's.
                        if (tempBean != null && bean.customerId != null && bean.customerId.equals(groupAllType == ConVaule.ALL_TYPE_ANALYST_2 ? tempBean.userId : tempBean.customerId)) {

                            selectData.get(i).list.remove(j);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Saves a copy of the listed member under a fresh group object that carries only the group's
     * id and name, so listData items are never placed in selectData.
     */
    private void addSelectData(int groupPosition, int childPosition) {

        MySelectMemberGroupVO vo = listData.get(groupPosition);
        SelectMemberCustomer memberCustomer = vo.list.get(childPosition);

        MySelectMemberGroupVO tempVo = new MySelectMemberGroupVO();
        tempVo.id = vo.id;
        tempVo.name = vo.name;

        SelectMemberCustomer tempMemberCustomer = new SelectMemberCustomer();
        tempMemberCustomer.customerId = memberCustomer.customerId;
        // userId is filled with customerId so removeSelectData, which matches analyst entries by
        // userId, finds this entry again. For analysts customerId already holds USERID after
        // handleIdDate.
        tempMemberCustomer.userId = memberCustomer.customerId;
        // name was filled from REALNAME or NAME by handleIdDate for analyst and open groups.
        tempMemberCustomer.realName = memberCustomer.name;
        selectDataAdd(tempVo, tempMemberCustomer);
    }

    @Override
    protected void initView() {

        allItemListView = (RefreshExpListView) findViewById(R.id.all_contact_list);
        tvNote = (TextView) findViewById(R.id.tvNote);
        // A null indicator removes the list's default expand arrow.
        allItemListView.setGroupIndicator(null);
        allItemListView.setOnChildClickListener(this);
        allItemListView.setOnGroupClickListener(this);

        searchEdt = (SearchEditText) findViewById(R.id.item_search);
        // initOperation runs first because initSearchEdit reads the mode it sets.
        initOperation();
        initSearchEdit();
    }

    private void initSearchEdit() {
        // In contact mode the list comes from contacts, so there is no search box.
        if (mode == 1) {
            searchEdt.setVisibility(View.GONE);
        }

        searchEdt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit starts a new query, or clears the list when the text is empty.
                showSearchList(s.toString());
            }

        });

    }

    /**
     * 搜索框字符发生改变
     */
    private void showSearchList(String s) {
        // The adapter receives the box's current text, which equals s when called from the
        // watcher.
        if (allItemAdapter != null)
            allItemAdapter.setKeyword(searchEdt.getText().toString());

        if (s != null && !s.equals("")) {

            // The result arrives later in showSelectMemberList, which replaces listData.
            mPresenter.getSelectMemberList(null, groupType, groupAllType, s);

        } else {
            // allItemAdapter already exists here, because initOperation creates it before this
            // listener is added.
            listData.clear();
            allItemAdapter.notifyDataSetChanged();
        }


    }

    private void initOperation() {

        Intent intent = getIntent();
        isNewGroup = intent.getBooleanExtra("isNewGroup", false);
        contactMode = intent.getBooleanExtra("contactMode", false);
        groupType = intent.getIntExtra("groupType", 0);
        // Defaults to the institutional type when the caller passes no allType.
        groupAllType = intent.getIntExtra("allType", ConVaule.All_TYPE_INSTITUTIONAL_1);
        selectData = (List<MySelectMemberGroupVO>) getIntent().getSerializableExtra("selectData");

        setTitle();

        ArrayList<String> selectOpenIds = (ArrayList<String>) intent.getSerializableExtra("selectOpenIds");

        // Example: for an analyst group holding a saved member with userId "u7", "u7" is added,
        // and that matches the listed member whose customerId was set from USERID. Any other
        // groupAllType value adds nothing.
        selectCustomerIds = new HashSet<>();
        if (selectData != null && selectData.size() > 0) {
            for (int i = 0; i < selectData.size(); i++) {
                MySelectMemberGroupVO vo = selectData.get(i);
                if (vo != null && vo.list != null && vo.list.size() > 0) {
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
        }

        // listData is still empty here, so getGroupCheckValue() returns an empty array until
        // results load.
        allItemAdapter = new MyGroupSelectCustomerItemAdapter(this, listData, allItemListView, mHandler, selectCustomerIds, getGroupCheckValue(), contactMode, groupAllType);
        allItemListView.setAdapter(allItemAdapter);
        setMenuTitleNum();

        if (isNewGroup) { // 新建分组
            // Only a new group creates selectData. Elsewhere it stays null unless the caller
            // passed one in, and selectDataAdd then records nothing.
            if (selectData == null) {
                selectData = new ArrayList<>();
            }
            // Contact mode loads the list once, either now or after the permission is granted.
            if (contactMode) {
                // 通讯录模式
                mode = 1;

                // If the permission is not yet granted, doPermissionGranted loads the contacts
                // once it is.
                if (checkPermission(ConVaule.PERMISSION_REQUESTCODE_CONTACTS)) {
                    getContactData();
                }

                // The check-all menu item is shown for every type except analysts, for whom
                // checkAll does nothing in contact mode.
                if (groupAllType != ConVaule.ALL_TYPE_ANALYST_2)
                    setMenuData(true);
            } else {
                // Manual search mode: the list fills only from typed queries.
                mode = 2; // 手动搜索模式
                if (tempListSearchData == null)
                    tempListSearchData = new ArrayList<>();
            }

        } else {
            // Editing an existing group: contact mode behaves as for a new group, but selectData
            // is not created when it was not passed in.
            if (contactMode) {
                mode = 1;

                if (checkPermission(ConVaule.PERMISSION_REQUESTCODE_CONTACTS)) {
                    getContactData();
                }

                if (groupAllType != ConVaule.ALL_TYPE_ANALYST_2)
                    setMenuData(true); // 打开全选按钮
            } else {
                tempListSearchData = new ArrayList<>();
            }
        }
    }

    private void setTitle() {
        // The title shows members by default, or opens or analysts for those group types.
        int titleId = R.string.get_select_members;
        if (groupAllType == ConVaule.All_TYPE_OPEN_3)
            titleId = R.string.get_select_opens;
        else if (groupAllType == ConVaule.ALL_TYPE_ANALYST_2)
            titleId = R.string.get_select_analyst;

        setMiddleTitle(getResources().getString(titleId));
    }

    private void setMenuData(boolean b) {
        // When the menu is not built yet, the value is stored and applied in onCreateOptionsMenu.
        if (menu != null && menu.getItem(0) != null) {
            menu.getItem(0).setVisible(b);
        } else {
            isShowMunuCheckAll = b;
        }
    }

    /**
     * 获取通讯录成员数据
     */
    private void getContactData() {
        // The progress shown here is hidden by the result callbacks, by a denied permission or by
        // onDestroy.
        showProgress();
        new Thread() {
            @Override
            public void run() {
                // Contacts are read off the main thread, and the presenter is called from that
                // thread. Its answer arrives in showSelectMemberByContactsList. When contactStr is
                // null, no request is made.
                ContactUtil contactUtil = new ContactUtil(MyGroupSelectAnalystActivity.this);
                String contactStr = contactUtil.getContactNumsToString();
                if (contactStr != null) {
                    mPresenter.findUserCustomer(contactStr, groupType, groupAllType);
                }
                super.run();
            }
        }.start();
    }

    /**
     * This callback and the next two are required by the presenter's View interface; this screen
     * ignores them.
     */
    @Override
    public void showGroupMaintainList(
            MyGroupManageResult subscribeSettingVo) {

    }

    @Override
    public void editOrCreateGroup(HttpResult result) {

    }

    @Override
    public void myGroupDeleteMembers(HttpResult result) {

    }

    @Override
    public void showSelectMemberList(MyGroupMaintainResult result) {


        // A positive ret is treated as a failure: the server's message is shown and the list is
        // emptied.
        if (result != null && result.ret != null && result.ret > 0) {
            showToast(result.message);
            if (listData != null) {
                listData.clear();
            }
            allItemAdapter.notifyDataSetChanged();

        } else if (result != null && result.object != null) {

            // The steps run in order: empty groups are dropped, then customerId and name are
            // normalized, and only then are the flags rebuilt from customerId.
            handleDeleteNoMemberGroup(result.object);
            handleIdDate();
            allItemAdapter.setGroupCheckValue(getGroupCheckValue());
            allItemAdapter.notifyDataSetChanged();

            if (listData.size() == 0) {
                tvNote.setVisibility(View.VISIBLE);
            } else {
                tvNote.setVisibility(View.GONE);
            }

            for (int i = 0; i < listData.size(); i++) {
                if (!listData.get(i).customerSearch) {
                    // Groups whose customerSearch is true stay collapsed, and all others are
                    // expanded.
                    allItemListView.expandGroup(i);
                }
            }
        }
        // Reached for every result, including null, so progress always ends.
        hideProgress();

    }

    /**
     * Makes adapter and selection code read customerId and name for every type. Analysts take
     * USERID and REALNAME, and open accounts take ID as text and NAME. Example: ID 42 becomes
     * customerId "42". Institutional items are left as parsed.
     */
    private void handleIdDate() {
        if (groupAllType == ConVaule.ALL_TYPE_ANALYST_2) {
            for (int i = 0; i < listData.size(); i++) {
                MySelectMemberGroupVO MItem = listData.get(i);
                if (MItem != null && MItem.list != null) {
                    for (int j = 0; j < MItem.list.size(); j++) {

                        if (MItem.list.get(j) != null) {

                            MItem.list.get(j).customerId = MItem.list.get(j).USERID;
                            MItem.list.get(j).name = MItem.list.get(j).REALNAME;
                        }
                    }
                }
            }

        } else if (groupAllType == ConVaule.All_TYPE_OPEN_3) {

            for (int i = 0; i < listData.size(); i++) {
                MySelectMemberGroupVO MItem = listData.get(i);
                if (MItem != null && MItem.list != null) {
                    for (int j = 0; j < MItem.list.size(); j++) {

                        if (MItem.list.get(j) != null) {

                            MItem.list.get(j).customerId = MItem.list.get(j).ID + "";
                            MItem.list.get(j).name = MItem.list.get(j).NAME;
                        }
                    }
                }
            }

        }
    }

    /**
     * 删除所有成员都不存在的 tab
     */
    private void handleDeleteNoMemberGroup(List<MySelectMemberGroupVO> data) {

        if (data != null) {

            // Groups that are null or have no members are collected first and removed in one step,
            // so the list is not changed while it is being indexed. The caller's list is modified
            // too.
            List<MySelectMemberGroupVO> tempListData = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {

                MySelectMemberGroupVO vo = data.get(i);
                if (vo == null || vo.list == null || vo.list.size() < 1) {
                    tempListData.add(vo);
                }
            }
            data.removeAll(tempListData);

            // The contents are replaced in place so the adapter keeps seeing the same list. A null
            // data leaves listData unchanged.
            listData.clear();
            listData.addAll(data);
        }
    }

    @Override
    public void showSelectMemberByContactsList(HttpResult result) {

        if (result == null) {
            if (listData != null) {
                listData.clear();
            }
            allItemAdapter.notifyDataSetChanged();
        } else {
            // The raw JSON is parsed according to groupAllType. This path does not call
            // handleDeleteNoMemberGroup or handleIdDate itself.
            List<MySelectMemberGroupVO> resultList = ToolJson.inStance().getCustomerList(groupAllType, result.resultJson);
            listData.clear();
            listData.addAll(resultList);
            allItemAdapter.setGroupCheckValue(getGroupCheckValue());
            allItemAdapter.notifyDataSetChanged();

            if (listData.size() == 0) {
                tvNote.setVisibility(View.VISIBLE);

            } else {
                tvNote.setVisibility(View.GONE);
            }

            for (int i = 0; i < listData.size(); i++) {
                // Every group is expanded, unlike the search path.
                allItemListView.expandGroup(i);
            }
        }
        hideProgress();
    }

    @Override
    public void completeSaveMember(HttpResult result) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The menu is kept so setMenuData can change item 0 later.
        this.menu = menu;
        MENU_ITEMS = initMenu();
        getMenuInflater().inflate(R.menu.save_menber, menu);
        // Item 0 is check-all, and its visibility comes from the flag stored before the menu
        // existed.
        this.menu.getItem(0).setVisible(isShowMunuCheckAll);
        menu.getItem(1).setTitle("确定");
        return super.onCreateOptionsMenu(menu);
    }

    private void setMenuTitleNum() {
    }

    @Override
    public void onClick(View view) {

        // action_item2 selects all, and action_item1 returns the selection.
        switch (view.getId()) {

            case R.id.action_item2:
                checkAll();
                break;
            case R.id.action_item1:
                saveData();
                break;
        }
    }

    /**
     * In contacts mode with analyst groups this does nothing. Otherwise only contacts mode changes
     * the selection, adding each group's members to it and to the saved data.
     */
    private void checkAll() {
        if (mode == 1 && groupAllType == ConVaule.ALL_TYPE_ANALYST_2)
            return;

        for (int i = 0; i < listData.size(); i++) {

            if (mode == 1) {
                if (listData.get(i) != null && listData.get(i).list != null) {
                    for (int j = 0; j < listData.get(i).list.size(); j++) {
                        String customerId = listData.get(i).list.get(j).customerId;
                        // Set.add returns false for ids already chosen, so repeated check-all taps
                        // do not duplicate saved entries.
                        if (customerId != null && selectCustomerIds.add(customerId)) {
                            addSelectData(i, j);
                        }
                    }
                }
            }
        }

        if (mode == 1) {

            // Flags are rebuilt for all groups, because members of every group may have been
            // added.
            allItemAdapter.setGroupCheckValue(getGroupCheckValue());
            allItemAdapter.setSelectCustomerIds(selectCustomerIds);
            allItemAdapter.notifyDataSetChanged();
        }

        setMenuTitleNum();
    }

    public void saveData() {

        Intent intent = new Intent();
        intent.putExtra("selectData", (ArrayList<MySelectMemberGroupVO>) selectData);
        // The caller receives result code 4 with selectData, which may be null.
        setResult(4, intent);
        finish();
    }

    /**
     * Appends the member to the saved group with the same id, or adds vo as a new group when none
     * matches. Example: with saved group "g1", a member of "g1" is appended to it, while a member
     * of "g2" adds vo. Nothing is recorded when selectData is null, and callers must prevent
     * duplicate members.
     */
    private void selectDataAdd(MySelectMemberGroupVO vo, SelectMemberCustomer memberCustomer) {
        if (selectData != null) {
            if (selectData.size() == 0) {
                if (vo.list == null)
                    vo.list = new ArrayList<>();
                vo.list.add(memberCustomer);
                selectData.add(vo);
                return;
            }
            boolean isHaveGroup = false;
            for (int i = 0; i < selectData.size(); i++) {
                MySelectMemberGroupVO data = selectData.get(i);
                if (data != null && data.id != null && data.id.equals(vo.id)) {
                    if (data.list == null) {
                        data.list = new ArrayList<>();
                    }
                    selectData.get(i).list.add(memberCustomer);
                    isHaveGroup = true;
                    break;
                }
            }
            if (!isHaveGroup) {
                if (vo.list == null) {
                    vo.list = new ArrayList<>();
                }
                vo.list.add(memberCustomer);
                selectData.add(vo);
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView expandablelistview, View view, int groupPosition, int childPosition, long l) {
        // In contact mode for non-analyst groups, child taps are consumed without changing the
        // selection, so only check-all selects.
        if (mode == 1 && groupAllType != ConVaule.ALL_TYPE_ANALYST_2)
            return true;

        // The toggle follows the row's checkbox state rather than the set.
        if (((CheckBox) view.findViewById(R.id.childCheckBox)).isChecked()) {
            ((CheckBox) view.findViewById(R.id.childCheckBox)).setChecked(false);
            selectCustomerIds.remove(listData.get(groupPosition).list.get(childPosition).customerId);
            removeSelectData(groupPosition, childPosition);
        } else {
            ((CheckBox) view.findViewById(R.id.childCheckBox)).setChecked(true);
            selectCustomerIds.add(listData.get(groupPosition).list.get(childPosition).customerId);
            addSelectData(groupPosition, childPosition);
        }

        if (allItemAdapter != null) {
            allItemAdapter.setSelectCustomerIds(selectCustomerIds);
            // Only this group's flag is recomputed, because only its member changed.
            allItemAdapter.setGroupCheckValue(getGroupCheckValue(groupPosition));
            allItemAdapter.notifyDataSetChanged();
        }

        setMenuTitleNum();
        // Returning true marks the click as handled.
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandablelistview, View view, int i, long l) {
        // Returning false lets the list expand or collapse the group.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // This serves a flat list indexed into tempListSearchData. It updates only
        // selectCustomerIds, not selectData.
        if (mode == 1 && groupAllType != ConVaule.ALL_TYPE_ANALYST_2)
            return;

        if (((CheckBox) view.findViewById(R.id.childCheckBox)).isChecked()) {
            ((CheckBox) view.findViewById(R.id.childCheckBox)).setChecked(false);
            selectCustomerIds.remove(tempListSearchData.get(position).customerId);
        } else {
            ((CheckBox) view.findViewById(R.id.childCheckBox)).setChecked(true);
            selectCustomerIds.add(tempListSearchData.get(position).customerId);
        }

        setMenuTitleNum();
    }

    /**
     * Replaces the field with a fresh array, starting each group at true and setting it false at
     * the first member whose customerId is not in the set. Example: members "a" and "b" with the
     * set {"a"} give false. A group with no members stays true.
     */
    private boolean[] getGroupCheckValue() {
        groupCheckValue = new boolean[listData.size()];

        for (int i = 0; i < groupCheckValue.length; i++) {
            groupCheckValue[i] = true;
        }
        for (int i = 0; i < listData.size(); i++) {
            ArrayList<SelectMemberCustomer> list = listData.get(i).list;
            for (int j = 0; j < list.size(); j++) {
                boolean isHave = false;

                for (String str : selectCustomerIds) {

                    boolean istrue = list.get(j).customerId != null && list.get(j).customerId.equals(str);
                    isHave = isHave | istrue; // 该成员是否已选中
                }
                if (!isHave) {
                    groupCheckValue[i] = false;
                    break;
                }
            }
        }

        return groupCheckValue;
    }

    /**
     * Recomputes one slot of the existing array and allocates only when none exists. groupPosition
     * must fall inside the array, which holds when the array was rebuilt after listData last
     * changed, as each reload does.
     */
    private boolean[] getGroupCheckValue(int groupPosition) {
        if (groupCheckValue == null) {
            groupCheckValue = new boolean[listData.size()];
        }

        groupCheckValue[groupPosition] = true;
        ArrayList<SelectMemberCustomer> list = listData.get(groupPosition).list;
        for (int j = 0; j < list.size(); j++) {
            boolean isHave = false;

            for (String str : selectCustomerIds) {
                if (list.get(j).customerId != null) {
                    boolean istrue = list.get(j).customerId.equals(str);
                    isHave = isHave | istrue; // 该成员是否已选中
                }
            }
            if (!isHave) {
                groupCheckValue[groupPosition] = false;
                break;
            }
        }

        return groupCheckValue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides any progress still shown by a contact load that has not finished.
        hideProgress();
    }

    /**
     * Loads contacts for any granted request; PERMISSION_REQUESTCODE_CONTACTS is the only request code issued in this class.
     */
    @Override
    protected void doPermissionGranted(int requestCode) {
        super.doPermissionGranted(requestCode);
        // The contact load is started here when the permission was not granted at setup.
        getContactData();
    }

    @Override
    protected void doPermissionNotGranted(int requestCode) {
        // No load will start, so no progress indicator is left showing.
        hideProgress();
        super.doPermissionNotGranted(requestCode);
    }
}

/*
 * Lets the user pick customers, analysts or open accounts, depending on the groupAllType extra,
 * from a grouped expandable list or a flat search list, and returns the picks as JSON. The
 * starting selection arrives in the selectList extra and is held twice: selectCustomerIds for
 * membership checks and selectMaplist, the list of id/key/name maps that saveData sends back.
 * Member groups come from the presenter through showSelectMemberList, which drops empty groups,
 * copies ids and names into common fields and rebuilds the flat search list. Child clicks,
 * search-row clicks and group-toggle messages on mHandler all update both selection structures,
 * then refresh the adapter, the per-group check flags and the count on the confirm menu item.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.meeting;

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
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.group.MyGroupMaintainResult;
import com.obdenix.brokermarkclient.data.model.group.MyGroupManageResult;
import com.obdenix.brokermarkclient.data.model.group.MySelectMemberGroupVO;
import com.obdenix.brokermarkclient.data.model.group.SelectMemberCustomer;
import com.obdenix.brokermarkclient.data.respository.impl.MyGroupMaintainRepositoryImpl;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.widget.RefreshExpListView;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.optionalItemPicker.widget.SearchEditText;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.group.MyGroupMaintainPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.adapter.MyMeetingSelectCustomerItemAdapter;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.adapter.MyMeetingSelectCustomerSearchAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Of the presenter view callbacks implemented here, only showSelectMemberList has a body; the rest
 * are empty.
 */
public class BuildMeetingSelectCustomerActivity extends BaseActivity implements
        MyGroupMaintainPresenterImpl.View, View.OnClickListener,
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
        AdapterView.OnItemClickListener {


    //全部联系人附加分组
    private RefreshExpListView allItemListView;
    /**
     * Built with listData, mHandler and selectCustomerIds; after each selection change the current
     * ids and group flags are pushed into it again through its setters.
     */
    private MyMeetingSelectCustomerItemAdapter allItemAdapter;

    //搜索联系人
    protected SearchEditText searchEdt;
    private ListView searchItemListView;
    /**
     * Groups currently shown; refilled in place by handleDeleteNoMemberGroup and cleared on a load
     * error or an empty analyst search.
     */
    private List<MySelectMemberGroupVO> listData;
    /**
     * Every member of every group in listData, flattened after each load; the local search filters
     * this list.
     */
    private ArrayList<SelectMemberCustomer> listSearchData;
    /**
     * Members matching the current search text; search-row positions in onItemClick index this
     * list, because the search adapter is built on it.
     */
    private ArrayList<SelectMemberCustomer> tempListSearchData;
    private MyMeetingSelectCustomerSearchAdapter searchAdapter;
    private MyGroupMaintainPresenterImpl mPresenter;
    /**
     * True while the flat search list is shown in place of the grouped list.
     */
    private boolean isShowSearch;

    private List<MySelectMemberGroupVO> selectData;
    /**
     * Ids of the selected members, kept in step with selectMaplist, which holds one map per id.
     */
    private Set<String> selectCustomerIds;
    /**
     * Maps with id, key and name entries; saveData serializes this list back to the caller.
     */
    private List<Map<String, Object>> selectMaplist;
    /**
     * Passed to the presenter on every load; a -1 from the intent is replaced in initOperation.
     */
    private int groupType;
    private int groupAllType;
    /**
     * When true, a single child or search-row click replaces the whole selection and finishes the
     * activity.
     */
    private boolean onlySelectOne;
    private Handler mHandler;
    /**
     * Holds the visibility asked for menu item 0 before the menu exists, for onCreateOptionsMenu
     * to apply.
     */
    private boolean isShowMunuCheckAll;
    private Menu menu;
    /**
     * One flag per group in listData, true when every member of that group is selected; recomputed
     * by the getGroupCheckValue methods and set directly by group-toggle messages.
     */
    private boolean[] groupCheckValue;
    /**
     * Made visible when a load leaves no groups to show.
     */
    private TextView vtDialog;

    private HashSet<String> selectOpenIds;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(BuildMeetingSelectCustomerActivity.this);

        // initParam must come first, because initView builds the adapters from the listData and
        // mHandler it creates.
        initParam();
        initView();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_group_maintain_view;
    }

    @Override
    protected void initParam() {
        listData = new ArrayList<>();
        listSearchData = new ArrayList<>();
        mPresenter = new MyGroupMaintainPresenterImpl(mExecutor, mMainThread, this,
                new MyGroupMaintainRepositoryImpl());
        // A message with what 0 toggles a whole group: arg1 is the group position, and arg2 equal
        // to 1 means the group is being cleared, so its selected members are removed; any other
        // arg2 selects every member of the group.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {//判断标志位
                    case 0:
                        int groupPosition = msg.arg1;
                        if (msg.arg2 == 1) {
                            groupCheckValue[groupPosition] = false;
                            if (listData.get(groupPosition).list != null) {
                                for (int i = 0; i < listData.get(groupPosition).list.size(); i++) {
                                    if (listData.get(groupPosition).list.get(i).customerId == null) {
                                        continue;
                                    }
                                    String callerId = listData.get(groupPosition).list.get(i).customerId;
                                    // The break right after remove stops iterating the set once it
                                    // has been modified, which would otherwise make the for-each
                                    // loop throw.
                                    for (String userId : selectCustomerIds) {
                                        if (callerId != null && callerId.equals(userId)) {
                                            String deleteCustomerId = callerId;
                                            selectCustomerIds.remove(deleteCustomerId);
                                            removeData(deleteCustomerId,
                                                    listData.get(groupPosition).list.get(i).name);
                                            break;
                                        }
                                    }
                                }
                            }

                        } else {
                            groupCheckValue[groupPosition] = true;
                            if (listData.get(groupPosition).list != null) {
                                for (int i = 0; i < listData.get(groupPosition).list.size(); i++) {
                                    if (listData.get(groupPosition).list.get(i).customerId == null) {
                                        continue;
                                    }
                                    String callerId = listData.get(groupPosition).list.get(i).customerId;
                                    if (callerId != null) {
                                        // add returns false for an id that is already selected, so
                                        // no duplicate map is appended; for a group of A, B and C
                                        // with A already chosen, maps are added only for B and C.
                                        if (selectCustomerIds.add(callerId)) {
                                            addData(callerId, listData.get(groupPosition).list.get(i).name);
                                        }
                                    }
                                }
                            }
                        }
                        // Only this group's flag was set above, so the other groups' flags are
                        // passed on unchanged.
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
     * Removes the first map whose key entry, as a string, equals userId and stops there; a map
     * with no key entry matches only a null userId.
     */
    private void removeData(String userId, String name) {
        for (int i = 0; i < selectMaplist.size(); i++) {
            Map<String, Object> map = selectMaplist.get(i);
            if (map != null && (map.get("key") == null ? userId == null
                    : map.get("key").toString().equals(userId))) {
                selectMaplist.remove(i);
                break;
            }
        }
    }

    /**
     * Stores the id under both id and key, so removeData and the seeding in initOperation, which
     * both read key, can find this entry.
     */
    private void addData(String userId, String name) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", userId);
        map.put("key", userId);
        map.put("name", name);
        selectMaplist.add(map);

    }

    @Override
    protected void initView() {
        allItemListView = (RefreshExpListView) findViewById(R.id.all_contact_list);
        searchItemListView = (ListView) findViewById(R.id.result_contact_list);
        vtDialog = (TextView) findViewById(R.id.dialog);
        allItemListView.setGroupIndicator(null);
        allItemListView.setOnChildClickListener(this);
        allItemListView.setOnGroupClickListener(this);
        searchItemListView.setOnItemClickListener(this);
        searchEdt = (SearchEditText) findViewById(R.id.item_search);
        // initOperation needs allItemListView already found, and initSearchEdit runs after it so
        // that searchAdapter and tempListSearchData exist before any text change.
        initOperation();
        initSearchEdit();
    }

    /**
     * 初始化搜索框监听
     */
    private void initSearchEdit() {
        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Typing the first character into an empty box switches to the flat search list;
                // analyst mode never switches, since it searches on the server and keeps the
                // grouped list.
                if (TextUtils.isEmpty(s.toString()) && groupAllType != ConVaule.ALL_TYPE_ANALYST_2) {
                    isShowSearch = true;
                    showSearchListView();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Analyst mode sends each non-empty text to the presenter, whose reply arrives in
                // showSelectMemberList; empty text just empties the grouped list.
                if (groupAllType == ConVaule.ALL_TYPE_ANALYST_2) {
                    if (s != null && !s.toString().equals("")) {
                        if (allItemAdapter != null) {
                            allItemAdapter.setKeyword(s.toString());
                        }
                        mPresenter.getSelectMemberList(null, groupType, groupAllType,
                                s.toString());
                    } else {
                        listData.clear();
                        allItemAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Clearing the box returns to the grouped list, and with isShowSearch now
                    // false the filtering below is skipped.
                    if (TextUtils.isEmpty(s.toString())) {
                        isShowSearch = false;
                        showSearchListView();
                    }

                    if (isShowSearch) {
                        tempListSearchData.clear();
                        // Case-insensitive substring match on name, and members with a null name
                        // never match; for the text "li", a member named "Li Wei" matches.
                        for (SelectMemberCustomer e : listSearchData) {
                            if (e != null && e.name != null && e.name.toUpperCase().contains(s.toString().toUpperCase())) {
                                tempListSearchData.add(e);
                            }
                        }
                        // A new adapter is built on each change, over the same tempListSearchData
                        // and selection set.
                        searchAdapter = new MyMeetingSelectCustomerSearchAdapter(BuildMeetingSelectCustomerActivity.this, tempListSearchData, selectCustomerIds, groupAllType);
                        searchItemListView.setAdapter(searchAdapter);
                    }
                }
            }
        });
    }

    /**
     * 搜索列表显示
     */
    private void showSearchListView() {
        // Going back to the grouped list recomputes every group flag, because picks made in search
        // mode may have completed or broken a group.
        if (isShowSearch) {
            allItemListView.setVisibility(View.GONE);
            searchItemListView.setVisibility(View.VISIBLE);
            allItemAdapter.setSelectCustomerIds(selectCustomerIds);
            searchAdapter.notifyDataSetChanged();
        } else {
            allItemListView.setVisibility(View.VISIBLE);
            searchItemListView.setVisibility(View.GONE);
            allItemAdapter.setSelectCustomerIds(selectCustomerIds);
            allItemAdapter.setGroupCheckValue(getGroupCheckValue());
            allItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the extras: selectList, a JSON array of maps whose key entries seed selectCustomerIds;
     * onlySelectOne; groupType; and groupAllType, defaulting to ConVaule.All_TYPE_INSTITUTIONAL_1.
     * If selectList converts to null, an empty list is used.
     */
    private void initOperation() {
        Intent intent = getIntent();
        selectMaplist = JsonConvertor.jsonArray2List(intent.getStringExtra("selectList"));
        onlySelectOne = intent.getBooleanExtra("onlySelectOne", false);
        groupType = intent.getIntExtra("groupType", -1);
        groupAllType = intent.getIntExtra("groupAllType", ConVaule.All_TYPE_INSTITUTIONAL_1);
        selectData = new ArrayList<>();

        selectCustomerIds = new HashSet<>();
        if (selectMaplist == null) {
            selectMaplist = new ArrayList<>();
        }
        if (selectMaplist.size() > 0) {
            for (int i = 0; i < selectMaplist.size(); i++) {
                selectCustomerIds.add(Tool.instance().getString(selectMaplist.get(i).get("key")));
            }
        }
        setTitle();

        if (tempListSearchData == null) {
            tempListSearchData = new ArrayList<>();
        }
        if (selectData == null) {
            selectData = new ArrayList<>();
        }

        // isSeller is true only when the host user's type is the string "20"; a missing user or
        // type leaves it false.
        boolean isSeller = false;
        if (UserHabit.getHostUserInfo() != null && UserHabit.getHostUserInfo().getUserType() != null) {
            isSeller = UserHabit.getHostUserInfo().getUserType().equals("20");
        }
        // Non-analyst modes load all groups at once, with a groupType of -1 becoming 1 for a
        // seller and 2 otherwise; analyst mode sets -1 to 0 and loads nothing until search text is
        // typed.
        if (groupAllType != ConVaule.ALL_TYPE_ANALYST_2) {
            if (groupType == -1) {
                groupType = isSeller ? 1 : 2;
            }
            showProgress();
            mPresenter.getSelectMemberList(null, groupType, groupAllType, "");
        } else {
            if (groupType == -1) {
                groupType = 0;
            }
        }
        allItemAdapter = new MyMeetingSelectCustomerItemAdapter(this, listData, allItemListView,
                mHandler, selectCustomerIds, groupAllType, onlySelectOne);
        searchAdapter = new MyMeetingSelectCustomerSearchAdapter(this, tempListSearchData,
                selectCustomerIds, groupAllType);
        allItemListView.setAdapter(allItemAdapter);

        // Does nothing if the menu has not been created yet; onCreateOptionsMenu writes the same
        // count when it runs.
        setMenuTitleNum();
    }

    /**
     * Open-account and analyst modes get their own titles; every other mode uses the members
     * title.
     */
    private void setTitle() {
        int titleRes = R.string.get_select_members;
        if (groupAllType == ConVaule.All_TYPE_OPEN_3) {
            titleRes = R.string.get_select_opens;
        } else if (groupAllType == ConVaule.ALL_TYPE_ANALYST_2) {
            titleRes = R.string.get_select_analyst;
        }
        setMiddleTitle(getResources().getString(titleRes));
    }

    /**
     * Shows or hides menu item 0 when the menu exists; otherwise it stores the flag for
     * onCreateOptionsMenu to apply.
     */
    private void setMenuData(boolean isShowMunuCheckAll) {
        if (menu != null && menu.getItem(0) != null) {
            menu.getItem(0).setVisible(isShowMunuCheckAll);
        } else {
            this.isShowMunuCheckAll = isShowMunuCheckAll;
        }
    }

    @Override
    public void showGroupMaintainList(MyGroupManageResult subscribeSettingVo) {

    }

    @Override
    public void showSelectMemberList(MyGroupMaintainResult result) {
        // A positive ret is treated as an error: its message is shown and the grouped list
        // emptied.
        if (result != null && result.ret != null && result.ret > 0) {
            showToast(result.message);
            if (listData != null) {
                listData.clear();
            }
            allItemAdapter.notifyDataSetChanged();
        } else if (result != null && result.object != null) {
            // Empty groups are dropped first, so the empty-state view, the field copying and the
            // group flags all see only the groups that are shown.
            handleDeleteNoMemberGroup(result.object);
            if (listData == null || listData.size() == 0) {
                vtDialog.setVisibility(View.VISIBLE);
            } else {
                vtDialog.setVisibility(View.GONE);
            }
            handleIdDate();
            allItemAdapter.setGroupCheckValue(getGroupCheckValue());
            allItemAdapter.notifyDataSetChanged();

            // In analyst mode, groups whose customerSearch flag is false are expanded.
            if (groupAllType == ConVaule.ALL_TYPE_ANALYST_2) {
                for (int i = 0; i < listData.size(); i++) {
                    if (!listData.get(i).customerSearch) {
                        allItemListView.expandGroup(i);
                    }
                }
            }
            // Rebuilt from every loaded group so local search covers all members; a member listed
            // in several groups appears once per group.
            listSearchData.clear();
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i) != null && listData.get(i).list != null) {
                    listSearchData.addAll(listData.get(i).list);
                }
            }
        }
        // Reached for every result, including a null result or a null object, which change nothing
        // else.
        hideProgress();
    }

    /**
     * Copies each mode's own id and name fields into customerId and name, which the rest of the
     * activity reads: analyst rows take USERID and REALNAME, and open-account rows take ID as a
     * string (ID 42 becomes "42") and NAME. Other modes are left as received.
     */
    private void handleIdDate() {
        if (groupAllType == ConVaule.ALL_TYPE_ANALYST_2) {
            for (int i = 0; i < listData.size(); i++) {
                MySelectMemberGroupVO memberList = listData.get(i);
                if (memberList == null) {
                    continue;
                }
                if (memberList.list != null) {
                    for (int j = 0; j < memberList.list.size(); j++) {
                        if (memberList.list.get(j) == null) {
                            continue;
                        }
                        memberList.list.get(j).customerId = memberList.list.get(j).USERID;
                        memberList.list.get(j).name = memberList.list.get(j).REALNAME;
                    }
                }
            }
        } else if (groupAllType == ConVaule.All_TYPE_OPEN_3) {
            for (int i = 0; i < listData.size(); i++) {
                MySelectMemberGroupVO memberList = listData.get(i);
                if (memberList == null) {
                    continue;
                }
                if (memberList.list != null) {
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
    }

    /**
     * Removes null or memberless groups from object itself, collecting them first so the list is
     * not changed while it is being walked, then refills listData in place so the list given to
     * allItemAdapter stays the same object. A null object leaves listData untouched.
     */
    private void handleDeleteNoMemberGroup(List<MySelectMemberGroupVO> object) {
        if (object != null) {
            List<MySelectMemberGroupVO> tmepListData = new ArrayList<>();
            for (int i = 0; i < object.size(); i++) {
                MySelectMemberGroupVO vo = object.get(i);
                if (vo == null || vo.list == null || vo.list.size() < 1) {
                    tmepListData.add(vo);
                }
            }
            object.removeAll(tmepListData);
            listData.clear();
            listData.addAll(object);
        }
    }

    @Override
    public void editOrCreateGroup(HttpResult result) {

    }

    @Override
    public void myGroupDeleteMembers(HttpResult result) {
    }

    @Override
    public void completeSaveMember(HttpResult result) {

    }

    @Override
    public void showSelectMemberByContactsList(HttpResult result) {
    }

    /**
     * Item 0 is first shown from the stored flag, then hidden by setMenuData(false) now that the
     * menu exists; item 1 is the confirm item titled with the selection count, e.g. 确定(3).
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        MENU_ITEMS = initMenu();
        getMenuInflater().inflate(R.menu.save_menber, menu);
        this.menu.getItem(0).setVisible(isShowMunuCheckAll);
        setMenuData(false);
        menu.getItem(1).setTitle("确定" + (selectCustomerIds == null ? "(0)" : "(" + selectCustomerIds.size() + ")"));
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Keeps item 1's count equal to the size of selectCustomerIds; called after every selection
     * change.
     */
    private void setMenuTitleNum() {
        if (menu != null) {
            if (selectCustomerIds == null) {
                menu.getItem(1).setTitle("确定(" + 0 + ")");
            } else {
                menu.getItem(1).setTitle("确定(" + selectCustomerIds.size() + ")");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_item1:
                saveData();
                break;
        }
    }

    /**
     * Toggles the tapped member based on its checkbox's current state, updating both selection
     * structures, then recomputes the all-selected flag of that member's group only.
     */
    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
        if (((CheckBox) view.findViewById(R.id.childCheckBox)).isChecked()) {
            ((CheckBox) view.findViewById(R.id.childCheckBox)).setChecked(false);
            selectCustomerIds.remove(listData.get(groupPosition).list.get(childPosition).customerId);
            removeData(listData.get(groupPosition).list.get(childPosition).customerId, listData.get(groupPosition).list.get(childPosition).name);
        } else {
            ((CheckBox) view.findViewById(R.id.childCheckBox)).setChecked(true);
            selectCustomerIds.add(listData.get(groupPosition).list.get(childPosition).customerId);
            addData(listData.get(groupPosition).list.get(childPosition).customerId, listData.get(groupPosition).list.get(childPosition).name);
        }
        if (allItemAdapter != null) {
            allItemAdapter.setSelectCustomerIds(selectCustomerIds);
            allItemAdapter.setGroupCheckValue(getGroupCheckValue(groupPosition));
            allItemAdapter.notifyDataSetChanged();
        }
        // In single-select mode, the tap ends with exactly that member selected and the result
        // returned, whichever way the checkbox was toggled.
        if (onlySelectOne) {
            SelectMemberCustomer selectMemberCustomer = listData.get(groupPosition).list.get(childPosition);
            selectCustomerIds.clear();
            selectMaplist.clear();
            selectCustomerIds.add(selectMemberCustomer.customerId);
            addData(selectMemberCustomer.customerId, selectMemberCustomer.name);
            saveData();
        } else {
            setMenuTitleNum();
        }
        return true;
    }

    /**
     * 保存数据
     */
    private void saveData() {
        // Analyst mode may return an empty selection; every other mode needs at least one selected
        // id, or it shows a toast and stays open. The result uses the same selectList extra name
        // and map shape as the input, so the caller can pass it back to preselect.
        if (groupAllType == ConVaule.ALL_TYPE_ANALYST_2 || (selectCustomerIds != null && selectCustomerIds.size() != 0)) {
            Intent intent = new Intent();
            intent.putExtra("selectList", new Gson().toJson(selectMaplist));
            setResult(RESULT_OK, intent);
            finish();
        } else {
            showToast("请至少选择一个！");
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
        // Returning false lets the list expand or collapse the group itself.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The search row's position indexes tempListSearchData; in single-select mode a null entry
        // is ignored, otherwise that member alone is selected and returned.
        if (onlySelectOne) {
            SelectMemberCustomer selectMemberCustomer = tempListSearchData.get(position);
            if (selectMemberCustomer != null) {
                selectCustomerIds.clear();
                selectMaplist.clear();
                selectCustomerIds.add(selectMemberCustomer.customerId);
                addData(selectMemberCustomer.customerId, selectMemberCustomer.name);
                saveData();
            }
        } else {
            if (((CheckBox) view.findViewById(R.id.childCheckBox)).isChecked()) {
                ((CheckBox) view.findViewById(R.id.childCheckBox)).setChecked(false);
                selectCustomerIds.remove(tempListSearchData.get(position).customerId);
                removeData(tempListSearchData.get(position).customerId, tempListSearchData.get(position).name);
            } else {
                ((CheckBox) view.findViewById(R.id.childCheckBox)).setChecked(true);
                selectCustomerIds.add(tempListSearchData.get(position).customerId);
                addData(tempListSearchData.get(position).customerId, tempListSearchData.get(position).name);
            }
            setMenuTitleNum();
        }
    }

    /**
     * Allocates a fresh array sized to listData and marks a group true only if each of its members
     * has a customerId found in selectCustomerIds. For members A, B and C with A and B selected
     * the flag is false, because C is not found; a member with a null customerId also makes its
     * group false, and a group with no members stays true.
     */
    private boolean[] getGroupCheckValue() {
        groupCheckValue = new boolean[listData.size()];
        for (int i = 0; i < groupCheckValue.length; i++) {
            groupCheckValue[i] = true;
        }
        for (int i = 0; i < listData.size(); i++) {
            ArrayList<SelectMemberCustomer> list = listData.get(i).list;
            for (int j = 0; j < list.size(); j++) {
                boolean temp = false;
                for (String callerId : selectCustomerIds) {
                    if (list.get(j).customerId != null) {
                        temp = temp | list.get(j).customerId.equals(callerId);
                    }
                }
                if (!temp) {
                    groupCheckValue[i] = false;
                    break;
                }
            }
        }
        return groupCheckValue;
    }

    /**
     * Recomputes the flag for group i only and keeps the others; if no array exists yet, one is
     * made with the size of listData, so i must fall within that size.
     */
    private boolean[] getGroupCheckValue(int i) {
        if (groupCheckValue == null) {
            groupCheckValue = new boolean[listData.size()];
        }
        groupCheckValue[i] = true;
        ArrayList<SelectMemberCustomer> list = listData.get(i).list;
        for (int j = 0; j < list.size(); j++) {
            boolean temp = false;
            for (String callerId : selectCustomerIds) {
                if (list.get(j).customerId != null) {
                    temp = temp | list.get(j).customerId.equals(callerId);
                }
            }
            if (!temp) {
                groupCheckValue[i] = false;
                break;
            }
        }
        return groupCheckValue;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any progress indicator still showing, for example when the activity closes
        // before the load reply arrives.
        this.hideProgress();
    }
}

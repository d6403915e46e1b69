/*
 * Lets the user browse and search analysts in an expandable list, pick whole groups, and open a
 * private chat with one member. A typed keyword or the device's contacts (read on a background
 * thread) is sent to a presenter, and the answer comes back through showSelectMemberList or
 * showSelectMemberByContactsList, which refill listData in place and redraw the adapter.
 * Group-level select and deselect arrive as Handler messages from the adapter. They keep
 * selectCustomerIds, the id set shared with the adapter, in step with selectData, which saveData
 * returns to the caller. onCreate must run initParam before initView, and initView must run
 * initOperation before initSearchEdit, because each step needs state the one before creates.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.livetelecast;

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
import com.obdenix.brokermarkclient.data.model.livetelecast.HistoryVideoAllList;
import com.obdenix.brokermarkclient.data.model.livetelecast.HistoryVideoResult;
import com.obdenix.brokermarkclient.data.model.livetelecast.MyChatRoomListResult;
import com.obdenix.brokermarkclient.data.model.livetelecast.PrivateLiveDocResult;
import com.obdenix.brokermarkclient.data.respository.impl.MyChatRoomListRepositoryImpl;
import com.obdenix.brokermarkclient.data.respository.impl.MyGroupMaintainRepositoryImpl;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.tool.ToolJson;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.widget.RefreshExpListView;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.optionalItemPicker.widget.SearchEditText;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.group.MyGroupMaintainPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.livetelecast.MyChatRoomPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.livetelecast.adapter.SelectCustomerChatShowAdapter;
import com.obdenix.brokermarkclientv2.utils.ContactUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 选择成员和分析师 展示两个列表
 */
public class SelectAnalystChatShowActivity extends BaseActivity implements MyGroupMaintainPresenterImpl.View, View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener
        , AdapterView.OnItemClickListener, MyChatRoomPresenterImpl.View {
    /**
     * Keyword box; hidden in mode 1, and every text change reruns the member query.
     */
    protected SearchEditText searchEdt;
    private RefreshExpListView allItemListView;
    /**
     * Ids of the chosen members; the same set is given to the adapter at construction and again
     * through setSelectCustomerIds after each group change.
     */
    private Set<String> selectCustomerIds;
    private SelectCustomerChatShowAdapter allItemAdapter;
    /**
     * Groups currently shown; always refilled with clear and addAll, so the list object handed to
     * the adapter constructor stays the one edited here.
     */
    private List<MySelectMemberGroupVO> listData;
    private Handler mHandler;
    private MyGroupMaintainPresenterImpl mPresenter;
    /**
     * One flag per listData position, rebuilt by getGroupCheckValue() after each result and set
     * per group by the handler.
     */
    private boolean[] groupCheckValue;
    /**
     * 1 when contact mode is on, 2 for a new chat without contacts, otherwise 0; mode 1 hides the
     * search box and lets checkAll act.
     */
    private int mode;
    /**
     * Stores the wanted visibility of menu item 0 when setMenuData runs before onCreateOptionsMenu
     * has created the menu.
     */
    private boolean isShowMunuCheckAll;
    /**
     * Rows read by onItemClick by position; created empty when contact mode is off.
     */
    private ArrayList<SelectMemberCustomer> tempListSearchData;
    //是不是新建随意聊天
    private boolean isNewGroup = true;
    //历史选中的数据
    private List<MySelectMemberGroupVO> selectData;
    //123(客户，用户，会议文件成员)
    private int groupAllType = ConVaule.ALL_TYPE_ANALYST_2;
    /**
     * Passed with groupAllType to every member query the presenter makes.
     */
    private int groupType = 1;//查询自己的是1
    //是不是通讯录
    private boolean contactMode;
    private TextView tvNote;
    /**
     * Kept from onCreateOptionsMenu so setMenuData can change item visibility later; null until
     * the menu exists.
     */
    private Menu menu;
    private MyChatRoomPresenterImpl myChatRoomPresenter;
    /**
     * Set in onChildClick and read when the session id arrives, becoming the chat screen title.
     */
    private String customerName;//选择的用户的名称；

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // initParam has to come first: it creates listData, the presenters and mHandler, which
        // initOperation passes to the adapter.
        initParam();
        initView();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_group_select_analyst_view;
    }

    @Override
    protected void initParam() {
        listData = new ArrayList<MySelectMemberGroupVO>();
        mPresenter = new MyGroupMaintainPresenterImpl(mExecutor, mMainThread, this, new MyGroupMaintainRepositoryImpl());
        myChatRoomPresenter = new MyChatRoomPresenterImpl(mExecutor, mMainThread, this, new MyChatRoomListRepositoryImpl());
        // Created on the main thread, so the adapter's messages are handled there; what 0 carries
        // the group position in arg1 and the direction in arg2.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        int groupPosition = msg.arg1;
                        int childPosition = msg.arg2;
                        if (childPosition == 1) {//childPosition=1，「反选」，groupCheckValue=false；反之为true
                            SelectAnalystChatShowActivity.this.groupCheckValue[groupPosition] = false;
                            // Members are matched by customerId; each one found in
                            // selectCustomerIds is dropped from the set and from selectData.
                            if (listData.get(groupPosition).list != null) {
                                for (int i = 0; i < listData.get(groupPosition).list.size(); i++) {
                                    if (listData.get(groupPosition).list.get(i).customerId != null) {
                                        String remove = listData.get(groupPosition).list.get(i).customerId;

                                        Iterator<String> ite = selectCustomerIds.iterator();
                                        while (ite.hasNext()) {
                                            String string = ite.next();
                                            if (remove != null && remove.equals(string)) {

                                                // The break right after Set.remove is needed, since
                                                // continuing with the HashSet iterator after a
                                                // direct remove would throw
                                                // ConcurrentModificationException.
                                                selectCustomerIds.remove(remove);
                                                removeSelectData(groupPosition, i);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                        } else {
                            // Selecting a group marks it checked and adds every member with a
                            // customerId.
                            SelectAnalystChatShowActivity.this.groupCheckValue[groupPosition] = true;
                            if (listData.get(groupPosition).list != null) {
                                for (int i = 0; i < listData.get(groupPosition).list.size(); i++) {
                                    if (listData.get(groupPosition).list.get(i).customerId != null) {

                                        String customerId = listData.get(groupPosition).list.get(i).customerId;
                                        // A member already selected is not added to the returned selection a second time.
                                        if (customerId != null && selectCustomerIds.add(customerId)) {
                                            addSelectData(groupPosition, i);
                                        }
                                    }
                                }
                            }

                        }
                        // The adapter receives the set and flags again before redrawing, so group
                        // and child checkboxes show the change.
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
     * Finds the selectData group whose id equals the shown group's id, removes the first member
     * with the same customerId and stops; nothing happens when selectData is null or nothing
     * matches. Example: group g1 holding [A, B]; removing B leaves g1 with [A], and g1 stays even
     * if emptied.
     */
    private void removeSelectData(int groupPosition, int childPosition) {
        MySelectMemberGroupVO vo = listData.get(groupPosition);
        SelectMemberCustomer bean = vo.list.get(childPosition);
        if (selectData != null) {
            for (int i = 0; i < selectData.size(); i++) {
                MySelectMemberGroupVO tempVo = selectData.get(i);
                if (tempVo != null && tempVo.id != null) {
                    if (tempVo.id.equals(vo.id)) {
                        if (tempVo.list != null && tempVo.list.size() > 0) {
                            for (int j = 0; j < tempVo.list.size(); j++) {
                                SelectMemberCustomer tempBean = tempVo.list.get(j);
                                if (tempBean != null && tempBean.customerId != null && tempBean.customerId.equals(bean.customerId)) {
                                    selectData.get(i).list.remove(j);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a fresh group carrying only id and name, and a fresh member whose customerId and
     * userId both take the shown customerId. Filling userId matters because initOperation seeds
     * selectCustomerIds from userId for the analyst type, so a returned selection reopened later
     * marks the same rows.
     */
    private void addSelectData(int groupPosition, int ChildPosition) {
        MySelectMemberGroupVO vo = listData.get(groupPosition);
        SelectMemberCustomer memberCustomer = vo.list.get(ChildPosition);

        MySelectMemberGroupVO tempVo = new MySelectMemberGroupVO();
        tempVo.id = vo.id;
        tempVo.name = vo.name;

        SelectMemberCustomer tempMemberCustomer = new SelectMemberCustomer();
        tempMemberCustomer.customerId = memberCustomer.customerId;
        tempMemberCustomer.userId = memberCustomer.customerId;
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

        // initOperation must run before initSearchEdit, because it sets mode, which decides
        // whether the search box is hidden.
        initOperation();
        initSearchEdit();
    }


    private void initSearchEdit() {
        if (mode == 1) {
            searchEdt.setVisibility(View.GONE);
        }
        searchEdt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including deletions down to an empty box, reaches showSearchList.
                showSearchList(s.toString());
            }
        });
    }

    private void showSearchList(String s) {
        if (allItemAdapter != null) {
            // The adapter receives the current box text before the list changes.
            allItemAdapter.setKeyword(searchEdt.getText().toString());
        }
        // A non-empty keyword asks the presenter for matches, and results arrive in
        // showSelectMemberList. An empty keyword clears the list locally without a request.
        if (s != null && !s.equals("")) {
            mPresenter.getSelectMemberList(null, groupType, groupAllType, s);
        } else {
            listData.clear();
            allItemAdapter.notifyDataSetChanged();
        }
    }


    private void initOperation() {

        Intent intent = getIntent();
        // A missing extra reads as false, so the field's initial true for isNewGroup is
        // overwritten either way.
        isNewGroup = intent.getBooleanExtra("isNewGroup", false);
        contactMode = intent.getBooleanExtra("contactMode", false);
        // The caller's earlier selection; this same list is edited by the handler and returned by
        // saveData.
        selectData = (List<MySelectMemberGroupVO>) getIntent().getSerializableExtra("selectData");
        setTitle();
        List<SelectMemberCustomer> selectOpenIds = (ArrayList<SelectMemberCustomer>) intent.getSerializableExtra("selectOpenIds");
        selectCustomerIds = new HashSet<String>();

        // Which member field seeds the set depends on groupAllType. At its analyst value userId is
        // used. Example: a stored member with userId u7 puts u7 in the set, and after handleIdDate
        // copies USERID into customerId, the row whose USERID is u7 shows checked.
        if (selectData != null && selectData.size() > 0) {
            for (int i = 0; i < selectData.size(); i++) {
                MySelectMemberGroupVO vo = selectData.get(i);
                if (vo != null) {
                    if (vo.list != null && vo.list.size() > 0) {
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
        }

        // Built after seeding so the first draw reflects the earlier selection; with listData
        // still empty, getGroupCheckValue() yields an empty array.
        allItemAdapter = new SelectCustomerChatShowAdapter(this, listData, allItemListView, mHandler, selectCustomerIds, getGroupCheckValue(), contactMode, groupAllType);
        allItemListView.setAdapter(allItemAdapter);
        setMenuTitleNum();
        // In contact mode both branches do the same. Without contacts, a new group gets mode 2 and
        // a non-null selectData. Otherwise mode stays 0 and selectData may stay null, in which
        // case selectDataAdd records nothing.
        if (isNewGroup) {
            if (contactMode) {//区分是否需要有通讯录按钮
                mode = 1;
                // When checkPermission returns false, contacts are read later through
                // doPermissionGranted.
                if (checkPermission(ConVaule.PERMISSION_REQUESTCODE_CONTACTS)) {
                    getContactData();

                }
                // The select-all item is requested only for non-analyst types; otherwise
                // isShowMunuCheckAll keeps its default false.
                if (groupAllType != ConVaule.ALL_TYPE_ANALYST_2) {
                    setMenuData(true);
                }
            } else {
                mode = 2;
                if (tempListSearchData == null) {
                    tempListSearchData = new ArrayList<SelectMemberCustomer>();
                }
                if (selectData == null) {
                    selectData = new ArrayList<MySelectMemberGroupVO>();
                }
            }
        } else {
            if (contactMode) {//区分是否需要有通讯录按钮
                mode = 1;
                if (checkPermission(ConVaule.PERMISSION_REQUESTCODE_CONTACTS)) {
                    getContactData();
                }
                if (groupAllType != ConVaule.ALL_TYPE_ANALYST_2) {
                    setMenuData(true);
                }
            } else {
                tempListSearchData = new ArrayList<SelectMemberCustomer>();
            }

        }


    }


    /**
     * Open and analyst types each get their own title string; any other type falls back to the
     * general members title.
     */
    private void setTitle() {
        int title = R.string.get_select_members;
        if (groupAllType == ConVaule.All_TYPE_OPEN_3) {
            title = R.string.get_select_opens;
        } else if (groupAllType == ConVaule.ALL_TYPE_ANALYST_2) {
            title = R.string.get_select_analyst;
        }
        setMiddleTitle(getResources().getString(title));
    }


    /**
     * Updates item 0 at once if the menu exists, else keeps the value for onCreateOptionsMenu to
     * apply.
     */
    private void setMenuData(boolean isShow) {
        if (menu != null && menu.getItem(0) != null) {
            menu.getItem(0).setVisible(isShow);
        } else {
            isShowMunuCheckAll = isShow;
        }

    }


    /**
     * Shows progress, then reads the contacts on a new thread and passes them as one string to
     * findUserCustomer. The result lands in showSelectMemberByContactsList, which hides the
     * progress. A null contact string sends no request.
     */
    private void getContactData() {
        showProgress();
        new Thread() {
            @Override
            public void run() {
                ContactUtil contactUtil = new ContactUtil(SelectAnalystChatShowActivity.this);
                String contactStr = contactUtil.getContactNumsToString();
                if (contactStr != null) {
                    mPresenter.findUserCustomer(contactStr, groupType, groupAllType);
                }
                super.run();
            }

        }.start();
    }


    /**
     * Group maintenance callbacks take no action on this screen.
     */
    @Override
    public void showGroupMaintainList(MyGroupManageResult subscribeSettingVo) {

    }

    @Override
    public void editOrCreateGroup(HttpResult HttpResult) {

    }

    @Override
    public void myGroupDeleteMembers(HttpResult HttpResult) {

    }

    @Override
    public void completeSaveMember(HttpResult HttpResult) {

    }

    @Override
    public void showSelectMemberList(MyGroupMaintainResult result) {
        // A positive ret is treated as failure: its message is toasted and the list emptied.
        if (result != null && result.ret != null && result.ret > 0) {
            showToast(result.message);
            if (listData != null) {
                listData.clear();
            }
            allItemAdapter.notifyDataSetChanged();
        } else if (result != null && result.object != null) {
            handleDeleteNoMemberGroup(result.object);
            handleIdDate();
            allItemAdapter.setGroupCheckValue(getGroupCheckValue());
            allItemAdapter.notifyDataSetChanged();
            // The note view is shown only when no group is left.
            if (listData.size() == 0) {
                tvNote.setVisibility(View.VISIBLE);
            } else {
                tvNote.setVisibility(View.GONE);
            }
            // Groups flagged as customerSearch stay collapsed; all others are expanded.
            for (int i = 0; i < listData.size(); i++) {
                if (!listData.get(i).customerSearch) {
                    allItemListView.expandGroup(i);
                }
            }
        }
        // Runs on every path, including a null result.
        hideProgress();
    }

    /**
     * Copies type-specific server fields into customerId and name, so selection, flag computation
     * and the chat launch all read one pair. Example: an open-type member with ID 42 gets
     * customerId "42". Other types are left as received.
     */
    private void handleIdDate() {
        if (groupAllType == ConVaule.ALL_TYPE_ANALYST_2) {
            for (int j = 0; j < listData.size(); j++) {
                MySelectMemberGroupVO memberList = listData.get(j);
                if (memberList != null && memberList.list != null) {
                    for (int i = 0; i < memberList.list.size(); i++) {
                        if (memberList.list.get(i) != null) {
                            memberList.list.get(i).customerId = memberList.list.get(i).USERID;
                            memberList.list.get(i).name = memberList.list.get(i).REALNAME;
                        }
                    }
                }
            }
        } else if (groupAllType == ConVaule.All_TYPE_OPEN_3) {
            for (int j = 0; j < listData.size(); j++) {
                MySelectMemberGroupVO memberList = listData.get(j);
                if (memberList != null && memberList.list != null) {
                    for (int i = 0; i < memberList.list.size(); i++) {
                        if (memberList.list.get(i) != null) {
                            memberList.list.get(i).customerId = memberList.list.get(i).ID + "";
                            memberList.list.get(i).name = memberList.list.get(i).NAME;
                        }
                    }
                }
            }
        }
    }

    /**
     * 清除选择人员为0的分组
     *
     * @param data
     */
    private void handleDeleteNoMemberGroup(List<MySelectMemberGroupVO> data) {
        // Collects null groups and groups whose member list is null or empty, removes them from
        // data (the list passed in is itself changed), then copies the rest into listData.
        // Example: [g1 with 2 members, g2 empty, null] leaves listData as [g1].
        if (data != null) {
            List<MySelectMemberGroupVO> tempListData = new ArrayList<MySelectMemberGroupVO>();
            for (int i = 0; i < data.size(); i++) {
                MySelectMemberGroupVO vo = data.get(i);
                if (vo == null || vo.list == null || vo.list.size() < 1) {
                    tempListData.add(vo);
                }
            }
            data.removeAll(tempListData);
            listData.clear();
            listData.addAll(data);
        }
    }

    @Override
    public void showSelectMemberByContactsList(HttpResult result) {
        if (result == null) {
            showToast(result.message);
            if (listData != null) {
                listData.clear();
            }
            allItemAdapter.notifyDataSetChanged();
        } else {
            // ToolJson parses the JSON into groups according to groupAllType. listData is
            // replaced, the flags are rebuilt for the new size, and every group is expanded.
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
                allItemListView.expandGroup(i);
            }
        }
        hideProgress();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so setMenuData can change visibility after creation.
        this.menu = menu;
        MENU_ITEMS = initMenu();
        getMenuInflater().inflate(R.menu.save_menber, menu);
        // Items are read only after inflating; item 0 takes the stored flag and item 1 is
        // retitled.
        menu.getItem(0).setVisible(isShowMunuCheckAll);
        menu.getItem(1).setTitle("确定");
        return super.onCreateOptionsMenu(menu);
    }

    private void setMenuTitleNum() {
    }

    @Override
    public void onClick(View v) {
        // action_item2 runs select-all and action_item1 saves and closes.
        switch (v.getId()) {
            case R.id.action_item2: {
                checkAll();
                break;
            }
            case R.id.action_item1: {
                saveData();
                break;
            }

        }
    }

    //检查所有
    private void checkAll() {
        // Acts only in mode 1 with a non-analyst type. It adds each group's id, not member ids, to
        // selectCustomerIds, then rebuilds the flags and redraws.
        if (mode == 1 && groupAllType != ConVaule.ALL_TYPE_ANALYST_2) {
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i) != null && listData.get(i).id != null) {
                    selectCustomerIds.add(listData.get(i).id);
                }
            }
            allItemAdapter.setGroupCheckValue(getGroupCheckValue());
            allItemAdapter.setSelectCustomerIds(selectCustomerIds);
            allItemAdapter.notifyDataSetChanged();
        }


        setMenuTitleNum();
    }

    /**
     * Returns selectData under "selectData" with result code 4 and closes; when selectData is null
     * the extra is null.
     */
    public void saveData() {
        Intent intent = new Intent();
        intent.putExtra("selectData", (ArrayList<MySelectMemberGroupVO>) selectData);
        setResult(4, intent);
        finish();
    }

    /**
     * Appends the member to the first selectData group with an equal id, otherwise adds vo as a
     * new group holding it; nothing happens when selectData is null. Example: [g1:[A]] plus B
     * under g1 gives [g1:[A,B]]; then C under g2 gives [g1:[A,B], g2:[C]].
     */
    private void selectDataAdd(MySelectMemberGroupVO vo, SelectMemberCustomer memberCustomer) {
        boolean isHasGroup = false;
        if (selectData != null) {
            if (selectData.size() == 0) {
                if (vo.list == null) {
                    vo.list = new ArrayList<SelectMemberCustomer>();
                }
                vo.list.add(memberCustomer);
                selectData.add(vo);
            } else {
                for (int i = 0; i < selectData.size(); i++) {
                    MySelectMemberGroupVO data = selectData.get(i);
                    if (data != null && data.id != null && data.id.equals(vo.id)) {
                        if (data.list == null) {
                            data.list = new ArrayList<SelectMemberCustomer>();
                        }
                        selectData.get(i).list.add(memberCustomer);
                        isHasGroup = true;
                        break;
                    }
                }
                if (!isHasGroup) {
                    if (vo.list == null) {
                        vo.list = new ArrayList<SelectMemberCustomer>();
                    }
                    vo.list.add(memberCustomer);
                    selectData.add(vo);
                }
            }

        }
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {

        // Tapping a member does not change the selection; it asks for a private chat session for
        // that member's id, with the result going to showPrivateSessionId.
        String customerId = Tool.instance().getString(listData.get(groupPosition).list.get(childPosition).customerId);
        customerName = Tool.instance().getString(listData.get(groupPosition).list.get(childPosition).name);
        myChatRoomPresenter.getPrivateChatRoomSessionId(customerId);

        // Returning true marks the child click as handled.
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
        // Returning false leaves expand and collapse to the list's default handling.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Outside mode 1, or for the analyst type, toggles the row's checkbox and the id of the
        // tempListSearchData entry at the same position.
        if (mode != 1 || groupAllType == ConVaule.ALL_TYPE_ANALYST_2) {
            boolean isChecked = ((CheckBox) view.findViewById(R.id.childCheckBox)).isChecked();
            if (isChecked) {
                ((CheckBox) view.findViewById(R.id.childCheckBox)).setChecked(false);
                selectCustomerIds.remove(tempListSearchData.get(position).customerId);
            } else {
                ((CheckBox) view.findViewById(R.id.childCheckBox)).setChecked(true);
                selectCustomerIds.add(tempListSearchData.get(position).customerId);
            }

            setMenuTitleNum();
        }

    }

    private boolean[] getGroupCheckValue() {
        // The array is rebuilt on each call, so its length always matches listData and index i is
        // the group at position i. A group is checked only if every member's customerId is in
        // selectCustomerIds, so a group with no members stays true. Every group's list must be
        // non-null here; a member without a customerId counts as not selected.
        groupCheckValue = new boolean[listData.size()];
        for (int i = 0; i < groupCheckValue.length; i++) {
            groupCheckValue[i] = true;
        }
        for (int i = 0; i < listData.size(); i++) {
            ArrayList<SelectMemberCustomer> list = listData.get(i).list;
            for (int j = 0; j < list.size(); j++) {
                boolean isContain = false;
                // Example: members A and B with selected {A, C}: A is found, B is not, so the
                // group is false.
                for (String sId : selectCustomerIds) {
                    isContain |= (list.get(j).customerId != null && list.get(j).customerId.equals(sId));
                }
                if (!isContain) {
                    groupCheckValue[i] = false;
                    break;
                }
            }
        }
        return groupCheckValue;
    }

    /**
     * Recomputes only entry i by the same rule. It allocates an array sized to listData only when
     * none exists, so i must lie within the current array.
     */
    private boolean[] getGroupCheckValue(int i) {
        if (groupCheckValue == null) {
            groupCheckValue = new boolean[listData.size()];
        }
        groupCheckValue[i] = true;
        ArrayList<SelectMemberCustomer> list = listData.get(i).list;
        for (int j = 0; j < list.size(); j++) {
            boolean isContain = false;
            for (String sId : selectCustomerIds) {
                if (list.get(j).customerId != null) {
                    isContain |= (list.get(j).customerId.equals(sId));
                }
            }
            if (!isContain) {
                groupCheckValue[i] = false;
                break;
            }

        }
        return groupCheckValue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Makes sure no progress indicator outlives the screen.
        hideProgress();
    }

    /**
     * 获取到权限
     *
     * @param requestResultCode
     */
    @Override
    protected void doPermissionGranted(int requestResultCode) {
        super.doPermissionGranted(requestResultCode);
        // Once permission is granted, contacts are read and queried.
        getContactData();
    }

    @Override
    protected void doPermissionNotGranted(int requestResultCode) {
        // Contacts are not read; any progress indicator is hidden.
        hideProgress();
        super.doPermissionNotGranted(requestResultCode);

    }

    /**
     * Room list, document and video callbacks take no action on this screen.
     */
    @Override
    public void showMyChatRoomList(MyChatRoomListResult chatRoomListResult) {

    }

    /**
     * 显示个人会议室房间号
     *
     * @param result
     */
    @Override
    public void showPrivateSessionId(MyChatRoomListResult result) {
        // A chat opens only for a non-zero sessionId. The title comes from the member tapped last,
        // and brokercorpid from the logged-in user's customer id.
        hideProgress();
        if (result != null && result.object != null && result.object.sessionId != 0) {
            Intent intent = new Intent(this, LiveTelecastPrivateChatlActivity.class);
            intent.putExtra("roadshowid", "0"); // a private room, as the room list opens it
            intent.putExtra("brokercorpid", UserHabit.getHostUserInfo().getCustomerId());
            intent.putExtra("title", customerName);
            intent.putExtra("delstatus", 0);
            intent.putExtra("isConf", "ROADSHOW");
            intent.putExtra("sessionid", result.object.sessionId);
            startActivity(intent);
        }

    }

    @Override
    public void showPrivateLiveDoc(PrivateLiveDocResult result) {

    }

    @Override
    public void showPrivateHistoryVideo(HistoryVideoResult result) {

    }

    @Override
    public void showPrivateAllHistoryVideo(HistoryVideoAllList result) {

    }
}

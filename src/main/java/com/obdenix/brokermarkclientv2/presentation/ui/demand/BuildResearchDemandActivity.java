/*
 * Builds a new research demand or edits an existing one, going by the intent extras. On creation
 * it shows the loading box and asks the demand presenter for invite defaults.
 * showInvitePeopleStatus fills the form, the four selection grids and the group toggle rows from
 * that reply. The user then picks a deadline and opens picker screens for stocks, receivers,
 * organizations and research numbers, whose JSON results replace the matching list in
 * onActivityResult. Saving runs in order: onClick validates, checkPresenter checks sensitive
 * words, showCheckSensitiveWords submits through mPresenter, and showBuildResearchDemand finishes
 * with RESULT_OK on success.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.demand.DemandReplyHttpResult;
import com.obdenix.brokermarkclient.data.model.demand.ReceivedDemandList;
import com.obdenix.brokermarkclient.data.model.livetelecast.PreviousRoadshowResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDefaultInfoResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDetailInfoResultVo;
import com.obdenix.brokermarkclient.data.model.meeting.InviteGroupsResult;
import com.obdenix.brokermarkclient.data.model.meeting.RoadShowOpenEntity;
import com.obdenix.brokermarkclient.data.model.meeting.RoadShowStockEntity;
import com.obdenix.brokermarkclient.data.model.meeting.RoadShowUserEntity;
import com.obdenix.brokermarkclient.data.model.meeting.RoadshowCustomerEntity;
import com.obdenix.brokermarkclient.data.model.meeting.UserOpenEntity;
import com.obdenix.brokermarkclient.data.respository.impl.CheckSensitiveRepositoryImpl;
import com.obdenix.brokermarkclient.data.respository.impl.ResearchDemandRepositoryImpl;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.demand.ResearchDemandPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.meeting.CheckSensitiveWordsPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.choicestock.SelectStockCurrencyActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.choicestock.adapter.StockAddLimitAdapter;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.BuildMeetingSelectCustomerActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.adapter.MyChoiceSpinnerAdapter;
import com.obdenix.brokermarkclientv2.utils.MyDateUtils;
import com.obdenix.brokermarkclientv2.widget.MeetingBuildTextView;
import com.obdenix.brokermarkclientv2.widget.MeetingToggleView;
import com.obdenix.brokermarkclientv2.widget.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the view for two presenters at once; the research-demand callbacks that do nothing here
 * are still required by ResearchDemandPresenterImpl.View.
 */
public class BuildResearchDemandActivity extends BaseActivity implements View.OnClickListener, OnDateSetListener, ResearchDemandPresenterImpl.View, CheckSensitiveWordsPresenterImpl.View, View.OnTouchListener {
    /**
     * Handed unchanged to the base activity through initMenu.
     */
    public String[] MENU_ITEMS = new String[]{""};

    @BindView(R.id.select_date_demand)
    MeetingBuildTextView selectDateDemand;
    @BindView(R.id.meeting_stkcode_demand)
    MeetingBuildTextView meetingStkcodeDemand;
    @BindView(R.id.meeting_stkcode_grid)
    MyGridView meetingStkcodeGrid;
    @BindView(R.id.meeting_customere_demand)
    MeetingBuildTextView meetingCustomereDemand;
    @BindView(R.id.meeting_customere_grid)
    MyGridView meetingCustomereGrid;
    @BindView(R.id.meeting_organization_demand)
    MeetingBuildTextView meetingOrganizationDemand;
    @BindView(R.id.meeting_organization_grid)
    MyGridView meetingOrganizationGrid;
    @BindView(R.id.meeting_openids_demand)
    MeetingBuildTextView meetingOpenidsDemand;
    @BindView(R.id.meeting_openids_grid)
    MyGridView meetingOpenIdsGrid;
    @BindView(R.id.demand_title)
    EditText demandTitle;
    @BindView(R.id.demand_describe)
    EditText demandDescribe;
    @BindView(R.id.demand_concept)
    EditText demandConcept;
    @BindView(R.id.add_me_invite_text)
    TextView addMeInviteText;
    @BindView(R.id.add_me_invite_linear)
    LinearLayout addMeInviteLinear;
    @BindView(R.id.add_invite_linear)
    LinearLayout addInviteLinear;
    @BindView(R.id.connectSpinner_relative)
    RelativeLayout connectSpinnerRelative;
    @BindView(R.id.add_system_text)
    TextView addSystemText;
    @BindView(R.id.add_system_invite_linear)
    LinearLayout addSystemInviteLinear;
    @BindView(R.id.connectSpinner)
    Spinner connectSpinner;

    /**
     * Rebuilt by showTimeDialog on every tap of the deadline row, so it stays null until the first
     * tap.
     */
    private TimePickerDialog mDialogAll;
    private StockAddLimitAdapter stockAddLimitAdapter;
    /**
     * Stock selections; each map holds "market", "key" and "name". onActivityResult can swap in a
     * new list object, which is why every update also calls setList on the adapter.
     */
    private List<Map<String, Object>> selectList;
    private StockAddLimitAdapter customerAddLimitAdapter;
    /**
     * Receiver selections; each map holds "key", "id" and "name", where "key" is what gets sent on
     * save.
     */
    private List<Map<String, Object>> selectCustomerList;
    private StockAddLimitAdapter organizationAddLimitAdapter;
    /**
     * Organization selections, filled from the server's customerList when editing and from the
     * organization picker otherwise.
     */
    private List<Map<String, Object>> selectOrganizationList;
    private StockAddLimitAdapter openIdsAdapter;
    /**
     * Research-number selections, filled from the server's openList or from the picker launched
     * with request code 206.
     */
    private List<Map<String, Object>> selectOpenIdsList;

    /**
     * Read from the intent and passed unchanged to both the invite-defaults request and the build
     * request.
     */
    private String demandId;
    private ResearchDemandPresenterImpl mPresenter;
    /**
     * Set only when the server returns more than one account, and is the list the spinner adapter
     * is built from, so spinner positions index into it directly.
     */
    private List<UserOpenEntity> userOpenList;
    /**
     * Account id sent on save, held as a String. The spinner, a single-entry reply and the edited
     * roadshow can each set it, and the last one to run wins.
     */
    private String openId;
    private CheckSensitiveWordsPresenterImpl checkPresenter;
    /**
     * Taken from the "type" extra and forwarded unchanged in the build request.
     */
    private String demandType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come first, because initParam and initView both use the bound views.
        ButterKnife.bind(this);
        // initParam sends the invite request. The selection lists and adapters that
        // showInvitePeopleStatus writes into must already exist when that reply is handled, and
        // initView creates them.
        initParam();
        initView();
        // Asks the system to rebuild the options menu, so onCreateOptionsMenu inflates the toolbar
        // menu again.
        invalidateOptionsMenu();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_build_research_demand_view;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.build_meeting_toolbar_menu, menu);
        return true;
    }

    @Override
    protected void initParam() {
        //开启加载框
        showProgress();
        // Both presenters share the base activity's executor and main-thread handle, and both
        // report back to this activity.
        checkPresenter = new CheckSensitiveWordsPresenterImpl(mExecutor, mMainThread, this, new CheckSensitiveRepositoryImpl());
        mPresenter = new ResearchDemandPresenterImpl(mExecutor, mMainThread, this, new ResearchDemandRepositoryImpl());
        demandId = getIntent().getStringExtra("demandId");

        //请求获取邀请人数据
        mPresenter.getInvitePeople(demandId, "");

    }

    @Override
    protected void initView() {
        // In edit mode the title is the word for "modify" followed by the demandTypeName extra;
        // otherwise the demandName extra is shown as it is.
        if (getIntent().getBooleanExtra("editMode", false)) {
            setMiddleTitle("修改" + getIntent().getStringExtra("demandTypeName"));
        } else {
            setMiddleTitle(getIntent().getStringExtra("demandName"));
        }

        selectDateDemand.setLefttvStr("截止时间");

        meetingStkcodeDemand.setLefttvStr("对应股票");
        // The stock, receiver and organization rows hide their star. The save check does not
        // require any one of them on its own, only at least one recipient overall.
        meetingStkcodeDemand.setLeftStarGone();
        meetingStkcodeDemand.setRighttvHint("");
        meetingStkcodeDemand.setLineBulidGONE();

        meetingCustomereDemand.setLefttvStr("接收人");
        meetingCustomereDemand.setLeftStarGone();
        meetingCustomereDemand.setLineBulidGONE();

        meetingOrganizationDemand.setLefttvStr("接收机构");
        meetingOrganizationDemand.setLeftStarGone();
        meetingOrganizationDemand.setLineBulidGONE();

        meetingOpenidsDemand.setLefttvStr("邀请研究号");
        meetingOpenidsDemand.setLineBulidGONE();

        // Stored here rather than read again at save time; it is forwarded unchanged in the build
        // request.
        demandType = getIntent().getStringExtra("type");

        // These four list objects are the ones handed to the adapters below. They stay shared
        // until onActivityResult replaces one of them.
        selectList = new ArrayList<>();
        selectCustomerList = new ArrayList<>();
        selectOrganizationList = new ArrayList<>();
        selectOpenIdsList = new ArrayList<>();

        stockAddLimitAdapter = new StockAddLimitAdapter(this, selectList);
        meetingStkcodeGrid.setAdapter(stockAddLimitAdapter);

        customerAddLimitAdapter = new StockAddLimitAdapter(this, selectCustomerList);
        meetingCustomereGrid.setAdapter(customerAddLimitAdapter);

        organizationAddLimitAdapter = new StockAddLimitAdapter(this, selectOrganizationList);
        meetingOrganizationGrid.setAdapter(organizationAddLimitAdapter);

        openIdsAdapter = new StockAddLimitAdapter(this, selectOpenIdsList);
        meetingOpenIdsGrid.setAdapter(openIdsAdapter);

        // Listeners are attached only after the adapters exist, because the grid click handlers
        // change the adapter data.
        initListener();

    }

    private void initListener() {
        selectDateDemand.setOnClickListener(this);
        demandDescribe.setOnTouchListener(this);
        meetingStkcodeDemand.setOnClickListener(this);
        meetingCustomereDemand.setOnClickListener(this);
        meetingOrganizationDemand.setOnClickListener(this);
        meetingOpenidsDemand.setOnClickListener(this);
        connectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is valid in userOpenList because the spinner adapter is built from
                // that same list. Appending "" turns the numeric id into the String form sent on
                // save.
                openId = userOpenList.get(position).openId + "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        meetingStkcodeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a chip removes that selection. The handler reads the field when the tap
                // happens, so it follows a list that onActivityResult has since replaced.
                selectList.remove(position);
                stockAddLimitAdapter.setList(selectList);
                stockAddLimitAdapter.notifyDataSetChanged();
            }
        });
        meetingCustomereGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectCustomerList.remove(position);
                customerAddLimitAdapter.setList(selectCustomerList);
                customerAddLimitAdapter.notifyDataSetChanged();
            }
        });
        meetingOrganizationGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectOrganizationList.remove(position);
                organizationAddLimitAdapter.setList(selectOrganizationList);
                organizationAddLimitAdapter.notifyDataSetChanged();
            }
        });
        meetingOpenIdsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectOpenIdsList.remove(position);
                openIdsAdapter.setList(selectOpenIdsList);
                openIdsAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected String[] initMenu() {
        // Returns the shared field itself rather than a copy.
        return MENU_ITEMS;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void showInvitePeopleStatus(ConfsDefaultInfoResult confsDefaultInfoResult) {
        hideProgress();

        if (confsDefaultInfoResult != null && confsDefaultInfoResult.inviteGroups != null) {
            // inviteGroupsList now refers to the reply's own list, and a synthetic entry is
            // inserted at index 0. setAllToggleStatus and every later toggle change work on this
            // same list.
            inviteGroupsList = confsDefaultInfoResult.inviteGroups;

            // An openLevel of 1 makes the synthetic "全部公开" entry start switched on. Otherwise it
            // starts off and every group in roadshow.groupList is switched on. For example, with
            // inviteGroups ids [3, 105] and groupList ids [105], the list becomes [all(off), 3,
            // 105(on)].
            if (confsDefaultInfoResult.roadshow != null && confsDefaultInfoResult.roadshow.openLevel == 1) {
                // setAllToggleStatus keys on id -1000 to keep this entry out of both group
                // sections. The listener, getGroupIds and getOpenLevel find it by the name "全部公开"
                // instead.
                InviteGroupsResult allOpenResult = new InviteGroupsResult(-1000, -999, "全部公开", 0, 0L, true);
                inviteGroupsList.add(0, allOpenResult);
            } else {
                InviteGroupsResult allCloseResult = new InviteGroupsResult(-1000, -999, "全部公开", 0, 0L, false);
                inviteGroupsList.add(0, allCloseResult);
                if (confsDefaultInfoResult.roadshow != null && confsDefaultInfoResult.roadshow.groupList != null) {
                    for (int i = 0; i < confsDefaultInfoResult.roadshow.groupList.size(); i++) {
                        int id = confsDefaultInfoResult.roadshow.groupList.get(i).groupId;
                        // Only the first entry whose id matches is switched on. Group ids with no
                        // match in inviteGroupsList are ignored.
                        for (int j = 0; j < inviteGroupsList.size(); j++) {
                            if (id == inviteGroupsList.get(j).id) {
                                inviteGroupsList.get(j).isOpen = true;
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Toggle rows are rebuilt only when a group list exists.
        if (inviteGroupsList != null) {
            setAllToggleStatus();
        }

        if (confsDefaultInfoResult != null && confsDefaultInfoResult.userOpen != null) {
            // With more than one account the spinner is shown and filled. With exactly one, the
            // spinner row is hidden and that account's id is used. With none, the row is hidden
            // and openId is left unchanged.
            if (confsDefaultInfoResult.userOpen.size() > 1) {
                userOpenList = confsDefaultInfoResult.userOpen;
                MyChoiceSpinnerAdapter arrayAdapter = new MyChoiceSpinnerAdapter(this, R.layout.spinner_item, confsDefaultInfoResult.userOpen);
                connectSpinner.setAdapter(arrayAdapter);
            } else {
                connectSpinnerRelative.setVisibility(View.GONE);
                if (confsDefaultInfoResult.userOpen.size() == 1) {
                    openId = confsDefaultInfoResult.userOpen.get(0).openId + "";
                }
            }
        }

        // A roadshow in the reply means an existing demand is being edited, so its openId
        // overrides whatever the account step above chose.
        if (confsDefaultInfoResult != null && confsDefaultInfoResult.roadshow != null) {
            openId = confsDefaultInfoResult.roadshow.openId;
            if (userOpenList != null) {
                for (int i = 0; i < userOpenList.size(); i++) {
                    // Compares the String form of each account id against the roadshow's openId,
                    // so the spinner shows the saved account. Moving the spinner may then fire
                    // onItemSelected, which sets openId again from the matching entry.
                    if ((userOpenList.get(i).openId + "").equals(openId)) {
                        connectSpinner.setSelection(i);
                        break;
                    }
                }
            }
            demandTitle.setText(confsDefaultInfoResult.roadshow.title);
            demandConcept.setText(Tool.instance().getString(confsDefaultInfoResult.roadshow.concept));
            demandDescribe.setText(confsDefaultInfoResult.roadshow.description);
            // expireTime is turned into a string and formatted by MyDateUtils. The save check only
            // tests that this text is not empty.
            selectDateDemand.setRighttvStr(MyDateUtils.instance().toDate(confsDefaultInfoResult.roadshow.expireTime + ""));

            // Each grid is rebuilt only when the server list is non-empty; an empty or missing
            // list leaves the current selection as it is. The maps use the same keys that
            // getStockStr reads later.
            if (confsDefaultInfoResult.roadshow.stocksList != null && confsDefaultInfoResult.roadshow.stocksList.size() > 0) {
                selectList.clear();
                for (RoadShowStockEntity entity : confsDefaultInfoResult.roadshow.stocksList) {
                    Map<String, Object> map = new HashMap<>();

                    map.put("market", entity.market);
                    map.put("key", entity.stkcode);
                    map.put("name", entity.sname);
                    selectList.add(map);
                }
                stockAddLimitAdapter.setList(selectList);
                stockAddLimitAdapter.notifyDataSetChanged();
            }
            // The server's customerList fills the organization grid, not the receiver grid.
            if (confsDefaultInfoResult.roadshow.customerList != null && confsDefaultInfoResult.roadshow.customerList.size() > 0) {
                selectOrganizationList.clear();
                for (RoadshowCustomerEntity entity : confsDefaultInfoResult.roadshow.customerList) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("key", entity.toCustomerId);
                    map.put("id", entity.toCustomerId);
                    map.put("name", entity.toCustomerName);
                    selectOrganizationList.add(map);
                }
                organizationAddLimitAdapter.setList(selectOrganizationList);
                organizationAddLimitAdapter.notifyDataSetChanged();
            }
            // The server's userList fills the receiver grid.
            if (confsDefaultInfoResult.roadshow.userList != null && confsDefaultInfoResult.roadshow.userList.size() > 0) {
                selectCustomerList.clear();
                for (RoadShowUserEntity entity : confsDefaultInfoResult.roadshow.userList) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("key", entity.toUserId);
                    map.put("id", entity.toUserId);
                    map.put("name", entity.toUserName);
                    selectCustomerList.add(map);
                }
                customerAddLimitAdapter.setList(selectCustomerList);
                customerAddLimitAdapter.notifyDataSetChanged();
            }
            // The server's openList fills the research-number grid.
            if (confsDefaultInfoResult.roadshow.openList != null && confsDefaultInfoResult.roadshow.openList.size() > 0) {
                selectOpenIdsList.clear();
                for (RoadShowOpenEntity entity : confsDefaultInfoResult.roadshow.openList) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("key", entity.toOpenId);
                    map.put("id", entity.toOpenId);
                    map.put("name", entity.toOpenName);
                    selectOpenIdsList.add(map);
                }
                openIdsAdapter.setList(selectOpenIdsList);
                openIdsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shared by the toggle views, their listeners, the save check, getGroupIds and getOpenLevel.
     * Index 0 holds the synthetic all-open entry.
     */
    private List<InviteGroupsResult> inviteGroupsList;

    /**
     * Clears all three containers and rebuilds every toggle from the isOpen flags, so calling it
     * again never duplicates rows. Entries are sorted by id: -1000 goes in neither section, 100
     * and above go to "my" groups, and the rest go to system groups. For example, ids [-1000, 3,
     * 105] give my [105] and system [3].
     */
    private void setAllToggleStatus() {
        List<InviteGroupsResult> MyGroupList = new ArrayList<>();
        List<InviteGroupsResult> SystemGroupList = new ArrayList<>();
        for (InviteGroupsResult inviteResult : inviteGroupsList) {
            if (inviteResult.id == -1000 || inviteResult.id >= 100) {
                if (inviteResult.id != -1000)
                    MyGroupList.add(inviteResult);
            } else {
                SystemGroupList.add(inviteResult);
            }
        }
        addInviteLinear.removeAllViews();
        addMeInviteLinear.removeAllViews();
        addSystemInviteLinear.removeAllViews();

        // The section labels are only ever made visible here, never hidden again.
        if (MyGroupList.size() > 0)
            addMeInviteText.setVisibility(View.VISIBLE);
        if (SystemGroupList.size() > 0)
            addSystemText.setVisibility(View.VISIBLE);

        // Takes index 0 to be the synthetic entry inserted in showInvitePeopleStatus, and shows it
        // alone in the top container.
        addInviteLinear.addView(createToggleView(inviteGroupsList.get(0)));

        for (InviteGroupsResult result : MyGroupList) {
            addMeInviteLinear.addView(createToggleView(result));
        }

        for (InviteGroupsResult result : SystemGroupList) {
            addSystemInviteLinear.addView(createToggleView(result));
        }

    }

    /**
     * Keeps the all-open entry and the named groups mutually exclusive. Switching a named group on
     * turns the all-open entry off. Switching the all-open entry on turns every other group off.
     * Switching any entry off clears only its own flag.
     */
    private class OnCheckAllCloseListener implements CompoundButton.OnCheckedChangeListener {

        private InviteGroupsResult inviteGroupsResults;

        public OnCheckAllCloseListener(InviteGroupsResult invite) {
            inviteGroupsResults = invite;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                if (!inviteGroupsResults.name.equals("全部公开")) {
                    for (int i = 0; i < inviteGroupsList.size(); i++) {
                        if (inviteGroupsList.get(i).name.equals("全部公开")) {
                            inviteGroupsList.get(i).isOpen = false;
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < inviteGroupsList.size(); i++) {
                        if (!inviteGroupsList.get(i).name.equals("全部公开")) {
                            inviteGroupsList.get(i).isOpen = false;
                        }
                    }
                }
                inviteGroupsResults.isOpen = true;
            } else {
                inviteGroupsResults.isOpen = false;
            }

            // The rebuild is needed so the other switches show the flags just cleared. Each
            // rebuilt view gets a new listener bound to the same InviteGroupsResult object.
            setAllToggleStatus();
        }
    }

    private MeetingToggleView createToggleView(InviteGroupsResult result) {

        MeetingToggleView meetingToggleView = new MeetingToggleView(this);

        // A null result gives a blank toggle with no listener.
        if (result != null) {
            meetingToggleView.setToggleTextStr(result.name);
            meetingToggleView.setToggleTextTwoStr(result.allTypeName);

            // The state is set before the listener is attached, so setting the starting state
            // cannot trigger the mutual-exclusion logic.
            if (result.isOpen) {
                meetingToggleView.setToggleTurnStatus(true);
            } else {
                meetingToggleView.setToggleTurnStatus(false);
            }

            meetingToggleView.getToggleTurn().setOnCheckedChangeListener(new OnCheckAllCloseListener(result));
        }
        return meetingToggleView;
    }

    @Override
    public void showResearchDemandList(ReceivedDemandList result) {

    }

    @Override
    public void showMyReceivedResearchDemand(HttpResult result) {

    }

    private int page = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_date_demand:
                showTimeDialog();
                // The dialog is built again on each tap so that its earliest allowed date is the
                // moment of the tap.
                mDialogAll.show(getSupportFragmentManager(), "day");
                break;
            case R.id.meeting_openids_demand:
                Intent intentOpenIds = new Intent(this, BuildMeetingSelectCustomerActivity.class);
                // The current selection is sent as JSON so the picker can show it preselected. The
                // result comes back in onActivityResult under the same request code.
                if (selectOpenIdsList != null) {
                    intentOpenIds.putExtra("selectList", new Gson().toJson(selectOpenIdsList));
                }
                // groupAllType tells the shared customer picker which kind of entry to offer; this
                // row uses it for research numbers.
                intentOpenIds.putExtra("groupAllType", ConVaule.All_TYPE_OPEN_3);
                // The request code 206 is matched literally in onActivityResult.
                startActivityForResult(intentOpenIds, 206);
                break;
            case R.id.meeting_stkcode_demand:
                Intent intent = new Intent(this, SelectStockCurrencyActivity.class);
                if (selectList != null) {
                    intent.putExtra("selectList", new Gson().toJson(selectList));
                }
                // Marks the picker request as a stock selection.
                intent.putExtra("type", "stock");
                startActivityForResult(intent, ConVaule.STKCODE_CHOICE_REQUEST);
                break;
            case R.id.meeting_customere_demand:
                Intent intentCustomer = new Intent(this, BuildMeetingSelectCustomerActivity.class);
                if (selectCustomerList != null) {
                    intentCustomer.putExtra("selectList", new Gson().toJson(selectCustomerList));
                }
                intentCustomer.putExtra("groupAllType", ConVaule.ALL_TYPE_ANALYST_2);
                startActivityForResult(intentCustomer, ConVaule.CUSTOMER_CHOICE_REQUEST);
                break;
            case R.id.meeting_organization_demand:
                Intent intentOrganization = new Intent(this, BuildMeetingSelectCustomerActivity.class);
                if (selectOrganizationList != null) {
                    intentOrganization.putExtra("selectList", new Gson().toJson(selectOrganizationList));
                }
                // Allows more than one organization to be picked.
                intentOrganization.putExtra("onlySelectOne", false);
                intentOrganization.putExtra("groupAllType", ConVaule.All_TYPE_INSTITUTIONAL_1);
                startActivityForResult(intentOrganization, ConVaule.ORGANIZATION_CHOICE_REQUEST);
                break;
            case R.id.action_item1://保存操作
                // Validation runs in this order: title, then deadline, then at least one
                // recipient. The first failure shows a toast and stops the save.
                if (demandTitle.getText().toString().length() == 0) {
                    showToast("需求标题不能为空!");
                    return;
                }

                if (selectDateDemand.getRighttv().getText().toString().length() == 0) {
                    showToast("请选择截止时间!");
                    return;
                }
                // True as soon as any entry is switched on, including the all-open entry.
                boolean isCheckToggle = false;
                if (inviteGroupsList != null) {
                    for (int i = 0; i < inviteGroupsList.size(); i++) {
                        isCheckToggle = inviteGroupsList.get(i).isOpen;
                        if (isCheckToggle) {
                            break;
                        }
                    }
                }

                String toopenids = getStockStr(selectOpenIdsList, false);
                String userids = getStockStr(selectCustomerList, false);
                String customerids = getStockStr(selectOrganizationList, false);
                // Fails only when all three recipient lists are empty and no group toggle is on.
                if (toopenids.equals("") && userids.equals("") && customerids.equals("") && !isCheckToggle) {
                    showToast("研究号，接收人，接收机构，接收组至少选择一项!");
                    return;
                } else {
                    // The loading box stays open until showCheckSensitiveWords or
                    // showBuildResearchDemand hides it.
                    showProgress();

                    // Title, description and concept are joined with no separator into the one
                    // text sent for the sensitive-word check.
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(demandTitle.getText().toString());
                    stringBuffer.append(demandDescribe.getText().toString());
                    stringBuffer.append(demandConcept.getText().toString());
                    if (checkPresenter != null) {
                        checkPresenter.getBuildResearchStatus(stringBuffer.toString());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Joins each map's "key" with commas; in stock mode the "market" value is put in front of each
     * key. For example, markets m1, m2 and keys k1, k2 give "m1k1,m2k2". A null or empty list
     * gives "".
     */
    private String getStockStr(List<Map<String, Object>> selectList, boolean isStock) {
        StringBuffer stringBuffer = new StringBuffer();
        if (selectList != null) {
            for (int i = 0; i < selectList.size(); i++) {

                if (isStock) {
                    stringBuffer.append(Tool.instance().getString(selectList.get(i).get("market")) + Tool.instance().getString(selectList.get(i).get("key")));
                } else {
                    stringBuffer.append(Tool.instance().getString(selectList.get(i).get("key")));
                }
                // Adds a comma between items only, so nothing is left to trim at the end.
                if (i != selectList.size() - 1) {
                    stringBuffer.append(",");
                }
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Joins the ids of every switched-on group except the all-open entry. For example, open ids 3
     * and 105 build "3,105,", and the last comma is then cut to give "3,105". When nothing is on,
     * the result is "".
     */
    private String getGroupIds() {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; inviteGroupsList != null && i < inviteGroupsList.size(); i++) {

            if (!inviteGroupsList.get(i).name.equals("全部公开")) {
                if (inviteGroupsList.get(i).isOpen) {
                    stringBuffer.append(inviteGroupsList.get(i).id);
                    stringBuffer.append(",");
                }
            }
        }
        String groupids = stringBuffer.toString();
        if (groupids.length() > 0) {
            groupids = groupids.substring(0, groupids.length() - 1);
        }
        return groupids;
    }

    private String getOpenLevel() {
        // Starts at "2" and becomes "1" only when the first entry named "全部公开" is switched on.
        // With no group list at all, the result is "2".
        String open = "2";
        boolean isOpenAll = false;
        for (int i = 0; inviteGroupsList != null && i < inviteGroupsList.size(); i++) {
            if (inviteGroupsList.get(i).name.equals("全部公开")) {
                isOpenAll = inviteGroupsList.get(i).isOpen;
                break;
            }
        }
        if (isOpenAll) {
            open = "1";
        } else {
            open = "2";
        }
        return open;
    }

    @Override
    public void showBuildResearchDemand(HttpResult result) {
        hideProgress();
        // Success needs a non-null ret greater than zero; the screen then closes with RESULT_OK.
        // Any other reply only hides the loading box and shows no message.
        if (result != null && result.ret != null && result.ret > 0) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void showBuildResearchDemandDetail(ConfsDetailInfoResultVo result) {

    }

    @Override
    public void showResearchDemandDelete(HttpResult result) {

    }

    @Override
    public void showResearchDemandShutdown(HttpResult result) {

    }

    @Override
    public void showResearchDemandReply(DemandReplyHttpResult result) {

    }

    @Override
    public void showResearchDemandPreviousList(PreviousRoadshowResult result) {

    }

    @Override
    public void showCheckSensitiveWords(HttpResult result) {
        if (result != null) {
            // A ret of 1 means the text passed. Any other value hides the loading box and shows
            // the server's message, if there is one.
            if (result.ret != null && result.ret == 1) {

                // Recipient ids are read again here, at submit time, so they match the lists as
                // they are now. The loading box stays open until showBuildResearchDemand.
                String toopenids = getStockStr(selectOpenIdsList, false);
                String userids = getStockStr(selectCustomerList, false);
                String customerids = getStockStr(selectOrganizationList, false);
                // The stock list is joined in stock mode, so each entry is market plus code. The
                // deadline is sent as the exact text shown in the date row.
                mPresenter.getBuildResearchDemand(demandId, demandTitle.getText().toString(), demandDescribe.getText().toString(), "", selectDateDemand.getRighttv().getText().toString(), getGroupIds(), getOpenLevel(), openId, demandType, getStockStr(selectList, true), customerids, userids, demandConcept.getText().toString(), toopenids);

            } else {
                hideProgress();
                if (result.message != null) {
                    showToast(result.message);
                }
            }

        } else {
            hideProgress();
        }

    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // The chosen milliseconds are formatted by MyDateUtils and stored only as display text,
        // which later becomes the deadline sent on save.
        String time = MyDateUtils.instance().toDate(millseconds + "");
        selectDateDemand.setRighttvStr(time);
    }

    private void showTimeDialog() {
        // Evaluated left to right, 20*365*24*60*60 = 630,720,000 still fits in an int, and the
        // final 1000L makes it the long 630,720,000,000. Leap days are not counted.
        long twentyYears = 20 * 365 * 24 * 60 * 60 * 1000L;
        // Only dates from now up to about twenty years ahead can be picked, and the wheels start
        // at the current time.
        mDialogAll = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId("取消")
                .setSureStringId("确定")
                .setTitleStringId("时间选择")
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setHourText("时")
                .setMinuteText("分")
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis())
                .setMaxMillseconds(System.currentTimeMillis() + twentyYears)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(com.jzxiang.pickerview.R.color.timepicker_dialog_bg))
                .setType(Type.YEAR_MONTH_DAY)
                .setWheelItemTextNormalColor(getResources().getColor(com.jzxiang.pickerview.R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(com.jzxiang.pickerview.R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(15)
                .build();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the description field is registered for this listener.
        switch (v.getId()) {
            case R.id.demand_describe:
                // While the description can still scroll, the parent is told not to take over the
                // gesture, and it gets the gesture back on ACTION_UP. Returning false lets the
                // EditText handle the touch as usual.
                if (canVerticalScroll(demandDescribe)) {
                    //解决EditText与ScrollView的滑动冲突
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
        }
        return false;
    }

    /**
     * EditText竖直方向是否可以滚动
     *
     * @param editText 需要判断的EditText
     * @return true：可以滚动   false：不可以滚动
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // A difference of zero means the content exactly fills the field.
        if (scrollDifference == 0) {
            return false;
        }

        // Any positive scroll offset returns true. At the top, it returns true only when the
        // content is at least two pixels taller than the visible area. For example, content 600 in
        // a 400 view gives a difference of 200, so 0 < 199 is true. Content 300 in a 400 view
        // gives -100, so the result is false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch replaces the whole list with the one parsed from the picker's JSON, then
        // points the adapter at the new object. The grid click handlers read the field, so they
        // follow the replacement. A cancelled picker, or one with no extras, leaves the list as it
        // was.
        if (requestCode == ConVaule.STKCODE_CHOICE_REQUEST && resultCode == RESULT_OK) {
            if (data.getExtras() != null) {
                selectList = JsonConvertor.jsonArray2List(data.getStringExtra("selectList"));
                stockAddLimitAdapter.setList(selectList);
                stockAddLimitAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == ConVaule.CUSTOMER_CHOICE_REQUEST && resultCode == RESULT_OK) {
            if (data.getExtras() != null) {
                selectCustomerList = JsonConvertor.jsonArray2List(data.getStringExtra("selectList"));
                customerAddLimitAdapter.setList(selectCustomerList);
                customerAddLimitAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == ConVaule.ORGANIZATION_CHOICE_REQUEST && resultCode == RESULT_OK) {
            if (data.getExtras() != null) {
                selectOrganizationList = JsonConvertor.jsonArray2List(data.getStringExtra("selectList"));
                organizationAddLimitAdapter.setList(selectOrganizationList);
                organizationAddLimitAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 206 && resultCode == RESULT_OK) {
            if (data.getExtras() != null) {
                selectOpenIdsList = JsonConvertor.jsonArray2List(data.getStringExtra("selectList"));
                openIdsAdapter.setList(selectOpenIdsList);
                openIdsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showUploadPPt(HttpResult result) {

    }

    @Override
    public void showRemovePPt(HttpResult result) {

    }

    @NonNull
    private StringBuffer getStringBufferName() {
        StringBuffer stringBuffer = new StringBuffer();
        if (selectList != null) {
            for (int i = 0; i < selectList.size(); i++) {
                stringBuffer.append(Tool.instance().getString(selectList.get(i).get("name")));
                if (i != selectList.size() - 1) {
                    stringBuffer.append(",");
                }
            }
        }
        return stringBuffer;
    }

}

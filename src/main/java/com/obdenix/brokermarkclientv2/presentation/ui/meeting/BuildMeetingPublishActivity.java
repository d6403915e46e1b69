/*
 * Builds the form for creating or editing a meeting, then validates it, screens its text and
 * submits it. On start it reads the meeting id and type from the intent and asks
 * BuildResearchMeetingPresenterImpl for default info. showBuildResearchMeetingStatus then fills
 * the invite groups, attachments, account choice and any stored meeting fields. Picker screens
 * return through onActivityResult into shared lists (contacts, customers, organizations, groups,
 * attachments), which the grids and rows display and the submit helpers read. Saving runs
 * notNulljudge and the invite check, sends subject plus introduction to
 * CheckSensitiveWordsPresenterImpl, and only on a reply of 1 calls buildMeeting, which hands the
 * collected fields to the presenter.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.meeting;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.lljjcoder.citypickerview.widget.CityPicker;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfAttachmentEntity;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDefaultInfoResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsResult;
import com.obdenix.brokermarkclient.data.model.meeting.InviteGroupsResult;
import com.obdenix.brokermarkclient.data.model.meeting.MeetingContactEntity;
import com.obdenix.brokermarkclient.data.model.meeting.UserOpenEntity;
import com.obdenix.brokermarkclient.data.respository.impl.BuildResearchMeetingRepositoryImpl;
import com.obdenix.brokermarkclient.data.respository.impl.CheckSensitiveRepositoryImpl;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.meeting.BuildResearchMeetingPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.meeting.CheckSensitiveWordsPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.choicestock.SelectStockCurrencyActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.choicestock.adapter.StockAddLimitAdapter;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.adapter.MyChoiceSpinnerAdapter;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.adapter.MyMeetingListAdapter;
import com.obdenix.brokermarkclientv2.utils.FileUtils;
import com.obdenix.brokermarkclientv2.utils.MyDateUtils;
import com.obdenix.brokermarkclientv2.utils.SpannableStringUtil;
import com.obdenix.brokermarkclientv2.widget.MeetingAddContactView;
import com.obdenix.brokermarkclientv2.widget.MeetingAttachTv;
import com.obdenix.brokermarkclientv2.widget.MeetingBuildTextView;
import com.obdenix.brokermarkclientv2.widget.MeetingBuildTwoTextView;
import com.obdenix.brokermarkclientv2.widget.MeetingToggleView;
import com.obdenix.brokermarkclientv2.widget.MyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuildMeetingPublishActivity extends BaseActivity implements BuildResearchMeetingPresenterImpl.View,
        View.OnClickListener,View.OnTouchListener, OnDateSetListener, CheckSensitiveWordsPresenterImpl.View {

    private static final String TAG="BuildMeetingPublishActivity";

    /**
     * Menu entries handed out by initMenu; it holds one empty title.
     */
    public String[] MENU_ITEMS = { "" };
    @BindView(R.id.meeting_start_time)
    MeetingBuildTextView meetingTime;
    @BindView(R.id.meeting_end_time)
    MeetingBuildTextView meetingEndTime;
    @BindView(R.id.meeting_stkcode)
    MeetingBuildTextView meetingStkcode;
    @BindView(R.id.meeting_city)
    MeetingBuildTextView meetingCity;
    @BindView(R.id.meeting_customer)
    MeetingBuildTextView meetingCustomer;
    @BindView(R.id.meeting_appoint_customer)
    MeetingBuildTextView meetingAppointCustomer;
    @BindView(R.id.user_words)
    TextView userWords;
    @BindView(R.id.creat_meeting_btn)
    Button creatMeetingBtn;
    /**
     * Rebuilt by showTimeDialog before each show, because its allowed range depends on timeType
     * and the chosen start.
     */
    private TimePickerDialog mDialogAll;
    @BindView(R.id.add_address_linear)
    LinearLayout addAddressLinear;
    @BindView(R.id.add_new_contact)
    TextView addNewContact;

    @BindView(R.id.add_system_invite_linear)
    LinearLayout addSystemInviteLinear;
    @BindView(R.id.add_me_invite_linear)
    LinearLayout addMeInviteLinear;
    @BindView(R.id.add_invite_linear)
    LinearLayout addInviteLinear;
    @BindView(R.id.meeting_customer_group)
    MeetingBuildTextView meetingCustomerGroup;
    @BindView(R.id.conferenceIntroduction_ed)
    EditText conferenceIntroductionEd;
    @BindView(R.id.present_guests)
    MeetingBuildTwoTextView presentGuests;
    @BindView(R.id.contact_phoneNumber)
    MeetingBuildTwoTextView contactPhoneNumber;
    @BindView(R.id.meeting_details_address)
    MeetingBuildTwoTextView meetingDetailsAddress;
    @BindView(R.id.start_theme)
    MeetingBuildTwoTextView startTheme;
    @BindView(R.id.start_sponsor)
    MeetingBuildTwoTextView startSponsor;
    @BindView(R.id.start_people)
    MeetingBuildTwoTextView startPeople;
    @BindView(R.id.connectSpinner)
    Spinner connectSpinner;
    @BindView(R.id.connectSpinner_relative)
    RelativeLayout connectSpinnerRelative;
    @BindView(R.id.add_new_attach)
    LinearLayout addNewAttach;
    @BindView(R.id.add_me_invite_text)
    TextView addMeInviteText;
    @BindView(R.id.add_system_text)
    TextView addSystemText;

    private List<UserOpenEntity> userOpenList;
    /**
     * Epoch milliseconds of the chosen start; 0 means none chosen yet, which blocks the end picker
     * for type "11".
     */
    private long millsecondsOne = 0;
    /**
     * Epoch milliseconds of the chosen end; notNulljudge requires it to exceed millsecondsOne
     * whenever an end time is shown.
     */
    private long millsecondsTwo = 0;
    private int timeType = 0;// 1是开始时间 2是结束时间

    //属性
    private ArrayList<MeetingContactEntity> list;
    /**
     * Account id sent on save, as text. It comes from the stored conf, from the only account of a
     * new meeting, or from the spinner.
     */
    private String openId;
    /**
     * Meeting type as text, taken from the intent and replaced by the stored typeid when that is
     * non-zero; many branches test it against fixed values.
     */
    private String meetingTypeId;
    private String meetingId;
    /**
     * Stored meeting from the default info; InitDataEditMeeting fills the form from it and
     * buildMeeting reads its inputerid.
     */
    private ConfsResult confEntity;

    /**
     * Attachments shown in the attach rows; getAttachPath sends only the first one.
     */
    private List<ConfAttachmentEntity> confAttachmentList;

    @BindView(R.id.meeting_customer_grid)
    MyGridView meetingCustomerGrid;

    /**
     * Chip entries are maps with "key", "id" and "name"; getCustomerStr joins their "key" values
     * for saving.
     */
    private List<Map<String,Object>> selectCustomerList;
    private List<Map<String,Object>> selectOrganizationList;
    private List<Map<String,Object>> selectGroupList;
    /**
     * Invite entries, with a synthetic 全部公开 entry at index 0 once the default info arrives; each
     * entry's isOpen flag is its selection state.
     */
    private List<InviteGroupsResult> inviteGroupsList;

    @BindView(R.id.meeting_customer_group_grid)
    MyGridView meetingCustomerGroupGrid;
    @BindView(R.id.meeting_customer_group_linear)
    LinearLayout meetingCustomerGroupLinear;
    private StockAddLimitAdapter organizationAddLimitAdapter,meetingCustomerGroupAdapter,meetingCustomerAdapter;
    private MyMeetingListAdapter myMeetingListAdapter;


    /**
     * Code and name of the linked stock, sent on save; both stay empty when no stock is chosen.
     */
    private String stkcode = "";
    private String stkname = "";
    private BuildResearchMeetingPresenterImpl mPresenter;

    @BindView(R.id.build_meeting_scroll)
    ScrollView buildMeetingScroll;

    /**
     * Latest full default info. It is sent to the group picker and replaced by that picker's
     * result.
     */
    private ConfsDefaultInfoResult confsDefaultInfoResultTotal;
    private String meetingName;
    private int page = 1;
    /**
     * The order matters: views must be bound before initParam hides the create button, and
     * initParam sets meetingId and meetingTypeId before initView and initListener read them.
     * invalidateOptionsMenu makes onCreateOptionsMenu run again now that meetingId is known.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        initParam();

        initView();

        invalidateOptionsMenu();

    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_build_research_meeting_view;
    }

    /**
     * The toolbar menu is inflated only when editing an existing meeting (non-empty meetingId). A
     * new meeting uses creat_meeting_btn instead, which initParam hides in edit mode.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if(meetingId != null && !meetingId.equals("")){
            inflater.inflate(R.menu.build_meeting_toolbar_menu, menu);
        }
        return true;
    }


    @Override
    protected void initParam() {
        // This progress is hidden in showBuildResearchMeetingStatus when the default info arrives.
        showProgress();

        // A non-empty meetingId means edit mode; null or empty means a new meeting. It steers the
        // menu, the sponsor defaults, the default state of 全部公开 and the inputer id sent on save.
        meetingId = getIntent().getStringExtra("meetingId");
        if(meetingId != null && !meetingId.equals("")){
            creatMeetingBtn.setVisibility(View.GONE);
        }
        meetingTypeId = getIntent().getStringExtra("meetingTypeId");
        meetingName = getIntent().getStringExtra("meetingName");
        // checkPresenter screens the subject and introduction before saving. mPresenter loads the
        // default info, saves the meeting and removes stored attachments.
        checkPresenter = new CheckSensitiveWordsPresenterImpl(mExecutor, mMainThread,
                this, new CheckSensitiveRepositoryImpl());

        mPresenter = new BuildResearchMeetingPresenterImpl(mExecutor,mMainThread,this,
                new BuildResearchMeetingRepositoryImpl());
        // meetingId is passed as it is, including null for a new meeting; the reply arrives in
        // showBuildResearchMeetingStatus.
        mPresenter.getBuildResearchStatus(meetingId);
    }


    /**
     * Sets labels and hints for every row. setLeftStarGone is used on rows such as city, end time,
     * stock and guests, none of which notNulljudge requires.
     */
    @Override
    protected void initView() {
        startSponsor.setLefttvStr("主办方");
        startPeople.setLefttvStr("发起人");
        startPeople.getRighttv().setFocusable(false);
        startPeople.getRighttv().setEnabled(false);

        meetingCity.setLefttvStr("城市");
        meetingCity.setRighttvHint("未填写");
        // The host user's stored city is used when present. Otherwise the city is looked up by IP,
        // and the hint shows the lookup or asks for the permission.
        if(UserHabit.getHostUserContact() != null && UserHabit.getHostUserContact().getCity() != null
                && !UserHabit.getHostUserContact().getCity().equals("")){
            meetingCity.setRighttvStr(UserHabit.getHostUserContact().getCity());
        }else {
            meetingCity.setRighttvHint("定位中...");
            // Asks the IP location lookup only when the location permission is held. Otherwise
            // doPermissionGranted starts it later.
            if (checkPermission(ConVaule.PERMISSION_REQUESTCODE_LOCATION)) {
                GetIpLocationThread();
            }else {
                meetingCity.setRighttvHint("请开启定位权限");
            }
        }
        meetingCity.setLeftStarGone();
        meetingTime.setLefttvStr("开始时间");
        meetingTime.setRighttvHint("未填写");
        meetingEndTime.setLefttvStr("结束时间");
        meetingEndTime.setRighttvHint("未填写");
        meetingEndTime.setLeftStarGone();
        startTheme.setLefttvStr("会议议题");
        startTheme.setRighttvHintStr("请输入会议议题");
        meetingStkcode.setLefttvStr("对应股票");
        meetingStkcode.setLeftStarGone();
        meetingStkcode.setRighttvHint("未填写");
        presentGuests.setLefttvStr("出席嘉宾");
        presentGuests.setLeftStarGone();
        contactPhoneNumber.setLefttvStr("接入电话/会议密码");
        meetingDetailsAddress.setLefttvStr("详细地址");
        meetingAppointCustomer.setLefttvStr("指定客户");
        meetingAppointCustomer.setLeftStarGone();
        meetingAppointCustomer.setLineBulidGONE();
        meetingCustomer.setLefttvStr("邀请机构");
        meetingCustomer.setLeftStarGone();
        meetingCustomer.setLineBulidGONE();
        meetingCustomerGroup.setLefttvStr("邀请组");
        meetingCustomerGroup.setLeftStarGone();
        meetingCustomerGroup.setLineBulidGONE();

        // These lists are shared with their adapters. The grid click handlers and onActivityResult
        // later shrink or replace them and pass them back with setList.
        selectGroupList = new ArrayList<>();
        selectOrganizationList = new ArrayList<>();
        meetingCustomerGroupAdapter = new StockAddLimitAdapter(this,selectGroupList);
        meetingCustomerGroupGrid.setAdapter(meetingCustomerGroupAdapter);

        meetingCustomerAdapter = new StockAddLimitAdapter(this, selectCustomerList);
        appointCustomerGrid.setAdapter(meetingCustomerAdapter);

        organizationAddLimitAdapter = new StockAddLimitAdapter(this,selectOrganizationList);
        meetingCustomerGrid.setAdapter(organizationAddLimitAdapter);

        // Starts the counter at 5000/5000; afterTextChanged later replaces the first part with the
        // remaining count.
        userWords.setText(SpannableStringUtil.getSpannableColor("5000/","5000",
                getResources().getColor(R.color.lightgray),getResources().getColor(R.color.red)));

        // Runs now with the intent's type, and again in InitDataEditMeeting once the server type
        // is known.
        showPhoneMeetingLayout();

        setMiddleTitle(meetingName);
        initListener();
    }

    /**
     * For type "7" the invite-group row and grid are hidden and the organization row and grid are
     * shown; other types keep the layout's defaults. onClick also limits that type to one
     * organization, and notNulljudge requires one.
     */
    private void differenceRoadShow() {

        if (meetingTypeId != null && meetingTypeId.equals("7")) {
            meetingCustomerGroup.setVisibility(View.GONE);
            meetingCustomerGroupGrid.setVisibility(View.GONE);
            meetingCustomerGrid.setVisibility(View.VISIBLE);
            meetingCustomer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs after the user grants a requested permission. For the location request it starts the IP
     * lookup that initView skipped.
     */
    @Override
    protected void doPermissionGranted(int requestCode) {
        super.doPermissionGranted(requestCode);

        if(requestCode == ConVaule.PERMISSION_REQUESTCODE_LOCATION){
            meetingCity.setRighttvHint("定位中...");
            GetIpLocationThread();
        }
    }

    /**
     * Type "11" shows the dial-in field and hides the city; types 2, 5, 7 and 9 show the detailed
     * address. notNulljudge requires each field for these same groups, and buildMeeting omits the
     * city for type 11. A null type changes nothing.
     */
    private void showPhoneMeetingLayout(){
        if(meetingTypeId != null){
            if(meetingTypeId.equals("11")){
                contactPhoneNumber.setVisibility(View.VISIBLE);
                meetingCity.setVisibility(View.GONE);
            }else if(meetingTypeId.equals("2") || meetingTypeId.equals("5")
                    || meetingTypeId.equals("7") || meetingTypeId.equals("9")){
                meetingDetailsAddress.setVisibility(View.VISIBLE);
            }
            differenceRoadShow();
        }
    }

    /**
     * While the introduction can scroll, the parent ScrollView is told not to intercept touches,
     * so a drag scrolls the text; the block is lifted on ACTION_UP. Returning false lets the
     * EditText still handle the event itself.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.conferenceIntroduction_ed:
                if (canVerticalScroll(conferenceIntroductionEd)) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
        }
        return false;
    }

    /**
     * EditText竖直方向是否可以滚动
     * @return true：可以滚动 false：不可以滚动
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

        // Content exactly as tall as the visible area cannot scroll. For 400 px of content in a
        // 400 px box the difference is 0, and this returns false.
        if(scrollDifference == 0) {
            return false;
        }

        // Example: content 800 px, visible 500 px, difference 300. At scrollY 0 the test 0 < 299
        // holds, so it returns true, and any positive scrollY also returns true. For shorter
        // content, say difference -100, scrollY 0 fails both tests and gives false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * Creates the contact list and selectCustomerList and wires the click and touch handlers. For
     * a new meeting it also seeds the sponsor, the initiator and a first contact from the host
     * user, then draws the contact rows.
     */
    private void initListener() {
        list = new ArrayList<>();
        selectCustomerList = new ArrayList<>();

        addNewContact.setOnClickListener(this);
        meetingCity.setOnClickListener(this);
        meetingTime.setOnClickListener(this);
        meetingEndTime.setOnClickListener(this);
        meetingStkcode.setOnClickListener(this);
        meetingCustomer.setOnClickListener(this);
        creatMeetingBtn.setOnClickListener(this);
        meetingCustomerGroup.setOnClickListener(this);
        meetingAppointCustomer.setOnClickListener(this);
        conferenceIntroductionEd.setOnTouchListener(this);

        conferenceIntroductionEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Remaining count is 5000 minus the current length; typing 120 characters shows
                // 4880/5000.
                int words = 5000 - editable.toString().length();
                userWords.setText(SpannableStringUtil.getSpannableColor(words+"/","5000",
                        getResources().getColor(R.color.lightgray),getResources().getColor(R.color.red)));
            }
        });

        //主办方 发起人 设置
        if(UserHabit.getHostUserInfo() != null
                && (meetingId == null || meetingId.equals("")) ){
            // Only for a new meeting; in edit mode InitDataEditMeeting fills these from the stored
            // meeting.
            startSponsor.setRighttvStr(UserHabit.getHostUserInfo().getCustomerName());
            startPeople.setRighttvStr(UserHabit.getHostUserInfo().getRealName());

            // The host's row has an empty contact name and puts name and mobile together into
            // signupno. It therefore shows as one string and passes notNulljudge's non-empty
            // number check.
            list.add(new MeetingContactEntity("",UserHabit.getHostUserInfo().getRealName()
                    + " " + UserHabit.getHostUserInfo().getMobile()));
        }

        connectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // openId follows the chosen account. userOpenList is assigned before the spinner
                // gets its adapter, which happens only when there is more than one account.
                openId = "" + userOpenList.get(i).openId;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        appointCustomerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping a chip removes that entry from the shared list by position; the adapter
                // is then given the same list and redrawn.
                selectCustomerList.remove(i);
                meetingCustomerAdapter.setList(selectCustomerList);
                meetingCustomerAdapter.notifyDataSetChanged();
            }
        });

        meetingCustomerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same remove-on-tap rule as the customer grid, applied to selectOrganizationList.
                selectOrganizationList.remove(i);
                organizationAddLimitAdapter.setList(selectOrganizationList);
                organizationAddLimitAdapter.notifyDataSetChanged();
            }
        });

        meetingCustomerGroupGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same remove-on-tap rule, applied to selectGroupList.
                selectGroupList.remove(i);
                meetingCustomerGroupAdapter.setList(selectGroupList);
                meetingCustomerGroupAdapter.notifyDataSetChanged();
            }
        });
        // Draws the contact rows from list as it stands now, which may be only the host row.
        addViewForContact();
    }

    //添加 联系人这一栏
    private void addViewForContact(){
        // Every call clears and rebuilds all rows from list, so callers add or remove entities
        // first and then call this.
        addAddressLinear.removeAllViews();
        for(int i = 0 ; i < list.size();i++){
            MeetingAddContactView meetingAddContactView = new MeetingAddContactView(this);

            // With a contact name the row reads "name number"; without one it is just the number.
            // The watcher's prefix strip expects this form.
            if(!Tool.instance().getString(list.get(i).contact).equals("")){
                meetingAddContactView.setLefttvStr(Tool.instance().getString(list.get(i).contact) + " "
                        + Tool.instance().getString(list.get(i).signupno));
            }else {
                meetingAddContactView.setLefttvStr(Tool.instance().getString(list.get(i).contact)
                        + Tool.instance().getString(list.get(i).signupno));
            }
            // The row text, less any leading contact name, is written back into that entity's
            // signupno. That is the value the checks and submission read.
            meetingAddContactView.getLefttv().addTextChangedListener(new OnInputTextChangeListener(1,list.get(i)));

            // Delete buttons appear only when there are two or more rows, so the last remaining
            // row cannot be removed from the UI.
            if(list.size() > 1){
                meetingAddContactView.setDeleteContactVisible();
                meetingAddContactView.getDeleteContact().setOnClickListener(new OnDeleteContactListener(list.get(i)));
            }
            addAddressLinear.addView(meetingAddContactView);
        }
    }


    protected String[] initMenu() {
        return MENU_ITEMS;
    }

    /**
     * Callback for the default-info request. The invite state and stored fields are filled only
     * when inviteGroups is present; attachments and the account chooser are handled apart from
     * that check.
     */
    @Override
    public void showBuildResearchMeetingStatus(ConfsDefaultInfoResult confsDefaultInfoResult) {
        hideProgress();
        if(confsDefaultInfoResult != null && confsDefaultInfoResult.inviteGroups != null){
            // Kept whole so it can be sent as JSON to InviteGroupListActivity and replaced by that
            // screen's result.
            confsDefaultInfoResultTotal = confsDefaultInfoResult;
            inviteGroupsList = confsDefaultInfoResult.inviteGroups;

            confEntity = confsDefaultInfoResult.conf;
            openId = "" + confsDefaultInfoResult.conf.openId;
            // A typeid of 0 keeps the type from the intent; any other value overrides it.
            if (confEntity.typeid != 0) {
                meetingTypeId = "" + confEntity.typeid;
            }


            // Index 0 becomes a synthetic 全部公开 entry. It starts open when the stored open level is
            // 1 or the meeting is new, and closed when editing a meeting at another level.
            // getOpenLevel and getGroupIds find it by that name.
            if(confsDefaultInfoResult.conf.openLevel == 1){
                InviteGroupsResult openAll = new InviteGroupsResult(-1000,-999,"全部公开",0,0,true);
                inviteGroupsList.add(0,openAll);
            }else {
                InviteGroupsResult openAll ;
                if(meetingId != null && !meetingId.equals("")){
                    openAll = new InviteGroupsResult(-1000,-999,"全部公开",0,0,false);
                }else {
                    openAll = new InviteGroupsResult(-1000,-999,"全部公开",0,0,true);
                }

                inviteGroupsList.add(0,openAll);
                // Stored invites are mapped into the chip lists only when the meeting is not at
                // open level 1.
                handleConfInvites(confsDefaultInfoResult);
            }


            // The order matters: the toggle must be built after index 0 is inserted, and
            // isCheckAll is read from that same entry, so the group row's click guard matches the
            // toggle.
            setAllToggleStatus();
            isCheckAll = inviteGroupsList.get(0).isOpen;
            InitDataEditMeeting();
        }
        //附件
        if(confsDefaultInfoResult != null && confsDefaultInfoResult.conf != null &&
                confsDefaultInfoResult.conf.confAttachment != null
                && confsDefaultInfoResult.conf.confAttachment.size() > 0){
            // The server's list object becomes confAttachmentList, so later clears and the remove
            // callback act on it.
            confAttachmentList = confsDefaultInfoResult.conf.confAttachment;
            showAndChangeAttach(confsDefaultInfoResult.conf.confAttachment);
        }else {
            showAndChangeAttach(null);
        }

        //多公司的情况 才显示 选择列表
        if(confsDefaultInfoResult != null  && confsDefaultInfoResult.userOpen != null){
            // The spinner appears only for more than one account. With exactly one, a new meeting
            // takes that account's openId, while an edited meeting keeps the openId from the
            // stored conf.
            if(confsDefaultInfoResult.userOpen.size() > 1){
                userOpenList = confsDefaultInfoResult.userOpen;
                connectSpinnerRelative.setVisibility(View.VISIBLE);
                MyChoiceSpinnerAdapter arrayAdapter = new MyChoiceSpinnerAdapter(this,R.layout.spinner_item,confsDefaultInfoResult.userOpen);
                connectSpinner.setAdapter(arrayAdapter);

                if(meetingId != null && !meetingId.equals("")){
                    for(int i = 0;i < confsDefaultInfoResult.userOpen.size();i++){
                        if(openId.equals(""+confsDefaultInfoResult.userOpen.get(i).openId)){
                            // In edit mode this preselects the stored account; the first match
                            // wins.
                            connectSpinner.setSelection(i,true);
                            break;
                        }
                    }
                }
            }else {
                connectSpinnerRelative.setVisibility(View.GONE);
                if(confsDefaultInfoResult.userOpen.size() == 1 && (meetingId == null || meetingId.equals("")) ){
                    openId = "" + confsDefaultInfoResult.userOpen.get(0).openId;
                }
            }
        }

    }

    /**
     * Given attachments, each gets a row showing its file name, a tap that picks a replacement and
     * a remove button. Given null or an empty list, one 上传附件 row without a remove button is shown.
     * Rows are rebuilt from scratch on each call.
     */
    private void showAndChangeAttach(List<ConfAttachmentEntity> attachList){
        addNewAttach.removeAllViews();
        if (attachList != null && attachList.size() > 0) {
            for(int i = 0;i < attachList.size();i++){
                MeetingAttachTv meetingAttachTv = new MeetingAttachTv(this);
                meetingAttachTv.getAttachText().setText(attachList.get(i).attach_file);
                meetingAttachTv.getAttachText().setOnClickListener(new OnChangeAttachClickListener(attachList.get(i)));
                meetingAttachTv.getRemoveBt().setOnClickListener(new OnRemoveAttachClickListener(attachList.get(i)));
                addNewAttach.addView(meetingAttachTv);
            }
        }else {
            MeetingAttachTv meetingAttachTv = new MeetingAttachTv(this);
            meetingAttachTv.getAttachText().setText("上传附件");
            meetingAttachTv.getAttachText().setOnClickListener(new OnChangeAttachClickListener(null));
            meetingAttachTv.getRemoveBt().setVisibility(View.GONE);
            addNewAttach.addView(meetingAttachTv);
        }
    }

    //把接口里面的邀请对象拼装起来
    private void handleConfInvites(ConfsDefaultInfoResult confsDefaultInfoResult){
        // Sorts each stored invite into one chip list. A groupId matching an entry's id goes to
        // groups and opens that entry. A matching userId goes to customers under that entry's
        // name. Otherwise a nonzero customerId goes to organizations under its own customerName.
        // The inner loop stops at the first hit, and invites that match nothing are dropped.
        if(confsDefaultInfoResult.conf != null && confsDefaultInfoResult.conf.confInvites != null){
            for(int i = 0;i < confsDefaultInfoResult.conf.confInvites.size();i++){
                int groupId = confsDefaultInfoResult.conf.confInvites.get(i).groupId;
                int userid = confsDefaultInfoResult.conf.confInvites.get(i).userId;
                int customerId = confsDefaultInfoResult.conf.confInvites.get(i).customerId;

                for (int j = 0; j < inviteGroupsList.size(); j++) {//遍历 邀请组
                    if(groupId == inviteGroupsList.get(j).id && groupId != 0){  // 如果这个id 是同一个值 说明这是一个邀请对象 是组 ,添加 到 组
                        inviteGroupsList.get(j).isOpen = true;
                        Map<String,Object> map = new HashMap<>();
                        map.put("key",groupId);
                        map.put("id",groupId);
                        map.put("name",Tool.instance().getString(inviteGroupsList.get(j).name));
                        selectGroupList.add(map);
                        break;
                    }else  if(userid == inviteGroupsList.get(j).id && userid != 0){  //如果这个id 是同一个值 说明这是一个邀请对象 是单个人  ,添加 到 客户
                        Map<String,Object> map = new HashMap<>();
                        map.put("key",userid);
                        map.put("id",userid);
                        map.put("name",Tool.instance().getString(inviteGroupsList.get(j).name));
                        selectCustomerList.add(map);
                        break;
                    }else if(customerId != 0){ //customerId 不为0 就认为是机构
                        Map<String,Object> map = new HashMap<>();
                        map.put("key",customerId);
                        map.put("id",customerId);
                        map.put("name",Tool.instance().getString(confsDefaultInfoResult.conf.confInvites.get(i).customerName));
                        selectOrganizationList.add(map);
                        break;
                    }
                }
            }
        }

        // Only the group section is made visible here, since group chips exist only for a meeting
        // that is not fully open.
        if(selectGroupList.size() > 0){
            meetingCustomerGroupAdapter.setList(selectGroupList);
            meetingCustomerGroupAdapter.notifyDataSetChanged();
            meetingCustomerGroupLinear.setVisibility(View.VISIBLE);
        }

        if(selectCustomerList.size() > 0){
            meetingCustomerAdapter.setList(selectCustomerList);
            meetingCustomerAdapter.notifyDataSetChanged();
        }

        if(selectOrganizationList.size() > 0){
            organizationAddLimitAdapter.setList(selectOrganizationList);
            organizationAddLimitAdapter.notifyDataSetChanged();
        }
    }


    //更新 会议信息 编辑状态
    private void InitDataEditMeeting() {

        // Copies the stored conf into the form; this also runs for a new meeting when the server
        // returns a conf. Sponsor, initiator, stock, city and the times are overwritten only when
        // the stored value is non-empty or non-zero, so host or located defaults otherwise stay.
        if (confEntity.sponsor != null &&  !confEntity.sponsor.equals("")) {
            //主办方
            startSponsor.setRighttvStr( confEntity.sponsor);
        }

        if (confEntity.inputername != null &&  !confEntity.inputername.equals("")) {
            //发起人
            startPeople.setRighttvStr(confEntity.inputername);
        }

        // Code and name must both be present and the code non-empty. stkcode and stkname are what
        // buildMeeting sends, apart from the displayed text.
        if (confEntity.stkname != null && confEntity.stkcode != null
                &&  !confEntity.stkcode.equals("")) {
            meetingStkcode.setRighttvStr(confEntity.stkname);
            stkcode = Tool.instance().getString(confEntity.stkcode);
            stkname = Tool.instance().getString(""+confEntity.stkname);
        }
//城市
        if (confEntity.city != null && !confEntity.city.equals("") ) {
            meetingCity.setRighttvStr(confEntity.city);
        }
//详细地址和 出席嘉宾
        meetingDetailsAddress.setRighttvStr(confEntity.location);
        presentGuests.setRighttvStr(confEntity.guests);
//会议议题
        startTheme.setRighttvStr(confEntity.subject);


        // millsecondsOne and millsecondsTwo hold the epoch values that notNulljudge compares and
        // showTimeDialog bounds from; buildMeeting sends the displayed strings.
        if (confEntity.begin != 0) {////会议开始时间
            millsecondsOne = confEntity.begin;
            meetingTime.setRighttvStr(MyDateUtils.instance()
                    .toDateMinSecMint("" + confEntity.begin));
        }
        if (confEntity.end != 0) {////会议结束时间
            millsecondsTwo = confEntity.end;
            meetingEndTime.setRighttvStr( MyDateUtils.instance()
                    .toDateMinSecMint("" + confEntity.end));
        }
//会议介绍
        conferenceIntroductionEd.setText(confEntity.topic);
        //( 电话会议 )
        showPhoneMeetingLayout();

        // openId is reset to the stored account here. showBuildResearchMeetingStatus may then
        // change it for a single-account new meeting or through the spinner.
        openId = "" + confEntity.openId;
        // Stored contacts are appended to list after any host row from initListener, and the rows
        // are redrawn.
        if(confEntity.confContacts != null){
            for(int i = 0;i < confEntity.confContacts.size();i++){
                list.add(new MeetingContactEntity(confEntity.confContacts.get(i).contact,confEntity.confContacts.get(i).signupno));
            }
        }
        addViewForContact();

        if (confEntity.techsuport != null) {
            //接入电话
            contactPhoneNumber.setRighttvStr(confEntity.techsuport);
        }

    }

    /**
     * A positive ret returns RESULT_OK to the caller and closes the screen; any other value shows
     * the server message and keeps the form open. A null result or null ret only hides the
     * progress.
     */
    @Override
    public void showBuildMeetingSuccess(HttpResult httpResult) {
        hideProgress();
        if(httpResult != null && httpResult.ret != null){
            if(httpResult.ret > 0){
                Intent intent = new Intent();
                setResult(RESULT_OK,intent);
                finish();
            }else {
                showToast(httpResult.message);
            }
        }
    }

    /**
     * 刷新邀请开关
     * */
    private void setAllToggleStatus(){
        // Only index 0, the 全部公开 entry, gets a toggle; other groups are chosen through
        // InviteGroupListActivity. For type "7" the container is hidden, but the toggle is still
        // built.
        addInviteLinear.removeAllViews();
        if(meetingTypeId.equals("7")){
            addInviteLinear.setVisibility(View.GONE);
        }
        addInviteLinear.addView(createToggleView(inviteGroupsList.get(0)));

    }

    /**
     * The change listener is attached after the initial state is applied, so applying that state
     * cannot run OnCheckAllCloseListener. A null entry yields a blank toggle with no listener.
     */
    private MeetingToggleView createToggleView(InviteGroupsResult inviteGroupsResult) {
        MeetingToggleView meetingToggleView = new MeetingToggleView(this);
        if(inviteGroupsResult != null){
            meetingToggleView.setToggleTextStr(inviteGroupsResult.name);
            meetingToggleView.setToggleTextTwoStr(inviteGroupsResult.allTypeName);
            if(inviteGroupsResult.isOpen){
                meetingToggleView.setToggleTurnStatus(true);
            }else {
                meetingToggleView.setToggleTurnStatus(false);
            }
            meetingToggleView.getToggleTurn().setOnCheckedChangeListener(new OnCheckAllCloseListener(inviteGroupsResult));

        }
        return meetingToggleView;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Second step of saving. A ret of 1 means the text passed, and buildMeeting continues with the
     * progress still shown. Any other ret hides the progress and shows the message when there is
     * one.
     */
    @Override
    public void showCheckSensitiveWords(HttpResult httpResult) {
        if(httpResult != null){
            if(httpResult.ret != null && httpResult.ret == 1){
                buildMeeting();
            }else {
                hideProgress();
                if(httpResult.message != null){
                    showToast(httpResult.message);
                }
            }
        }
    }

    /**
     * One handler for every clickable row. Save runs validation, then the sensitive-word check,
     * and the actual submit happens in showCheckSensitiveWords.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.meeting_customer_group:
                // The group picker opens only while 全部公开 is off.
                if (!isCheckAll) {
                    //选择邀请组
                    Intent intentInviteGroup = new Intent(this, InviteGroupListActivity.class);
                    // The whole default info, with each group's isOpen flag, is sent as JSON. The
                    // picker returns a changed copy under "selectList", which replaces it in
                    // onActivityResult.
                    intentInviteGroup.putExtra("inviteGroup",
                            confsDefaultInfoResultTotal != null ? new Gson().toJson(confsDefaultInfoResultTotal) : "");
                    if (selectGroupList != null) {
                        intentInviteGroup.putExtra("selectList", new Gson().toJson(selectGroupList));
                    }
                    startActivityForResult(intentInviteGroup, ConVaule.CHOICE_INVITE_GROUP);
                }
                break;
            case R.id.meeting_customer:
                // 到机构列表界面
                Intent intentOrganization = new Intent(this, BuildMeetingSelectCustomerActivity.class);
                if (selectOrganizationList != null) {
                    intentOrganization.putExtra("selectList", new Gson().toJson(selectOrganizationList));
                }

                // Type "7" limits the organization picker to one choice, and notNulljudge requires
                // at least one for that type.
                if(meetingTypeId != null && meetingTypeId.equals("7")){
                    intentOrganization.putExtra("onlySelectOne",true);
                }
                intentOrganization.putExtra("groupAllType",ConVaule.All_TYPE_INSTITUTIONAL_1);
                startActivityForResult(intentOrganization, ConVaule.ORGANIZATION_CHOICE_REQUEST);
                break;
            case R.id.meeting_city:  //城市选择
                showCity();
                break;
            case R.id.meeting_start_time:  //会议开始时间
                // timeType tells onDateSet which field the picked time belongs to; the dialog is
                // rebuilt each time because its range depends on it.
                timeType = 1;
                showTimeDialog();
                mDialogAll.show(getSupportFragmentManager(), "all");
                break;
            case R.id.meeting_end_time:   //会议结束时间
                // For type "11" the end picker is bounded by the start time, so a start must be
                // chosen first.
                if(millsecondsOne == 0 && meetingTypeId.equals("11")){
                    showToast("请先选择开始时间");
                    break;
                }
                timeType = 2;
                showTimeDialog();
                mDialogAll.show(getSupportFragmentManager(), "all");
                break;
            case R.id.meeting_stkcode:
                Intent intent = new Intent(this, SelectStockCurrencyActivity.class);
                intent.putExtra("type", "stock");
                intent.putExtra("selectType", "1");
                startActivityForResult(intent, ConVaule.STKCODE_CHOICE_REQUEST);
                break;
            case R.id.add_new_contact:
                // Adds a blank contact and redraws; the new row's watcher fills its signupno as
                // the user types.
                list.add(new MeetingContactEntity("", ""));
                addViewForContact();
                break;
            case R.id.meeting_appoint_customer:    //指定客户
                Intent intentCustomer = new Intent(this, SelectStockCurrencyActivity.class);
                if(selectCustomerList != null){
                    intentCustomer.putExtra("selectList",new Gson().toJson(selectCustomerList));
                }
                intentCustomer.putExtra("type", "customer");  //是选择客户
                // 207 is the request code that onActivityResult matches for the customer picker.
                startActivityForResult(intentCustomer,207);
                break;
            // The toolbar save item and the create button share this path.
            case R.id.action_item1:
            case R.id.creat_meeting_btn:
                String toastStr = notNulljudge();
                if(!toastStr.equals("")){
                    showToast(toastStr);
                    return;
                }

                // Except for type "7", at least one invite entry must be open, and the 全部公开 entry
                // counts.
                boolean isCheckToggle = isCheckToggle();
                if(!isCheckToggle && meetingTypeId !=  null && !meetingTypeId.equals("7")){ //邀请对象 必须 打开一个 开关
                    showToast("请选择邀请对象！");
                    return;
                }

                showProgress();
                // Subject and introduction are joined without a separator into one string for the
                // check.
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(startTheme.getRighttv().getText().toString());
                stringBuffer.append(conferenceIntroductionEd.getText().toString());

                if(checkPresenter != null){
                    checkPresenter.getBuildResearchStatus(stringBuffer.toString());
                }
                break;
        }

    }

    //至少有一个邀请开关打开
    private boolean isCheckToggle() {
        // Returns true at the first open entry; a null list or all entries closed gives false.
        boolean isCheck = false;
        if(inviteGroupsList != null){
            for(int i = 0;i < inviteGroupsList.size();i++){
                isCheck = inviteGroupsList.get(i).isOpen;
                if(isCheck){
                    break;
                }
            }
        }
        return isCheck;
    }

    /**
     * Collects the form into the presenter call. The times go as display text, the contacts as the
     * joined numbers, the chips as comma-joined keys, and the attachment as the first one's path.
     */
    private void buildMeeting(){
        //公司id数组
        String customer = getCustomerStr(selectCustomerList);
        String organization = getCustomerStr(selectOrganizationList);

        //结束时间
        String MeetingEndTime = meetingEndTime.getRighttv().getText().toString();

        //城市名称
        String meetingCitys = "";
        // The city is sent as empty text for type "11", whose city row is hidden, and also when
        // the type is null.
        if(meetingTypeId != null && !meetingTypeId.equals("11")){
            meetingCitys = meetingCity.getRighttv().getText().toString();
        }

        // Sent as text: "true" for type 11, "false" for other types, and empty when the type is
        // null.
        String meetingTeleType = "";
        if(meetingTypeId != null){
            if(meetingTypeId.equals("11")){
                meetingTeleType = "true";
            }else {
                meetingTeleType = "false";
            }
        }

        showProgress();
        // A null meetingId sends the host's user id as the inputer; otherwise the stored conf's
        // inputerid is sent.
        mPresenter.updateBuildResearchStatusAndAttach(meetingId,startSponsor.getRighttv().getText().toString(),
                meetingId == null ? UserHabit.getHostUserInfo().getUserId() : ""+confEntity.inputerid,"",getContactPhoneNumber(),
                meetingTime.getRighttv().getText().toString(),MeetingEndTime,startTheme.getRighttv().getText().toString(),
                conferenceIntroductionEd.getText().toString(),meetingTypeId,meetingTeleType,getOpenLevel(),getGroupIds(),meetingCitys,
                stkcode,stkname,presentGuests.getRighttv().getText().toString(),contactPhoneNumber.getRighttv().getText().toString(),
                meetingDetailsAddress.getRighttv().getText().toString(),openId,customer,organization,getAttachPath());
    }

    /**
     * Only the first attachment's path is sent. A local pick clears the list before adding, so
     * after one there is a single entry.
     */
    private String getAttachPath(){
        String path = "";
        if(confAttachmentList != null && confAttachmentList.size() > 0){
            path = Tool.instance().getString(confAttachmentList.get(0).filePath);
        }
        return path;
    }

    /**
     * Joins the ids of every open entry except 全部公开, then trims the trailing comma. Example: open
     * ids 12 and 15 build "12,15," and return "12,15"; with none open the result is an empty
     * string.
     */
    private String getGroupIds(){
        StringBuffer stringBuffer = new StringBuffer();
        for(int i = 0;i < inviteGroupsList.size();i++){
            if(!inviteGroupsList.get(i).name.equals("全部公开")){
                if(inviteGroupsList.get(i).isOpen){
                    stringBuffer.append(inviteGroupsList.get(i).id);
                    stringBuffer.append(",");
                }
            }
        }
        String groupids = stringBuffer.toString();
        if(groupids.length() > 0){
            groupids = groupids.substring(0,groupids.length() - 1);
        }
        return groupids;
    }

    /**
     * Joins each map's "key" value with commas, with no trailing comma. Example: keys 3 and 8 give
     * "3,8"; a null or empty list gives an empty string.
     */
    private String getCustomerStr(List<Map<String,Object>> list){
        StringBuffer stringBuffer = new StringBuffer();
        if(list != null){
            for(int i = 0;i < list.size();i++){
                stringBuffer.append(Tool.instance().getString(list.get(i).get("key")));
                if(i != list.size() - 1){
                    stringBuffer.append(",");
                }
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Type "7" and a null type send "2". Other types send "1" when the entry named 全部公开 is open
     * and "2" otherwise; a missing entry counts as closed.
     */
    private String getOpenLevel(){  //开放级别 不是 一级就是 二级
        String open = "2";
        if(meetingTypeId != null && !meetingTypeId.equals("7")){
            boolean isOpenAll = false;
            if(inviteGroupsList != null){
                for(int i = 0;i < inviteGroupsList.size();i++){
                    if(inviteGroupsList.get(i).name.equals("全部公开")){
                        isOpenAll = inviteGroupsList.get(i).isOpen;
                        break;
                    }
                }
            }
            if(isOpenAll){
                open = "1";
            }
        }
        return open;
    }

    /**
     * Joins each contact name with commas in list order, the same order getContactPhoneNumber
     * uses.
     */
    private String getContactName(){  //获取联系人数组
        StringBuffer stringBuffer = new StringBuffer();
        for(int i = 0;i < list.size();i++){
            stringBuffer.append(list.get(i).contact);
            if(i != list.size() - 1){
                stringBuffer.append(",");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Joins each signupno with commas in list order. Example: rows "555" and "777" give "555,777".
     * buildMeeting passes this string to the presenter.
     */
    private String getContactPhoneNumber(){ //获取 手机号码数组
        StringBuffer stringBuffer = new StringBuffer();
        for(int i = 0;i < list.size();i++){
            stringBuffer.append(list.get(i).signupno);
            if(i != list.size() - 1){
                stringBuffer.append(",");
            }
        }
        return stringBuffer.toString();
    }


    //检测 空值
    private String notNulljudge() {
        // Returns the first failing rule's message, or an empty string when all pass. Checks run
        // in order: type, sponsor, initiator, the type's dial-in or address field, start time,
        // subject, end after start, every contact number, then an organization for type 7.
        String toast = "";
        if (meetingTypeId == null || meetingTypeId.equals("")) {
            toast = "会议类型为空!";
        } else if (startSponsor.getRighttv().getText().toString().length() == 0) {
            toast = "请输入主办方名称!";
        } else if (startPeople.getRighttv().getText().toString().length() == 0) {
            toast = "请输入发起人名称!";
        } else {
            if(meetingTypeId.equals("11")){
                if (contactPhoneNumber.getRighttv().getText().toString().length() == 0) {
                    toast = "接入电话或网址链接不能为空!";
                    return toast;
                }
            }else if(meetingTypeId.equals("2") || meetingTypeId.equals("5")
                    || meetingTypeId.equals("7") || meetingTypeId.equals("9")){
                if(meetingDetailsAddress.getRighttv().getText().toString().length() == 0){
                    toast = "请填写详细地址!";
                    return toast;
                }
            }
            if (meetingTime.getRighttv().getText().toString().length() == 0) {
                toast = "请选择会议开始时间!";
            }else if (startTheme.getRighttv().getText().toString().length() == 0) {
                toast = "请输入会议议题!";
            }else if (meetingEndTime.getRighttv().getText().toString().length()>0
                    && millsecondsTwo <= millsecondsOne){
                // An end time is optional, but once one is shown it must be strictly later; a
                // start and end with equal millisecond values fail.
                toast = "会议结束时间必须大于会议开始时间!";
            }else {
                if (list.size() > 0) {   //联系人
                    for (int i = 0; i < list.size(); i++) {
                        // Numbering starts at 1, so a third row with an empty number reports 联系人3.
                        if (Tool.instance().getString(list.get(i).signupno).equals("")) {
                            toast = "联系人" + (i + 1) + "电话号码不能为空!";
                            return toast;
                        }
                    }
                }

                if(meetingTypeId.equals("7") && (selectOrganizationList == null || selectOrganizationList.size() == 0)){
                    toast = "请选择邀请机构!";
                }
            }

        }
        return toast;
    }


    /**
     * Sets the picker range for the current timeType. A type "11" end time runs from the start up
     * to getTimeLongSMinDay of the start date plus 86,400,000 ms (24 hours). Every other case runs
     * from now to now plus 630,720,000,000 ms, which is 20 × 365 days of 86,400,000 ms.
     */
    private void showTimeDialog(){
        long maxLong = System.currentTimeMillis();
        long minLong ;
        if(timeType == 2 && meetingTypeId.equals("11")){
            maxLong = MyDateUtils.instance().getTimeLongSMinDay(MyDateUtils.instance().toDate(""+millsecondsOne))+24*60*60*1000;
            minLong = millsecondsOne;
        }else {
            maxLong = maxLong + 630720000000l;  //设置20年后的日期
            minLong = System.currentTimeMillis();
        }

        // The dialog opens at minLong, the earliest allowed time, and reports the pick to
        // onDateSet.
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
                .setMinMillseconds(minLong)
                .setMaxMillseconds(maxLong)
                .setCurrentMillseconds(minLong)
                .setThemeColor(getResources().getColor(com.jzxiang.pickerview.R.color.timepicker_dialog_bg))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(getResources().getColor(com.jzxiang.pickerview.R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(com.jzxiang.pickerview.R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(15)
                .build();
    }


    //城市选择器
    private void showCity() { //省市区选择

        // The picker opens on 上海市 with only province and city shown. onSelected writes index 1 of
        // the result into the city row, and buildMeeting later reads that text back.
        CityPicker cityPicker = new CityPicker.Builder(this)
                .textSize(20)
                .onlyShowProvinceAndCity(true)
                .confirTextColor("#000000")
                .cancelTextColor("#000000")
                .province("上海市")
                .city("上海市")
                .district("徐汇区")
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(10)
                .build();
        cityPicker.show();

        //监听方法，获取选择结果
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                //城市
                String city = citySelected[1];

                meetingCity.setRighttvStr(city);
            }
        });
    }

    /**
     * Routes the picked epoch milliseconds by timeType: 1 updates the start and 2 the end, each
     * with its display string; any other value ignores the pick.
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        String time = MyDateUtils.instance().toDateMinSecMint("" + millseconds);
        if (timeType == 1) {
            millsecondsOne = millseconds;
            meetingTime.setRighttvStr(time);
        }else if (timeType == 2) {
            millsecondsTwo = millseconds;
            meetingEndTime.setRighttvStr(time);
        }
    }

    /**
     * A positive ret means the server removed the attachment. The local list is then cleared and
     * the 上传附件 row comes back.
     */
    @Override
    public void showRemoveAttachResult(HttpResult result) {
        hideProgress();
        if(result != null && result.ret != null && result.ret > 0){
            confAttachmentList.clear();
            showAndChangeAttach(confAttachmentList);
        }
    }

    /**
     * Grid of chosen customers, fed by selectCustomerList through meetingCustomerAdapter.
     */
    @BindView(R.id.appoint_customer_grid)
    MyGridView appointCustomerGrid;
    /**
     * Created in initParam; onClick calls it only when it is non-null.
     */
    private CheckSensitiveWordsPresenterImpl checkPresenter;


    /**
     * Watches one contact row and writes its text into that entity's signupno, which notNulljudge
     * checks and getContactPhoneNumber joins.
     */
    private class OnInputTextChangeListener implements TextWatcher {
        private MeetingContactEntity meetingContactEntity;
        private int type;

        public OnInputTextChangeListener(int type,MeetingContactEntity meetingContactEntity){
            this.type = type;
            this.meetingContactEntity = meetingContactEntity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            String contact = Tool.instance().getString(meetingContactEntity.contact);
            // Strips a leading "contact " prefix. Example: with contact Sales, the text "Sales
            // 555" leaves "555". With an empty contact or no matching prefix, the whole text is
            // kept.
            if(!contact.equals("") && text.startsWith(contact + " ")){
                text = text.substring(contact.length() + 1);
            }
            meetingContactEntity.signupno = text;
        }
    }

    private class OnDeleteContactListener implements View.OnClickListener {
        private MeetingContactEntity meetingContactEntity;
        public OnDeleteContactListener(MeetingContactEntity meetingContactEntity){
            this.meetingContactEntity = meetingContactEntity;
        }

        @Override
        public void onClick(View v) {
            // Removes the captured entity from list with List.remove(Object), which compares by
            // equals, then redraws so the delete buttons reflect the new count.
            list.remove(meetingContactEntity);
            addViewForContact();
        }
    }

    private class OnChangeAttachClickListener implements View.OnClickListener{

        private ConfAttachmentEntity confAttachmentEntity;

        public OnChangeAttachClickListener(ConfAttachmentEntity confAttachmentEntity){
            this.confAttachmentEntity = confAttachmentEntity;
        }

        @Override
        public void onClick(View v) {
            // Opens the system content picker for any file type. The result returns under request
            // code 6 and replaces the current attachment.
            Intent intentFromGallery = new Intent();
            intentFromGallery.setType("*/*"); // 设置文件类型
            intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(
                    intentFromGallery, 6);
        }
    }

    private class OnRemoveAttachClickListener implements View.OnClickListener{

        private ConfAttachmentEntity confAttachmentEntity;
        public OnRemoveAttachClickListener(ConfAttachmentEntity confAttachmentEntity){
            this.confAttachmentEntity = confAttachmentEntity;
        }
        @Override
        public void onClick(View v) {

            // An id of 0 marks an attachment picked only on the device, which is dropped without a
            // server call. A stored one is removed through the presenter and cleared in
            // showRemoveAttachResult.
            if(Tool.instance().getInt(confAttachmentEntity.id) == 0){
                confAttachmentList.clear();
                showAndChangeAttach(confAttachmentList);
            }else {
                showProgress();
                mPresenter.removeMeetingAttach(""+confAttachmentEntity.confId,""+confAttachmentEntity.id);
            }
        }
    }

    private class OnCheckAllCloseListener implements CompoundButton.OnCheckedChangeListener{
        private InviteGroupsResult inviteGroupsResults;

        public OnCheckAllCloseListener(InviteGroupsResult inviteGroupsResult){
            this.inviteGroupsResults = inviteGroupsResult;
        }

        /**
         * Mirrors the switch into the 全部公开 entry and isCheckAll. Switched on, the group section
         * hides. Switched off, it shows and the scroll view moves to the bottom. The toggle row is
         * then rebuilt from the entry's new state.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){  //全部公开
                inviteGroupsResults.isOpen = true;
                isCheckAll = true;
                meetingCustomerGroupLinear.setVisibility(View.GONE);
            }else { //全部关闭 // true 全部公开 false 全部关闭
                inviteGroupsResults.isOpen = false;
                isCheckAll = false;
                meetingCustomerGroupLinear.setVisibility(View.VISIBLE);
                showSelectGroup();
            }
            setAllToggleStatus();
        }
    }

    /**
     * Starts true to match the default toggle state for a new meeting. It is set from the
     * "全部公开" entry when the default info arrives, and updated whenever the toggle changes.
     */
    private boolean isCheckAll = true;

    /**
     * Waits 100 ms so the group section's new visibility is in layout before scrolling to the
     * bottom.
     */
    private void showSelectGroup() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                buildMeetingScroll.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 100L);
    }

    /**
     * Handles picker results by request code; each branch acts only on RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ConVaule.STKCODE_CHOICE_REQUEST && resultCode == RESULT_OK) {
            List<Map<String,Object>> selectStockList =
                    JsonConvertor.jsonArray2List(data.getStringExtra("selectList"));
            // Only the first selected stock is used; an empty result keeps the previous stock.
            if(selectStockList != null && selectStockList.size() > 0){
                stkcode = Tool.instance().getString(selectStockList.get(0).get("key"));
                stkname = Tool.instance().getString(selectStockList.get(0).get("name"));
            }
            if (stkname != null && !stkname.equals("") ) {
                meetingStkcode.setRighttvStr(stkname);
            }

        }else if (requestCode == 207 && resultCode == RESULT_OK) {
            if(data.getExtras() != null){
                // The list field is replaced by the parsed list, so the grid's remove handler and
                // buildMeeting act on the new selection.
                selectCustomerList = JsonConvertor.jsonArray2List(data.getStringExtra("selectList"));
                meetingCustomerAdapter.setList(selectCustomerList);
                meetingCustomerAdapter.notifyDataSetChanged();
            }
        }else if(requestCode == ConVaule.ORGANIZATION_CHOICE_REQUEST && resultCode == RESULT_OK){  //邀请机构
            if(data.getExtras() != null){
                selectOrganizationList = JsonConvertor.jsonArray2List(data.getStringExtra("selectList"));
                organizationAddLimitAdapter.setList(selectOrganizationList);
                organizationAddLimitAdapter.notifyDataSetChanged();
            }
        }else if(requestCode == 6 && resultCode == RESULT_OK){
            Uri uri = data.getData();

            if(uri != null && uri.getPath() != null){

                if(confAttachmentList == null){
                    confAttachmentList = new ArrayList<>();
                }

                // The file path is resolved from the URI. When FileUtils.isNotAllowAttach returns
                // true, the file replaces any existing attachment as the single entry; otherwise a
                // format hint is shown.
                String attachPath = FileUtils.getAttachPath(this, uri);
                File file = new File(attachPath);
                if(FileUtils.isNotAllowAttach(file)){
                    confAttachmentList.clear();
                    ConfAttachmentEntity confAttachmentEntity = new ConfAttachmentEntity();
                    confAttachmentEntity.attach_file = file.getName();
                    confAttachmentEntity.filePath = attachPath;
                    confAttachmentList.add(confAttachmentEntity);
                    showAndChangeAttach(confAttachmentList);
                }else {
                    showToast("请选择正确格式的附件");
                }
            }
        }else if(requestCode == ConVaule.CHOICE_INVITE_GROUP && resultCode == RESULT_OK){  //邀请组
            if(data.getExtras() != null){
                // The group picker returns a whole ConfsDefaultInfoResult, which replaces the
                // stored info and inviteGroupsList. selectGroupList is rebuilt from its open
                // entries, and the toggle is redrawn from the new index 0.
                ConfsDefaultInfoResult selectNewGroup = JsonConvertor.getObject(data.getStringExtra("selectList"),
                        ConfsDefaultInfoResult.class);
                confsDefaultInfoResultTotal = selectNewGroup;
                inviteGroupsList = confsDefaultInfoResultTotal.inviteGroups;
                selectGroupList.clear();
                for(InviteGroupsResult inviteGroupsResult : confsDefaultInfoResultTotal.inviteGroups){
                    if(inviteGroupsResult.isOpen){
                        Map<String,Object> map = new HashMap<>();
                        map.put("key",inviteGroupsResult.id);
                        map.put("id",inviteGroupsResult.id);
                        map.put("name",inviteGroupsResult.name);
                        selectGroupList.add(map);
                    }
                }
                meetingCustomerGroupAdapter.setList(selectGroupList);
                meetingCustomerGroupAdapter.notifyDataSetChanged();
                setAllToggleStatus();
            }
        }
    }


    /**
     * Fetches the IP location on a new thread, since network calls cannot run on the main thread;
     * the result goes to location and is shown through handler. A null reply sends no message, so
     * the hint stays at 定位中..., while an exception sends -100.
     */
    private void GetIpLocationThread() {
        new Thread() { //开启线程请求数据
            @Override
            public void run() {
                try {
                    String url = "http://api.map.baidu.com/location/ip?ak=YOUR_BAIDU_MAP_AK";
                    String json = HttpUtil.getRequest(url,BuildMeetingPublishActivity.this);
                    if (json != null) {
                        // location is set before the message is sent, so handleMessage reads the
                        // new value.
                        location = JsonConvertor.getMapInMap(json, "content");
                        handler.sendEmptyMessage(100);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(-100);
                }
            }
        }.start();// 开启子线程

    }

    /**
     * Written by the lookup thread and read in handleMessage on the main thread; it holds the
     * "content" object of the reply.
     */
    private Map<String, Object> location;
    /**
     * Created with the activity, so handleMessage runs on the main thread, where views may be
     * changed. Message 100 shows the reply's address in the city row when one is present; -100
     * shows a failure hint.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 进行ui操作

            if (msg.what == 100 && location != null && location.get("address") != null) {
                meetingCity.setRighttvStr(location.get("address").toString());
            }
            if (msg.what == -100) {
                meetingCity.setRighttvHint("定位失败,请选择");
            }
            super.handleMessage(msg);
        }
    };

}

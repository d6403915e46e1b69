/*
 * Builds a new stock combination, or edits the basic info of an existing one when a "portfolioid"
 * extra is passed, and submits it through CombinationPresenterImpl. initParam asks the presenter
 * for defaults, and showConfUsageSnip fills in the name, remark, time, the "全部公开" toggle, the
 * selected groups and organizations and the contact spinner from the reply. The stock rows are
 * held in list, and addViewForContact rebuilds one CombinationAddView per entry, whose watchers
 * write each edit back into that entry. Group, organization and stock choices come back from
 * picker activities through onActivityResult. The submit button joins rows and selections into
 * comma-separated strings, and the show* callbacks finish with RESULT_OK when the server reports
 * success.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.combination;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.gson.Gson;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.combination.AdjustDetailsResult;
import com.obdenix.brokermarkclient.data.model.combination.AdjustStockResult;
import com.obdenix.brokermarkclient.data.model.combination.AlPortfoliosListResult;
import com.obdenix.brokermarkclient.data.model.combination.CombinationDetailsResult;
import com.obdenix.brokermarkclient.data.model.combination.CombinationEntityResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDefaultInfoResult;
import com.obdenix.brokermarkclient.data.model.meeting.InviteGroupsResult;
import com.obdenix.brokermarkclient.data.model.meeting.UserOpenEntity;
import com.obdenix.brokermarkclient.data.model.statistics.CombinationEntity;
import com.obdenix.brokermarkclient.data.respository.impl.CombinationRepositoryImpl;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.combination.CombinationPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.choicestock.SelectStockCurrencyActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.choicestock.adapter.StockAddLimitAdapter;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.BuildMeetingSelectCustomerActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.InviteGroupListActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.adapter.MyChoiceSpinnerAdapter;
import com.obdenix.brokermarkclientv2.utils.MyDateUtils;
import com.obdenix.brokermarkclientv2.utils.SpannableStringUtil;
import com.obdenix.brokermarkclientv2.utils.Tool;
import com.obdenix.brokermarkclientv2.widget.CombinationAddView;
import com.obdenix.brokermarkclientv2.widget.MeetingBuildTextView;
import com.obdenix.brokermarkclientv2.widget.MeetingBuildTwoTextView;
import com.obdenix.brokermarkclientv2.widget.MeetingToggleView;
import com.obdenix.brokermarkclientv2.widget.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuildNewCombinationActivity extends BaseActivity implements CombinationPresenterImpl.View,View.OnTouchListener,OnDateSetListener {

    /**
     * These views are bound by ButterKnife.bind in onCreate and stay null until that call.
     */
    @BindView(R.id.combination_name)
    MeetingBuildTwoTextView combinationName;

    @BindView(R.id.add_invite_linear)
    LinearLayout addInviteLinear;
    @BindView(R.id.meeting_customer_group)
    MeetingBuildTextView meetingCustomerGroup;
    @BindView(R.id.meeting_customer_group_grid)
    MyGridView meetingCustomerGroupGrid;
    @BindView(R.id.meeting_customer_group_linear)
    LinearLayout meetingCustomerGroupLinear;

    @BindView(R.id.meeting_customer)
    MeetingBuildTextView meetingCustomer;
    @BindView(R.id.meeting_customer_grid)
    MyGridView meetingCustomerGrid;
    @BindView(R.id.combination_time)
    MeetingBuildTextView combinationTime;
    @BindView(R.id.combination_Introduction_ed)
    EditText combinationIntroductionEd;
    @BindView(R.id.subcribe_number)
    TextView subcribeNumber;
    @BindView(R.id.user_words_combination)
    TextView userWordsCombination;
    @BindView(R.id.add_combination_ingredients)
    TextView addCombinationIngredients;
    @BindView(R.id.all_weight_number)
    TextView allWeightNumber;
    @BindView(R.id.combination_linear_stock)
    LinearLayout combinationLinearStock;
    @BindView(R.id.creat_combination_btn)
    Button creatCombinationBtn;
    @BindView(R.id.build_combination_scoll)
    ScrollView buildCombinationScoll;
    @BindView(R.id.connectSpinner)
    Spinner connectSpinner;
    @BindView(R.id.connectSpinner_relative)
    RelativeLayout connectSpinnerRelative;
    @BindView(R.id.delete_contact)
    TextView deleteContact;
    @BindView(R.id.add_combination_ingredients_linear)
    LinearLayout addCombinationIngredientsLinear;

    /**
     * Mirrors the isOpen flag of the "全部公开" entry shown in the toggle. While it is true, tapping
     * the group row does not open the group picker.
     */
    private boolean isCheckAll;

    private CombinationPresenterImpl combinationPresenter;
    /**
     * One CombinationEntity per stock row on screen. addViewForContact rewrites each entry's index
     * to its position, and the stock picker result is written back through that index.
     */
    private ArrayList<CombinationEntity> list;
    private StockAddLimitAdapter meetingCustomerGroupAdapter;
    private StockAddLimitAdapter organizationAddLimitAdapter;
    /**
     * Each selection map carries "key", "id" and "name". getCustomerStr reads only "key" when it
     * builds the submit parameters.
     */
    private List<Map<String, Object>> selectGroupList;
    private List<Map<String, Object>> selectOrganizationList;
    private List<Map<String, Object>> selectCustomerList;
    public String[] MENU_ITEMS = {""};
    /**
     * The server's invite groups with a synthetic "全部公开" entry at index 0. setAllToggleStatus
     * always reads element 0, and getOpenLevel reads that entry's isOpen.
     */
    private List<InviteGroupsResult> inviteGroupsList;
    private TimePickerDialog mDialogAll;
    private CombinationEntity combinationCheckStockEntity;
    /**
     * Position of the row whose stock is being picked. It is set just before the stock picker is
     * launched and set back to -1 once the result has been applied.
     */
    private int indexStock = -1;
    /**
     * An empty value means a new combination. Otherwise it holds the id of the combination being
     * edited and is sent with every presenter call.
     */
    private String portfolioid = "";
    /**
     * Contact id sent on submit. It is seeded from the portfolio in the defaults reply and then
     * replaced whenever the spinner selection changes.
     */
    private  String openId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initParam, because initParam calls addViewForContact, which
        // adds rows to a bound layout.
        ButterKnife.bind(this);
        initParam();
        initView();
        initListener();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_build_combination_view;
    }
    /**
     * The last defaults reply. It is passed as JSON to the group picker so that the picker starts
     * from the same group data.
     */
    private CombinationEntityResult combinationentityresult;
    /**
     * Backs the contact spinner. The selection listener indexes into it, so it is assigned before
     * the spinner's adapter is set.
     */
    private List<UserOpenEntity> userOpenList;
    @Override
    protected void initParam() {
        // The progress indicator is hidden again in showConfUsageSnip once the defaults reply
        // arrives.
        showProgress();
        setMiddleTitle("新建组合");

        // A "portfolioid" extra switches the screen to edit mode, which changes the title and
        // causes existing data to be loaded.
        if (getIntent().getStringExtra("portfolioid") != null) {
            portfolioid = getIntent().getStringExtra("portfolioid");
            setMiddleTitle("调整组合基本信息");
        }
        combinationPresenter = new CombinationPresenterImpl(mExecutor, mMainThread, this, new CombinationRepositoryImpl());
        // Passes "" for a new combination. The reply comes back through showConfUsageSnip.
        combinationPresenter.getConfUsageSnip(portfolioid);
        list = new ArrayList<>();
        // The form starts with one empty stock row, so the stock section is never empty.
        list.add(new CombinationEntity("", "", "", ""));
        addViewForContact();
    }

    @Override
    protected void initView() {
        combinationName.setLefttvStr("组合名称");
        combinationName.setRighttvHintStr("未填写");
        meetingCustomerGroup.setLefttvStr("开放组别对象");
        meetingCustomerGroup.setLineBulidGONE();
        meetingCustomer.setLefttvStr("开放机构对象");
        combinationTime.setLefttvStr("创建时间");
        combinationTime.setRighttvStr("未选择");
        selectGroupList = new ArrayList<>();
        selectOrganizationList = new ArrayList<>();
        selectCustomerList = new ArrayList<>();

        meetingCustomerGroupAdapter = new StockAddLimitAdapter(this, selectGroupList);
        meetingCustomerGroupGrid.setAdapter(meetingCustomerGroupAdapter);

        organizationAddLimitAdapter = new StockAddLimitAdapter(this, selectOrganizationList);
        meetingCustomerGrid.setAdapter(organizationAddLimitAdapter);

        // Starts the counter at the full limit: grey "100/" followed by a red "100".
        userWordsCombination.setText(SpannableStringUtil.getSpannableColor("100/", "100", getResources().getColor(R.color.lightgray), getResources().getColor(R.color.red)));
        // An isEdit value of "1" hides the whole stock section and takes the title from the
        // "title" extra. A value of "2" leaves the screen unchanged.
        if (getIntent().getStringExtra("isEdit")!=null){
            if (getIntent().getStringExtra("isEdit").equals("1")){
                combinationLinearStock.setVisibility(View.GONE);
                setMiddleTitle(getIntent().getStringExtra("title"));
            }else if (getIntent().getStringExtra("isEdit").equals("2")){
            }
        }

    }

    private void initListener() {
        // Each of these clicks is handled by the switch in onClick below.
        addCombinationIngredients.setOnClickListener(this);
        combinationTime.setOnClickListener(this);
        allWeightNumber.setOnClickListener(this);
        creatCombinationBtn.setOnClickListener(this);
        meetingCustomer.setOnClickListener(this);
        meetingCustomerGroup.setOnClickListener(this);
        combinationIntroductionEd.setOnTouchListener(this);
        combinationIntroductionEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the characters left out of 100. For example, 30 typed characters produce
                // "70/" followed by "100".
                int words = 100 - s.toString().length();
                userWordsCombination.setText(SpannableStringUtil.getSpannableColor(words + "/", "100", getResources().getColor(R.color.lightgray), getResources().getColor(R.color.red)));
            }
        });

        connectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the chosen contact's openId as a string so that submit can send it.
                openId=userOpenList.get(i).openId+"";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        combinationName.getRighttv().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Asks the server whether the name is taken each time the name field loses focus.
                // The answer arrives in showCompareCombinationName.
                if (!hasFocus) {
                    combinationPresenter.CompareCombinationName(combinationName.getRighttv().getText().toString(), portfolioid);
                }
            }
        });
        meetingCustomerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping a chosen organization removes it. The adapter is handed the list again
                // before it redraws.
                selectOrganizationList.remove(i);
                organizationAddLimitAdapter.setList(selectOrganizationList);
                organizationAddLimitAdapter.notifyDataSetChanged();
            }
        });
        meetingCustomerGroupGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectGroupList.remove(i);
                meetingCustomerGroupAdapter.setList(selectGroupList);
                meetingCustomerGroupAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only the introduction box is handled, and only when its text can scroll, so that the
        // ScrollView does not take over its drags.
        if (view.getId() == R.id.combination_Introduction_ed) {
            if (Tool.instance().canVerticalScroll(combinationIntroductionEd)) {
                //禁止滚动条的父控件拦截事件
                view.getParent().requestDisallowInterceptTouchEvent(true);
                //松开
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    //释放父控件拦截事件
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        // Returning false lets the EditText still handle the touch itself, including cursor
        // placement and scrolling.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_combination_ingredients://添加组合成分
                // Appends an empty row and redraws every row, so the new row gets its index and
                // listeners.
                list.add(new CombinationEntity("", "", "", ""));
                addViewForContact();
                break;

            case R.id.meeting_customer_group://开放组别客户
                // While "全部公开" is on, specific groups cannot be chosen.
                if (!isCheckAll) {
                    Intent intentInviteGroup = new Intent(this, InviteGroupListActivity.class);
                    // Sends an empty string when no defaults reply has arrived yet.
                    intentInviteGroup.putExtra("inviteGroup", combinationentityresult != null ? new Gson().toJson(combinationentityresult) : "");
                    if (selectGroupList != null) {
                        intentInviteGroup.putExtra("selectList", new Gson().toJson(selectGroupList));
                    }
                    // The stock, organization and group picker codes must match the branches in onActivityResult.
                    startActivityForResult(intentInviteGroup, ConVaule.CHOICE_INVITE_GROUP);
                }
                break;

            case R.id.combination_time://创建时间
                showTimeDialog();
                mDialogAll.show(getSupportFragmentManager(), "all");
                break;

            case R.id.meeting_customer://开放机构客户
                Intent intentOrganization = new Intent(this, BuildMeetingSelectCustomerActivity.class);
                if (selectOrganizationList != null) {
                    intentOrganization.putExtra("selectList", new Gson().toJson(selectOrganizationList));
                }
                // The organization picker is asked to allow only a single selection.
                intentOrganization.putExtra("onlySelectOne", true);
                intentOrganization.putExtra("groupAllType", ConVaule.All_TYPE_INSTITUTIONAL_1);
                startActivityForResult(intentOrganization, ConVaule.ORGANIZATION_CHOICE_REQUEST);
                break;
            case R.id.creat_combination_btn:
                // The name is the only field validated here. A blank or whitespace-only name stops
                // the submit with a toast.
                if (combinationName.getRighttv().getText().toString().trim().equals("")) {
                    showToast("请输入组合名称");
                    return;
                }

                // Builds three comma-joined lists that line up by row position. For example, rows
                // (600000, 50, a) and (000001, 30, b) give "600000,000001", "50,30" and "a,b". No
                // comma follows the last row, and a comma typed in a remark is sent as a full-width
                // "，", so it cannot split the remark into another row's slot.
                String stocks = "";
                String weight = "";
                String remarks = "";
                for (int i = 0; i < list.size(); i++) {
                    stocks += Tool.instance().getString(list.get(i).stockcode);
                    weight += Tool.instance().getString(list.get(i).weight);
                    remarks += Tool.instance().getString(list.get(i).remark).replace(",", "，");
                    if (!(i == list.size() - 1)) {
                        stocks += ",";
                        weight += ",";
                        remarks += ",";
                    }
                }
                // The progress indicator is hidden again in showCreateCombination.
                showProgress();
                // The open level comes from the "全部公开" toggle. The group and organization ids come
                // from the keys in selectGroupList and selectOrganizationList.
                combinationPresenter.submitCombinationInfo(portfolioid, combinationName.getRighttv().getText().toString(), combinationTime.getRighttv().getText().toString(), getOpenLevel(), stocks, weight, remarks, combinationIntroductionEd.getText().toString(),
                        openId, getCustomerStr(selectGroupList), getCustomerStr(selectOrganizationList));
                break;

        }
    }

    /**
     * Returns "1" when the "全部公开" entry is found and open, and "2" otherwise, which includes the
     * case where inviteGroupsList is still null. The loop stops at the first entry with that name.
     */
    private String getOpenLevel() {
        String open = "2";
        boolean isOpenAll = false;
        if (inviteGroupsList != null) {
            for (int i = 0; i < inviteGroupsList.size(); i++) {
                if (inviteGroupsList.get(i).name.equals("全部公开")) {
                    isOpenAll = inviteGroupsList.get(i).isOpen;
                    break;
                }
            }
        }
        if (isOpenAll) {
            open = "1";
        }
        return open;
    }

    /**
     * Joins the ids of every open group except "全部公开" and drops the trailing comma. For example,
     * open groups 3 and 7 give "3,",  "3,7," and finally "3,7". No open groups give "". It reads
     * inviteGroupsList without a null check.
     */
    private String getGroupIds() {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < inviteGroupsList.size(); i++) {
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

    /**
     * Joins each map's "key" value with commas and no trailing comma. For example, keys 12 and 40
     * give "12,40". A null or empty list gives "".
     */
    private String getCustomerStr(List<Map<String, Object>> list) {
        StringBuffer stringBuffer = new StringBuffer();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                stringBuffer.append(com.obdenix.brokermarkclient.tool.Tool.instance().getString(list.get(i).get("key")));
                if (i != list.size() - 1) {
                    stringBuffer.append(",");
                }

            }
        }
        return stringBuffer.toString();
    }

    //日期选择器对话框
    private void showTimeDialog() {
        // 10 × 365 days in milliseconds is 315,360,000,000, so the picker allows dates from now to
        // 630,720,000,000 ms ahead, which is about 20 years counted without leap days.
        long tenYears = 10L * 365 * 1000 * 60 * 60 * 24L;
        long twentyYears = 2 * tenYears;
        // A fresh dialog is built on every tap, so its lower bound is always the current time and
        // past dates cannot be picked. Only year, month and day wheels are shown.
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
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // Formats the picked instant and shows it in the time row. Submit later reads the time
        // back from that row's text.
        String time = MyDateUtils.instance().toDateMinSecMint("" + millseconds);
        combinationTime.setRighttvStr(time);
    }

    //重建组合成分布局
    private void addViewForContact() {
        // Rebuilds every row from list, so each row always matches its entity and every add,
        // delete or stock pick goes through here.
        addCombinationIngredientsLinear.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // Keeps index equal to the list position. OnCheckSotckListener copies it into
            // indexStock, and onActivityResult writes the picked stock to that position.
            list.get(i).index = i;
            CombinationAddView meetingAddContactView = new CombinationAddView(BuildNewCombinationActivity.this);
            meetingAddContactView.getSktcodeTv().setText(list.get(i).stockcode);
            meetingAddContactView.getSknameTv().setText(list.get(i).stockname);
            meetingAddContactView.getWeightTv().setText(list.get(i).weight);
            // A new focus listener is attached to each row, so the total weight is recalculated
            // whenever any weight field gains or loses focus.
            meetingAddContactView.getWeightTv().setOnFocusChangeListener(new onWeightFocusChangeListener());
            meetingAddContactView.getRemarkTv().setText(list.get(i).remark);

            meetingAddContactView.getSktcodeTv().setOnClickListener(new OnCheckSotckListener(list.get(i)));
            // Type 1 writes into weight and type 2 writes into remark on the same entity that the
            // row was built from.
            meetingAddContactView.getWeightTv().addTextChangedListener(new OnInputTextChangeListener(1, list.get(i)));
            meetingAddContactView.getRemarkTv().addTextChangedListener(new OnInputTextChangeListener(2, list.get(i)));

            // Delete buttons appear only when there are at least two rows, so the last remaining
            // row cannot be removed.
            if (list.size() > 1) {
                meetingAddContactView.setDeleteContactVisible();
                meetingAddContactView.getDeleteContact().setOnClickListener(new OnDeleteContactListener(list.get(i)));
            }
            addCombinationIngredientsLinear.addView(meetingAddContactView);
        }
    }

    @Override
    public void showConfUsageSnip(CombinationEntityResult confsDefaultInfoResult) {
        // This ends the progress indicator shown in initParam.
        hideProgress();
        if (confsDefaultInfoResult != null) {
            combinationentityresult = confsDefaultInfoResult;
            // In edit mode a start value from the server replaces the "未选择" placeholder.
            if (confsDefaultInfoResult.start != null) {
                combinationTime.setRighttvStr(confsDefaultInfoResult.start);
            }
            // Shares the reply's own list, so the "全部公开" entry inserted below is also present when
            // combinationentityresult is sent to the group picker.
            if (confsDefaultInfoResult != null && confsDefaultInfoResult.inviteGroups != null) {
                inviteGroupsList = confsDefaultInfoResult.inviteGroups;
            }
            if (confsDefaultInfoResult.portfolio != null) {
                openId= Tool.instance().getString(confsDefaultInfoResult.portfolio.openId);
                // An openLevel of 1 means open to everyone, so the synthetic entry starts switched
                // on and no group or organization invites are restored.
                if (confsDefaultInfoResult.portfolio.openLevel==1){
                    InviteGroupsResult inviteGroupsResult = new InviteGroupsResult(-1000, -999, "全部公开", 0, 0L, true);
                    inviteGroupsList.add(0, inviteGroupsResult);
                }else {
                    InviteGroupsResult inviteGroupsResult;
                    // When the combination is not fully open, the toggle starts off while editing
                    // an existing one and on while creating a new one.
                    if (portfolioid!=null&&!portfolioid.equals("")){//修改已有组合
                        inviteGroupsResult = new InviteGroupsResult(-1000, -999, "全部公开", 0, 0L, false);
                    }else {//新增组合
                        inviteGroupsResult = new InviteGroupsResult(-1000, -999, "全部公开", 0, 0L, true);
                    }
                    inviteGroupsList.add(0, inviteGroupsResult);
                    // Restores the previously chosen groups and organizations only on this
                    // restricted path.
                    handleConfInvites(confsDefaultInfoResult);
                }
                // Draws the toggle from the entry that was just inserted at index 0.
                setAllToggleStatus();
                combinationName.setRighttvStr(Tool.instance().getString(confsDefaultInfoResult.portfolio.name));
                combinationIntroductionEd.setText(Tool.instance().getString(confsDefaultInfoResult.portfolio.remark));
            }
            setUserOpen(confsDefaultInfoResult);
        }
    }

    //回显已开放的组别和机构
    private void handleConfInvites(CombinationEntityResult confsDefaultInfoResult) {
        // Each table invite either marks a known group open or is treated as an organization when
        // customerId is non-zero. Both branches break, so each invite adds at most one map.
        if (confsDefaultInfoResult.portfolio!=null&&confsDefaultInfoResult.portfolio.tableInvites!=null){
            for (int i = 0; i < confsDefaultInfoResult.portfolio.tableInvites.size(); i++) {
                int groupId = confsDefaultInfoResult.portfolio.tableInvites.get(i).groupId;
                int userId = confsDefaultInfoResult.portfolio.tableInvites.get(i).userId;
                int customerId = confsDefaultInfoResult.portfolio.tableInvites.get(i).customerId;
                for (int j = 0; j < inviteGroupsList.size(); j++) {
                    // A groupId of 0 never counts as a match, so invites that have no group fall
                    // through to the organization check.
                    if (groupId == inviteGroupsList.get(j).id && groupId != 0) { //表示组别
                        inviteGroupsList.get(j).isOpen = true;
                        Map<String, Object> map = new HashMap<>();
                        map.put("key", groupId);
                        map.put("id", groupId);
                        map.put("name", com.obdenix.brokermarkclient.tool.Tool.instance().getString(inviteGroupsList.get(j).name));
                        selectGroupList.add(map);
                        break;
                    } else if (customerId != 0) {//表示机构
                        Map<String, Object> map = new HashMap<>();
                        map.put("key", customerId);
                        map.put("id", customerId);
                        map.put("name", Tool.instance().getString(confsDefaultInfoResult.portfolio.tableInvites.get(i).customerName));
                        selectOrganizationList.add(map);
                        break;
                    }
                }
            }
        }
        // Shows the group and organization panel if either restored list has entries.
        if (selectGroupList.size() > 0 || selectOrganizationList.size() > 0) {
            meetingCustomerGroupAdapter.setList(selectGroupList);
            meetingCustomerGroupAdapter.notifyDataSetChanged();
            organizationAddLimitAdapter.setList(selectOrganizationList);
            organizationAddLimitAdapter.notifyDataSetChanged();
            meetingCustomerGroupLinear.setVisibility(View.VISIBLE);
        }
        if (selectOrganizationList.size() > 0) {
            organizationAddLimitAdapter.setList(selectOrganizationList);
            organizationAddLimitAdapter.notifyDataSetChanged();
        }

    }

    private void setUserOpen(CombinationEntityResult confsDefaultInfoResult) {
        if (confsDefaultInfoResult.userOpen != null) {
            userOpenList = confsDefaultInfoResult.userOpen;
            // The adapter gets the reply's list, and the selection listener reads userOpenList by
            // the same position.
            MyChoiceSpinnerAdapter arrayAdapter = new MyChoiceSpinnerAdapter(this, R.layout.spinner_item, confsDefaultInfoResult.userOpen);
            connectSpinner.setAdapter(arrayAdapter);
            // With several contacts, the one whose openId matches the saved openId is preselected.
            // An empty saved openId matches nothing.
            if (confsDefaultInfoResult.userOpen.size() > 1) {
                for (int i = 0; i < confsDefaultInfoResult.userOpen.size(); i++) {
                    if (openId.equals("" + confsDefaultInfoResult.userOpen.get(i).openId)&&!openId.equals("")) {
                        connectSpinner.setSelection(i, true);
                        break;
                    }
                }
            } else if (confsDefaultInfoResult.userOpen.size() == 1&&(portfolioid==null||portfolioid.equals(""))) {
               openId= "" + confsDefaultInfoResult.userOpen.get(0).openId;
                connectSpinner.setSelection(0, true);
            }
        }
    }

    /**
     * The toggle container always holds exactly one view, built from element 0 of
     * inviteGroupsList, which is the "全部公开" entry.
     */
    private void setAllToggleStatus() {
        addInviteLinear.removeAllViews();
        addInviteLinear.addView(createToggleView(inviteGroupsList.get(0)));
    }

    private MeetingToggleView createToggleView(InviteGroupsResult inviteGroupsResult) {
        MeetingToggleView meetingToggleView = new MeetingToggleView(this);
        if (inviteGroupsResult != null) {
            meetingToggleView.setToggleTextStr(inviteGroupsResult.name);
            meetingToggleView.setToggleTextTwoStr(inviteGroupsResult.allTypeName);
            if (inviteGroupsResult.isOpen) {
                meetingToggleView.setToggleTurnStatus(true);
            } else {
                meetingToggleView.setToggleTurnStatus(false);
            }
            // Every redraw resets isCheckAll from the entry, so the flag follows whichever list is
            // current, including one returned by the group picker.
            isCheckAll = inviteGroupsResult.isOpen;
            // The listener holds this exact entry, so flipping the switch changes the isOpen value
            // that getOpenLevel reads.
            meetingToggleView.getToggleTurn().setOnCheckedChangeListener(new OnCheckAllCloseListener(inviteGroupsResult));
        }
        return meetingToggleView;
    }

    //滚动到底部显示组别选择
    private void showSelectGroup() {
        // Waits 100 ms so the group panel that was just made visible has been laid out before
        // scrolling down to it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                buildCombinationScoll.fullScroll(View.FOCUS_DOWN);
            }
        }, 100);
    }

    private class OnCheckAllCloseListener implements CompoundButton.OnCheckedChangeListener {
        private InviteGroupsResult inviteGroupsResults;

        public OnCheckAllCloseListener(InviteGroupsResult inviteGroupsResult) {
            inviteGroupsResults = inviteGroupsResult;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Turning the toggle on hides the specific group panel. Turning it off shows the panel
            // and scrolls to it.
            if (isChecked) {
                inviteGroupsResults.isOpen = true;
                isCheckAll = true;
                meetingCustomerGroupLinear.setVisibility(View.GONE);
            } else {
                inviteGroupsResults.isOpen = false;
                isCheckAll = false;
                meetingCustomerGroupLinear.setVisibility(View.VISIBLE);
                showSelectGroup();
            }
            // Rebuilds the toggle view after each change, which also refreshes isCheckAll from the
            // entry.
            setAllToggleStatus();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The stock branch assumes indexStock was set by OnCheckSotckListener before the picker
        // was launched. Only the first selected stock is used.
        if (requestCode == ConVaule.STKCODE_CHOICE_REQUEST && resultCode == RESULT_OK) {//选股
            List<Map<String, Object>> selectStockList = JsonConvertor.jsonArray2List(data.getStringExtra("selectList"));
            if (selectStockList != null && selectStockList.size() > 0) {
                list.get(indexStock).stockcode = com.obdenix.brokermarkclient.tool.Tool.instance().getString(selectStockList.get(0).get("key"));
                list.get(indexStock).stockname = com.obdenix.brokermarkclient.tool.Tool.instance().getString(selectStockList.get(0).get("name"));
            }
            // Resets the marker and redraws the rows even when the picker returned nothing.
            indexStock = -1;
            addViewForContact();
        } else if (requestCode == ConVaule.ORGANIZATION_CHOICE_REQUEST && resultCode == RESULT_OK) {//选指定机构
            if (data.getExtras() != null) {
                // Replaces the list object itself, so it is handed to the adapter again, and
                // getCustomerStr reads this new list at submit time.
                selectOrganizationList = JsonConvertor.jsonArray2List(data.getStringExtra("selectList"));
                organizationAddLimitAdapter.setList(selectOrganizationList);
                organizationAddLimitAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == ConVaule.CHOICE_INVITE_GROUP && resultCode == RESULT_OK) {//选指定组别
            if (data.getExtras() != null) {
                // The picker returns a whole group set. Its inviteGroups list replaces the current
                // one, including element 0 that the toggle is drawn from.
                ConfsDefaultInfoResult selectNewGroup = JsonConvertor.getObject(data.getStringExtra("selectList"), ConfsDefaultInfoResult.class);
                inviteGroupsList = selectNewGroup.inviteGroups;
                // Cleared in place rather than replaced, so the adapter keeps the same list
                // reference.
                selectGroupList.clear();
                for (InviteGroupsResult inviteGroupsResult : inviteGroupsList) {
                    if (inviteGroupsResult.isOpen) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("key", inviteGroupsResult.id);
                        map.put("id", inviteGroupsResult.id);
                        map.put("name", inviteGroupsResult.name);
                        selectGroupList.add(map);
                    }
                }
                meetingCustomerGroupAdapter.setList(selectGroupList);
                meetingCustomerGroupAdapter.notifyDataSetChanged();
                // Redraws the toggle from the new list's first entry.
                setAllToggleStatus();
            }
        }

    }

    /**
     * Adds up every row's weight. For example, rows "50" and "30" give 80.0, which is shown as
     * "共:80.0%".
     */
    private float getAllWeight() {
        float weight = 0;
        for (int i = 0; i < list.size(); i++) {
            weight += Tool.instance().getFloat(list.get(i).weight);
        }
        return weight;
    }

    private class OnCheckSotckListener implements View.OnClickListener {
        private CombinationEntity combinationStockEntity;

        public OnCheckSotckListener(CombinationEntity combinationEntity) {
            this.combinationStockEntity = combinationEntity;
        }

        @Override
        public void onClick(View v) {
            // Remembers which row opened the stock picker so that onActivityResult can write the
            // chosen code and name into it.
            combinationCheckStockEntity = combinationStockEntity;
            indexStock = combinationCheckStockEntity.index;
            Intent intent = new Intent(BuildNewCombinationActivity.this, SelectStockCurrencyActivity.class);
            intent.putExtra("type", "stock");
            intent.putExtra("selectType", "1");
            startActivityForResult(intent, ConVaule.STKCODE_CHOICE_REQUEST);

        }
    }

    private class OnDeleteContactListener implements View.OnClickListener {
        private CombinationEntity combinationEntity;

        public OnDeleteContactListener(CombinationEntity meetingContactEntitys) {
            this.combinationEntity = meetingContactEntitys;
        }

        @Override
        public void onClick(View v) {
            // Removes the row's entity by object identity and then rebuilds, which also renumbers
            // the remaining rows' index values.
            list.remove(combinationEntity);
            addViewForContact();
        }
    }

    private class OnInputTextChangeListener implements TextWatcher {
        private int type;
        private CombinationEntity combinationEntity;

        public OnInputTextChangeListener(int i, CombinationEntity meetingContactEntitys) {
            this.type = i;
            this.combinationEntity = meetingContactEntitys;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // For a weight above 100, the toast is shown and the entity keeps its previous weight.
            // For example, typing "120" leaves "12" stored while "120" stays in the field.
            if (type == 1) {
                float weight = Tool.instance().getFloat(s.toString());
                if (weight > 100) {
                    showToast("单只股票权重不可超过100");
                } else {
                    combinationEntity.weight = s.toString();
                }
            } else if (type == 2) {
                combinationEntity.remark = s.toString();
            }

        }
    }

    private class onWeightFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Runs on both focus gain and focus loss, refreshing the total from the weights stored
            // in list.
            allWeightNumber.setText("共:" + getAllWeight() + "%");
        }
    }

    @Override
    public void showDeleteCombination(HttpResult httpResult) {
        // A positive ret is treated as success and closes the screen with RESULT_OK.
        if (httpResult!=null&&httpResult.ret!=null&&httpResult.ret.intValue()>0){
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void showSaveAdjustStockCombination(HttpResult httpResult) {

    }

    @Override
    public void showCreateCombination(HttpResult httpResult) {
        // This ends the progress indicator shown by the submit button. A null result just leaves
        // the form open.
        hideProgress();
        if (httpResult!=null){
            if (httpResult.ret!=null&&httpResult.ret.intValue()>0){
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }else {
                showToast(httpResult.message);
            }
        }
    }

    @Override
    public void showCombinationList(AlPortfoliosListResult mineAllPortfoliosListResult) {

    }

    @Override
    public void showAdjustStockCombination(AdjustStockResult adjustStockResult) {

    }

    @Override
    public void showCombinationAdjustDetailsInfo(AdjustDetailsResult adjustDetailsResult) {

    }

    @Override
    public void showCompareCombinationName(HttpResult httpResult) {
        // A negative ret shows the server's message and puts focus back on the name field, so the
        // name is checked again the next time the field loses focus.
        if (httpResult!=null&&httpResult.ret!=null&&httpResult.ret.intValue()<0){
            showDialog(httpResult.message);
            combinationName.getRighttv().requestFocus();
        }
    }

    private void showDialog(String name) {
        // A single-button light dialog whose positive callback does nothing beyond closing the
        // dialog.
        MaterialDialog.Builder simpleDialog = new MaterialDialog.Builder(mContext)
                .title(getResources().getString(R.string.toasts))
                .content(name)
                .theme(Theme.LIGHT)
                .positiveText(R.string.confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialogs, DialogAction which) {
                    }
                });
        simpleDialog.show();
    }

    @Override
    public void showCombinationDetailsInfo(CombinationDetailsResult combinationDetailsResult) {

    }


}

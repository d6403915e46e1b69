/*
 * Shows one research demand, loaded by the id passed in the intent, and lets the user act on it
 * according to whether they started it. Each time the screen starts, it asks the presenter for the
 * detail. The presenter's callbacks store the result in demandDetailData, and setData derives
 * isStarter, isJoin, closestatus and expirestatus from it and fills the views. Starters get a
 * bottom bar to delete, close or reopen, and edit the demand, plus the accepter and reply lists;
 * other users get join/cancel and a calendar-reminder button. Delete, shutdown and reply results
 * come back through the View callbacks, which toast the server message, finish the screen or
 * reload the detail. The click handlers that read demandDetailData rely on a detail having been
 * loaded first.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.jzxiang.pickerview.TimePickerDialog;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.demand.DemandReplyHttpResult;
import com.obdenix.brokermarkclient.data.model.demand.ReceivedDemandList;
import com.obdenix.brokermarkclient.data.model.group.MySelectMemberGroupVO;
import com.obdenix.brokermarkclient.data.model.livetelecast.PreviousRoadshowResult;
import com.obdenix.brokermarkclient.data.model.meeting.CalendarEvent;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDefaultInfoResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDetailInfoResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDetailInfoResultVo;
import com.obdenix.brokermarkclient.data.model.meeting.InviteReplyResult;
import com.obdenix.brokermarkclient.data.respository.impl.ResearchDemandRepositoryImpl;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.demand.ResearchDemandPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.adapter.DemandDetailsSimpleAdapter;
import com.obdenix.brokermarkclientv2.utils.SystemCalendarUtils;
import com.obdenix.brokermarkclientv2.widget.MyListView;
import com.obdenix.brokermarkclientv2.widget.OpenDetailsView;

import java.util.ArrayList;
import java.util.List;

/**
 * 需求详情
 */
public class DemandDetailsInfoActivity extends BaseActivity implements ResearchDemandPresenterImpl.View, View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "DemandDetailsInfoActivity";
    /**
     * Request code for the combined calendar and phone-state request in
     * requestMultiplePermissions; onRequestPermissionsResult has no case for it, so those results
     * go to the superclass.
     */
    private static final int REQUEST_CODE = 1;

    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.refresh_lv_chatname)
    MyListView refreshListView;
    @BindView(R.id.concept)
    TextView concept;
    @BindView(R.id.llyBottom)
    View llyBottom;
    @BindView(R.id.txtStarter_user)
    TextView txtStarterUser;
    @BindView(R.id.ll_starter_user)
    View llStarterUser;
    @BindView(R.id.txtBuyercustomername)
    TextView txtBuyercustomername;
    @BindView(R.id.txtTypename)
    TextView txtTypename;
    @BindView(R.id.txtPublishTime)
    TextView txtPublishTime;
    @BindView(R.id.txtExpireTime)
    TextView txtExpireTime;

    /**
     * Hidden or shown by the layout at first; setData makes it visible, together with txtStarter3
     * and txtType, once a detail has loaded.
     */
    @BindView(R.id.txtExpireTime_)
    TextView txtExpireTime_;
    @BindView(R.id.txtType)
    TextView txtType;

    @BindView(R.id.txtOpenname)
    TextView txtOpenname;
    @BindView(R.id.txtBrokerReplyNum)
    TextView txtBrokerReplyNum;
    @BindView(R.id.txtContent)
    TextView txtContent;
    @BindView(R.id.txtShowAll)
    TextView txtShowAll;
    @BindView(R.id.txtStarter_open)
    TextView txtStarterOpen;
    @BindView(R.id.txtStarter3)
    TextView txtStarter3;
    @BindView(R.id.ll_starter_open)
    View llStarterOpen;
    @BindView(R.id.txtStarter_customer)
    TextView txtStarterCustomer;
    @BindView(R.id.ll_starter_customer)
    View llStarterCustomer;
    @BindView(R.id.ll_starter)
    View llStarter;
    @BindView(R.id.textStart_)
    TextView textStart_;
    /**
     * Status badge: setData shows the expired image, the closed image or nothing.
     */
    @BindView(R.id.image_closestatus)
    ImageView imgimageClosestatus;
    @BindView(R.id.tvReplayTitle)
    TextView tvReplayTitle;


    /**
     * Reply section, shown only when the detail's replylist has at least one entry.
     */
    @BindView(R.id.llCurrentReply)
    View llCurrentReply;

    @BindView(R.id.txtDelete)
    TextView txtDelete;
    @BindView(R.id.txtShutDown)
    TextView txtShutDown;
    @BindView(R.id.txtAdjustment)
    TextView txtAdjustment;
    @BindView(R.id.llyDelete)
    LinearLayout llyDelete;
    /**
     * Its current text is inserted into the delete confirmation message.
     */
    @BindView(R.id.txt_Delete)
    TextView txt_Delete;

    @BindView(R.id.llyShutDown)
    LinearLayout llyShutDown;
    /**
     * setData switches this text between the enable and shut-down strings, and the shutdown
     * confirmation quotes it, so the dialog wording follows the current closed state.
     */
    @BindView(R.id.txt_ShutDown)
    TextView txt_ShutDown;
    @BindView(R.id.llyAdjustment)
    LinearLayout llyAdjustment;
    @BindView(R.id.txt_Adjustment)
    TextView txt_Adjustment;
    /**
     * Label switches between join and cancel wording; the click handler chooses the reply or
     * cancel request from isJoin.
     */
    @BindView(R.id.join_demand)
    TextView joinDemand;
    @BindView(R.id.join_demand_remand)
    TextView joinDemandRemand;

    @BindView(R.id.join_demand_linear)
    LinearLayout joinDemandLinear;
    /**
     * Participant panel, filled by addJoinPeople only for starters with a non-empty joinList.
     */
    @BindView(R.id.join_people)
    OpenDetailsView joinPeople;

    /**
     * setData touches the menu only when this is non-null; onCreateOptionsMenu does not store its
     * argument here.
     */
    private Menu menu;
    /**
     * Returned by initMenu to the base activity; it holds a single empty entry.
     */
    public String[] MENU_ITEMS = {""};
    private DemandDetailsSimpleAdapter listAdapter;
    /**
     * Backing list given to the first adapter; setData later installs adapters built directly over
     * the detail's replylist.
     */
    private List<InviteReplyResult> chatList;
    private PopupWindow popwindow;
    private ResearchDemandPresenterImpl mPresenter;
    /**
     * Read from the "demandId" extra; onStart skips loading when it is null or empty.
     */
    private String demandId;
    /**
     * True when the demand's starter id matches the host user's id; it decides which branch of
     * setData fills the screen.
     */
    private boolean isStarter;
    /**
     * True when the first reply entry has hasreplyed == 1; it picks cancel versus reply on click
     * and what showResearchDemandReply does afterwards.
     */
    private boolean isJoin;
    /**
     * setData sets this to true when replycnt is not above 0.
     */
    private boolean canDelete;
    /**
     * 1 means closed; it selects the toggle value sent on shutdown, the button labels, the badge
     * and whether adjustment is enabled.
     */
    private int closestatus;
    /**
     * 1 means expired; this badge takes precedence over the closed one and is passed on to the
     * chat screen.
     */
    private int expirestatus;
    /**
     * 0 until setData first collapses a long description; the toggle then sets 1 on expand and 2
     * on collapse, and only 0 is tested, so the automatic collapse happens once.
     */
    private int showAllState;
    private TimePickerDialog mDialogAll;
    /**
     * Latest loaded detail; null until the first successful load.
     */
    private ConfsDetailInfoResult demandDetailData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initView, which uses the bound views at once.
        ButterKnife.bind(this);
        initView();
        invalidateOptionsMenu();
        // Reads the demand id and builds the presenter; onStart needs both before it can load.
        initParam();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_demand_details_info_view;
    }

    /**
     * Returns true without inflating anything.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    protected void initParam() {
        demandId = getIntent().getStringExtra("demandId");
        // The presenter gets the base activity's executor and main-thread handles, and reports
        // back through this activity's View methods.
        mPresenter = new ResearchDemandPresenterImpl(mExecutor, mMainThread, this, new ResearchDemandRepositoryImpl());
        initOperation();
    }

    @Override
    protected void initView() {
        // Underlines the "show all" link and anti-aliases its text.
        txtShowAll.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        txtShowAll.getPaint().setAntiAlias(true);
        refreshListView.setOnItemClickListener(this);
        setTypeface(txtDelete, getResources().getString(R.string.deleteRoadshowPlan));
        setTypeface(txtAdjustment, getResources().getString(R.string.adjustment));
        setTypeface(txtShutDown, getResources().getString(R.string.shutDown));
        txtShutDown.setTextColor(getResources().getColor(com.loonggg.weekcalendar.R.color.red_backgroud_v2));
        txtDelete.setTextColor(getResources().getColor(com.loonggg.weekcalendar.R.color.red_backgroud_v2));
        txtAdjustment.setTextColor(getResources().getColor(com.loonggg.weekcalendar.R.color.red_backgroud_v2));
        // The initial label uses join wording; setData switches it to cancel when the user has
        // already replied.
        setTypeface(joinDemand, getResources().getString(R.string.meeting_add_people) + " 报名参加");
        setTypeface(joinDemandRemand, getResources().getString(R.string.meeting_remind) + " 提醒");
        initListener();
    }

    private void initOperation() {
        chatList = new ArrayList<>();
        listAdapter = new DemandDetailsSimpleAdapter(this, chatList);
        refreshListView.setAdapter(listAdapter);
    }

    private void initListener() {
        llyDelete.setOnClickListener(this);
        llyAdjustment.setOnClickListener(this);
        llyShutDown.setOnClickListener(this);
        joinDemand.setOnClickListener(this);
        joinDemandRemand.setOnClickListener(this);
        // The anonymous listener keeps its own flag, separate from showAllState. The first click
        // expands to 100 lines and sets state 1; the next collapses to 4 lines with an ellipsis
        // and sets state 2.
        txtShowAll.setOnClickListener(new View.OnClickListener() {
            Boolean flag = true;

            @Override
            public void onClick(View v) {
                if (flag) {
                    flag = false;
                    txtContent.setEllipsize(null);
                    txtContent.setMaxLines(100);
                    txtShowAll.setText("收起");
                    showAllState = 1;
                } else {
                    flag = true;
                    txtContent.setEllipsize(TextUtils.TruncateAt.END);
                    txtContent.setMaxLines(4);
                    txtShowAll.setText("全文");
                    showAllState = 2;
                }
            }
        });

    }

    @Override
    protected String[] initMenu() {
        return MENU_ITEMS;
    }

    @Override
    public void onClick(View v) {
        // Routes clicks on the join, reminder and three starter-bar buttons.
        switch (v.getId()) {
            case R.id.join_demand:
                // The result of either call arrives in showResearchDemandReply.
                if (isJoin) {
                    mPresenter.getCancelReplyResearchDemand(demandId);
                } else {
                    mPresenter.getReplyResearchDemand(demandId);
                }
                break;
            case R.id.join_demand_remand:
                // From API 23, calendar access needs a runtime grant. The request code must match
                // the case in onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // When checkPermission returns false nothing more happens here; a later grant
                    // with this code reaches readCalendar.
                    if (checkPermission(ConVaule.PERMISSION_REQUESTCODE_CALENDAR)) {
                        readCalendar();
                    }
                } else {//6.0以前的版本在安装的时候自动获取权限
                    readCalendar();
                }
                break;

            case R.id.llyDelete:
                showDeleteDialog();
                break;

            case R.id.llyShutDown:
                showShutDownDialog();
                break;
            case R.id.llyAdjustment:
                // Opens the build screen in edit mode with the demand's type name, so a detail
                // must already be loaded. Request code 12 is not handled specially, but onStart
                // reloads the detail when this screen becomes visible again.
                Intent intents = new Intent(this, BuildResearchDemandActivity.class);
                intents.putExtra("demandId", demandId);
                intents.putExtra("editMode", true);
                intents.putExtra("demandTypeName", demandDetailData.typename);
                startActivityForResult(intents, 12);
                break;
        }

    }

    /**
     * Asks for confirmation; the positive button sends the delete and shows progress, and
     * showResearchDemandDelete hides it again.
     */
    private void showDeleteDialog() {

        new MaterialDialog.Builder(mContext)
                .title("提示")
                .positiveText("确定")
                .negativeText("取消")
                .canceledOnTouchOutside(false)
                .dividerColorRes(R.color.black)
                .titleColorRes(R.color.gray_chatText)
                .contentColorRes(R.color.black)
                .content("确认" + txt_Delete.getText().toString() + "该需求?\n删除后不可恢复！")
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        mPresenter.deleteBuildResearchDemand(demandId);
                        showProgress();
                    }
                })
                .show();

    }

    /**
     * Same confirmation pattern for closing or reopening; the result arrives in
     * showResearchDemandShutdown.
     */
    private void showShutDownDialog() {

        new MaterialDialog.Builder(mContext)
                .title("提示")
                .positiveText("确定")
                .negativeText("取消")
                .canceledOnTouchOutside(false)
                .dividerColorRes(R.color.black)
                .titleColorRes(R.color.gray_chatText)
                .contentColorRes(R.color.black)
                .content("确认" + txt_ShutDown.getText().toString() + "该需求?")
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Sends the opposite of the current state: closestatus 1 (closed) sends
                        // "0", any other value sends "1"; for example, 0 becomes "1" and closes
                        // the demand.
                        mPresenter.shutDownBuildResearchDemand(demandId, (closestatus == 1 ? "0" : "1"));
                        showProgress();
                    }
                })
                .show();

    }

    /**
     * Opens the system calendar's insert screen prefilled with the demand, unless an event with
     * the same title already exists.
     */
    private void readCalendar() {
        boolean isRemind = isRemind();
        if (!isRemind) {
            Intent intent = new Intent(Intent.ACTION_INSERT);
            intent.setData(CalendarContract.Events.CONTENT_URI);
            intent.putExtra(CalendarContract.Events.TITLE, demandDetailData.title);
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, demandDetailData.startTime);
            // A zero endTime becomes startTime plus 3,600,000 ms (one hour); for example, a start
            // of 1,000,000 gives an end of 4,600,000.
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, demandDetailData.endTime == 0 ? (demandDetailData.startTime + (1000 * 60 * 60)) : demandDetailData.endTime);
            startActivity(intent);
        }
    }

    /**
     * Called from onResume, so coming back from the calendar app refreshes the reminder label.
     */
    private void setRemindStatus() {
        if (isRemind()) {
            setTypeface(joinDemandRemand, getResources().getString(R.string.meeting_remind) + " 已提醒");
        } else {
            setTypeface(joinDemandRemand, getResources().getString(R.string.meeting_remind) + " 提醒");
        }
    }

    /**
     * Scans every event returned by SystemCalendarUtils and matches on exact title; it returns
     * false when no detail is loaded or the title is null.
     */
    private boolean isRemind() {
        List<CalendarEvent> listCalendar = SystemCalendarUtils.getCalendarInfo(this);
        boolean isRemind = false;
        for (int i = 0; i < listCalendar.size(); i++) {
            if (demandDetailData != null && demandDetailData.title != null) {
                if (demandDetailData.title.equals(listCalendar.get(i).getTitle())) {
                    isRemind = true;
                }
            }
        }
        return isRemind;
    }

    /**
     * Requests calendar read and phone state together, under REQUEST_CODE.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestMultiplePermissions() {
        String[] permissions = {
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.READ_PHONE_STATE,
        };
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setRemindStatus();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case ConVaule.PERMISSION_REQUESTCODE_CALENDAR:
                // An empty grantResults array counts as a denial, and the toast is shown.
                if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    readCalendar();
                } else {
                    Toast.makeText(this, "很遗憾你把日历权限禁用了。请务必开启日历权限享受我们提供服务。", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                // Other codes, including REQUEST_CODE, go to the base activity.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    /**
     * Presenter callbacks that this screen does not use are left empty.
     */
    @Override
    public void showMyReceivedResearchDemand(HttpResult httpResult) {

    }

    @Override
    public void showResearchDemandList(ReceivedDemandList subscribeSettingVo) {

    }

    @Override
    public void showInvitePeopleStatus(ConfsDefaultInfoResult subscribeSettingVo) {
        // Only logs the result.
        Log.i("TAG", "subscribeSettingVo" + subscribeSettingVo);
    }

    @Override
    public void showBuildResearchDemand(HttpResult result) {
        // A negative ret toasts and hides progress. Any other result, including null, reloads the
        // detail, whose callback hides progress.
        if (result != null && result.ret != null && result.ret < 0) {
            showToast(result.message);
            hideProgress();
        } else {
            mPresenter.getDemandDetail(demandId);
        }

    }

    @Override
    public void showBuildResearchDemandDetail(ConfsDetailInfoResultVo result) {
        Log.i("TAG", "subscribeSettingVo" + result);
        // Progress is hidden first, so every path through this callback clears it.
        hideProgress();
        if (result != null && result.ret != null && result.ret < 0) {
            showToast(result.message);
        } else if (result != null && result.object != null) {
            demandDetailData = result.object;
            setData();
        }
    }

    @Override
    public void showResearchDemandDelete(HttpResult result) {
        hideProgress();
        // Success closes the screen; a null result or null ret only hides progress.
        if (result != null && result.ret != null) {
            if (result.ret < 0) {
                showToast(result.message);
            } else {
                finish();
            }
        }
    }

    @Override
    public void showResearchDemandShutdown(HttpResult result) {
        // Success reloads the detail and leaves progress to its callback; every other path hides
        // progress here.
        if (result != null && result.ret != null) {
            if (result.ret < 0) {
                showToast(result.message);
                hideProgress();
            } else {
                mPresenter.getDemandDetail(demandId);
            }
        } else {
            hideProgress();
        }
    }

    @Override
    public void showResearchDemandReply(DemandReplyHttpResult result) {
        // isJoin still holds the state from before this call, so true means the call was a cancel.
        if (result != null && result.ret != null) {
            if (result.ret < 0) {
                showToast(result.message);
            } else {
                if (isJoin) {
                    // After a cancel, the reload repaints the labels from the server's reply list.
                    mPresenter.getDemandDetail(demandId);
                } else {
                    // After a join, the chat screen opens for this demand.
                    int sessionid = 0;
                    if (result.object != null) {
                        // sessionid stays 0 when the key is missing or empty; otherwise
                        // Tool.getInt converts it.
                        if (result.object.get("sessionid") != null && !result.object.get("sessionid").equals("")) {
                            sessionid = Tool.instance().getInt(result.object.get("sessionid"));
                        }
                    }
                    Intent intent = new Intent(DemandDetailsInfoActivity.this, MicroRoadShowDetailActivity.class);
                    intent.putExtra("roadshowid", demandId);
                    // The first reply entry is the current user's own reply; setData reads
                    // hasreplyed from the same index. Without one, the user's own customer id
                    // names the room, as that entry's customerid would.
                    if (demandDetailData.replylist != null && demandDetailData.replylist.size() > 0 && demandDetailData.replylist.get(0) != null) {
                        intent.putExtra("brokercorpid", demandDetailData.replylist.get(0).customerid);
                    } else {
                        intent.putExtra("brokercorpid", UserHabit.getHostUserInfo().getCustomerId());
                    }
                    intent.putExtra("sessionid", sessionid);
                    intent.putExtra("title", demandDetailData.title);
                    // Passes the current expired and closed values so the chat screen starts with
                    // the same state.
                    intent.putExtra("expirestatus", expirestatus);
                    intent.putExtra("closestatus", closestatus);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void showResearchDemandPreviousList(PreviousRoadshowResult httpResult) {

    }

    /**
     * Rebuilds the whole screen from demandDetailData after each successful load, so every reload
     * repaints labels, lists and badges.
     */
    private void setData() {
        if (demandDetailData == null) {
            showToast("操作失败");
        } else {
            txtExpireTime_.setVisibility(View.VISIBLE);
            txtStarter3.setVisibility(View.VISIBLE);
            txtType.setVisibility(View.VISIBLE);
            txtTypename.setText(demandDetailData.typename);
            // Compares the starter id, passed through Tool.getString, with the host user's id.
            isStarter = Tool.instance().getString(demandDetailData.starterid).equals(UserHabit.getHostUserInfo().getUserId());
            closestatus = demandDetailData.closestatus;
            expirestatus = demandDetailData.expirestatus;
            // When replylist is null or empty, isJoin keeps its previous value.
            if (demandDetailData.replylist != null && demandDetailData.replylist.size() > 0) {
                if (demandDetailData.replylist.get(0) != null && demandDetailData.replylist.get(0).hasreplyed == 1) {
                    isJoin = true;
                } else {
                    isJoin = false;
                }
            }
            // Starters never see the join bar; the participant panel shows only when joinList has
            // entries.
            if (isStarter) {
                joinDemandLinear.setVisibility(View.GONE);
                if (demandDetailData.joinList != null && demandDetailData.joinList.size() > 0) {
                    addJoinPeople();
                } else {
                    joinPeople.setVisibility(View.GONE);
                }
            }
            setMiddleTitle(demandDetailData.title);
            if (demandDetailData.concept != null && !demandDetailData.concept.equals("")) {
                concept.setText("相关概念：" + demandDetailData.concept);
                concept.setVisibility(View.VISIBLE);
            } else {
                concept.setVisibility(View.GONE);
            }
            // Starter branch: the bottom bar, close/reopen labels, replies and accepter lists.
            if (isStarter) {
                if (menu != null)
                    menu.setGroupVisible(0, true);
                llyBottom.setVisibility(View.VISIBLE);
                if (demandDetailData.replycnt > 0) {
                } else {
                    canDelete = true;
                }

                // A closed demand (1) shows reopen wording on both labels; any other value shows
                // shut-down wording.
                if (closestatus == 1) {
                    txt_ShutDown.setText(getString(R.string.enable));
                    txtShutDown.setText(R.string.turnOn);
                } else {
                    txt_ShutDown.setText(getString(R.string.shutDown_));
                    txtShutDown.setText(R.string.shutDown);
                }
                // chatList is emptied before refilling, but the new adapter is built over
                // replylist itself.
                chatList.clear();
                if (demandDetailData.replylist != null && demandDetailData.replylist.size() > 0) {
                    llCurrentReply.setVisibility(View.VISIBLE);
                    chatList.addAll(demandDetailData.replylist);
                    listAdapter = new DemandDetailsSimpleAdapter(DemandDetailsInfoActivity.this, demandDetailData.replylist);
                    refreshListView.setAdapter(listAdapter);
                } else {
                    llCurrentReply.setVisibility(View.GONE);
                }
                txtBrokerReplyNum.setVisibility(View.VISIBLE);
                // The count shown is the size of replylist, not replycnt.
                if (demandDetailData.replylist != null)
                    txtBrokerReplyNum.setText("" + demandDetailData.replylist.size());

                StringBuilder sb = new StringBuilder("");
                // openlevel 1 shows fixed market-wide text in the customer row and relabels the
                // header; the accepter lists are not read.
                if (demandDetailData.openlevel == 1) {
                    sb.append("全市场公开");
                    llStarter.setVisibility(View.VISIBLE);
                    txtStarterCustomer.setText(Tool.instance().getString(sb.toString()));
                    llStarterCustomer.setVisibility(View.VISIBLE);
                    textStart_.setText("被邀请对象：");
                } else {
                    boolean hasStarter = false;
                    //customerList
                    if (demandDetailData.accepterMap != null) {
                        // Each of the three lists is joined the same way: names that are non-null
                        // and non-empty are appended with a trailing comma, and the last comma is
                        // removed. For example, "A", "", "B" gives "A,B,", which becomes "A,B".
                        List<MySelectMemberGroupVO> listCustomer = demandDetailData.accepterMap.get("customerList");
                        sb = new StringBuilder("");
                        if (listCustomer != null) {
                            if (listCustomer.size() > 0) {
                                for (int i = 0; i < listCustomer.size(); i++) {
                                    MySelectMemberGroupVO vo = listCustomer.get(i);
                                    if (vo != null && vo.name != null && !vo.name.equals("")) {
                                        sb.append(vo.name + ",");
                                        hasStarter = true;
                                    }
                                }
                                // The builder is non-empty only if a name was appended, and every
                                // append ends with a comma, so the last character removed is that
                                // comma.
                                if (!sb.toString().equals("")) {
                                    if (sb.toString().contains(",")) {
                                        sb = sb.deleteCharAt(sb.length() - 1);
                                    }
                                    txtStarterCustomer.setText(Tool.instance().getString(sb.toString()));
                                    llStarterCustomer.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        //userList
                        sb = new StringBuilder("");
                        List<MySelectMemberGroupVO> listUser = demandDetailData.accepterMap.get("userList");
                        if (listUser != null) {
                            if (listUser.size() > 0) {
                                for (int i = 0; i < listUser.size(); i++) {
                                    MySelectMemberGroupVO vo = listUser.get(i);
                                    if (vo != null && vo.name != null && !vo.name.equals("")) {
                                        sb.append(vo.name + ",");
                                        hasStarter = true;
                                    }
                                }
                                if (!sb.toString().equals("")) {
                                    if (sb.toString().contains(",")) {
                                        sb = sb.deleteCharAt(sb.length() - 1);
                                    }
                                    txtStarterUser.setText(Tool.instance().getString(sb.toString()));
                                    llStarterUser.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        //openList
                        sb = new StringBuilder("");
                        List<MySelectMemberGroupVO> listOpen = demandDetailData.accepterMap.get("openList");
                        if (listOpen != null) {
                            if (listOpen.size() > 0) {
                                for (int i = 0; i < listOpen.size(); i++) {
                                    MySelectMemberGroupVO vo = listOpen.get(i);
                                    if (vo != null && vo.name != null && !vo.name.equals("")) {
                                        sb.append(vo.name + ",");
                                        hasStarter = true;
                                    }
                                }
                                if (!sb.toString().equals("")) {
                                    if (sb.toString().contains(",")) {
                                        sb = sb.deleteCharAt(sb.length() - 1);
                                    }
                                    txtStarterOpen.setText(Tool.instance().getString(sb.toString()));
                                    llStarterOpen.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // The header row is shown only if some list contributed a name; otherwise
                        // its visibility is left unchanged.
                        if (hasStarter == true) {
                            llStarter.setVisibility(View.VISIBLE);
                        }
                    } else {
                        llStarter.setVisibility(View.GONE);
                    }
                }
            } else {
                // Non-starter branch: the first reply entry sets the join/cancel label, and the
                // replies appear under a sent-messages title.
                if (demandDetailData.replylist != null && demandDetailData.replylist.size() > 0 && demandDetailData.replylist.get(0) != null) {
                    if (demandDetailData.replylist.get(0).hasreplyed == 1) {
                        isJoin = true;
                        setTypeface(joinDemand, getResources().getString(R.string.meeting_add_people) + " 取消参加");
                    } else {
                        isJoin = false;
                        setTypeface(joinDemand, getResources().getString(R.string.meeting_add_people) + " 报名参加");
                    }
                    llCurrentReply.setVisibility(View.VISIBLE);
                    tvReplayTitle.setText("发出的消息");
                    chatList.addAll(demandDetailData.replylist);
                    listAdapter = new DemandDetailsSimpleAdapter(DemandDetailsInfoActivity.this, demandDetailData.replylist);
                    refreshListView.setAdapter(listAdapter);

                } else {
                    llCurrentReply.setVisibility(View.GONE);
                }
            }

            txtTitle.setText(Tool.instance().getString(demandDetailData.title));

            txtContent.setText(Tool.instance().getString(demandDetailData.description));

            txtPublishTime.setText(Tool.instance().getString(demandDetailData.publishtime));

            txtExpireTime.setText(Tool.instance().getString(demandDetailData.expiretime));

            txtPublishTime.setText(Tool.instance().getString(demandDetailData.publishtime));


            txtBuyercustomername.setText(Tool.instance().getString(demandDetailData.buyercustomername));

            txtOpenname.setText(Tool.instance().getString(demandDetailData.openname));

            // Collapses a description of more than 4 lines only while showAllState is 0; for
            // example, 6 lines shows the toggle, caps the view at 4 and sets state 1, and later
            // reloads keep the user's choice.
            if (showAllState == 0) {
                if (txtContent.getLineCount() > 4) {
                    txtShowAll.setVisibility(View.VISIBLE);
                    txtContent.setMaxLines(4);
                    showAllState = 1;
                }
            }

            // 过期状态优先于关闭状态显示
            if (expirestatus == 1) {
                imgimageClosestatus.setImageDrawable(getResources().getDrawable(R.drawable.roadshow_expire_irex));
                imgimageClosestatus.setVisibility(View.VISIBLE);
            } else if (closestatus == 1) {
                imgimageClosestatus.setImageDrawable(getResources().getDrawable(R.drawable.closestatus_irex));
                imgimageClosestatus.setVisibility(View.VISIBLE);
            } else {
                imgimageClosestatus.setVisibility(View.GONE);
            }
            // Runs after the status fields and the title are set, because the adjustment state
            // reads closestatus and the reminder check matches on the title.
            setTextColor();
            setRemindStatus();
        }

    }


    /**
     * Called only when joinList is non-empty. It shows the participant count and a comma-separated
     * "name(customer)" list with no trailing comma; for example, two entries give "2人" and
     * "A(X),B(Y)".
     */
    private void addJoinPeople() {
        joinPeople.setVisibility(View.VISIBLE);
        joinPeople.getLefttv().setText("参与人");
        joinPeople.getLefttv().setTextSize(13);
        joinPeople.getLefttv().setTextColor(getResources().getColor(R.color.gray));
        joinPeople.getRighttv().setText(demandDetailData.joinList.size() + "人");
        joinPeople.getRighttv().setTextColor(getResources().getColor(R.color.gray));
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < demandDetailData.joinList.size(); i++) {
            stringBuffer.append(demandDetailData.joinList.get(i).userName + "(" + demandDetailData.joinList.get(i).userCustomerName + ")");
            if (i != demandDetailData.joinList.size() - 1) {
                stringBuffer.append(",");
            }
        }
        joinPeople.getContentLayout().setText(stringBuffer);
    }

    /**
     * A closed demand greys the adjustment label and disables its click area; any other state
     * restores red and enables it.
     */
    private void setTextColor() {
        boolean isOnclick;
        if (closestatus == 1) {
            txtAdjustment.setTextColor(getResources().getColor(R.color._8b8b8b));
            isOnclick = false;
        } else {
            txtAdjustment.setTextColor(getResources().getColor(com.loonggg.weekcalendar.R.color.red_backgroud_v2));
            isOnclick = true;
        }
        findViewById(R.id.llyAdjustment).setEnabled(isOnclick);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The position indexes replylist directly, which matches the rows because setData builds
        // the adapter over that same list.
        Intent intent = new Intent(DemandDetailsInfoActivity.this, MicroRoadShowDetailActivity.class);
        InviteReplyResult microShow = demandDetailData.replylist.get(position);
        intent.putExtra("roadshowid", demandId);
        intent.putExtra("brokercorpid", microShow.customerid);
        // The chat title is prefixed with the customer name, else the open name, else left plain;
        // for example, customer "X" and title "T" give "X:T".
        if (!Tool.instance().getString(microShow.customername).equals("")) {
            intent.putExtra("title", microShow.customername + ":" + demandDetailData.title);
        } else if (!Tool.instance().getString(microShow.openname).equals("")) {
            intent.putExtra("title", microShow.openname + ":" + demandDetailData.title);
        } else {
            intent.putExtra("title", demandDetailData.title);
        }
        intent.putExtra("touserid", microShow.userid);
        intent.putExtra("toopenid", microShow.openid);
        intent.putExtra("sessionid", microShow.sessionid);
        intent.putExtra("expirestatus", demandDetailData.expirestatus);
        intent.putExtra("closestatus", closestatus);
        intent.putExtra("delstatus", microShow.delstatus);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs every time the screen becomes visible, including returns from the edit, chat and
     * calendar screens, so each return reloads and repaints the detail.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (demandId != null && !demandId.equals("")) {
            mPresenter.getDemandDetail(demandId);
            showProgress();
        }
    }

    /**
     * Unused presenter callbacks are left empty.
     */
    @Override
    public void showUploadPPt(HttpResult result) {

    }

    @Override
    public void showRemovePPt(HttpResult result) {

    }
}

/*
 * Shows one roadshow plan and lets the user act on it, depending on whether they own it. initParam
 * asks the presenter for the detail, and the presenter answers through the View callbacks.
 * showBuildResearchDemandDetail stores the answer in demandDetailData and calls setData, which
 * chooses the owner or participant layout and fills the text, status stamp, remind label and
 * attachment row. User actions go to the presenter, and several successful answers load the detail
 * again. status, expirestatus, isStarter and isJoin are set in setData and read later by clicks
 * and dialogs, so those handlers rely on a detail having been loaded.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.livetelecast;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.demand.DemandReplyHttpResult;
import com.obdenix.brokermarkclient.data.model.demand.ReceivedDemandList;
import com.obdenix.brokermarkclient.data.model.group.MySelectMemberGroupVO;
import com.obdenix.brokermarkclient.data.model.livetelecast.PreviousRoadshowResult;
import com.obdenix.brokermarkclient.data.model.meeting.CalendarEvent;
import com.obdenix.brokermarkclient.data.model.meeting.ConfAttachmentEntity;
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
import com.obdenix.brokermarkclientv2.utils.FileUtils;
import com.obdenix.brokermarkclientv2.utils.GlobalCache;
import com.obdenix.brokermarkclientv2.utils.MyDateUtils;
import com.obdenix.brokermarkclientv2.utils.SystemCalendarUtils;
import com.obdenix.brokermarkclientv2.widget.MeetingAttachTv;
import com.obdenix.brokermarkclientv2.widget.MyListView;
import com.obdenix.brokermarkclientv2.widget.OpenDetailsView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for one roadshow plan, keyed by the "demandId" extra. It loads the detail through
 * the presenter and shows either the owner controls or the participant controls. Request code 4
 * reloads the detail on return, and 6 is the attachment file pick.
 */
public class RoadShowPlanDetailsActivity extends BaseActivity implements ResearchDemandPresenterImpl.View, View.OnClickListener, AdapterView.OnItemClickListener {
    @BindView(R.id.llyDelete)
    LinearLayout llyDelete;
    @BindView(R.id.txtDelete)
    TextView txtDelete;
    @BindView(R.id.txt_Delete)
    TextView txt_Delete;
    @BindView(R.id.llyAdjustment)
    LinearLayout llyAdjustment;
    @BindView(R.id.txtAdjustment)
    TextView txtAdjustment;
    @BindView(R.id.txt_Adjustment)
    TextView txt_Adjustment;
    @BindView(R.id.llyShutDown)
    LinearLayout llyShutDown;
    @BindView(R.id.txtShutDown)
    TextView txtShutDown;
    @BindView(R.id.txt_ShutDown)
    TextView txt_ShutDown;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.txtContent)
    TextView txtContent;
    @BindView(R.id.txtExpireTime)
    TextView txtExpireTime;
    @BindView(R.id.txtPublishTime)
    TextView txtPublishTime;
    @BindView(R.id.txtOpenname)
    TextView txtOpenname;
    @BindView(R.id.join_people)
    OpenDetailsView joinPeople;
    @BindView(R.id.refresh_lv_chatname)
    MyListView refreshListView;
    @BindView(R.id.add_roadshow_plan)
    TextView addRoadshowPlan;
    @BindView(R.id.add_roadshow_plan_remand)
    TextView addRoadshowPlanRemand;
    @BindView(R.id.txtShowAll)
    TextView txtShowAll;
    @BindView(R.id.tvReplayTitle)
    TextView tvReplayTitle;
    @BindView(R.id.txtBrokerReplyNum)
    TextView txtBrokerReplyNum;
    @BindView(R.id.txtBuyercustomername)
    TextView txtBuyercustomername;
    @BindView(R.id.ll_starter)
    View llStarter;
    @BindView(R.id.ll_starter_user)
    View llStarterUser;
    @BindView(R.id.ll_starter_customer)
    View llStarterCustomer;
    @BindView(R.id.ll_starter_open)
    View llStarterOpen;
    @BindView(R.id.txtStarter_user)
    TextView txtStarterUser;
    @BindView(R.id.txtStarter_customer)
    TextView txtStarterCustomer;
    @BindView(R.id.txtStarter_open)
    TextView txtStarterOpen;
    @BindView(R.id.txtStarter3)
    TextView txtStarter3;
    @BindView(R.id.llyBottom)
    View llyBottom;
    @BindView(R.id.llCurrentReply)
    View llCurrentReply;
    @BindView(R.id.add_roadshow_plan_linear)
    LinearLayout addRoadshowPlanLinear;
    @BindView(R.id.textStart_)
    TextView textStart_;
    @BindView(R.id.image_closestatus)
    ImageView imgimageClosestatus;
    @BindView(R.id.ppt_linear)
    LinearLayout pptLinear;
    @BindView(R.id.add_new_attach)
    LinearLayout addNewAttach;
    @BindView(R.id.roadshow_plan_status)
    TextView roadshowPlanStatus;
    @BindView(R.id.roadshow_concepts)
    TextView roadshowConcepts;

    /**
     * Last detail the presenter delivered. It is null until the first successful load. The adjust,
     * calendar, join-reply, list-item and upload paths all read fields from it.
     */
    private ConfsDetailInfoResult demandDetailData;
    /**
     * Replaced by setData's layout branches with a new adapter built over the detail's reply list,
     * so this first instance only covers the time before any detail arrives.
     */
    private DemandDetailsSimpleAdapter listAdapter;
    /**
     * List handed to the first adapter. The owner branch clears it before refilling it, and both
     * layout branches append the reply list to it.
     */
    private List<InviteReplyResult> chatList;
    private String demandId;
    /**
     * True when the detail's starterid, as a string, equals the logged-in user's id. It chooses
     * the owner layout, the screen a reply tap opens, and whether attachment rows keep their
     * remove button.
     */
    private boolean isStarter;
    /**
     * Taken from reply entry 0's hasreplyed in noStarter. In onClick it chooses between cancel and
     * sign-up; in showResearchDemandReply it chooses between reloading and opening the live
     * player.
     */
    private boolean isJoin;
    private Menu menu;
    /**
     * Copy of the detail's status. A value of 0 is shown as closed: closed stamp, adjustment
     * disabled, turn-on labels. The shutdown dialog sends "0" when this is 1 and "1" for any other
     * value.
     */
    private int status;
    /**
     * Copy of the detail's expirestatus. A value of 1 selects the expired stamp ahead of the
     * closed one, and the value is passed on to the live player.
     */
    private int expirestatus;
    /**
     * 0 means the description has not yet been collapsed. setData sets it to 1 the first time the
     * content is longer than four lines, so later reloads do not collapse it again; the toggle
     * writes 1 when expanding and 2 when collapsing.
     */
    private int showAllState;
    /**
     * Holds either nothing or one entry: the document described by the detail, or a picked local
     * file waiting for upload. getAttachPath reads entry 0.
     */
    private List<ConfAttachmentEntity> confAttachmentList;
    private ResearchDemandPresenterImpl mPresenter;
    /**
     * Set to true when GlobalCache reports the detail's openid as known. Nothing in this class
     * sets it back to false. Either this flag or isStarter selects the owner layout.
     */
    private boolean theSameOpenId = false;
    private static final String TAG = "DemandDetailsInfoActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before initView touches them. initParam then starts the detail request
        // and creates the reply list and adapter.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initView();
        invalidateOptionsMenu();
        initParam();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_roadshow_plan_details_view;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // MENU_ITEMS is filled from initMenu before the shared toolbar menu is inflated. The first
        // item is then retitled as the previous-roadshows entry and its icon removed, and onClick
        // handles its id under action_item1.
        MENU_ITEMS = initMenu();
        getMenuInflater().inflate(R.menu.mysubscribe_toolbar_menu, menu);
        menu.getItem(0).setIcon(null);
        menu.getItem(0).setTitle("以往路演");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void initParam() {
        // The plan id comes only from the "demandId" extra. Every later presenter call (reload,
        // delete, toggle, join) reuses this value.
        demandId = getIntent().getStringExtra("demandId");
        // The presenter runs on BaseActivity's executor and main-thread helper, with this activity
        // as its View, so every result comes back through one of the show methods below.
        mPresenter = new ResearchDemandPresenterImpl(mExecutor, mMainThread, this, new ResearchDemandRepositoryImpl());
        mPresenter.getRoadShowPlanDetail(demandId);
        // Runs after the request is issued. It creates the empty reply list and attachment list
        // plus the first adapter.
        initOperation();
    }

    @Override
    protected void initView() {
        // Underlines the show-all link that expands and collapses the description.
        txtShowAll.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        txtShowAll.getPaint().setAntiAlias(true);
        refreshListView.setOnItemClickListener(this);
        setTypeface(txtDelete, getResources().getString(R.string.deleteRoadshowPlan));
        setTypeface(txtAdjustment, getResources().getString(R.string.adjustment));
        setTypeface(txtShutDown, getResources().getString(R.string.shutDown));
        // The three owner actions start out red. setTextColor later greys the adjustment label
        // when the plan is closed.
        txtShutDown.setTextColor(getResources().getColor(com.loonggg.weekcalendar.R.color.red_backgroud_v2));
        txtDelete.setTextColor(getResources().getColor(com.loonggg.weekcalendar.R.color.red_backgroud_v2));
        txtAdjustment.setTextColor(getResources().getColor(com.loonggg.weekcalendar.R.color.red_backgroud_v2));
        // Default sign-up label. noStarter replaces it with the cancel label when reply entry 0
        // shows the user already signed up.
        setTypeface(addRoadshowPlan, getResources().getString(R.string.meeting_add_people) + " 报名参加");
        setTypeface(addRoadshowPlanRemand, getResources().getString(R.string.meeting_remind) + " 提醒");
        initListener();
    }

    private void initOperation() {
        // Creates both lists before any detail arrives, so setData and onActivityResult can clear
        // or append to them. onActivityResult still recreates the attachment list if it is null.
        chatList = new ArrayList<>();
        confAttachmentList = new ArrayList<>();
        listAdapter = new DemandDetailsSimpleAdapter(this, chatList);
        refreshListView.setAdapter(listAdapter);
    }

    private void initListener() {
        llyDelete.setOnClickListener(this);
        llyAdjustment.setOnClickListener(this);
        llyShutDown.setOnClickListener(this);
        addRoadshowPlan.setOnClickListener(this);
        addRoadshowPlanRemand.setOnClickListener(this);
        // The anonymous listener keeps its own flag, so taps alternate. The first tap removes the
        // ellipsis, allows 100 lines and shows the collapse label; the next restores four lines
        // with an end ellipsis and shows the full-text label.
        txtShowAll.setOnClickListener(new View.OnClickListener() {
            Boolean flag = true;

            @Override
            public void onClick(View view) {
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
    public void onClick(View v) {
        // The dispatch covers the bottom-bar actions, the sign-up and remind buttons, and the
        // toolbar item. Any other id is ignored.
        switch (v.getId()) {
            case R.id.llyDelete: {
                showDeleteDialog();
            }
            break;
            case R.id.llyShutDown: {
                showShutDownDialog();
            }
            break;
            case R.id.llyAdjustment: {
                // Adjusting is allowed only before the deadline: expiretime is parsed with
                // Tool.getLong and compared with the current time in milliseconds. For example,
                // now 1,000 and expiretime 2,000 opens the edit screen in edit mode, while now
                // 3,000 shows the deadline toast.
                if (System.currentTimeMillis() < Tool.instance().getLong(demandDetailData.expiretime)) {
                    Intent intents = new Intent(this, BuildRoadShowPlanActivity.class);
                    intents.putExtra("demandId", demandId);
                    intents.putExtra("editMode", true);
                    startActivityForResult(intents, 4);
                } else {
                    showToast("路演已截止!");
                }
            }
            break;
            case R.id.add_roadshow_plan:
                // showResearchDemandReply hides this progress. Because isJoin is true for a user
                // who has already signed up, the same button sends either the cancel request or
                // the sign-up request.
                showProgress();
                if (isJoin) {
                    mPresenter.getCancelReplyRoadShow(demandId);
                } else {
                    mPresenter.getReplyRoadShow(demandId);
                }
                break;
            case R.id.add_roadshow_plan_remand:
                // From Android M on, calendar access is a runtime permission. The request code
                // matches the case in onRequestPermissionsResult, which calls readCalendar once
                // the permission is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkPermission(ConVaule.PERMISSION_REQUESTCODE_CALENDAR)) {
                        readCalendar();
                    }
                } else {
                    readCalendar();
                }
                break;
            case R.id.action_item1:
                // Lists earlier roadshows from the same publisher. openid and openname are
                // attached only when a detail has loaded; otherwise the list screen opens without
                // them.
                Intent intentPreviousRoadShow = new Intent(this, RoadShowPreviousListActivity.class);
                if (demandDetailData != null) {
                    intentPreviousRoadShow.putExtra("openId", demandDetailData.openid);
                    intentPreviousRoadShow.putExtra("openName", demandDetailData.openname);
                }
                startActivityForResult(intentPreviousRoadShow, 4);
                break;
            default:
                break;
        }
    }

    private void readCalendar() {
        // Opens the system calendar's insert screen with the title and times filled in, unless
        // isRemind finds an event with the same title. Any exception while building or launching
        // the intent, such as no app handling ACTION_INSERT, is caught and printed.
        boolean isRemind = isRemind();
        try {
            if (!isRemind) {
                Intent intent = new Intent(Intent.ACTION_INSERT);
                intent.setData(CalendarContract.Events.CONTENT_URI);
                intent.putExtra(CalendarContract.Events.TITLE, demandDetailData.title);
                intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, demandDetailData.startTime);
                // When endTime is 0 the end is one hour after the start. For example, startTime
                // 1,000,000 gives end 1,000,000 + 3,600,000 = 4,600,000; a non-zero endTime is
                // passed unchanged.
                intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, (demandDetailData.endTime == 0) ? demandDetailData.startTime + 1 * 60 * 60 * 1000L : demandDetailData.endTime);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 日历是否提醒过
     */
    private boolean isRemind() {
        // Reads all events through SystemCalendarUtils and returns true if any event title equals
        // the detail's title. It returns false when no detail or title is loaded. Matching uses
        // the title only, not the time.
        List<CalendarEvent> listCalendar = SystemCalendarUtils.getCalendarInfo(this);
        boolean isRemind = false;
        for (int i = 0; i < listCalendar.size(); i++) {
            if (demandDetailData != null && demandDetailData.title != null && demandDetailData.title.equals(listCalendar.get(i).getTitle())) {
                isRemind = true;
            }
        }
        return isRemind;
    }

    private void showDeleteDialog() {
        // The dialog cannot be dismissed by a touch outside it. The wording uses the current text
        // of txt_Delete. On confirm the presenter deletes the plan, and showResearchDemandDelete
        // closes the screen when ret is not negative.
        new MaterialDialog.Builder(mContext)
                .title("提示")
                .positiveText("确定")
                .negativeText("取消")
                .canceledOnTouchOutside(false)
                .dividerColorRes(R.color.black)
                .titleColorRes(R.color.gray_chatText)
                .contentColorRes(R.color.black)
                .content("确认" + txt_Delete.getText().toString() + "该需求?" + "\n" + "删除后不可恢复！")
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

    private void showShutDownDialog() {
        // The message uses txt_ShutDown, which isStarter sets to the enable or shutdown wording to
        // match the current status. Confirming sends the opposite state, and the answer arrives in
        // showResearchDemandShutdown.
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
                        // Sends the target state: status 1 (open) sends "0" to close, and status 0
                        // sends "1" to reopen. After the reload, setData flips the labels and the
                        // stamp.
                        mPresenter.getRoadShowTurnstatus(demandId, (status == 1) ? "0" : "1");
                        showProgress();
                    }
                })
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the calendar insert screen resumes this activity, so an event just added
        // through readCalendar switches the label to reminded.
        setRemindStatus();
    }

    private void setRemindStatus() {
        // Label chosen by the title match in isRemind. setData also calls this once a detail is
        // loaded.
        if (isRemind()) {
            setTypeface(addRoadshowPlanRemand, getResources().getString(R.string.meeting_remind) + " 已提醒");
        } else {
            setTypeface(addRoadshowPlanRemand, getResources().getString(R.string.meeting_remind) + " 提醒");
        }
    }

    /**
     * This and the next two callbacks belong to the presenter's View interface. This screen does
     * nothing with them apart from logging the invite status.
     */
    @Override
    public void showMyReceivedResearchDemand(HttpResult httpResult) {
    }

    @Override
    public void showResearchDemandList(ReceivedDemandList replyList) {
    }

    @Override
    public void showInvitePeopleStatus(ConfsDefaultInfoResult subscribeSettingVo) {
        Log.i("TAG", "subscribeSettingVo" + subscribeSettingVo);
    }

    @Override
    public void showBuildResearchDemand(HttpResult httpResult) {
        // A negative ret shows the server message and ends the progress. Any other response,
        // including null, reloads the detail, and showBuildResearchDemandDetail then hides the
        // progress.
        if (httpResult != null && httpResult.ret != null && httpResult.ret.intValue() < 0) {
            showToast(httpResult.message);
            hideProgress();
        } else {
            mPresenter.getRoadShowPlanDetail(demandId);
        }
    }

    @Override
    public void showBuildResearchDemandDetail(ConfsDetailInfoResultVo object) {
        Log.i("TAG", "subscribeSettingVo" + object);
        // Progress is always hidden here, which ends any progress left running by a reload after a
        // toggle, join cancel, upload or return from another screen.
        hideProgress();
        // A negative ret only shows the message and keeps the previously shown data. A null
        // response or a null object changes nothing.
        if (object != null && object.ret != null && object.ret.intValue() < 0) {
            showToast(object.message);
        } else if (object != null && object.object != null) {
            demandDetailData = object.object;
            setData();
        }
    }

    @Override
    public void showResearchDemandDelete(HttpResult httpResult) {
        // Only a response with ret of zero or more finishes the screen. A negative ret shows the
        // message, and a null response or null ret just ends the progress.
        hideProgress();
        if (httpResult != null && httpResult.ret != null) {
            if (httpResult.ret.intValue() < 0) {
                showToast(httpResult.message);
            } else {
                finish();
            }
        }
    }

    @Override
    public void showResearchDemandShutdown(HttpResult httpResult) {
        // On success the progress stays up while the detail reloads, and
        // showBuildResearchDemandDetail hides it. Failure and null responses hide it here.
        if (httpResult != null && httpResult.ret != null) {
            if (httpResult.ret.intValue() < 0) {
                hideProgress();
                showToast(httpResult.message);
            } else {
                mPresenter.getRoadShowPlanDetail(demandId);
            }
        } else {
            hideProgress();
        }
    }

    @Override
    public void showResearchDemandReply(DemandReplyHttpResult httpResult) {
        hideProgress();
        if (httpResult != null && httpResult.ret != null) {
            if (httpResult.ret.intValue() < 0) {
                showToast(httpResult.message);
            } else {
                // isJoin was true when the request was sent, so the request was a cancellation. A
                // reload is enough to switch the button back to sign-up.
                if (isJoin) {
                    mPresenter.getRoadShowPlanDetail(demandId);
                } else {
                    // sessionid stays 0 unless the response map holds a non-empty "sessionid"
                    // value. That value is parsed with Tool.getInt; for example "57" gives 57.
                    int sessionid = 0;
                    if (httpResult.object != null && httpResult.object.get("sessionid") != null && !httpResult.object.get("sessionid").equals("")) {
                        sessionid = Tool.instance().getInt(httpResult.object.get("sessionid"));
                    }
                    // After a successful sign-up the live player opens as a viewer (isStarter
                    // false), with the document fields from the detail. Request code 4 reloads the
                    // detail when the player returns.
                    Intent intent = new Intent(RoadShowPlanDetailsActivity.this, LivePlayWithChatActivity.class);
                    intent.putExtra("roadshowid", demandId);
                    // Reads reply entry 0 when the loaded detail carries at least one reply.
                    if (demandDetailData.replylist != null && demandDetailData.replylist.size() > 0) {
                        intent.putExtra("brokercorpid", demandDetailData.replylist.get(0).customerid);
                    }
                    intent.putExtra("sessionid", sessionid);
                    intent.putExtra("isStarter", false);
                    intent.putExtra("onair", demandDetailData.onair);
                    intent.putExtra("title",  demandDetailData.title);
                    intent.putExtra("expirestatus", expirestatus);
                    intent.putExtra("isConf", "ROADSHOWPLAN");
                    intent.putExtra("bcedocstatus", demandDetailData.bcePublishStatus);
                    intent.putExtra("groupName", demandDetailData.bcePublishStatus);
                    intent.putExtra("docId", demandDetailData.bceDocumentId);
                    intent.putExtra("totalPage", demandDetailData.bceDocPageCount);
                    intent.putExtra("docTitle", demandDetailData.bceDocTitle);
                    startActivityForResult(intent, 4);
                }
            }
        }
    }

    @Override
    public void showResearchDemandPreviousList(PreviousRoadshowResult object) {
    }

    private void setData() {
        // Reached only with a non-null detail from showBuildResearchDemandDetail, so the failure
        // toast here is a guard.
        if (demandDetailData == null) {
            showToast("操作失败");
        } else {
            txtStarter3.setVisibility(View.VISIBLE);
            // Owner check. The starterid is turned into a string through Tool and compared with
            // the logged-in user's id.
            isStarter = Tool.instance().getString(demandDetailData.starterid).equals(UserHabit.getHostUserInfo().getUserId());
            if (GlobalCache.isExistOpenid("" + demandDetailData.openid)) {
                theSameOpenId = true;
            }
            // Users whose type is "20" get a generic heading for the reply section. Everyone else
            // sees the publisher's openname in it.
            if (UserHabit.getHostUserInfo() != null && UserHabit.getHostUserInfo().getUserType() != null && UserHabit.getHostUserInfo().getUserType().equals("20")) {
                tvReplayTitle.setText("收到的消息");
            } else {
                tvReplayTitle.setText("和" + demandDetailData.openname + "交流");
            }
            status = demandDetailData.status;
            expirestatus = demandDetailData.expirestatus;
            // The participant layout is used only when the user is neither the starter nor holds
            // the same openid. Either match gives the owner layout.
            if (!isStarter && !theSameOpenId) {
                /**别人发布我回复的了*/
                noStarter();
            } else {
                /**自己发布*/
                isStarter();
            }
            // Text is filled before the line count is checked, because the collapse decision reads
            // txtContent's line count.
            initDataShow();
            // Collapses only once: with showAllState still 0 and more than four lines, the
            // show-all link appears and the content is cut to four lines. Later reloads skip this
            // because the state is no longer 0.
            if (showAllState == 0 && txtContent.getLineCount() > 4) {
                txtShowAll.setVisibility(View.VISIBLE);
                txtContent.setMaxLines(4);
                showAllState = 1;
            }
            // Stamp priority: expired wins over closed. For example, expirestatus 1 with status 0
            // shows the expired stamp; expirestatus 0 with status 1 hides the stamp.
            if (expirestatus == 1) {
                imgimageClosestatus.setImageDrawable(getResources().getDrawable(R.drawable.roadshow_expire_irex));
                imgimageClosestatus.setVisibility(View.VISIBLE);
            } else if (status == 0) {
                imgimageClosestatus.setImageDrawable(getResources().getDrawable(R.drawable.closestatus_irex));
                imgimageClosestatus.setVisibility(View.VISIBLE);
            } else {
                imgimageClosestatus.setVisibility(View.GONE);
            }
            setTextColor();
            setRemindStatus();
            // When the detail names a document by title and id, a one-entry attachment list
            // mirrors it, with the roadshow id stored as confId so removal can send it. Without a
            // document, the owner gets the upload row and other users get no attachment area.
            if (demandDetailData != null && demandDetailData.bceDocTitle != null && demandDetailData.bceDocumentId != null) {
                pptLinear.setVisibility(View.VISIBLE);
                ConfAttachmentEntity confAttachment = new ConfAttachmentEntity();
                confAttachment.attach_status = demandDetailData.bcePublishStatus;
                confAttachment.id = demandDetailData.bceDocumentId;
                confAttachment.confId = demandDetailData.roadshowid;
                confAttachment.attach_file = demandDetailData.bceDocTitle;
                confAttachment.totalPage = demandDetailData.bceDocPageCount;
                // Cleared first, so each reload replaces the mirrored document instead of adding
                // another row.
                confAttachmentList.clear();
                confAttachmentList.add(confAttachment);
                showAndChangeAttach(confAttachmentList);
            } else {
                if (isStarter) {
                    pptLinear.setVisibility(View.VISIBLE);
                    showAndChangeAttach(null);
                } else {
                    pptLinear.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 参与人
     */
    private void addJoinPeople() {
        // The right side shows the head count. The content lists entries as name(company)
        // separated by commas, with none after the last; two entries A/X and B/Y give A(X),B(Y).
        joinPeople.setVisibility(View.VISIBLE);
        joinPeople.getLefttv().setText("参与人");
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

    private void initDataShow() {
        // Title and description go through Tool.getString before display. A description that is
        // null or converts to an empty string hides the content view.
        txtTitle.setText(Tool.instance().getString(demandDetailData.title));
        if (demandDetailData.description == null || Tool.instance().getString(demandDetailData.description).equals("")) {
            txtContent.setVisibility(View.GONE);
        } else {
            txtContent.setText(Tool.instance().getString(demandDetailData.description));
            txtContent.setVisibility(View.VISIBLE);
        }
        // The related-concepts row appears only when the concept converts to a non-empty string,
        // and its text has the label prefixed.
        if(!Tool.instance().getString(demandDetailData.concept).equals("")) {
            roadshowConcepts.setVisibility(View.VISIBLE);
            roadshowConcepts.setText("相关概念："+Tool.instance().getString(demandDetailData.concept));
        }else{
            roadshowConcepts.setVisibility(View.GONE);
        }

        // The start is always shown as full date and time. The end shows only the hour and minute
        // when it falls on the same day, otherwise the day without the year; the two are joined by
        // "~".
        String startTime = MyDateUtils.instance().toDateMinSecMint("" + demandDetailData.startTime);
        String startDay = MyDateUtils.instance().toDate("" + demandDetailData.startTime);
        String endDay = MyDateUtils.instance().toDate("" + demandDetailData.endTime);
        String startMin = MyDateUtils.instance().toDateHourMin("" + demandDetailData.startTime);
        String endMin = MyDateUtils.instance().toDateHourMin("" + demandDetailData.endTime);
        if (startDay.equals(endDay)) {
            endDay = MyDateUtils.instance().toDateHourMin("" + demandDetailData.endTime);
        } else {
            endDay = MyDateUtils.instance().toDateDayNoYear("" + demandDetailData.endTime);
        }
        // When both start and end fall exactly at 00:00, the plan is treated as whole days. The
        // start becomes a bare date and the end becomes a day with neither year nor hour,
        // replacing the choice made just above.
        if (startMin.equals(endMin) && startMin.equals("00:00")) {
            startTime = MyDateUtils.instance().toDate("" + demandDetailData.startTime);
            endDay = MyDateUtils.instance().toDateDayNoYearNoHour("" + demandDetailData.endTime);
        }
        txtExpireTime.setText(startTime + "~" + endDay);
        txtPublishTime.setText(Tool.instance().getString(demandDetailData.publishtime));
        /**展示信息**/
        statusShow();
        txtBuyercustomername.setText(Tool.instance().getString(demandDetailData.buyercustomername));
        txtOpenname.setText(Tool.instance().getString(demandDetailData.openname));
    }

    private void statusShow(){
        // Grey is set first so a red live-status color from an earlier load does not stay on a
        // later status.
        roadshowPlanStatus.setTextColor(getResources().getColor(R.color.gray));
        // A positive onair overrides the publication status: 1 reads as preparing and 2 as live in
        // red. Any other positive value leaves the earlier text.
        if (demandDetailData.onair > 0) {
            if (demandDetailData.onair == 1) {
                roadshowPlanStatus.setText("状态：准备中");
            } else if (demandDetailData.onair == 2) {
                roadshowPlanStatus.setText("状态：直播中");
                roadshowPlanStatus.setTextColor(getResources().getColor(com.loonggg.weekcalendar.R.color.red_backgroud_v2));
            }
        } else {
            // With onair at 0 or below, the status string is used: "-1" is draft, "0" closed and
            // "1" published. Any other value leaves the text unchanged.
            if (Tool.instance().getString(demandDetailData.status).equals("-1")) {
                roadshowPlanStatus.setText("状态：草稿");
            } else if (Tool.instance().getString(demandDetailData.status).equals("0")) {
                roadshowPlanStatus.setText("状态：关闭");
            } else if (Tool.instance().getString(demandDetailData.status).equals("1")) {
                roadshowPlanStatus.setText("状态：发布");
            }
        }
    }

    /**
     * 设置没有设置路演发布的信息
     */
    private void noStarter() {
        // Participant layout. The reply section and the join state appear only when the reply list
        // has a non-null first entry; otherwise the section is hidden and isJoin keeps its
        // previous value.
        setMiddleTitle("我收到的" + getResources().getString(R.string.roadshowPlanDetails));
        if (demandDetailData.replylist != null) {
            if ((demandDetailData.replylist.size() > 0) && demandDetailData.replylist.get(0) != null) {
                llCurrentReply.setVisibility(View.VISIBLE);
                // hasreplyed 1 on entry 0 means the user has already signed up, so the button
                // switches to cancel.
                if (demandDetailData.replylist.get(0).hasreplyed == 1) {
                    isJoin = true;
                    setTypeface(addRoadshowPlan, getResources().getString(R.string.meeting_add_people) + " 取消参加");
                } else {
                    isJoin = false;
                    setTypeface(addRoadshowPlan, getResources().getString(R.string.meeting_add_people) + " 报名参加");
                }
                chatList.addAll(demandDetailData.replylist);
                // The list view gets a new adapter built directly over the detail's reply list,
                // which is the list onItemClick indexes by position.
                listAdapter = new DemandDetailsSimpleAdapter(RoadShowPlanDetailsActivity.this, demandDetailData.replylist);
                refreshListView.setAdapter(listAdapter);
            } else {
                llCurrentReply.setVisibility(View.GONE);
            }
        } else {
            llCurrentReply.setVisibility(View.GONE);
        }
    }

    private void isStarter() {
        // Owner layout. It shows the bottom action bar and hides the sign-up and remind row.
        setMiddleTitle("我发布的" + getResources().getString(R.string.roadshowPlan));
        if (menu != null) {
            // The toolbar group is shown only when the menu field holds a menu.
            menu.setGroupVisible(0, true);
        }
        llyBottom.setVisibility(View.VISIBLE);
        addRoadshowPlanLinear.setVisibility(View.GONE);
        // A closed plan (status 0) offers turn-on wording on both shutdown labels. Any other
        // status offers shutdown wording.
        if (status == 0) {
            txt_ShutDown.setText(getString(R.string.enable));
            txtShutDown.setText(R.string.turnOn);
        } else {
            txt_ShutDown.setText(getString(R.string.shutDown_));
            txtShutDown.setText(R.string.shutDown);
        }
        chatList.clear();
        txtBrokerReplyNum.setVisibility(View.VISIBLE);
        if (demandDetailData.replylist != null) {
            // The reply count badge is filled only when a reply list exists. It becomes visible in
            // either case.
            txtBrokerReplyNum.setText("" + demandDetailData.replylist.size());
        }
        StringBuilder sb = new StringBuilder("");
        // openlevel 1 means open to the whole market, shown in the customer row under an
        // invited-object heading. Any other level lists the named recipients from accepterMap.
        if (demandDetailData.openlevel == 1) {
            sb.append("全市场公开");
            llStarter.setVisibility(View.VISIBLE);
            txtStarterCustomer.setText(Tool.instance().getString(sb.toString()));
            llStarterCustomer.setVisibility(View.VISIBLE);
            textStart_.setText("被邀请对象：");
        } else {
            boolean hasStarter = false;
            if (demandDetailData.accepterMap != null) {
                // hasStarter is threaded through the three helpers. Each returns true if it or an
                // earlier helper found a named entry, and llStarter is shown only when the
                // combined result is true.
                hasStarter = showStarterCustomer(hasStarter);
                hasStarter = showStarterUser(hasStarter);
                boolean hasOpenOnly = showStarterOpen(hasStarter);
                if (hasOpenOnly) {
                    llStarter.setVisibility(View.VISIBLE);
                }
            } else {
                llStarter.setVisibility(View.GONE);
            }
        }
        if (demandDetailData.replylist != null) {
            // Same list handling as in the participant layout, except that an empty reply list
            // alone hides the section.
            if ((demandDetailData.replylist.size() > 0)) {
                llCurrentReply.setVisibility(View.VISIBLE);
                chatList.addAll(demandDetailData.replylist);
                listAdapter = new DemandDetailsSimpleAdapter(RoadShowPlanDetailsActivity.this, demandDetailData.replylist);
                refreshListView.setAdapter(listAdapter);
            } else {
                llCurrentReply.setVisibility(View.GONE);
            }
        } else {
            llCurrentReply.setVisibility(View.GONE);
        }
        //参与人
        if (demandDetailData.joinList != null && demandDetailData.joinList.size() > 0) {
            addJoinPeople();
        } else {
            joinPeople.setVisibility(View.GONE);
        }
    }

    /**
     * 展示所有机构接收人
     */
    private boolean showStarterOpen(boolean hasStarter) {
        // Collects names from "openList", skipping null and empty names, and shows the open row
        // only when at least one name was found. For example, A, empty and B give "A,B".
        StringBuilder sb;
        List<MySelectMemberGroupVO> listOpen;
        sb = new StringBuilder("");
        listOpen = demandDetailData.accepterMap.get("openList");
        if (listOpen != null && listOpen.size() > 0) {
            for (int i = 0; i < listOpen.size(); i++) {
                MySelectMemberGroupVO vo = listOpen.get(i);
                if (vo != null && vo.name != null && !vo.name.equals("")) {
                    sb.append(vo.name + ",");
                    hasStarter = true;
                }
            }
            if (!sb.toString().equals("")) {
                if (sb.toString().contains(",")) {
                    // Every append ends with a comma, so the last character is always the trailing
                    // comma that gets removed here.
                    sb.deleteCharAt(sb.length() - 1);
                }
                txtStarterOpen.setText(Tool.instance().getString(sb.toString()));
                llStarterOpen.setVisibility(View.VISIBLE);
            }
        }
        return hasStarter;
    }

    /**
     * 展示所有用户接收人
     */
    private boolean showStarterUser(boolean hasStarter) {
        // Same pattern over "userList", but each entry is shown as name(customername). For
        // example, Li at X and Wu at Y give "Li(X),Wu(Y)".
        StringBuilder sb;
        List<MySelectMemberGroupVO> listUser;
        sb = new StringBuilder("");
        listUser = demandDetailData.accepterMap.get("userList");
        if (listUser != null && listUser.size() > 0) {
            for (int i = 0; i < listUser.size(); i++) {
                MySelectMemberGroupVO vo = listUser.get(i);
                if (vo != null && vo.name != null && !vo.name.equals("")) {
                    sb.append(vo.name + "(" + vo.customername + "),");
                    hasStarter = true;
                }
            }
        }
        if (!sb.toString().equals("")) {
            if (sb.toString().contains(",")) {
                sb.deleteCharAt(sb.length() - 1);
            }
            txtStarterUser.setText(Tool.instance().getString(sb.toString()));
            llStarterUser.setVisibility(View.VISIBLE);
        }
        return hasStarter;
    }

    /**
     * 展示所有客户组和用户组接收人
     */
    private boolean showStarterCustomer(boolean hasStarter) {
        // Merges "customerGroupList" and then "userGroupList" into one comma-separated line in the
        // customer row. For example, groups G1 and U1 give "G1,U1".
        StringBuilder sb;
        List<MySelectMemberGroupVO> listCustomer;
        List<MySelectMemberGroupVO> listUserGroup;
        listCustomer = demandDetailData.accepterMap.get("customerGroupList");
        sb = new StringBuilder("");
        if (listCustomer != null && listCustomer.size() > 0) {
            for (int j = 0; j < listCustomer.size(); j++) {
                MySelectMemberGroupVO vo = listCustomer.get(j);
                if (vo != null && vo.name != null && !vo.name.equals("")) {
                    sb.append(vo.name + ",");
                    hasStarter = true;
                }
            }
        }
        listUserGroup = demandDetailData.accepterMap.get("userGroupList");
        if (listUserGroup != null && listUserGroup.size() > 0) {
            for (int j = 0; j < listUserGroup.size(); j++) {
                MySelectMemberGroupVO vo = listUserGroup.get(j);
                if (vo != null && vo.name != null && !vo.name.equals("")) {
                    sb.append(vo.name + ",");
                    hasStarter = true;
                }
            }
        }
        if (!sb.toString().equals("")) {
            if (sb.toString().contains(",")) {
                sb.deleteCharAt(sb.length() - 1);
            }
            txtStarterCustomer.setText(Tool.instance().getString(sb.toString()));
            llStarterCustomer.setVisibility(View.VISIBLE);
        }
        return hasStarter;
    }

    private void setTextColor() {
        // Only status 0 greys the adjustment label and disables its container. Any other status
        // restores red and enables it, so a plan reopened after a reload becomes adjustable again.
        boolean isOnclick = true;
        if (status == 0) {
            txtAdjustment.setTextColor(getResources().getColor(R.color._8b8b8b));
            isOnclick = false;
        } else {
            txtAdjustment.setTextColor(getResources().getColor(com.loonggg.weekcalendar.R.color.red_backgroud_v2));
            isOnclick = true;
        }
        // Finds the container by id at call time; this is the same view bound to llyAdjustment.
        findViewById(R.id.llyAdjustment).setEnabled(isOnclick);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent;
        // Owners open the broadcasting screen with isStarter true. Others open the player, with
        // the stream's play URL when the detail carries a stream.
        if (isStarter) {
            intent = new Intent(this, LiveTelecastWithChatlActivity.class);
            intent.putExtra("onair", demandDetailData.onair);
            intent.putExtra("isStarter", true);
        } else {
            intent = new Intent(this, LivePlayWithChatActivity.class);
            intent.putExtra("onair", demandDetailData.onair);
            if (demandDetailData.bcestream != null) {
                intent.putExtra("pullUrl", demandDetailData.bcestream.playUrl);
            }
        }
        // position indexes the detail's reply list directly. This matches the adapter that setData
        // builds over that same list.
        InviteReplyResult microShow = demandDetailData.replylist.get(position);
        intent.putExtra("roadshowid", demandId);
        intent.putExtra("brokercorpid", microShow.customerid);
        // The title prefix uses the reply's customername, then its openname, and otherwise the
        // plain plan title. For example, customername "X" gives "X:" followed by the title.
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
        intent.putExtra("docId", demandDetailData.bceDocumentId);
        intent.putExtra("totalPage", demandDetailData.bceDocPageCount);
        intent.putExtra("docTitle", demandDetailData.bceDocTitle);
        intent.putExtra("bcedocstatus", demandDetailData.bcePublishStatus);
        intent.putExtra("isConf", "ROADSHOWPLAN");
        intent.putExtra("delstatus",microShow.delstatus);
        startActivityForResult(intent, 4);
    }

    /**
     * The code matches the calendar request in onClick. A grant continues straight into
     * readCalendar.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case ConVaule.PERMISSION_REQUESTCODE_CALENDAR:
                // An empty grantResults array counts as a denial and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    readCalendar();
                } else {
                    Toast.makeText(this, "很遗憾你把日历权限禁用了。请务必开启日历权限享受我们提供服务。", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)

    {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 6 is handled only with RESULT_OK and a URI that has a path. Code 4 reloads the
        // detail whatever the result code, so changes made on the editing, player and history
        // screens show up.
        if (requestCode == 6 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            if (uri != null && uri.getPath() != null) {
                //附件不为空
                if (confAttachmentList == null) {
                    confAttachmentList = new ArrayList<ConfAttachmentEntity>();
                }
                // The URI is resolved to a file path by FileUtils. When isNotAllowAttach returns
                // true the file is accepted; otherwise the format toast appears.
                String attachPath = FileUtils.getAttachPath(this, uri);
                File file = new File(attachPath);
                if (FileUtils.isNotAllowAttach(file)) {
                    confAttachmentList.clear();
                    // The local entry has no id or status, so it renders as not uploaded, with no
                    // remove button and no click. Its path is then uploaded for the loaded
                    // roadshow through getAttachPath.
                    ConfAttachmentEntity confAttachmentEntity = new ConfAttachmentEntity();
                    confAttachmentEntity.attach_file = file.getName();
                    confAttachmentEntity.filePath = attachPath;
                    confAttachmentEntity.confId = "";
                    confAttachmentList.add(confAttachmentEntity);
                    showAndChangeAttach(confAttachmentList);
                    showProgress();
                    mPresenter.getUploadAttachPPt(demandDetailData.roadshowid, getAttachPath());
                } else {
                    showToast("请选择正确格式的附件");
                }
            }
        } else if (requestCode == 4) {
            //从其他页面返回时刷新详情
            showProgress();
            mPresenter.getRoadShowPlanDetail(demandId);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private class OnRemoveAttachClickListener implements View.OnClickListener {
        /**
         * Entry whose remove button was tapped, fixed when the attachment rows are built.
         */
        private ConfAttachmentEntity confAttachmentEntity;

        public OnRemoveAttachClickListener(ConfAttachmentEntity confAttachmentEntity) {
            this.confAttachmentEntity = confAttachmentEntity;
        }

        @Override
        public void onClick(View v) {
            // An entry without an id exists only on this device, so clearing the list restores the
            // upload row. An entry with an id sends its confId, which holds the roadshow id, for
            // removal on the server; showRemovePPt handles the result.
            if (Tool.instance().getString(confAttachmentEntity.id).equals("")) {
                confAttachmentList.clear();
                showAndChangeAttach(confAttachmentList);
            } else {
                showProgress();
                mPresenter.getRemoveAttachPPt("" + confAttachmentEntity.confId);
            }
        }
    }

    private class OnChangeAttachClickListener implements View.OnClickListener {
        /**
         * Entry bound to the row's text. It is null for the upload row.
         */
        private ConfAttachmentEntity confAttachmentEntity;

        public OnChangeAttachClickListener(ConfAttachmentEntity attachEntity) {
            this.confAttachmentEntity = attachEntity;
        }

        @Override
        public void onClick(View v) {
            // A null entry or an entry with no file name opens a picker for any file type with
            // request code 6. A published entry opens the preview with its id, page count and
            // title; any other status does nothing.
            if (confAttachmentEntity == null || confAttachmentEntity.attach_file == null || confAttachmentEntity.attach_file.equals("")) {
                Intent intentFromGallery = new Intent();
                intentFromGallery.setType("*/*");
                intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intentFromGallery, 6);
            } else {
                if (confAttachmentEntity != null && confAttachmentEntity.attach_status != null && confAttachmentEntity.attach_status.equals("PUBLISHED")) {
                    Intent intent = new Intent(RoadShowPlanDetailsActivity.this, PreviewPPtViewActivity.class);
                    intent.putExtra("docid", confAttachmentEntity.id);
                    intent.putExtra("totalPage", confAttachmentEntity.totalPage);
                    intent.putExtra("docTitle", confAttachmentEntity.attach_file);
                    RoadShowPlanDetailsActivity.this.startActivity(intent);
                }
            }
        }
    }

    private void showAndChangeAttach(List<ConfAttachmentEntity> confAttachmentList) {
        // The container is emptied first, so each call fully replaces the attachment rows.
        addNewAttach.removeAllViews();
        if (confAttachmentList != null && confAttachmentList.size() > 0) {
            //展示本地文件或者子网文件
            for (int i = 0; i < confAttachmentList.size(); i++) {
                MeetingAttachTv meetingAttachTv = new MeetingAttachTv(this);
                meetingAttachTv.getAttachText().setText(confAttachmentList.get(i).attach_file);
                //已经上传　可以查看文件，未上传的不显示查看按钮
                if (!Tool.instance().getString(confAttachmentList.get(i).attach_status).equals("PUBLISHED")) {
                    //显示未上传
                    meetingAttachTv.getAttachStatus().setVisibility(View.VISIBLE);
                    meetingAttachTv.getRemoveBt().setVisibility(View.GONE);
                    meetingAttachTv.getAttachText().setOnClickListener(null);
                } else {
                    meetingAttachTv.getAttachText().setOnClickListener(new OnChangeAttachClickListener(confAttachmentList.get(i)));
                }
                // Users who are not the starter never see a remove button, even for published
                // entries.
                if (!isStarter) {
                    //不是发布人　不可删除文件
                    meetingAttachTv.getRemoveBt().setVisibility(View.GONE);
                }
                meetingAttachTv.getRemoveBt().setOnClickListener(new OnRemoveAttachClickListener(confAttachmentList.get(i)));
                addNewAttach.addView(meetingAttachTv);
            }
        } else {
            //上传附件
            MeetingAttachTv meetingAttachTv = new MeetingAttachTv(this);
            meetingAttachTv.getAttachText().setText("上传附件");
            meetingAttachTv.getAttachText().setOnClickListener(new OnChangeAttachClickListener(null));
            meetingAttachTv.getRemoveBt().setVisibility(View.GONE);
            addNewAttach.addView(meetingAttachTv);
        }
    }


    private String getAttachPath() {
        // Returns entry 0's local filePath, or "" when the list is empty. Entries mirrored from
        // the detail have no filePath set here.
        String path = "";
        if (confAttachmentList != null && confAttachmentList.size() > 0) {
            path = Tool.instance().getString(confAttachmentList.get(0).filePath);
        }
        return path;
    }

    @Override
    public void showUploadPPt(HttpResult httpResult) {
        hideProgress();
        if (httpResult != null) {
            // Success here needs ret strictly above 0, so a ret of 0 shows the message as a
            // failure. On success the detail reloads to show the server's document status.
            if (httpResult.ret != null && httpResult.ret > 0) {
                mPresenter.getRoadShowPlanDetail(demandId);
            } else {
                showToast(httpResult.message);
            }
        }
    }

    @Override
    public void showRemovePPt(HttpResult httpResult) {
        hideProgress();
        if (httpResult != null) {
            // On success only the local copy is cleared: the document id and publish status are
            // emptied and the upload row is shown, with no reload.
            if (httpResult.ret != null && httpResult.ret > 0) {
                demandDetailData.bcePublishStatus = "";
                demandDetailData.bceDocumentId = "";
                confAttachmentList.clear();
                showAndChangeAttach(confAttachmentList);
            } else {
                showToast(httpResult.message);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

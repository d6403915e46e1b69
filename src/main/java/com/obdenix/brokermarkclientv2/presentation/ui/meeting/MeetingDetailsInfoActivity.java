/*
 * Shows one meeting, loaded by the id in the launching intent, and lets the user join or leave it,
 * add it to the system calendar, chat about it and download its attachments. The meeting's owner
 * can also cancel, edit or delete it, or write a summary. onCreate binds views and builds two
 * presenters, and onResume asks the details presenter for the meeting. showMeetingDetailsInfo
 * renders the result, keeps it in confsListResultEntity and sets the flags isJoin, isMine,
 * isValid, isEdit and meetingisBeigin, which onClick reads to decide which actions run. Several
 * presenter callbacks end by requesting the details again, and attachment downloads report
 * progress to a Handler that drives one reusable dialog.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.meeting;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.ReportDetailActivity;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.CalendarEvent;
import com.obdenix.brokermarkclient.data.model.meeting.ConfAttachmentEntity;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDefaultInfoResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsListResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsResult;
import com.obdenix.brokermarkclient.data.model.meeting.CreateNewChatRoomResult;
import com.obdenix.brokermarkclient.data.model.meeting.InviteGroupsResult;
import com.obdenix.brokermarkclient.data.model.meeting.MeetingDate;
import com.obdenix.brokermarkclient.data.model.meeting.ReplyListEntity;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribeOpenResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribeSettingVo;
import com.obdenix.brokermarkclient.data.respository.impl.ResearchMeetingDetailsRepositoryImpl;
import com.obdenix.brokermarkclient.data.respository.impl.ResearchMeetingRepositoryImpl;
import com.obdenix.brokermarkclient.util.StringUtils;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.util.bean.OriginalBean;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.meeting.ResearchMeetingDetailsPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.meeting.ResearchMeetingPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.amap.LookMeetingAddressMapActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.MicroRoadShowDetailActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.adapter.JoinPeopleAdapter;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.adapter.MyMeetingListAdapter;
import com.obdenix.brokermarkclientv2.utils.DownLoadAttachUtil;
import com.obdenix.brokermarkclientv2.utils.GlobalCache;
import com.obdenix.brokermarkclientv2.utils.HttpValues;
import com.obdenix.brokermarkclientv2.utils.MyDateUtils;
import com.obdenix.brokermarkclientv2.utils.NoUnderlineClickableSpan;
import com.obdenix.brokermarkclientv2.utils.SystemCalendarUtils;
import com.obdenix.brokermarkclientv2.utils.Tool;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;
import com.obdenix.brokermarkclientv2.widget.MeetingDetailsTv;
import com.obdenix.brokermarkclientv2.widget.MeetingReplyTv;
import com.obdenix.brokermarkclientv2.widget.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//会议详情信息界面
public class MeetingDetailsInfoActivity extends BaseActivity implements ResearchMeetingDetailsPresenterImpl.View, ResearchMeetingPresenterImpl.View, View.OnClickListener {
    private static final String TAG = "MyMeetingPublishActivity";
    private ResearchMeetingDetailsPresenterImpl mPresenter;
    /**
     * Read from the "meetingId" intent extra in initParam. It is sent as-is with each presenter
     * request and to the edit and summary screens.
     */
    private String meetingId;//会议id
    private List<SubscribeOpenResult> openSubsAll;
    /**
     * Handed to the base activity by initMenu. The array has one slot, and this class puts nothing
     * in it.
     */
    public String[] MENU_ITEMS = new String[1];//聊天右上角菜单
    private int page = 1;
    /**
     * These dialog views stay null until initDialogs runs on the first attachment tap. After that,
     * the handler and showDialogLoading update them for later downloads.
     */
    private TextView loadingParsent;
    /**
     * Built once by showDialogLoading and then reused. It is also handed to DownLoadAttachUtil,
     * and it is dismissed by the handler at 100% or by the dialog's close button.
     */
    private AlertDialog dialogs;
    private ProgressBar progressLoad;
    private TextView downLoadTitle, pdfName;
    private SubscribeSettingVo subscribeSettingVos;
    /**
     * Set true when the loaded meeting has joined == 1 or after a successful join, and set false
     * only by CancelConfSuccess. Together with isMine and a past end time, it decides whether the
     * topic, attachments and contacts are shown or replaced by a sign-up notice.
     */
    private boolean isJoin;//是否参加了会议
    /**
     * When true, the delete action in onClick does nothing.
     */
    private boolean isSomeOneJoin;//删除会议时候数据状态
    private MyMeetingListAdapter myMeetingListAdapter;
    private List<ReplyListEntity> confsListReply;
    private ConfsResult confsListResultEntity;
    private int position = -1;
    //会议是否取消或过期 默认没有取消
    private boolean isValid = false;
    //是否是自己的会议 默认不是自己的会议
    private boolean isMine = false;
    //添加的会议标示  好区分是发布纪要还是修改纪要
    private int isEdit = 0;
    //判断会议是否已经开始 不能进行修改
    private boolean meetingisBeigin;
    private static final int REQUEST_CODE = 1;
    private ResearchMeetingPresenterImpl mPresenterDelete;
    private NoUnderlineClickableSpan noUnderlineClickableSpan;
    //附件下载进度
    private Handler handler = new Handler() {
        // Handles messages whose what is 1001 as a download percentage; other messages are
        // ignored. This handler is passed to DownLoadAttachUtil by OnClickDownLoadAttachListener.
        // It is created without a Looper argument while the activity is constructed, so
        // handleMessage runs on the main thread and can touch the dialog views.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                // obj must print as a plain integer such as "45", because parseInt throws on
                // anything else. The percent label shows that number with a "%" suffix.
                int progress = Integer.parseInt(msg.obj.toString());
                progressLoad.setProgress(progress);
                loadingParsent.setText(progress + "%");
                // Only exactly 100 counts as finished: it swaps in the done title and closes the
                // dialog. A value such as 45 keeps the dialog open with the loading title.
                if (progress == 100) {
                    downLoadTitle.setText("下载完成");
                    dialogs.dismiss();
                } else {
                    downLoadTitle.setText(mContext.getString(R.string.isLoadingAttach));
                }
            }
        }
    };

    /**
     * Filled by ButterKnife.bind in onCreate and null before that. Like the bound fields below, it
     * stays non-private because the generated binder assigns it directly.
     */
    @BindView(R.id.activity_details)
    TextView activityDetails;
    @BindView(R.id.activity_details_check)
    TextView activityDetailsCheck;
    @BindView(R.id.brief_introduction)
    TextView briefIntroduction;
    @BindView(R.id.brief_introduction_check)
    TextView briefIntroductionCheck;
    @BindView(R.id.brief_introduction_info)
    TextView briefIntroductionInfo;
    @BindView(R.id.join_people_linear)
    LinearLayout joinPeopleLinear;
    @BindView(R.id.join_people_check)
    TextView joinPeopleCheck;
    @BindView(R.id.join_people_info)
    TextView joinPeopleInfo;
    @BindView(R.id.join_people_gridview)
    MyGridView joinPeopleGridview;
    @BindView(R.id.received_meeting_all_message)
    LinearLayout receivedMeetingAllMessage;
    @BindView(R.id.received_meeting_linear)
    LinearLayout receivedMeetingLinear;
    @BindView(R.id.recived_message_toast)
    TextView recivedMessageToast;
    @BindView(R.id.received_meeting_msg_icon)
    TextView receivedMeetingMsgIcon;
    @BindView(R.id.activity_details_linear)
    LinearLayout activityDetailsLinear;
    @BindView(R.id.meeting_details_check)
    TextView meetingDetailsCheck;
    @BindView(R.id.meeting_cancel_text)
    TextView meetingCancelText;
    @BindView(R.id.meeting_summary_text)
    TextView meetingSummaryText;
    @BindView(R.id.meeting_details_linear)
    LinearLayout meetingDetailsLinear;
    @BindView(R.id.my_meeting_tool_linear)
    LinearLayout myMeetingToolLinear;
    @BindView(R.id.broker_name)
    TextView brokerName;
    @BindView(R.id.analyst_name)
    TextView analystName;
    @BindView(R.id.meeting_topic)
    TextView meetingTopic;
    @BindView(R.id.meeting_type_tv)
    TextView meetingTypeTv;
    @BindView(R.id.has_canceled_image)
    ImageView hasCanceledImage;
    @BindView(R.id.join_meeting)
    TextView joinMeeting;
    @BindView(R.id.meeting_remind)
    TextView meetingRemind;
    @BindView(R.id.meeting_cancel_icon)
    TextView meetingCancelIcon;
    @BindView(R.id.meeting_summary_icon)
    TextView meetingSummaryIcon;
    @BindView(R.id.meeting_delete_icon)
    TextView meetingDeleteIcon;
    @BindView(R.id.meeting_edit_icon)
    TextView meetingEditIcon;
    @BindView(R.id.meeting_delete_text)
    TextView meetingDeleteText;
    @BindView(R.id.meeting_edit_text)
    TextView meetingEditText;
    @BindView(R.id.meeting_delete_linear)
    LinearLayout meetingDeleteLinear;
    @BindView(R.id.meeting_edit_linear)
    LinearLayout meetingEditLinear;
    @BindView(R.id.meeting_cancel_linear)
    LinearLayout meetingCancelLinear;
    @BindView(R.id.meeting_summary_linear)
    LinearLayout meetingSummaryLinear;
    @BindView(R.id.introduction_layout_linear)
    LinearLayout introductionLayoutLinear;
    @BindView(R.id.meeting_details_attachname)
    LinearLayout meetingDetailsAttachname;
    @BindView(R.id.btnChatMeeting)
    TextView btnChatMeeting;
    @BindView(R.id.meeting_old_report)
    TextView meetingOldReport;
    @BindView(R.id.meeting_old_report_check)
    TextView meetingOldReportCheck;
    @BindView(R.id.meeting_old_report_check_linear)
    LinearLayout meetingOldReportCheckLinear;
    @BindView(R.id.meeting_details_customer_check)
    TextView meetingDetailsCustomerCheck;
    @BindView(R.id.meeting_details_customer_tv)
    TextView meetingDetailsCustomerTv;
    @BindView(R.id.meeting_details_customer_linear)
    LinearLayout meetingDetailsCustomerLinear;
    @BindView(R.id.meeting_details_group_check)
    TextView meetingDetailsGroupCheck;
    @BindView(R.id.meeting_details_group_tv)
    TextView meetingDetailsGroupTv;
    @BindView(R.id.meeting_details_group_check_text)
    TextView meetingDetailsGroupCheckText;
    @BindView(R.id.meeting_details_group_linear)
    LinearLayout meetingDetailsGroupLinear;
    @BindView(R.id.meeting_close)
    TextView meetingClose;
    @BindView(R.id.add_meeting_linear)
    LinearLayout addMeetingLinear;
    @BindView(R.id.add_meeting_linear_handle)
    LinearLayout addMeetingLinearHandle;
    //跳转页面的docid
    private int docid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initView, which sets glyphs and listeners on them.
        ButterKnife.bind(this);
        // Runs before initView: it shows the progress indicator and builds the presenters that
        // onResume uses.
        initParam();
        initView();
        // At this point isEdit is still 0, so onCreateOptionsMenu inflates nothing. The menu
        // appears once showMeetingDetailsInfo sets isEdit to 1 and invalidates the menu again.
        invalidateOptionsMenu();
        Tool.setTextAtClipData(this);
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_meeting_details_info_view;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        // The summary menu is inflated only when the loaded meeting already has a summary (isEdit
        // 1). Returning true keeps the options menu enabled even when nothing was inflated.
        if (isEdit == 1) {
            inflater.inflate(R.menu.meeting_details_toolbar1_menu, menu);
        }
        return true;
    }

    @Override
    protected void initParam() {
        // Shown here and hidden when showMeetingDetailsInfo receives the first load.
        showProgress();
        meetingId = getIntent().getStringExtra("meetingId");
        openSubsAll = new ArrayList<SubscribeOpenResult>();
        // Both presenters share the base activity's executor and main-thread objects and report
        // back to this activity through their View interfaces. This one serves the details, join,
        // leave, cancel and chat-room requests.
        mPresenter = new ResearchMeetingDetailsPresenterImpl(mExecutor, mMainThread, this, new ResearchMeetingDetailsRepositoryImpl());
        // Used in this class only for deleting the meeting, from DeleteMeetingDialog.
        mPresenterDelete = new ResearchMeetingPresenterImpl(mExecutor, mMainThread, this, new ResearchMeetingRepositoryImpl());
    }

    @Override
    protected void initView() {
        // The title comes from the intent, so it is visible before the details arrive.
        String meetingName = getIntent().getStringExtra("meetingName");
        setMiddleTitle(meetingName);
        // Each icon view gets a glyph string from resources. joinMeeting and meetingRemind also
        // get a label appended, which the join callbacks, showMeetingDetailsInfo and
        // setRemindStatus later replace.
        setTypeface(activityDetailsCheck, getResources().getString(R.string.select));
        setTypeface(briefIntroductionCheck, getResources().getString(R.string.select));
        setTypeface(joinPeopleCheck, getResources().getString(R.string.select));
        setTypeface(receivedMeetingMsgIcon, getResources().getString(R.string.select));

        setTypeface(meetingDetailsCheck, getResources().getString(R.string.select));
        setTypeface(meetingDetailsCustomerCheck, getResources().getString(R.string.select));
        setTypeface(meetingOldReportCheck, getResources().getString(R.string.select));
        setTypeface(meetingDetailsGroupCheck, getResources().getString(R.string.select));
        setTypeface(meetingCancelIcon, getResources().getString(R.string.meeting_cancel));
        setTypeface(meetingEditIcon, getResources().getString(R.string.adjustment));
        setTypeface(meetingDeleteIcon, getResources().getString(R.string.deleteRoadshowPlan));
        setTypeface(joinMeeting, getResources().getString(R.string.meeting_add_people) + " 参加");
        setTypeface(meetingRemind, getResources().getString(R.string.meeting_remind) + " 提醒");
        setTypeface(meetingSummaryIcon, getResources().getString(R.string.meeting_summary));
        initListener();
    }

    private void initListener() {
        // These views all route to this activity's onClick, which tells them apart by view id.
        joinMeeting.setOnClickListener(this);
        meetingRemind.setOnClickListener(this);
        meetingDeleteLinear.setOnClickListener(this);
        meetingEditLinear.setOnClickListener(this);
        meetingCancelLinear.setOnClickListener(this);
        btnChatMeeting.setOnClickListener(this);
        meetingOldReport.setOnClickListener(this);
        meetingSummaryLinear.setOnClickListener(this);
        joinPeopleGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    protected String[] initMenu() {
        return MENU_ITEMS;
    }

    /**
     * Details callback. It runs after the first load, on every onResume, and after a successful
     * join, leave or cancel. Containers that receive rows (details, attachments, replies) are
     * emptied before they are refilled, so repeated calls do not stack rows. The steps keep their
     * order because later ones read flags set earlier: isJoin and isMine before the gated topic,
     * detail rows and attachments, and isValid before setRemindStatus.
     */
    @Override
    public void showMeetingDetailsInfo(ConfsDefaultInfoResult confsListResult) {
        // The progress indicator is hidden whatever the result holds.
        hideProgress();
        if (confsListResult != null && confsListResult.conf != null) {
            // The only place the current meeting is stored. Click handlers and row listeners read
            // it, so it is null before the first successful load.
            confsListResultEntity = confsListResult.conf;
            confsListReply = confsListResult.replylist;
            meetingTopic.setText(confsListResult.conf.subject);
            brokerName.setText(confsListResult.conf.sponsor);
            btnChatMeeting.setText("点击与发布者机构(" + confsListResult.conf.sponsor + ")聊天");
            analystName.setText(confsListResult.conf.inputername);
            meetingTypeTv.setText(confsListResultEntity.typename);
            String inputerid = confsListResult.conf.inputerid + "";
            // The non-owner branch is tested first. A user whose type is known and not "20", and
            // who is not the inputer, gets the join and remind bar and never reaches the openId
            // test. Otherwise, a user whose id matches the inputer, or whose cache holds the
            // meeting's openId, is treated as owner.
            if (UserHabit.getHostUserInfo() != null && UserHabit.getHostUserInfo().getUserType() != null &&
                    !UserHabit.getHostUserInfo().getUserType().equals("20") && !inputerid.equals(UserHabit.getHostUserInfo().getUserId())) {
                addMeetingLinearHandle.setVisibility(View.VISIBLE);
            } else if (UserHabit.getHostUserInfo() != null && UserHabit.getHostUserInfo().getUserId() != null &&
                    (inputerid.equals(com.obdenix.brokermarkclient.tool.Tool.instance().getString(UserHabit.getHostUserInfo().getUserId())) || GlobalCache.isExistOpenid(confsListResult.conf.openId + ""))) {
                //如果是自己发布的会议 则会有所不同，有一些信息有差别
                isMine = true;
                myMeetingToolLinear.setVisibility(View.VISIBLE);

                // Owner-only: lists the invited groups and customers, or the public label.
                showMyInviteGroup(confsListResult);
            }
            //判断是否已经添加过会议纪要
            if (confsListResult.conf.news != null) {
                // A value of 1 marks an existing summary: the menu is inflated, and onClick sends
                // the summary's news id to MeetingSummaryActivity. A value of 2 means a new
                // summary will be written.
                isEdit = 1;
                meetingSummaryText.setText("修改纪要");
            } else {
                isEdit = 2;
                meetingSummaryText.setText("发布纪要");
            }
            // Re-runs onCreateOptionsMenu now that isEdit is known.
            invalidateOptionsMenu();

            int joinId = confsListResult.conf.joined;
            // Any value other than 1 leaves isJoin as it was; CancelConfSuccess is what clears it
            // after leaving.
            if (joinId == 1) {
                isJoin = true;
                // Joined users get the sponsor chat button, but receivedMessageLinear hides it
                // again when replies exist.
                btnChatMeeting.setVisibility(View.VISIBLE);

                TypefaceHelper.getInstance().setTypeface(joinMeeting, "iconfont.ttf");
                joinMeeting.setText(getResources().getString(R.string.meeting_add_people) + " 取消参加");
                joinMeeting.setTextColor(getResources().getColor(R.color.black));
            }
            //简介部分 会议介绍有信息才显示简介
            if (confsListResult.conf.topic != null && !com.obdenix.brokermarkclient.tool.Tool.instance().getString(confsListResult.conf.topic).equals("")) {
                // The topic text is shown to joined users, to owners, and to anyone once the
                // current time in milliseconds passes end_db. Otherwise a red sign-up notice
                // replaces it; for example, a visitor who has not joined sees the notice before
                // end_db. The same test gates attachments and contacts.
                introductionLayoutLinear.setVisibility(View.VISIBLE);
                //判断是否有介绍信息
                if (isJoin || isMine || System.currentTimeMillis() > confsListResult.conf.end_db) {
                    //判断是否结束 如果结束则不需要显示报名
                    briefIntroductionInfo.setText(confsListResult.conf.topic);
                    briefIntroductionInfo.setTextColor(getResources().getColor(R.color.black));
                } else {
                    briefIntroductionInfo.setText("报名后可见");
                    briefIntroductionInfo.setTextColor(getResources().getColor(com.loonggg.weekcalendar.R.color.red_backgroud_v2));
                }
            }
            // Must come after isJoin and isMine are set, because the contacts row reads them.
            // Through showMeetingTime it also sets meetingisBeigin and the ended state.
            meetingDetailsInfo(confsListResult, inputerid);
            //参加的人
            if (confsListResult.conf.confJoins != null && confsListResult.conf.confJoins.size() > 0 && GlobalCache.isExistOpenid(confsListResult.conf.openId + "")) {
                // The joiner grid is shown only when joiners exist and the meeting's openId is in
                // GlobalCache; otherwise it is hidden.
                JoinPeopleAdapter arrayAdapter = new JoinPeopleAdapter(this, R.layout.meeting_join_people_item, confsListResult.conf.confJoins);
                joinPeopleGridview.setAdapter(arrayAdapter);
                joinPeopleLinear.setVisibility(View.VISIBLE);
            } else {
                joinPeopleLinear.setVisibility(View.GONE);
            }
            // A docId of 0 leaves the related-report row hidden and docid as it was, so onClick
            // ignores report taps while docid is 0.
            if (confsListResultEntity.docId != 0) {
                docid = confsListResultEntity.docId;
                meetingOldReportCheckLinear.setVisibility(View.VISIBLE);
            }
            if (confsListResult.conf.valid == 0) {
                // A valid value of 0 marks the meeting as cancelled; see meetingValid.
                meetingValid();
            }
            // Runs after meetingValid, so a cancelled meeting's remind label can be greyed.
            setRemindStatus();

            // Also placed after the join and owner flags, which gate the attachment links.
            showMeetingAttach(confsListResult);
        } else if (confsListResult != null && confsListResult.ret != null && confsListResult.ret < 0 && confsListResult.removed) {
            // A removed meeting gets a dialog whose confirm button leaves the screen. With no conf
            // and no removed flag, nothing is shown.
            showMeetingRemoveDialog(confsListResult.message);
        }
        // Runs for any result, null included, because receivedMessageLinear checks the result
        // itself.
        receivedMessageLinear(confsListResult);
    }


    /**
     * Shows the reply section when replylist is non-empty and hides the single chat button in that
     * case. Both branches fill the list the same way; for non-owners the header label also
     * changes.
     */
    private void receivedMessageLinear(ConfsDefaultInfoResult confsListResult) {
        //判断是否有新的消息列表
        if (confsListResult != null && confsListResult.replylist != null && confsListResult.replylist.size() > 0) {
            // Stays empty when conf is null, so the inputer comparison below cannot match for such
            // a result.
            String inputerid = "";
            if (confsListResult.conf != null) {
                inputerid = confsListResult.conf.inputerid + "";
            }
            receivedMeetingAllMessage.setVisibility(View.VISIBLE);
            btnChatMeeting.setVisibility(View.GONE);
            //判断是否是自己发布的会议  如果不是 把与发布者机构的聊天去掉
            if (inputerid.equals(UserHabit.getHostUserInfo().getUserId()) || GlobalCache.isExistOpenid(confsListResult.conf.openId + "")) {
                //发布者 显示所有消息列表
                showMessageList(confsListResult);
            } else {
                // Non-owners only get the header text changed.
                recivedMessageToast.setText("留言");
                //参加的人   也就是显示自己的消息列表
                showMessageList(confsListResult);
            }
        } else {
            // Without replies the whole section is hidden, and the chat button keeps whatever
            // visibility it already had.
            receivedMeetingAllMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Builds comma-joined text from conf.confInvites. An invite with a nonzero groupId adds that
     * group's name, looked up in inviteGroups; otherwise a nonzero customerId adds customerName;
     * an invite with both ids zero adds nothing. For example, invites {groupId 5} and {customerId
     * 9, customerName "C1"}, with inviteGroups {id 5, name "G"}, give group text "G" and customer
     * text "C1". Each section's row is hidden when its text is empty. With no invites, openLevel 1
     * shows the public label alone.
     */
    private void showMyInviteGroup(ConfsDefaultInfoResult confsListResult) {
        //判断发送邀请的标准状态 有就循环显示群
        if (confsListResultEntity.confInvites != null && confsListResultEntity.confInvites.size() > 0) {
            //对id和name进行关联
            Map<String, Object> map = new HashMap<String, Object>();
            // Keys are ids turned into strings, e.g. 5 becomes "5", so they match the key built
            // from groupId below.
            if (confsListResult.inviteGroups != null && confsListResult.inviteGroups.size() > 0) {
                for (InviteGroupsResult inviteGroupsResults : confsListResult.inviteGroups) {
                    map.put(inviteGroupsResults.id + "", inviteGroupsResults.name);
                }
            }
            StringBuffer stringBufferGroup = new StringBuffer();
            StringBuffer stringBufferCustomer = new StringBuffer();
            for (int i = 0; i < confsListResultEntity.confInvites.size(); i++) {
                // groupId is checked first, so an invite carrying both ids counts only as a group.
                if (confsListResultEntity.confInvites.get(i).groupId != 0) {
                    // A comma goes before every group name after the first. For example,
                    // groups A and B give "A,B".
                    if (stringBufferGroup.length() > 0) {
                        stringBufferGroup.append(",");
                    }
                    stringBufferGroup.append(com.obdenix.brokermarkclient.tool.Tool.instance().getString(map.get(com.obdenix.brokermarkclient.tool.Tool.instance().getString(Integer.valueOf(confsListResultEntity.confInvites.get(i).groupId)))));
                } else if (confsListResultEntity.confInvites.get(i).customerId != 0) {
                    // Same comma rule as for groups: "C1" then "C2" gives "C1,C2".
                    if (stringBufferCustomer.length() > 0) {
                        stringBufferCustomer.append(",");
                    }
                    stringBufferCustomer.append(confsListResultEntity.confInvites.get(i).customerName);
                }
            }
            // An empty string means there were no group invites.
            if (stringBufferGroup.toString().equals("")) {
                meetingDetailsGroupLinear.setVisibility(View.GONE);
            } else {
                meetingDetailsGroupLinear.setVisibility(View.VISIBLE);
                meetingDetailsGroupTv.setText(stringBufferGroup.toString());
                // The text view is made visible here because the open-level branch below hides it.
                meetingDetailsGroupTv.setVisibility(View.VISIBLE);
                meetingDetailsGroupCheckText.setText("邀请组");
            }
            if (stringBufferCustomer.toString().equals("")) {
                meetingDetailsCustomerLinear.setVisibility(View.GONE);
            } else {
                meetingDetailsCustomerLinear.setVisibility(View.VISIBLE);
                meetingDetailsCustomerTv.setText(stringBufferCustomer.toString());
            }
        } else {
            // Other openLevel values leave the group row as the layout had it.
            if (confsListResultEntity.openLevel == 1) {
                meetingDetailsGroupLinear.setVisibility(View.VISIBLE);
                meetingDetailsGroupTv.setVisibility(View.GONE);
                meetingDetailsGroupCheckText.setText("全部公开");
            }
        }
    }

    /**
     * Lists attachments under the same gate as the topic. Joined users, owners, and anyone after
     * end_db get one blue row per attachment, and tapping a row starts a download. Others get a
     * single red sign-up notice row with no click action, however many attachments exist. With no
     * attachments, both containers are hidden.
     */
    private void showMeetingAttach(ConfsDefaultInfoResult confsListResult) {

        //附件
        if (confsListResult.conf.confAttachment != null && confsListResult.conf.confAttachment.size() > 0) {
            // Cleared first because this runs on every reload.
            meetingDetailsAttachname.removeAllViews();
            if (isJoin || isMine || System.currentTimeMillis() > confsListResult.conf.end_db) {
                //判断是否结束 如果结束则不需要显示报名
                for (int i = 0; i < confsListResult.conf.confAttachment.size(); i++) {
                    MeetingDetailsTv meetingDetailsTv = new MeetingDetailsTv(this);
                    meetingDetailsTv.setLefttvStrGONE();
                    meetingDetailsTv.setRighttvStr(confsListResult.conf.confAttachment.get(i).attach_file);
                    meetingDetailsTv.getRighttv().setTextIsSelectable(false);
                    meetingDetailsTv.getRighttv().setTextColor(getResources().getColor(R.color.blue));
                    // Each listener keeps its own attachment entity, so a tapped row downloads its
                    // own file.
                    meetingDetailsTv.setOnClickListener(new OnClickDownLoadAttachListener(confsListResult.conf.confAttachment.get(i)));
                    meetingDetailsAttachname.addView(meetingDetailsTv);
                }
            } else {
                MeetingDetailsTv meetingDetailsTv = new MeetingDetailsTv(this);
                meetingDetailsTv.setLefttvStrGONE();
                meetingDetailsTv.setRighttvStr("报名后可见");
                meetingDetailsTv.getRighttv().setTextColor(getResources().getColor(com.loonggg.weekcalendar.R.color.red_backgroud_v2));
                meetingDetailsTv.setOnClickListener(null);
                meetingDetailsAttachname.addView(meetingDetailsTv);
            }
            meetingDetailsLinear.setVisibility(View.VISIBLE);
            meetingDetailsAttachname.setVisibility(View.VISIBLE);
        } else {
            meetingDetailsLinear.setVisibility(View.GONE);
            meetingDetailsAttachname.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the detail rows in a fixed order: city, location, tech support, time, stock, guests
     * and contacts, adding each row only when its data is present. Only the location row can link
     * to the map, and the contacts row is gated like the topic.
     */
    private void meetingDetailsInfo(ConfsDefaultInfoResult confsListResult, String inputerid) {
        // Emptied so that reloads do not repeat rows.
        activityDetailsLinear.removeAllViews();
        //所在城市
        if (confsListResult.conf.city != null && !confsListResult.conf.city.equals("")) {
            addMeetingDetailsTv(getResources().getString(R.string.addresscity), confsListResult.conf.city, false, false);
        }
        //地点
        if (confsListResult.conf.location != null && !confsListResult.conf.location.equals("")) {
            // This is the one call that passes isAutoLocation true, so the map link can appear
            // only on the location row.
            addMeetingDetailsTv(getResources().getString(R.string.address01), confsListResult.conf.location, false, true);
        }
        //会议接口
        if (confsListResult.conf.techsuport != null && !confsListResult.conf.techsuport.equals("")) {
            // Built directly rather than through addMeetingDetailsTv, so it gets phone-number
            // linking without a map listener.
            MeetingDetailsTv meetingDetailsTv = new MeetingDetailsTv(this);
            meetingDetailsTv.setLefttvStr(getResources().getString(R.string.meeting_time));
            meetingDetailsTv.setRighttvStr(confsListResult.conf.techsuport);
            meetingDetailsTv.getRighttv().setAutoLinkMask(Linkify.PHONE_NUMBERS);
            activityDetailsLinear.addView(meetingDetailsTv);
        }
        //会议时间
        if (confsListResult.conf.begin != 0) {
            // A begin of 0 skips showMeetingTime, so meetingisBeigin, the greyed cancel and edit
            // controls and the ended banner are not set.
            showMeetingTime(confsListResult, inputerid);
        }
        //关联股票
        if (confsListResult.conf.stkname != null && confsListResult.conf.stkcode != null && !confsListResult.conf.stkcode.equals("")) {
            // Needs a name and a non-empty code; e.g. name "X" and code "600000" show "X(600000)".
            addMeetingDetailsTv(getResources().getString(R.string.meeting_stkcode), confsListResult.conf.stkname + "(" + confsListResult.conf.stkcode + ")", false, false);
        }
        //嘉宾
        if (confsListResult.conf.guests != null && !confsListResult.conf.guests.equals("")) {
            addMeetingDetailsTv(getResources().getString(R.string.accountIcon), confsListResult.conf.guests, false, false);
        }
        //联系人
        if (confsListResult.conf.confContacts != null && confsListResult.conf.confContacts.size() > 0) {
            MeetingDetailsTv meetingDetailsTv = new MeetingDetailsTv(this);
            meetingDetailsTv.setLefttvStr(getResources().getString(R.string.meeting_time));

            StringBuffer stringBuffer = new StringBuffer();

            if (isJoin || isMine || System.currentTimeMillis() > confsListResult.conf.end_db) {
                //判断是否结束 如果结束则不需要显示报名
                for (int i = 0; i < confsListResult.conf.confContacts.size(); i++) {
                    stringBuffer.append(confsListResult.conf.confContacts.get(i).signupno + "　");
                    if (i != confsListResult.conf.confContacts.size() - 1) {
                        stringBuffer.append("\n");
                    }
                }
                meetingDetailsTv.getRighttv().setTextColor(getResources().getColor(R.color.black));
            } else {
                stringBuffer.append("报名后可见");
                meetingDetailsTv.getRighttv().setTextColor(getResources().getColor(com.loonggg.weekcalendar.R.color.red_backgroud_v2));
            }
            // Phone numbers in the text become tappable links; the notice text has none to match.
            meetingDetailsTv.getRighttv().setAutoLinkMask(Linkify.PHONE_NUMBERS);
            meetingDetailsTv.setRighttvStr(stringBuffer.toString());
            activityDetailsLinear.addView(meetingDetailsTv);
        }
    }

    /**
     * Marks the meeting as cancelled. It sets isValid, which makes onClick ignore join, remind,
     * cancel, edit and summary taps, shows the cancelled badge and greys those controls. Nothing
     * in this class sets isValid back to false or restores the colors.
     */
    private void meetingValid() {
        isValid = true;
        hasCanceledImage.setVisibility(View.VISIBLE);
        joinMeeting.setTextColor(getResources().getColor(R.color.lightgray));
        meetingRemind.setTextColor(getResources().getColor(R.color.lightgray));
        meetingCancelIcon.setTextColor(getResources().getColor(R.color.lightgray));
        meetingCancelText.setTextColor(getResources().getColor(R.color.lightgray));
        meetingCancelText.setText("已取消");
        meetingEditIcon.setTextColor(getResources().getColor(R.color.lightgray));
        meetingEditText.setTextColor(getResources().getColor(R.color.lightgray));
        meetingSummaryIcon.setTextColor(getResources().getColor(R.color.lightgray));
        meetingSummaryText.setTextColor(getResources().getColor(R.color.lightgray));
    }

    /**
     * Adds one label/value row. With isAutoLocation set and an addressMap that still has text
     * after its commas are removed, the value turns blue, its icon shows, and a tap opens the map.
     * For example, "31.2,121.4" qualifies while "," does not. Otherwise the row gets a listener
     * holding null, which does nothing on tap, and the icon is hidden.
     */
    private void addMeetingDetailsTv(String lefttv, String righttv, boolean isAutoLink, boolean isAutoLocation) {
        MeetingDetailsTv meetingDetailsTv1 = new MeetingDetailsTv(this);
        meetingDetailsTv1.setLefttvStr(lefttv);
        meetingDetailsTv1.setRighttvStr(righttv);
        if (isAutoLocation && confsListResultEntity != null && confsListResultEntity.addressMap != null && !com.obdenix.brokermarkclient.tool.Tool.instance().getString(confsListResultEntity.addressMap).replaceAll(",", "").equals("")) {
            meetingDetailsTv1.getRighttv().setTextColor(getResources().getColor(R.color.blue));
            meetingDetailsTv1.getRighttvIcon().setVisibility(View.VISIBLE);
            meetingDetailsTv1.getRighttv().setTextIsSelectable(false);
            meetingDetailsTv1.setOnClickListener(new OnCheckAddressListener(confsListResultEntity));
        } else {
            meetingDetailsTv1.setOnClickListener(new OnCheckAddressListener(null));
            meetingDetailsTv1.getRighttvIcon().setVisibility(View.GONE);
        }

        if (isAutoLink) {
            // Turns phone numbers in the value into tappable links.
            meetingDetailsTv1.getRighttv().setAutoLinkMask(Linkify.PHONE_NUMBERS);
        }
        activityDetailsLinear.addView(meetingDetailsTv1);
    }

    /**
     * Shows the server's message for a removed meeting. Confirming calls onBackPressed and then
     * finish, leaving the screen.
     */
    public void showMeetingRemoveDialog(String content) {
        new MaterialDialog.Builder(this)
                .title(R.string.toasts)
                .content(content)
                .positiveText(R.string.confirm)
                .dividerColorRes(R.color.black)
                .titleColorRes(R.color.gray_chatText)
                .contentColorRes(R.color.black)
                .theme(Theme.LIGHT)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        MeetingDetailsInfoActivity.this.onBackPressed();
                        MeetingDetailsInfoActivity.this.finish();
                    }
                })
                .show();
    }

    //会议时间 结束时间 取消状态
    private void showMeetingTime(ConfsDefaultInfoResult confsListResult, String inputerid) {
        // Adds the time row, then sets state from the clock. A meeting that has started (begin at
        // or before now) sets meetingisBeigin and greys cancel and edit. A meeting that has ended
        // (end_db at or before now) shows the closed banner and hides the join bar. With end 0,
        // only the begin is shown.
        MeetingDetailsTv meetingDetailsTv = new MeetingDetailsTv(this);
        meetingDetailsTv.setLefttvStr(getResources().getString(R.string.time01));
        if (confsListResult.conf.end != 0) {
            String startDay = MyDateUtils.instance().toDate(confsListResult.conf.begin + "");
            String endDay = MyDateUtils.instance().toDate(confsListResult.conf.end + "");
            String startMin = MyDateUtils.instance().toDateHourMin(confsListResult.conf.begin + "");
            String endMiny = MyDateUtils.instance().toDateHourMin(confsListResult.conf.end + "");
            // On the same date, both times "00:00" give just toDate(begin). A 09:00–11:00 meeting
            // instead shows the full begin, then "～" and the end time.
            if (startDay.equals(endDay)) {
                if (startMin.equals("00:00") && endMiny.equals("00:00")) {
                    meetingDetailsTv.setRighttvStr(MyDateUtils.instance().toDate(confsListResult.conf.begin + ""));
                } else {
                    meetingDetailsTv.setRighttvStr(MyDateUtils.instance().toDateMinSecMint(confsListResult.conf.begin + "") + "～" + MyDateUtils.instance().toDateHourMin(confsListResult.conf.end + ""));
                }
            } else {
                // Across days the end drops its year; midnight times also drop the hour from the
                // end, while other times keep it.
                if (startMin.equals("00:00") && endMiny.equals("00:00")) {
                    meetingDetailsTv.setRighttvStr(MyDateUtils.instance().toDate(confsListResult.conf.begin + "") + "～" + MyDateUtils.instance().toDateDayNoYearNoHour(confsListResult.conf.end + ""));
                } else {
                    meetingDetailsTv.setRighttvStr(MyDateUtils.instance().toDateMinSecMint(confsListResult.conf.begin + "") + "～" + MyDateUtils.instance().toDateDayNoYear(confsListResult.conf.end + ""));
                }
            }
        } else {
            meetingDetailsTv.setRighttvStr(MyDateUtils.instance().toDateMinSecMint(confsListResult.conf.begin + ""));
        }
        activityDetailsLinear.addView(meetingDetailsTv);
        // Compared by plain equals with the user id, so an owner recognised only through the
        // openId cache has the owner toolbar hidden again here.
        if (!inputerid.equals(UserHabit.getHostUserInfo().getUserId())) {
            myMeetingToolLinear.setVisibility(View.GONE);
        }
        //判断是否已经开始会议
        if (confsListResult.conf.begin <= System.currentTimeMillis()) {
            // Blocks editing in onClick; cancelling has its own begin check there.
            meetingisBeigin = true;
            meetingCancelIcon.setTextColor(getResources().getColor(R.color.lightgray));
            meetingCancelText.setTextColor(getResources().getColor(R.color.lightgray));
            meetingEditIcon.setTextColor(getResources().getColor(R.color.lightgray));
            meetingEditText.setTextColor(getResources().getColor(R.color.lightgray));
        }
        //判断是否已经结束会议
        if (confsListResult.conf.end_db <= System.currentTimeMillis()) {
            // The banner text depends on isJoin and on whether valid is 0.
            meetingClose.setVisibility(View.VISIBLE);
            if (isJoin) {
                if (confsListResultEntity.valid == 0) {
                    meetingClose.setText("会议已报名   该会议已取消");
                } else {
                    meetingClose.setText("会议已报名   该会议已结束");
                }
            } else {
                if (confsListResultEntity.valid == 0) {
                    meetingClose.setText("该会议已取消");
                } else {
                    meetingClose.setText("该会议已结束");
                }
            }
            // Hides the join and remind bar once the meeting has ended.
            addMeetingLinear.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one row per reply. The row name is username when the meeting's openId is in
     * GlobalCache, otherwise openname, falling back to the sponsor. A missing last message becomes
     * the sponsor chat prompt, and newmessagenum above 0 shows the unread mark. Tapping a row
     * opens that reply's chat.
     */
    private void showMessageList(ConfsDefaultInfoResult confsListResult) {
        // Cleared because reloads call this again.
        receivedMeetingLinear.removeAllViews();
        for (int i = 0; i < confsListResult.replylist.size(); i++) {
            MeetingReplyTv meetingReplyTv = new MeetingReplyTv(this);
            meetingReplyTv.setLastMeetingMessageTime(confsListResult.replylist.get(i).lastmessagetime);
            if (GlobalCache.isExistOpenid(confsListResultEntity.openId + "")) {
                meetingReplyTv.setMessageName(confsListResult.replylist.get(i).username);
            } else {
                if (confsListResult.replylist.get(i).openname != null) {
                    meetingReplyTv.setMessageName(confsListResult.replylist.get(i).openname);
                } else {
                    meetingReplyTv.setMessageName(confsListResult.conf.sponsor);
                }
            }
            if (confsListResult.replylist.get(i).lastmessage != null) {
                meetingReplyTv.setMeetingLastMessage(confsListResult.replylist.get(i).lastmessage);
            } else {
                meetingReplyTv.setMeetingLastMessage("点击与发布者机构(" + confsListResult.conf.sponsor + ")聊天");
            }
            if (confsListResult.replylist.get(i).newmessagenum > 0) {
                meetingReplyTv.setMessageStatueShow();
            }
            meetingReplyTv.setOnClickListener(new MyOnClickListItemListener(confsListResult.replylist.get(i)));
            receivedMeetingLinear.addView(meetingReplyTv);
        }
    }

    /**
     * Join result. A ret above 0 flips isJoin and the button label at once, then reloads so the
     * gated content unlocks. A ret of 0 or below shows the server message. A null result or null
     * ret only hides the progress indicator.
     */
    @Override
    public void JoinConfSuccess(HttpResult httpResult) {
        hideProgress();
        if (httpResult != null && httpResult.ret != null) {
            if (httpResult.ret > 0) {
                isJoin = true;
                TypefaceHelper.getInstance().setTypeface(joinMeeting, "iconfont.ttf");
                joinMeeting.setText(getResources().getString(R.string.meeting_add_people) + " 取消参加");
                joinMeeting.setTextColor(getResources().getColor(R.color.black));
                mPresenter.getMeetingDetailsInfo(meetingId);
            } else {
                Toast.makeText(this, StringUtils.getString(httpResult.message), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Leave result, mirroring JoinConfSuccess. isJoin is cleared here because the reload leaves it
     * untouched when joined is not 1; the chat button is hidden as well.
     */
    @Override
    public void CancelConfSuccess(HttpResult httpResult) {
        hideProgress();
        if (httpResult != null && httpResult.ret != null) {
            if (httpResult.ret > 0) {
                isJoin = false;
                btnChatMeeting.setVisibility(View.GONE);
                TypefaceHelper.getInstance().setTypeface(joinMeeting, "iconfont.ttf");
                joinMeeting.setText(getResources().getString(R.string.meeting_add_people) + " 参加");
                joinMeeting.setTextColor(getResources().getColor(R.color.black));
                mPresenter.getMeetingDetailsInfo(meetingId);
            } else {
                Toast.makeText(this, StringUtils.getString(httpResult.message), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Dispatches taps by view id. Join, remind, cancel, edit and summary do nothing once isValid
     * is set. Edit also needs a meeting that has not started, and summary needs loaded details
     * (isEdit not 0).
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.meeting_old_report:
                // A docid of 0 means no related report was loaded.
                if (docid != 0) {
                    Intent intentOldReport = new Intent(this, ReportDetailActivity.class);
                    intentOldReport.putExtra("docid", docid + "");
                    startActivity(intentOldReport);
                }
                break;
            case R.id.btnChatMeeting:
                if (UserHabit.getHostUserInfo() != null && UserHabit.getHostUserInfo().getUserId() != null) {
                    // The chat-room request runs only with a known user id; showCreateNewChatroom
                    // opens the chat from its result.
                    mPresenter.getCreateNewChatRoom(meetingId, "CONFERENCE", UserHabit.getHostUserInfo().getUserId());
                }
                break;
            case R.id.join_meeting://参加
                if (isValid) {
                    break;
                } else {
                    // The request is chosen by the current isJoin, and the progress indicator is
                    // hidden by JoinConfSuccess or CancelConfSuccess.
                    showProgress();
                    if (!isJoin)
                        mPresenter.getJoinConfInfo(meetingId);
                    else
                        mPresenter.getCancelJoinConfInfo(meetingId);
                }

                break;
            case R.id.meeting_remind://提醒
                if (isValid) {
                    break;
                } else {
                    //检测6.0及以上版本动态授权的问题
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // 版本等于或大于6.0 检测是否有读日历权限
                        int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR);
                        // On API level M and above, a missing READ_CALENDAR permission is
                        // requested with code 222 and the tap stops there;
                        // onRequestPermissionsResult continues with readCalendar if the permission
                        // is granted. Older versions go straight on.
                        if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALENDAR}, 222);
                            return;
                        } else {
                            readCalendar();
                        }
                    } else {
                        readCalendar();
                    }
                }

                break;
            case R.id.meeting_cancel_linear://取消
                if (isValid) {
                    break;
                } else {
                    // A meeting can be cancelled only before it begins; taps after that do
                    // nothing.
                    if (confsListResultEntity.begin > System.currentTimeMillis()) {
                        CancelMeetingDialog();
                    }
                }
                break;
            case R.id.meeting_delete_linear://删除
                if (isSomeOneJoin) {
                    break;
                } else {
                    // Deletion asks for confirmation first.
                    DeleteMeetingDialog();
                }
                break;
            case R.id.meeting_edit_linear://编辑
                if (isValid) {
                    break;
                } else if (meetingisBeigin) {
                    break;
                } else {
                    // Opens the edit screen with request code 209. onActivityResult only defers to
                    // the base class, and the reload in onResume shows the edits.
                    intent = new Intent(mContext, BuildMeetingPublishActivity.class);
                    //传会议编辑名称
                    intent.putExtra("meetingId", meetingId + "");
                    intent.putExtra("meetingName", "修改" + confsListResultEntity.typename);
                    startActivityForResult(intent, 209);
                }
                break;
            case R.id.meeting_summary_linear://纪要
                if (isValid) {
                    break;
                } else if (isEdit == 0) {
                    break;
                } else {
                    // Reached only with isEdit 1 or 2; the news id is added only when editing an
                    // existing summary.
                    Intent intentSummary = new Intent(this, MeetingSummaryActivity.class);
                    intentSummary.putExtra("meetingId", meetingId);
                    intentSummary.putExtra("meetingName", confsListResultEntity.subject);
                    if (isEdit == 1 && confsListResultEntity != null && confsListResultEntity.news != null) {
                        intentSummary.putExtra("newsId", confsListResultEntity.news.id + "");
                    }
                    intentSummary.putExtra("isEdit", isEdit);
                    startActivity(intentSummary);
                }
                break;
            // Opens the existing summary's detail screen when a view with this id is tapped and a
            // summary exists.
            case R.id.action_item1:
                if (confsListResultEntity != null && confsListResultEntity.news != null) {
                    Intent intentSummaryDetails = new Intent(this, MeetingSummaryDetailActivity.class);
                    OriginalBean bean = new OriginalBean();
                    bean.setId(confsListResultEntity.news.id + "");
                    bean.setTitle(confsListResultEntity.news.title + "");
                    bean.setAuthor(confsListResultEntity.news.author + "");
                    intentSummaryDetails.putExtra("bean", bean);
                    intentSummaryDetails.putExtra("type", "2");
                    startActivity(intentSummaryDetails);
                }

                break;
            default:
                break;
        }
    }

    /**
     * If isRemind finds no calendar event with this meeting's title, opens the calendar app's
     * insert screen with the title and times. An end of 0 becomes begin plus 3600000 ms (one
     * hour), so begin 1000000 gives end 4600000. Exceptions, such as no app handling the intent,
     * are caught and printed.
     */
    private void readCalendar() {
        boolean isRemind = isRemind();

        try {
            if (!isRemind) {
                Intent intent = new Intent(Intent.ACTION_INSERT);
                intent.setData(CalendarContract.Events.CONTENT_URI);
                intent.putExtra(CalendarContract.Events.TITLE, confsListResultEntity.subject);
                intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, confsListResultEntity.begin);
                intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, confsListResultEntity.end == 0 ? confsListResultEntity.begin + 3600000 : confsListResultEntity.end);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the events from SystemCalendarUtils.getCalendarInfo and returns true when a title
     * equals the meeting's subject exactly. Matching is by title alone, so any event with the same
     * title counts. With no loaded meeting or no subject, the result is false.
     */
    private boolean isRemind() {
        List<CalendarEvent> listCalendar = SystemCalendarUtils.getCalendarInfo(this);
        boolean isRemind = false;
        for (int i = 0; i < listCalendar.size(); i++) {
            if (confsListResultEntity != null && confsListResultEntity.subject != null && confsListResultEntity.subject.equals(listCalendar.get(i).getTitle())) {
                isRemind = true;
            }
        }
        return isRemind;
    }

    /*
     * 删除会议二次提醒
     */
    protected void DeleteMeetingDialog() {
        // Asks for confirmation. The positive button shows progress and sends the delete request
        // through mPresenterDelete; the negative button only closes the dialog.
        MaterialDialog.Builder simpleDialog = new MaterialDialog.Builder(mContext)
                .title(this.getResources().getString(R.string.toasts))
                .content(R.string.confirm_delete_meeting)
                .theme(Theme.LIGHT)
                .negativeText(R.string.cancel)
                .positiveText(R.string.confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialogs,
                                        DialogAction which) {
                        showProgress();

                        mPresenterDelete
                                .getDeleteConfs("" + meetingId);
                    }
                });
        simpleDialog.show();
    }

    /*
     * 取消会议二次提醒
     */
    protected void CancelMeetingDialog() {
        // Same confirmation flow for cancelling, except the request goes through mPresenter.
        MaterialDialog.Builder simpleDialog = new MaterialDialog.Builder(mContext)
                .title(this.getResources().getString(R.string.toasts))
                .content(R.string.confirm_cancel_meeting)
                .theme(Theme.LIGHT)
                .negativeText(R.string.cancel)
                .positiveText(R.string.confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialogs,
                                        DialogAction which) {
                        showProgress();
                        mPresenter
                                .getUnValidConfInfo("" + meetingId);
                    }
                });
        simpleDialog.show();
    }

    /**
     * Runs after onCreate and whenever the screen returns, so edits, summaries and calendar
     * changes made elsewhere show up. It refreshes the remind label and requests the details
     * again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setRemindStatus();
        if (mPresenter != null)
            mPresenter.getMeetingDetailsInfo(meetingId);
    }

    /**
     * Labels the remind button as already reminded when isRemind finds a same-titled event.
     * Otherwise it shows the plain remind label, greyed when the meeting is cancelled. Both
     * branches set the icon font before the text.
     */
    private void setRemindStatus() {
        //检查日历中是否已添加提醒
        boolean isRemind = isRemind();
        if (isRemind) {
            TypefaceHelper.getInstance().setTypeface(meetingRemind, "iconfont.ttf");
            meetingRemind.setText(getResources().getString(R.string.meeting_remind) + " 已提醒");
            meetingRemind.setTextColor(getResources().getColor(R.color.black));
        } else {
            TypefaceHelper.getInstance().setTypeface(meetingRemind, "iconfont.ttf");
            meetingRemind.setText(getResources().getString(R.string.meeting_remind) + " 提醒");
            meetingRemind.setTextColor(getResources().getColor(R.color.black));
            if (isValid) {
                meetingRemind.setTextColor(getResources().getColor(R.color.lightgray));
            }
        }
    }

    /**
     * Code 222 matches the request made in onClick. An empty grantResults, as when the request is
     * interrupted, is treated as denied and shows a toast. Other codes go to the base class.
     */
    @Override//添加日历用到的
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 222: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    readCalendar();
                } else {
                    Toast.makeText(this, "很遗憾你把日历权限禁用了。请务必开启日历权限享受我们提供服务。", Toast.LENGTH_SHORT)
                            .show();
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Nothing is handled here; onResume reloads the details after the edit screen returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showConfsList(ConfsListResult subscribeSettingVo) {
    }

    /**
     * Opens the chat screen with the session id from the new chat room; a null result or object
     * does nothing.
     */
    @Override
    public void showCreateNewChatroom(CreateNewChatRoomResult result1) {
        if (result1 != null && result1.object != null) {
            Intent intent = new Intent(this, MicroRoadShowDetailActivity.class);
            intent.putExtra("roadshowid", confsListResultEntity.id + "");
            intent.putExtra("brokercorpid", UserHabit.getHostUserInfo().getCustomerId());
            intent.putExtra("title", confsListResultEntity.subject);
            intent.putExtra("delstatus", 0);
            intent.putExtra("isConf", "CONF");
            intent.putExtra("sessionid", result1.object.chatSessionId);
            startActivity(intent);
        }
    }

    /**
     * On success the progress indicator stays up and the details reload; showMeetingDetailsInfo
     * then hides it and greys the controls if valid is 0. On failure the progress is hidden and
     * the server message, if there is a result, is shown.
     */
    @Override
    public void UnValidConfSuccess(HttpResult subscribeSettingVo) {
        if (subscribeSettingVo != null && subscribeSettingVo.ret != null && subscribeSettingVo.ret > 0) {
            mPresenter.getMeetingDetailsInfo(meetingId);
        } else {
            hideProgress();
            if (subscribeSettingVo != null) {
                Toast.makeText(this, StringUtils.getString(subscribeSettingVo.message), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * On success the caller gets RESULT_OK and the screen closes; a failure only hides the
     * progress indicator.
     */
    @Override
    public void showDeleteConfsStatus(HttpResult subscribeSettingVo) {
        hideProgress();
        if (subscribeSettingVo != null && subscribeSettingVo.ret != null && subscribeSettingVo.ret > 0) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void showAllMonthDate(List<MeetingDate> list) {

    }

    /*
    * 展示正在下载附件的dialog
    */
    private void showDialogLoading(String pdftitles) {
        // The first call creates and shows the dialog, then swaps its content to the download
        // layout, which must be in place before initDialogs looks up the views. Later calls reuse
        // the dialog, reset the progress to 0 and the title, and show it again.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        if (dialogs == null) {
            dialogs = builder.create();
            dialogs.show();
            Window dialogWindow = dialogs.getWindow();
            dialogWindow.setContentView(R.layout.layout_dialog_downloading);
            dialogWindow.setGravity(Gravity.CENTER);
            initDialogs(dialogs, pdftitles);
            WindowManager.LayoutParams params = dialogWindow
                    .getAttributes();
            dialogWindow.setAttributes(params);
        } else {
            // Reuse path: the views found on the first build are refreshed for the new file name.
            if (pdfName != null) {
                pdfName.setText("  " + pdftitles);
            }
            if (progressLoad != null) {
                progressLoad.setProgress(0);
                loadingParsent.setText("0%");
                downLoadTitle.setText(mContext.getString(R.string.isLoadingAttach));
            }
            dialogs.show();
        }
    }

    /**
     * Finds the dialog's progress bar and labels and keeps them in fields that the handler and
     * later downloads update. The close button only dismisses the dialog.
     */
    private void initDialogs(AlertDialog view, final String pdftitles) {
        progressLoad = (ProgressBar) view.findViewById(R.id.progress_load);
        progressLoad.setProgress(0);
        loadingParsent = (TextView) view.findViewById(R.id.loading_parsent);
        downLoadTitle = (TextView) view.findViewById(R.id.downLoad_title);
        downLoadTitle.setText(mContext.getString(R.string.isLoadingAttach));
        pdfName = (TextView) view.findViewById(R.id.pdf_name);
        pdfName.setText("  " + pdftitles);
        TextView castClose = (TextView) view.findViewById(R.id.cast_close);
        castClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dismiss();
            }
        });

    }

    /**
     * Opens the map screen for a meeting address. addressMap is split on commas; its second part
     * is sent as "x" and its first as "y", so "31.2,121.4" gives x "121.4" and y "31.2". A
     * listener built with null does nothing on tap.
     */
    private class OnCheckAddressListener implements View.OnClickListener {
        private ConfsResult confsResult;

        public OnCheckAddressListener(ConfsResult confsListResultEntity) {
            this.confsResult = confsListResultEntity;
        }

        @Override
        public void onClick(View v) {
            if (confsResult != null) {
                String addressStr = com.obdenix.brokermarkclient.tool.Tool.instance().getString(confsResult.addressMap);
                String[] address = addressStr.split(",");
                Intent in = new Intent(mContext, LookMeetingAddressMapActivity.class);
                in.putExtra("x", address[1]);
                in.putExtra("y", address[0]);
                in.putExtra("address", confsResult.location);
                in.putExtra("meetingName", confsResult.subject);
                startActivity(in);
            }
        }
    }

    /**
     * Downloads one attachment. The URL joins the download base, the attachment id and the day of
     * the meeting's createTime. The file type is the text after the last dot, lower-cased.
     */
    private class OnClickDownLoadAttachListener implements View.OnClickListener {
        private ConfAttachmentEntity confAttachmentEntity;

        public OnClickDownLoadAttachListener(ConfAttachmentEntity attachment) {
            this.confAttachmentEntity = attachment;
        }

        @Override
        public void onClick(View v) {
            String mTitle = com.obdenix.brokermarkclient.tool.Tool.instance().getString(confAttachmentEntity.attach_file);
            String id = com.obdenix.brokermarkclient.tool.Tool.instance().getString(confAttachmentEntity.id);
            String ddTime = MyDateUtils.instance().toDateDay(confsListResultEntity.createTime + "");
            //获取文件的格式  不同格式打开方式不一样
            String type = "";
            try {
                // With no dot, lastIndexOf is -1 and the whole name is taken, so "readme" gives
                // "readme"; "Notes.PDF" gives "pdf".
                type = mTitle.substring(mTitle.lastIndexOf(".") + 1, mTitle.length());
                // A name ending in a dot gives an empty type, which is left as it is.
                if (!type.equals(""))
                    type = type.toLowerCase();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String url = HttpValues.DOWNLOAD_MEETING_ATTACH_URL + id + "&dd=" + ddTime;
            // Shown first so that dialogs exists when it is passed to DownLoadAttachUtil.
            showDialogLoading(mTitle);
            DownLoadAttachUtil.instance(mContext, url, mTitle, id, handler, dialogs, "", type).initOperation();
        }
    }

    /**
     * Opens the chat for one reply, passing its target user, customer, openid and session. The
     * title prefers openname, then username, then the subject alone; e.g. openname "Desk A" gives
     * "Desk A:" followed by the subject.
     */
    private class MyOnClickListItemListener implements View.OnClickListener {
        private ReplyListEntity replyListEntity;

        public MyOnClickListItemListener(ReplyListEntity replyListEntity1) {
            this.replyListEntity = replyListEntity1;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MeetingDetailsInfoActivity.this, MicroRoadShowDetailActivity.class);
            intent.putExtra("roadshowid", confsListResultEntity.id + "");
            intent.putExtra("brokercorpid", UserHabit.getHostUserInfo().getCustomerId());
            if (!com.obdenix.brokermarkclient.tool.Tool.instance().getString(replyListEntity.openname).equals("")) {
                intent.putExtra("title", replyListEntity.openname + ":" + confsListResultEntity.subject);
            } else if (!com.obdenix.brokermarkclient.tool.Tool.instance().getString(replyListEntity.username).equals("")) {
                intent.putExtra("title", replyListEntity.username + ":" + confsListResultEntity.subject);
            } else {
                intent.putExtra("title", confsListResultEntity.subject);
            }

            intent.putExtra("delstatus", 0);
            intent.putExtra("touserid", replyListEntity.touserid);
            intent.putExtra("tocustomerid", replyListEntity.tocustomerid);
            intent.putExtra("toopenid", replyListEntity.openid);
            intent.putExtra("isConf", "CONF");
            intent.putExtra("sessionid", replyListEntity.sessionid);
            startActivity(intent);
        }
    }
}

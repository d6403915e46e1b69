/*
 * Lets the user publish a new meeting summary or edit an existing one. It loads meeting (conf) or
 * summary (news) data through one of two presenters, fills the form, and keeps each kind of pick
 * in a list of maps that picker activities return as JSON to onActivityResult. Saving runs in
 * order: field validation, a sensitive-word check on the combined text, then the save request,
 * which only a check result of 1 triggers. Throughout, a non-empty meetingId with an empty newsid
 * means publishing for a given meeting; every other case reads from the summary.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.meeting;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfNews;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDefaultInfoResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsResult;
import com.obdenix.brokermarkclient.data.model.meeting.InviteGroupsResult;
import com.obdenix.brokermarkclient.data.model.meeting.MeetingContactEntity;
import com.obdenix.brokermarkclient.data.model.meeting.MeetingSummaryNewsResult;
import com.obdenix.brokermarkclient.data.model.meeting.UserOpenEntity;
import com.obdenix.brokermarkclient.data.respository.impl.BuildResearchMeetingRepositoryImpl;
import com.obdenix.brokermarkclient.data.respository.impl.CheckSensitiveRepositoryImpl;
import com.obdenix.brokermarkclient.data.respository.impl.MeetingSummaryRepositoryImpl;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.meeting.BuildResearchMeetingPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.meeting.CheckSensitiveWordsPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.meeting.MeetingSummaryPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.choicestock.SelectStockCurrencyActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.choicestock.adapter.StockAddLimitAdapter;
import com.obdenix.brokermarkclientv2.utils.FileUtils;
import com.obdenix.brokermarkclientv2.utils.GlobalCache;
import com.obdenix.brokermarkclientv2.utils.MyDateUtils;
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

/**
 * Acts as the view for both meeting presenters and for the sensitive-word presenter, so their
 * replies arrive in this activity's show callbacks. Clicks, touches on the abstract box and picks
 * in the date dialog are handled here too.
 */
public class MeetingSummaryActivity extends BaseActivity implements MeetingSummaryPresenterImpl.View,
        BuildResearchMeetingPresenterImpl.View, View.OnClickListener, View.OnTouchListener, OnDateSetListener, CheckSensitiveWordsPresenterImpl.View {

    private static final String TAG = "BuildMeetingPublishActivity";
    /**
     * initMenu returns this array of one empty entry.
     */
    public String MENU_ITEMS[] = {""};
    @BindView(R.id.summary_title)
    MeetingBuildTwoTextView summaryTitle;
    @BindView(R.id.summary_people)
    MeetingBuildTwoTextView summaryPeople;
    @BindView(R.id.meeting_choice)
    MeetingBuildTextView meetingChoice;
    @BindView(R.id.summary_keywords)
    MeetingBuildTwoTextView summaryKeywords;
    @BindView(R.id.meeting_start_time)
    MeetingBuildTextView meetingTime;
    @BindView(R.id.meeting_stkcode)
    MeetingBuildTextView meetingStkcode;
    @BindView(R.id.meeting_appoint_customer)
    MeetingBuildTextView meetingAppointCustomer;
    @BindView(R.id.meeting_customer)
    MeetingBuildTextView meetingCustomer;
    @BindView(R.id.meeting_customer_group)
    MeetingBuildTextView meetingCustomerGroup;
    @BindView(R.id.edit_content)
    TextView editContent;
    @BindView(R.id.meeting_summary_ed)
    EditText meetingSummaryEd;
    @BindView(R.id.add_new_attach)
    LinearLayout addNewAttach;
    @BindView(R.id.creat_meeting_btn)
    Button creatMeetingBtn;
    @BindView(R.id.appoint_customer_grid)
    MyGridView appointCustomerGrid;
    @BindView(R.id.meeting_customer_grid)
    MyGridView meetingCustomerGrid;
    @BindView(R.id.meeting_customer_group_grid)
    MyGridView meetingCustomerGroupGrid;
    @BindView(R.id.build_meeting_scroll)
    ScrollView buildMeetingScroll;
    @BindView(R.id.content_webview)
    WebView contentWebview;
    @BindView(R.id.add_invite_linear)
    LinearLayout addInviteLinear;
    @BindView(R.id.meeting_customer_group_linear)
    LinearLayout meetingCustomerGroupLinear;
    private MeetingSummaryPresenterImpl mPresenter;
    private PopupWindow popwindow;
    private int page = 1;
    /**
     * Meetings offered in the meeting-choice popup. Set from the loaded result's confs and read
     * when the popup rows are built.
     */
    private List<ConfsResult> confs;
    private TimePickerDialog mDialogAll;
    private int timeType = 0;
    private ArrayList<MeetingContactEntity> list;
    /**
     * Null or empty means no meeting is linked. It comes from the intent, from news.confId when a
     * summary is edited, or from a popup pick, and is sent with the save request.
     */
    private String meetingId;
    private String meetingName;
    /**
     * A non-empty value means an existing summary is edited. Together with meetingId it selects
     * the load path and which invite list is restored.
     */
    private String newsid;
    private List<UserOpenEntity> userOpenList;
    private Map<String, Object> location;
    private StockAddLimitAdapter meetingCustomerAdapter;
    /**
     * Customers shown in the appoint-customer grid. handleConfInvites and request 207 fill it with
     * maps keyed key, id and name.
     */
    private List<Map<String, Object>> selectCustomerList;
    /**
     * Stock picks. Each map has id, key and name, plus either market or marketStkcode.
     * getStockNameStr builds the label from these maps and getCustomerStr builds the stock string
     * sent on save.
     */
    private List<Map<String, Object>> selectStockList;
    private StockAddLimitAdapter organizationAddLimitAdapter;
    /**
     * Institutions shown in the invite-institution grid. Filled from saved invites or from the
     * picker returned under ORGANIZATION_CHOICE_REQUEST.
     */
    private List<Map<String, Object>> selectOrganizationList;
    private StockAddLimitAdapter meetingCustomerGroupAdapter;
    private String openId;
    /**
     * Invite groups shown in the group grid. A non-empty list satisfies isCheckToggle, and its ids
     * become the comma list from getGroupIds.
     */
    private List<Map<String, Object>> selectGroupList;
    /**
     * The same list object as confsDefaultInfoResultTotal.inviteGroups, with the 全部公开 entry
     * inserted at index 0. setAllToggleStatus reads index 0 and getOpenLevel looks that entry up
     * by name, so the entry has to stay in the list.
     */
    private List<InviteGroupsResult> inviteGroupsList;
    /**
     * Serialized whole and sent to the group picker. Because inviteGroupsList shares its
     * inviteGroups list, the inserted 全部公开 entry travels with it.
     */
    private ConfsDefaultInfoResult confsDefaultInfoResultTotal;
    /**
     * Mirrors the all-open toggle. While true, tapping the invite-group row does nothing.
     */
    private boolean isCheckAll = true;

    /**
     * HTML body of the summary. It comes from the conf topic, the saved news body or the rich
     * editor, and is sent raw on save; only the WebView copy is filtered.
     */
    private String body_html;
    /**
     * A local pick clears this list before adding, so after a pick it holds a single entry.
     * getAttachPath sends only the first entry's filePath.
     */
    private List<ConfNews.NewsAttachmentBean> newsAttachmentList;
    private BuildResearchMeetingPresenterImpl mPresenterMeetingInfo;
    private CheckSensitiveWordsPresenterImpl checkPresenter;

    /**
     * Views are bound before initParam, because initParam starts the load whose reply writes into
     * those views.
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
        return R.layout.activity_meeting_summary_view;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return true;
    }

    /**
     * Reads meetingId, newsId and meetingName from the intent and builds the presenters. With a
     * meeting but no summary id, conf details are requested through
     * BuildResearchMeetingPresenterImpl; in every other case MeetingSummaryPresenterImpl is asked
     * with "true" and both ids. The progress shown here is hidden again in
     * showBuildResearchMeetingStatus.
     */
    @Override
    protected void initParam() {
        showProgress();
        meetingId = getIntent().getStringExtra("meetingId");
        newsid = getIntent().getStringExtra("newsId");
        meetingName = getIntent().getStringExtra("meetingName");
        checkPresenter =new CheckSensitiveWordsPresenterImpl(mExecutor, mMainThread,
                this, new CheckSensitiveRepositoryImpl());
        mPresenter = new MeetingSummaryPresenterImpl(mExecutor, mMainThread,
                this, new MeetingSummaryRepositoryImpl());
        // This is the publish-for-a-meeting test. showBuildResearchMeetingStatus and
        // handleConfInvites repeat it to choose between conf and news data.
        if (meetingId != null && !meetingId.equals("") && (newsid == null || newsid.equals(""))) {
            mPresenterMeetingInfo = new BuildResearchMeetingPresenterImpl(mExecutor, mMainThread,
                    this, new BuildResearchMeetingRepositoryImpl());
            mPresenterMeetingInfo.getBuildResearchStatus(meetingId);

        } else {
            mPresenter.getBuildResearchStatus("true", meetingId, newsid);
        }

    }

    /**
     * Sets labels, hints and the grid adapters. A meetingName from the intent fills the meeting
     * field and builds the title as the name plus " 会议纪要"; without one, a fixed page title is
     * shown.
     */
    @Override
    protected void initView() {
        summaryTitle.setLefttvStr("标题");
        summaryPeople.setLefttvStr("署名");
        meetingChoice.setLefttvStr("会议");
        meetingChoice.setRighttvHint("未选择");
        if (meetingName != null && !meetingName.equals("")) {
            meetingChoice.setRighttvStr(meetingName);
            summaryTitle.setRighttvStr(meetingName+" 会议纪要");
        }else {
            setMiddleTitle("发布会议纪要");
        }
        // An isEdit extra of 2 forces the fixed page title, even when meetingName was given.
        if (getIntent().getIntExtra("isEdit",0)==2){
            setMiddleTitle("发布会议纪要");
        }
        summaryKeywords.setLefttvStr("关键词");
        summaryKeywords.setLeftStarGone();
        meetingTime.setLefttvStr("文章时间");
        meetingTime.setRighttvHint("未填写");
        meetingStkcode.setLefttvStr("股票代码");
        meetingStkcode.setRighttvHint("未填写");
        meetingStkcode.setLeftStarGone();
        meetingAppointCustomer.setLefttvStr("指定客户");
        meetingAppointCustomer.setLeftStarGone();
        meetingAppointCustomer.setLineBulidGONE();
        meetingCustomer.setLefttvStr("邀请机构");
        meetingCustomerGroup.setLefttvStr("邀请组");
        meetingCustomerGroup.setLineBulidGONE();

        // These lists are created here, before any load reply arrives, because checkSelectGroups
        // and handleConfInvites append to them.
        selectStockList = new ArrayList<>();
        selectGroupList = new ArrayList<>();
        selectOrganizationList = new ArrayList<>();

        meetingCustomerGroupAdapter = new StockAddLimitAdapter(this, selectGroupList);
        meetingCustomerGroupGrid.setAdapter(meetingCustomerGroupAdapter);
        meetingCustomerAdapter = new StockAddLimitAdapter(this, selectCustomerList);
        appointCustomerGrid.setAdapter(meetingCustomerAdapter);
        organizationAddLimitAdapter = new StockAddLimitAdapter(this, selectOrganizationList);
        meetingCustomerGrid.setAdapter(organizationAddLimitAdapter);
        initListener();
    }

    /**
     * Also creates list and selectCustomerList. The meeting row only gets a click listener when
     * the screen opened without a meetingId, so a meeting fixed by the caller cannot be changed
     * here.
     */
    private void initListener() {
        list = new ArrayList<>();
        selectCustomerList = new ArrayList<>();
        meetingTime.setOnClickListener(this);
        meetingStkcode.setOnClickListener(this);
        if (meetingId == null || meetingId.equals("")) {
            meetingChoice.setOnClickListener(this);
        }
        meetingCustomer.setOnClickListener(this);
        creatMeetingBtn.setOnClickListener(this);
        meetingCustomerGroup.setOnClickListener(this);
        editContent.setOnClickListener(this);
        meetingAppointCustomer.setOnClickListener(this);
        meetingSummaryEd.setOnTouchListener(this);
        // Tapping a chip in any of the three grids removes that entry by position and refreshes
        // the adapter. The same list is then what gets sent on save.
        appointCustomerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectCustomerList.remove(i);
                meetingCustomerAdapter.setList(selectCustomerList);
                meetingCustomerAdapter.notifyDataSetChanged();
            }
        });
        meetingCustomerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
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
    protected String[] initMenu() {
        return MENU_ITEMS;
    }

    /**
     * Handles the loaded defaults for both modes. When invite groups are present it stores the
     * result, adds the 全部公开 entry, restores saved invites and builds the toggle. It keeps confs
     * for the popup, fills the fields from conf in publish mode, and last fills the fields from
     * news.
     */
    @Override
    public void showBuildResearchMeetingStatus(ConfsDefaultInfoResult confsDefaultInfoResult) {
        hideProgress();
        if (confsDefaultInfoResult != null && confsDefaultInfoResult.inviteGroups != null) {
            confsDefaultInfoResultTotal = confsDefaultInfoResult;
            inviteGroupsList = confsDefaultInfoResult.inviteGroups;
            if (meetingId != null && !meetingId.equals("") && (newsid == null || newsid.equals(""))) {
                meetingPublish(confsDefaultInfoResult);
            } else {
                // In edit mode the linked meeting comes from news.confId. meetingId is then
                // non-empty when editMeetingSummary and handleConfInvites test it.
                if (confsDefaultInfoResultTotal!=null&&confsDefaultInfoResultTotal.news!=null){
                    meetingId = confsDefaultInfoResultTotal.news.confId+"";
                }
                editMeetingSummary(confsDefaultInfoResult);
            }
            // Runs after invites are restored, so isCheckAll ends up equal to the index-0 entry's
            // isOpen, whatever handleConfInvites set.
            setAllToggleStatus();
        }

        if (confsDefaultInfoResult != null && confsDefaultInfoResult.confs != null) {
            confs = confsDefaultInfoResult.confs;
        }
        // Publish mode only: author comes from conf.inputername, body from conf.topic, and time
        // from conf.begin. One stock entry is built from the conf's stock fields.
        if (confsDefaultInfoResult != null && confsDefaultInfoResult.conf != null && meetingId != null &&
                !meetingId.equals("") && (newsid == null || newsid.equals(""))) {
            if (confsDefaultInfoResult.conf.inputername != null) {
                summaryPeople.setRighttvStr(confsDefaultInfoResult.conf.inputername);
            }
            body_html = Tool.instance().getString(confsDefaultInfoResult.conf.topic);
            setWebViewContent();
            Map<String, Object> map = new HashMap<>();
            meetingTime.setRighttvStr(MyDateUtils.instance().toDateMinSecMint(confsDefaultInfoResult.conf.begin+""));

            // id and key both hold the stock code, and market holds the mapped market type.
            // getCustomerStr therefore emits market followed by code for this entry.
            map.put("id", Tool.instance().getString(confsDefaultInfoResult.conf.stkcode));
            map.put("key", Tool.instance().getString(confsDefaultInfoResult.conf.stkcode));
            map.put("name", (Tool.instance().getString(confsDefaultInfoResult.conf.stkname)));
            map.put("market",com.obdenix.brokermarkclientv2.utils.Tool.instance().getMarketStockType(confsDefaultInfoResult.conf.mktcode+""));
            selectStockList.add(map);
            meetingStkcode.setRighttvStr(getStockNameStr(selectStockList));
        }
        // Always called. It fills the form only when news is present and newsid is non-empty;
        // otherwise it just shows the upload placeholder.
        showNewsInfo(confsDefaultInfoResult);
    }

    /**
     * Edit mode: inserts the 全部公开 entry at index 0. It is on, and saved invites are not restored,
     * when news.openLevel is 1. Otherwise it is off when a meeting is linked, and on when none is;
     * then saved invites are restored.
     */
    private void editMeetingSummary(ConfsDefaultInfoResult confsDefaultInfoResult) {
        InviteGroupsResult inviteGroupsResult = null;
        if (confsDefaultInfoResult.news!=null&&confsDefaultInfoResult.news.openLevel==1){
            inviteGroupsResult = new InviteGroupsResult(-1000, -999, "全部公开", 0, 0L, true);
            inviteGroupsList.add(0, inviteGroupsResult);
        }else {
            if (meetingId!=null&&!meetingId.equals("")) {
                inviteGroupsResult = new InviteGroupsResult(-1000, -999, "全部公开", 0, 0L, false);
            }else {
                inviteGroupsResult = new InviteGroupsResult(-1000, -999, "全部公开", 0, 0L, true);
            }
            inviteGroupsList.add(0, inviteGroupsResult);
            handleConfInvites(confsDefaultInfoResult);
        }

    }

    /**
     * Publish mode counterpart of editMeetingSummary. It reads conf.openLevel instead of
     * news.openLevel and follows the same rules for the 全部公开 entry.
     */
    private void meetingPublish(ConfsDefaultInfoResult confsDefaultInfoResult) {
        InviteGroupsResult inviteGroupsResult = null;
        if (confsDefaultInfoResult.conf!=null&&confsDefaultInfoResult.conf.openLevel==1){
            inviteGroupsResult = new InviteGroupsResult(-1000, -999, "全部公开", 0, 0L, true);
            inviteGroupsList.add(0, inviteGroupsResult);
        }else {
            if (meetingId!=null&&!meetingId.equals("")) {
                inviteGroupsResult = new InviteGroupsResult(-1000, -999, "全部公开", 0, 0L, false);
            }else {
                inviteGroupsResult = new InviteGroupsResult(-1000, -999, "全部公开", 0, 0L, true);
            }
            inviteGroupsList.add(0, inviteGroupsResult);
            handleConfInvites(confsDefaultInfoResult);
        }

    }

    /**
     * Fills the form from a saved summary: title, author, keywords, abstract, time, body,
     * attachments and stocks. An empty or missing attachment list shows the upload placeholder
     * instead.
     */
    private void showNewsInfo(ConfsDefaultInfoResult confsDefaultInfoResult) {
        if (confsDefaultInfoResult != null && confsDefaultInfoResult.news != null && newsid != null && !newsid.equals("")) {
            if (confsDefaultInfoResult.news.title != null) {
                setMiddleTitle(confsDefaultInfoResult.news.title);
                summaryTitle.setRighttvStr(confsDefaultInfoResult.news.title);
            }
            summaryPeople.setRighttvStr(confsDefaultInfoResult.news.author);
            summaryKeywords.setRighttvStr(confsDefaultInfoResult.news.keyword);
            meetingSummaryEd.setText(confsDefaultInfoResult.news.abstract_text);
            // A non-empty saved body replaces body_html. Otherwise body_html keeps whatever it
            // already held.
            if (confsDefaultInfoResult.news.body_html != null&&!Tool.instance().getString(confsDefaultInfoResult.news.body_html).equals("")){
                body_html = confsDefaultInfoResult.news.body_html;
            }
            setWebViewContent();
            meetingTime.setRighttvStr(MyDateUtils.instance().toDateMinSecMint(confsDefaultInfoResult.news.dtime+""));

            if (confsDefaultInfoResult.news.newsAttachment != null && confsDefaultInfoResult.news.newsAttachment.size() > 0) {
                newsAttachmentList = confsDefaultInfoResult.news.newsAttachment;
                showAndChangeAttach(confsDefaultInfoResult.news.newsAttachment);
            } else {
                showAndChangeAttach(null);
            }
            // Stock names and codes are parallel comma lists. The i-th code is paired with the
            // i-th name.
            if (confsDefaultInfoResult.news.sname_list != null && !confsDefaultInfoResult.news.sname_list.equals("")) {
                String stkName = confsDefaultInfoResult.news.sname_list;
                String stkcode = confsDefaultInfoResult.news.scode_list;
                String[] stkNamelist = stkName.split(",");
                String[] stkList = stkcode.split(",");
                for (int i = 0; i < stkList.length; i++) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("id", stkList[i]);
                    map.put("marketStkcode",stkList[i]);
                    try {
                        // key is the text before the last "(" and name is the text between it and
                        // the last ")"; for example "ABC(123)" gives key "ABC" and name "123". A
                        // name without parentheses, or a missing name, throws here, and the map is
                        // added with only id and marketStkcode.
                        map.put("key", stkNamelist[i].substring(0, stkNamelist[i].lastIndexOf("(")));
                        map.put("name", stkNamelist[i].substring(stkNamelist[i].lastIndexOf("(") + 1, stkNamelist[i].lastIndexOf(")")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    selectStockList.add(map);
                }
                meetingStkcode.setRighttvStr(getStockNameStr(selectStockList));
            }
        } else {
            showAndChangeAttach(null);
        }
    }

    /**
     * Loads the filtered body_html into the WebView. The load is posted to the UI thread, as
     * WebView requires, whatever thread the caller is on.
     */
    private void setWebViewContent() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                contentWebview.loadDataWithBaseURL(null, setWebViewContent(body_html),
                        "text/html", "UTF-8", null);
            }
        });
    }
    /**
     * Rebuilds the attachment area. Each attachment becomes a row whose text opens the file picker
     * and whose remove button deletes that entry. A null or empty list shows one "上载附件" row with
     * its remove button hidden.
     */
    private void showAndChangeAttach(List<ConfNews.NewsAttachmentBean> newsList){
        addNewAttach.removeAllViews();
        if (newsList!=null&&newsList.size()>0){
            for (int i = 0; i < newsList.size(); i++) {
                MeetingAttachTv meetingAttachTv = new MeetingAttachTv(this);
                meetingAttachTv.getAttachText().setText(newsList.get(i).attach_file);
                meetingAttachTv.getAttachText().setOnClickListener(new OnChangeAttachClickListener(newsList.get(i)));
                meetingAttachTv.getRemoveBt().setOnClickListener(new OnRemoveAttachClickListener(newsList.get(i)));
                addNewAttach.addView(meetingAttachTv);
            }
        }else {
            MeetingAttachTv meetingAttachTv = new MeetingAttachTv(this);
            meetingAttachTv.getAttachText().setText("上载附件");
            meetingAttachTv.getAttachText().setOnClickListener(new OnChangeAttachClickListener(null));
            meetingAttachTv.getRemoveBt().setVisibility(View.GONE);
            addNewAttach.addView(meetingAttachTv);
        }
    }

    /**
     * An entry with id 0 is cleared from the list at once. Any other entry is removed on the
     * server through the presenter, and the list is cleared in showRemoveAttachResult.
     */
    private class OnRemoveAttachClickListener implements View.OnClickListener {
        private ConfNews.NewsAttachmentBean newsAttachmentEntity;
        public OnRemoveAttachClickListener(ConfNews.NewsAttachmentBean confAttachmentEntity) {
            this.newsAttachmentEntity = confAttachmentEntity;
        }

        @Override
        public void onClick(View v) {
            if (newsAttachmentEntity.id==0){
                newsAttachmentList.clear();
                showAndChangeAttach(newsAttachmentList);
            }else {
                showProgress();
                mPresenter.removeMeetingAttach(newsAttachmentEntity.newsId+"",newsAttachmentEntity.id+"");
            }

        }
    }

    /**
     * Opens the system content picker for any MIME type. The chosen file returns under request
     * code 6 and replaces the current attachment.
     */
    private class OnChangeAttachClickListener implements View.OnClickListener {
        private ConfNews.NewsAttachmentBean confAttachmentEntity;
        public OnChangeAttachClickListener(ConfNews.NewsAttachmentBean confAttachmentEntitys) {
            this.confAttachmentEntity = confAttachmentEntitys;
        }

        @Override
        public void onClick(View v) {
            Intent intentFromGallery = new Intent();
            intentFromGallery.setType("*/*");
            intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intentFromGallery, 6);
        }
    }

    /**
     * Restores saved invites. Editing a summary with a linked meeting uses news.newsInvites;
     * publishing for a meeting uses conf.confInvites. Each invite's group, user and customer ids
     * pass through checkSelectGroups, then non-empty lists are pushed to their grids.
     */
    private void handleConfInvites(ConfsDefaultInfoResult confsDefaultInfoResult) {
        if (meetingId != null && !meetingId.equals("") && newsid != null && !newsid.equals("")) {
            if (confsDefaultInfoResult.news != null && confsDefaultInfoResult.news.newsInvites != null) {
                for (int i = 0; i < confsDefaultInfoResult.news.newsInvites.size(); i++) {
                    int groupId = confsDefaultInfoResult.news.newsInvites.get(i).groupId;
                    int userid = confsDefaultInfoResult.news.newsInvites.get(i).userId;
                    int customerId = confsDefaultInfoResult.news.newsInvites.get(i).customerId;
                    String customerName = confsDefaultInfoResult.news.newsInvites.get(i).customerName;
                    checkSelectGroups(groupId, userid, customerId, customerName);
                }
            }
        } else if (meetingId != null && !meetingId.equals("") && (newsid == null || newsid.equals(""))) {
            if (confsDefaultInfoResult.conf != null && confsDefaultInfoResult.conf.confInvites != null) {
                for (int i = 0; i < confsDefaultInfoResult.conf.confInvites.size(); i++) {
                    int groupId = confsDefaultInfoResult.conf.confInvites.get(i).groupId;
                    int userid = confsDefaultInfoResult.conf.confInvites.get(i).userId;
                    int customerId = confsDefaultInfoResult.conf.confInvites.get(i).customerId;
                    String customerName = confsDefaultInfoResult.conf.confInvites.get(i).customerName;
                    checkSelectGroups(groupId, userid, customerId, customerName);
                }
            }
        }

        // Saved groups make the group section visible. setAllToggleStatus, which runs next, still
        // decides the final isCheckAll.
        if (selectGroupList.size() > 0) {
            meetingCustomerGroupAdapter.setList(selectGroupList);
            meetingCustomerGroupAdapter.notifyDataSetChanged();
            meetingCustomerGroupLinear.setVisibility(View.VISIBLE);
            isCheckAll =false;
        }
        if (selectCustomerList.size() > 0) {
            meetingCustomerAdapter.setList(selectCustomerList);
            meetingCustomerAdapter.notifyDataSetChanged();
        }
        if (selectOrganizationList.size() > 0) {
            organizationAddLimitAdapter.setList(selectOrganizationList);
            organizationAddLimitAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sorts one saved invite into a list. On each entry of inviteGroupsList it checks, in order, a
     * non-zero groupId matching the entry id (a group, marked isOpen), then a non-zero userid
     * matching (a customer), then a non-zero customerId (an institution, named from customerName).
     * Each case breaks the loop, so a call adds at most one map.
     */
    private void checkSelectGroups(int groupId, int userid, int customerId, String customerName) {
        for (int i1 = 0; i1 < inviteGroupsList.size(); i1++) {
            if (groupId == inviteGroupsList.get(i1).id&&groupId!=0) {
                inviteGroupsList.get(i1).isOpen = true;
                Map<String, Object> map = new HashMap<>();
                map.put("key", groupId);
                map.put("id", groupId);
                map.put("name", Tool.instance().getString(inviteGroupsList.get(i1).name));
                selectGroupList.add(map);
                break;
            }
            if (userid == inviteGroupsList.get(i1).id&&userid!=0) {
                Map<String, Object> map = new HashMap<>();
                map.put("key", userid);
                map.put("id", userid);
                map.put("name", Tool.instance().getString(inviteGroupsList.get(i1).name));
                selectCustomerList.add(map);
                break;
            }
            // When customerId is 0 the loop moves on to the next entry. An invite with no group or
            // user match then adds nothing.
            if (customerId == 0) {
                continue;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("key", customerId);
            map.put("id", customerId);
            map.put("name", Tool.instance().getString(customerName));
            selectOrganizationList.add(map);
            break;
        }
    }

    /**
     * A positive ret returns RESULT_OK to the caller and closes the screen. Any other ret shows
     * the server message. A null result, or a null ret, leaves the screen as is.
     */
    @Override
    public void showBuildMeetingSuccess(HttpResult httpResult) {
        hideProgress();
        if (httpResult != null && httpResult.ret != null) {
            if (httpResult.ret > 0) {
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            } else {
                showToast(httpResult.message);
            }
        }
    }

    @Override
    public void showMeetingSummaryList(MeetingSummaryNewsResult meetingSummaryNewsResult) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Dispatches the row taps. Pickers get the current selection as JSON under "selectList" and
     * answer through onActivityResult with the matching request code.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.meeting_customer_group:
                // The group picker opens only while all-open is switched off. Its reply comes back
                // with CHOICE_INVITE_GROUP.
                if (!isCheckAll) {
                    Intent intentInviteGroup = new Intent(MeetingSummaryActivity.this, InviteGroupListActivity.class);
                    intentInviteGroup.putExtra("inviteGroup",confsDefaultInfoResultTotal!=null?new Gson().toJson(confsDefaultInfoResultTotal):"");
                    if (selectGroupList != null) {
                        intentInviteGroup.putExtra("selectList", new Gson().toJson(selectGroupList));
                    }
                    startActivityForResult(intentInviteGroup, ConVaule.CHOICE_INVITE_GROUP);
                }
                break;
            // The institution picker is limited to one selection and to the institutional group
            // type. Its reply comes back under ORGANIZATION_CHOICE_REQUEST.
            case R.id.meeting_customer:
                Intent intentOrganization = new Intent(MeetingSummaryActivity.this, BuildMeetingSelectCustomerActivity.class);
                if (selectOrganizationList != null) {
                    intentOrganization.putExtra("selectList", new Gson().toJson(selectOrganizationList));
                }
                intentOrganization.putExtra("onlySelectOne",true);
                intentOrganization.putExtra("groupAllType", ConVaule.All_TYPE_INSTITUTIONAL_1);
                startActivityForResult(intentOrganization, ConVaule.ORGANIZATION_CHOICE_REQUEST);
                break;
            // The dialog is rebuilt on each tap, so its earliest selectable time is the moment it
            // is opened.
            case R.id.meeting_start_time:
                timeType = 1;
                showTimeDialog();
                mDialogAll.show(getSupportFragmentManager(), "all");
                break;
            // The stock picker and the customer picker are the same activity, told apart by the
            // "type" extra.
            case R.id.meeting_stkcode:
                Intent intent = new Intent(MeetingSummaryActivity.this,SelectStockCurrencyActivity.class);
                if (selectStockList != null) {
                    intent.putExtra("selectList", new Gson().toJson(selectStockList));
                }
                intent.putExtra("type","stock");
                startActivityForResult(intent, ConVaule.STKCODE_CHOICE_REQUEST);
                break;
            case R.id.meeting_appoint_customer:
                Intent intentCustomer = new Intent(MeetingSummaryActivity.this, SelectStockCurrencyActivity.class);
                if (selectCustomerList != null) {
                    intentCustomer.putExtra("selectList", new Gson().toJson(selectCustomerList));
                }
                intentCustomer.putExtra("type","customer");
                startActivityForResult(intentCustomer, 207);
                break;
            // The menu action and the button share one submit path. A non-empty message from
            // notNulljudge stops it; otherwise the sensitive-word check starts, and its reply goes
            // to showCheckSensitiveWords.
            case R.id.action_item1:
            case R.id.creat_meeting_btn:
                String toastStr = notNulljudge();
                if (!toastStr.equals("")){
                    showToast(toastStr);
                }else {
                    showProgress();
                    // Title, keywords, abstract and body are checked as one joined string.
                    // StringBuffer.append writes "null" when body_html is null.
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(summaryTitle.getRighttv().getText().toString());
                    stringBuffer.append(summaryKeywords.getRighttv().getText().toString());
                    stringBuffer.append(meetingSummaryEd.getText().toString());
                    stringBuffer.append(body_html);
                    if (checkPresenter!=null){
                        checkPresenter.getBuildResearchStatus(stringBuffer.toString());
                    }
                }
                break;
            // The popup opens only when the loaded result held at least one meeting; otherwise a
            // toast says none have been published.
            case R.id.meeting_choice:
                if (confs != null && confs.size() > 0) {
                    showMeetingChoice();
                } else {
                    showToast("你还没有发布任何会议");
                }

                break;

            // The rich editor receives the current body and returns new HTML under request 209.
            case R.id.edit_content:
                Intent intentEditHtml = new Intent(MeetingSummaryActivity.this,HtmlRichEditorActivity.class);
                if (body_html != null) {
                    intentEditHtml.putExtra("body_html", body_html);

                }
                startActivityForResult(intentEditHtml, 209);
                break;
        }
    }

    /**
     * Only a ret of exactly 1 saves. The save sends the openId of the first
     * GlobalCache.userOpenList entry ("" if there is none), the fixed "4", "text", "html" and ""
     * arguments, the field texts, the body, the stock string, the open level, the group ids and
     * the attachment path. Any other ret hides progress and shows the message.
     */
    @Override
    public void showCheckSensitiveWords(HttpResult httpResult) {
        if (httpResult!=null){
            if (httpResult.ret!=null && httpResult.ret == 1){
                String stocks = getCustomerStr(selectStockList);
                mPresenter.updateBuildResearchStatusAndAttach(meetingId,newsid,
                        GlobalCache.userOpenList != null && GlobalCache.userOpenList.size() > 0 && GlobalCache.userOpenList.get(0) != null ?
                                Tool.instance().getString(GlobalCache.userOpenList.get(0).get("openId")) : ""
                        ,"4",summaryTitle.getRighttv().getText().toString(),
                        summaryPeople.getRighttv().getText().toString(),summaryKeywords.getRighttv().getText().toString(),
                        UserHabit.getHostUserInfo().getCustomerId(),meetingTime.getRighttv().getText().toString(),
                        meetingSummaryEd.getText().toString(),body_html,"text","html","",
                        stocks,getOpenLevel(),getGroupIds(),getAttachPath());
           }else {
                hideProgress();
                if (httpResult.message!=null)
                showToast(httpResult.message);
            }
        }
    }

    /**
     * The popup is built and filled only the first time. Later openings reuse it, so its rows
     * reflect confs as they were when it was first opened.
     */
    private void showMeetingChoice() {
        View parent = getWindow().getDecorView();
        if (popwindow == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.show_meeting_summary_choice_view, null, false);

            popwindow = new PopupWindow(view);
            popwindow.setFocusable(true);
            popwindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popwindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popwindow.update();
            ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.transBlack20));
            popwindow.setBackgroundDrawable(dw);
            initView(view);

            popwindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        } else {
            popwindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Adds one centred row per meeting, each followed by a one-dp divider. A tap on the outer
     * window layout dismisses the popup.
     */
    private void initView(View view) {
        LinearLayout meetingLayout = (LinearLayout) view.findViewById(R.id.summary_meeting);
        LinearLayout meetingSummaryWindow = (LinearLayout) view.findViewById(R.id.meeting_summary_window);
        meetingLayout.removeAllViews();
        for (int i = 0; i < confs.size(); i++) {
            TextView textView = new TextView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);
            textView.setTextColor(getResources().getColor(R.color.black));
            textView.setTextSize(16f);
            textView.setPadding(10, 10, 10, 10);
            textView.setGravity(Gravity.CENTER);
            textView.setText(confs.get(i).subject);
            textView.setOnClickListener(new OnCheckMeetingListener(confs.get(i)));

            meetingLayout.addView(textView);

            TextView textView1 = new TextView(this);
            final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.dp1));
            textView1.setLayoutParams(layoutParams2);
            textView1.setBackgroundColor(getResources().getColor(R.color.lightgray));
            meetingLayout.addView(textView1);
        }

        meetingSummaryWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWindow();
            }
        });
    }

    private void dismissWindow() {
        if (popwindow != null && popwindow.isShowing()) {
            popwindow.dismiss();
        }
    }

    /**
     * Picking a meeting sets meetingId and fills the meeting, title and author fields from it. The
     * title becomes the subject plus " 会议纪要". The stock label is redrawn from the current stock
     * picks.
     */
    private class OnCheckMeetingListener implements View.OnClickListener {
        private ConfsResult confsResults;
        public OnCheckMeetingListener(ConfsResult confsResult) {
            this.confsResults = confsResult;
        }
        @Override
        public void onClick(View v) {
            meetingId = confsResults.id + "";
            meetingChoice.setRighttvStr(confsResults.subject);
            summaryTitle.setRighttvStr(confsResults.subject+" 会议纪要");
            summaryPeople.setRighttvStr(confsResults.inputername);
            meetingStkcode.setRighttvStr(getStockNameStr(selectStockList));
            dismissWindow();
        }
    }

    /**
     * Returns the first attachment's filePath, or "" when there is none. The save request carries
     * only this one path.
     */
    private String getAttachPath() {
        String path = "";
        if (newsAttachmentList != null && newsAttachmentList.size() > 0) {
            path = Tool.instance().getString(newsAttachmentList.get(0).filePath);
        }
        return path;
    }

    /**
     * True when at least one invite group is selected. notNulljudge uses it when the open level is
     * "2".
     */
    private  boolean isCheckToggle() {
        boolean isCheck = false;
        if (selectGroupList != null && selectGroupList.size() > 0) {
            isCheck = true;
        }
        return isCheck;
    }

    /**
     * Joins the group ids with commas and drops the trailing comma. For example, ids 3 and 7 build
     * "3,7," and return "3,7"; an empty or null list returns "".
     */
    private String getGroupIds() {
        StringBuffer stringBuffer = new StringBuffer();
        if (selectGroupList != null && selectGroupList.size() > 0) {
            for (int i = 0; i < selectGroupList.size(); i++) {

                stringBuffer.append(Tool.instance().getString(selectGroupList.get(i).get("id")));
                stringBuffer.append(",");

            }
        }
        String string = stringBuffer.toString();
        if (string.length()>0){
           string = string.substring(0, string.length() - 1);
        }
        return string;
    }

    /**
     * For each stock map it uses marketStkcode when that is non-empty; otherwise it joins market
     * and key with no separator. Entries are separated by commas, so {marketStkcode:"A1"} followed
     * by {market:"M", key:"K"} gives "A1,MK".
     */
    private String getCustomerStr(List<Map<String, Object>> list) {
        StringBuffer stringBuffer = new StringBuffer();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (!Tool.instance().getString(list.get(i).get("marketStkcode")).equals("")){
                    stringBuffer.append(Tool.instance().getString(list.get(i).get("marketStkcode")));
                }else {
                    stringBuffer.append(Tool.instance().getString(list.get(i).get("market")));
                    stringBuffer.append(Tool.instance().getString(list.get(i).get("key")));
                }

                if (i != list.size() - 1) {
                    stringBuffer.append(",");
                }
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Joins the name values with commas for the stock row label; a null list gives "".
     */
    private String getStockNameStr(List<Map<String, Object>> list) {
        StringBuffer stringBuffer = new StringBuffer();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                stringBuffer.append(Tool.instance().getString(list.get(i).get("name")));
                if (i != list.size() - 1) {
                    stringBuffer.append(",");
                }
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Returns "1" when the entry named 全部公开 is on, and "2" otherwise, including when no such entry
     * is found or the list is null.
     */
    private String getOpenLevel() {
        String open = "2";
        boolean isOpenAll = false;
        if (inviteGroupsList!=null){
            for (int i = 0; i < inviteGroupsList.size(); i++) {
                if (inviteGroupsList.get(i).name.equals("全部公开")){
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
     * Returns the message for the first failed rule, or "" when all pass. The rules, in order:
     * title, author and time must be non-empty; a body or an attachment is needed; and with open
     * level "2" at least one group must be chosen.
     */
    private String notNulljudge() {
        String toast = "";
        if (summaryTitle.getRighttv().getText().toString().length() == 0) {
            toast = "请输入标题!";
        } else if (summaryPeople.getRighttv().getText().toString().length() == 0) {
            toast = "请输入署名!";
        } else if (meetingTime.getRighttv().getText().toString().length() == 0) {
            toast = "请选择文章时间!";
        } else if ((newsAttachmentList == null || newsAttachmentList.size() == 0) && (body_html == null || body_html.equals(""))) {
            toast = "请填写正文或上传附件!";
        } else if (getOpenLevel().equals("2") && !isCheckToggle()) {
            toast = "请填选择邀请组!";
        }
        return toast;

    }

    private void showTimeDialog() {
        // 时间选择器
        long twentyYears = 20L * 365 * 1000 * 60 * 60 * 24L;
        // twentyYears is 20 × 365 days × 86,400,000 ms = 630,720,000,000 ms; the 20L keeps the
        // product in long range. The picker runs from now to that far ahead, shows year to minute,
        // and calls back onDateSet.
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
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(getResources().getColor(com.jzxiang.pickerview.R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(com.jzxiang.pickerview.R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(15)
                .build();

    }

    /**
     * The picked milliseconds are formatted with the same MyDateUtils method used for loaded
     * times, and that text is what the save request sends.
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        String time = MyDateUtils.instance().toDateMinSecMint(millseconds + "");
        meetingTime.setRighttvStr(time);
    }

    /**
     * A positive ret clears the whole attachment list and shows the upload placeholder again.
     */
    @Override
    public void showRemoveAttachResult(HttpResult result) {
        hideProgress();
        if (result!=null&&result.ret!=null&&result.ret>0){
           newsAttachmentList.clear();
           showAndChangeAttach(newsAttachmentList);
        }
    }

    /**
     * While the abstract box can scroll, the parent ScrollView is told not to intercept touches
     * until ACTION_UP, so the box scrolls itself. Returning false leaves normal EditText handling
     * in place.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.meeting_summary_ed) {
            if (canVerticalScroll(meetingSummaryEd)) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    /**
     * Returns false when the text fits exactly. For example, with a layout height of 500 and a
     * visible height of 300 the difference is 200, and scrollY 0 gives 0 < 199, so true. With
     * content of 100 against 300 the difference is -200, and scrollY 0 gives false.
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

        return scrollDifference != 0 && (scrollY > 0 || scrollY < scrollDifference - 1);
    }

    /**
     * Shows only the index-0 entry, the 全部公开 toggle, and copies its isOpen into isCheckAll. The
     * list must be non-empty when this runs.
     */
    private void setAllToggleStatus() {
        addInviteLinear.removeAllViews();
        isCheckAll = inviteGroupsList.get(0).isOpen;
        addInviteLinear.addView(createToggleView(inviteGroupsList.get(0)));
    }

    /**
     * Builds the toggle row from the entry's name and allTypeName. The initial switch state
     * follows isOpen, and the listener writes changes back into that same entry.
     */
    private MeetingToggleView createToggleView(InviteGroupsResult list) {
        MeetingToggleView meetingToggleView = new MeetingToggleView(this);
        if (list != null) {
            meetingToggleView.setToggleTextStr(list.name);
            meetingToggleView.setToggleTextTwoStr(list.allTypeName);
            if (list.isOpen) {
                meetingToggleView.setToggleTurnStatus(true);
            } else {
                meetingToggleView.setToggleTurnStatus(false);
            }
            meetingToggleView.getToggleTurn().setOnCheckedChangeListener(new OnCheckAllCloseListener(list));
        }
        return meetingToggleView;
    }

    /**
     * Turning the switch on marks the entry open, sets isCheckAll and hides the group section.
     * Turning it off reverses both, shows the section and scrolls down to it. getOpenLevel later
     * reads the entry's isOpen.
     */
    private class OnCheckAllCloseListener implements CompoundButton.OnCheckedChangeListener {
        private InviteGroupsResult inviteGroupsResults;

        public OnCheckAllCloseListener(InviteGroupsResult list) {
            this.inviteGroupsResults = list;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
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
        }
    }

    /**
     * Scrolls to the bottom after 100 ms, giving the newly visible group section a layout pass
     * before fullScroll measures the content.
     */
    private void showSelectGroup() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                buildMeetingScroll.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 100);
    }

    /**
     * Applies each picker result by request code: stocks, customers (207), institutions,
     * attachment (6), invite groups and the HTML body (209). Results other than RESULT_OK are
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ConVaule.STKCODE_CHOICE_REQUEST && resultCode == RESULT_OK) {
            // The returned JSON replaces the whole stock list, and the label is redrawn when the
            // list is non-empty.
            selectStockList = JsonConvertor.jsonArray2List(data.getStringExtra("selectList"));
            if (selectStockList != null && selectStockList.size() > 0) {
                meetingStkcode.setRighttvStr(getStockNameStr(selectStockList));
            }
        } else if (requestCode == 207 && resultCode == RESULT_OK) {
            if (data.getExtras() != null) {
                selectCustomerList = JsonConvertor.jsonArray2List(data.getStringExtra("selectList"));
                meetingCustomerAdapter.setList(selectCustomerList);
                meetingCustomerAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == ConVaule.ORGANIZATION_CHOICE_REQUEST && resultCode == RESULT_OK) {
            if (data.getExtras() != null) {
                selectOrganizationList = JsonConvertor.jsonArray2List(data.getStringExtra("selectList"));
                organizationAddLimitAdapter.setList(selectOrganizationList);
                organizationAddLimitAdapter.notifyDataSetChanged();
            }

        } else if (requestCode == 6 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            //结果处理
            if (uri != null&&uri.getPath()!=null) {
                // Built lazily because no saved attachments may have been loaded.
                if (newsAttachmentList == null) {
                    newsAttachmentList = new ArrayList<>();
                }
                String attachPath = FileUtils.getAttachPath(this, uri);
                File file = new File(attachPath);
                // Only when FileUtils.isNotAllowAttach returns true is the file kept. It then
                // replaces any earlier attachment as a new entry that has a name and path, and no
                // other field is set here. Otherwise a toast asks for another format.
                if (FileUtils.isNotAllowAttach(file)){
                    newsAttachmentList.clear();
                    ConfNews.NewsAttachmentBean confAttachmentEntity = new ConfNews.NewsAttachmentBean();
                    confAttachmentEntity.attach_file = file.getName();
                    confAttachmentEntity.filePath = attachPath;
                    newsAttachmentList.add(confAttachmentEntity);
                    showAndChangeAttach(newsAttachmentList);
                }else {
                    showToast("请选择正确格式的附件");
                }

            }
        } else if (requestCode == ConVaule.CHOICE_INVITE_GROUP && resultCode == RESULT_OK) {
            if (data.getExtras() != null) {
                // The picker returns the whole result. It replaces the stored result and invite
                // list, and the toggle is rebuilt from index 0. selectGroupList is then rebuilt
                // from every entry whose isOpen is true.
                ConfsDefaultInfoResult selectNewGroup = JsonConvertor.getObject(data.getStringExtra("selectList"),ConfsDefaultInfoResult.class);
                confsDefaultInfoResultTotal = selectNewGroup;
                inviteGroupsList = confsDefaultInfoResultTotal.inviteGroups;
                setAllToggleStatus();
                selectGroupList.clear();
                for (InviteGroupsResult inviteGroups:confsDefaultInfoResultTotal.inviteGroups){
                    if (inviteGroups.isOpen){
                        Map<String,Object> map = new HashMap<>();
                        map.put("key",inviteGroups.id);
                        map.put("id",inviteGroups.id);
                        map.put("name",inviteGroups.name);
                        selectGroupList.add(map);
                    }
                }
                meetingCustomerGroupAdapter.setList(selectGroupList);
                meetingCustomerGroupAdapter.notifyDataSetChanged();
           }
        } else if (requestCode == 209 && resultCode == RESULT_OK) {
            // The editor's HTML replaces the body and is loaded directly on this thread, since
            // this callback already runs on the UI thread.
            body_html = data.getStringExtra("html");
            contentWebview.loadDataWithBaseURL(null,setWebViewContent(body_html),
                    "text/html", "UTF-8", null);
        }
    }

    /**
     * Returns "" for null. Otherwise it removes every target="_blank" and download="" attribute
     * text before display; body_html itself is not changed.
     */
    private String setWebViewContent(String body_html){
        if (body_html==null){
            return "";
        }
        body_html = body_html.replace("target=\"_blank\"","");
        body_html = body_html.replace("download=\"\"","");

        return body_html;
    }
}

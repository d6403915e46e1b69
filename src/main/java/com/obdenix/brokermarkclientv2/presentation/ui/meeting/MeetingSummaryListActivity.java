/*
 * Shows a paged, searchable list of meeting summaries and lets the user delete or edit an entry
 * from its sliding item menu. Every load calls getMeetingSummaryList with the fixed first argument
 * "4", a page number and a search term. The presenter answers through showMeetingSummaryList,
 * which replaces the list for page 1 and appends to it for later pages. The search box,
 * pull-to-refresh, scroll-to-end paging, delete results and returns from the editor all update the
 * shared fields page, search and isRefresh before they request data. Deletes go through a second
 * presenter, and a successful delete triggers a reload.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.meeting;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDefaultInfoResult;
import com.obdenix.brokermarkclient.data.model.meeting.MeetingSummaryNewsResult;
import com.obdenix.brokermarkclient.data.model.meeting.SummaryNewsResult;
import com.obdenix.brokermarkclient.data.model.myself.OriginalPublishPOJOResult;
import com.obdenix.brokermarkclient.data.model.myself.OriginalPublishResult;
import com.obdenix.brokermarkclient.data.model.myself.PublishInfoResult;
import com.obdenix.brokermarkclient.data.respository.impl.MeetingSummaryRepositoryImpl;
import com.obdenix.brokermarkclient.data.respository.impl.MyMessageRepositoryImpl;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.meeting.MeetingSummaryPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.myself.OriginalPublishPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.adapter.MeetingSummaryListAdapter;
import com.obdenix.brokermarkclientv2.widget.EditTextDelay;
import com.obdenix.brokermarkclientv2.widget.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as the view for both presenters, as the adapter's sliding-menu callback and
 * as the list's refresh listener, so all of their callbacks land here.
 */
public class MeetingSummaryListActivity extends BaseActivity implements MeetingSummaryPresenterImpl.View, OriginalPublishPresenterImpl.View, MeetingSummaryListAdapter.onClickSlidingMenu, RefreshListView.OnRefreshListener {

    /**
     * ButterKnife.bind in onCreate sets these fields, so they are null in any code that runs
     * before that call.
     */
    @BindView(R.id.search_icon)
    TextView searchIcon;
    @BindView(R.id.etSearch_title)
    EditTextDelay etSearchTitle;
    @BindView(R.id.refresh_list)
    RefreshListView refreshList;

    private MeetingSummaryPresenterImpl mPresenter;
    /**
     * Page numbers start at 1 and are sent as strings. Every fresh load resets this to 1, and
     * OnScrollToEnd is the only place that increments it.
     */
    private int page = 1;
    /**
     * For page 1 this field takes the result's own list object, so loading later pages appends to
     * that same object.
     */
    private List<SummaryNewsResult> summaryAllList;
    /**
     * True while a fresh page-1 load is pending. OnScrollToEnd does not page while it is set, and
     * showMeetingSummaryList clears it.
     */
    private boolean isRefresh;
    /**
     * Stays null until the search box or a refresh sets it. OnScrollToEnd passes it on unchanged,
     * while displayDeleteUrl replaces null with "".
     */
    private String search;
    private MeetingSummaryListAdapter meetingSummaryListAdapter;
    /**
     * Built on the first showSummaryList call and reused after that.
     */
    private PopupWindow popwindow;

    /**
     * Used here only for deleting summaries.
     */
    private OriginalPublishPresenterImpl presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initView, because initListener dereferences refreshList and
        // etSearchTitle.
        ButterKnife.bind(this);
        initParam();
        initView();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.meeting_summary_list_view;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // A missing user or user type falls to the else branch, so only user type "20" gets
        // meeting_publish_toolbar_menu.
        if (UserHabit.getHostUserInfo()!=null && UserHabit.getHostUserInfo().getUserType()!=null && UserHabit.getHostUserInfo().getUserType().equals("20")) {

                inflater.inflate(R.menu.meeting_publish_toolbar_menu, menu);
        }else{
               inflater.inflate(R.menu.meeting_summary_publish_toolbar_menu, menu);
        }

        return true;
    }


    @Override
    protected void initParam() {
        // The progress shown here stays up until showMeetingSummaryList hides it, even when the
        // result is null.
        showProgress();
        mPresenter = new MeetingSummaryPresenterImpl(mExecutor, mMainThread, this, new MeetingSummaryRepositoryImpl());
        mPresenter.getMeetingSummaryList("4", page + "", "");
    }

    @Override
    protected void initView() {
        setMiddleTitle(getResources().getString(R.string.meetingSummary));
        summaryAllList = new ArrayList<SummaryNewsResult>();
        initListener();
    }

    private void initListener() {
        refreshList.setOnRefreshListener(this);
        // A change in the search text restarts at page 1 but leaves isRefresh alone, so
        // scroll-to-end paging can still run while this load is pending.
        etSearchTitle.setOnTextChangerListener(new EditTextDelay.onTextChangerListener() {

            @Override
            public void onTextChanger(String text) {
                page = 1;
                search = text;
                mPresenter.getMeetingSummaryList("4", page + "", search);
            }
        });

        presenter = new OriginalPublishPresenterImpl(mExecutor, mMainThread, this, new MyMessageRepositoryImpl());
    }


    @Override
    protected String[] initMenu() {
        return MENU_ITEMS;
    }

    @Override
    public void onClick(View v) {
        // The two popup entries dismiss the popup after they start their screen, so it is not left
        // open behind the new activity.
        switch (v.getId()) {
            case R.id.publish_meeting_summary://发表会议纪要
                Intent intent = new Intent(this, MeetingSummaryActivity.class);
                intent.putExtra("isEdit", 2);
                // onActivityResult reloads the list when request 210 returns RESULT_OK.
                startActivityForResult(intent, 210);
                if (popwindow != null && popwindow.isShowing()) {
                    popwindow.dismiss();
                }
                break;
            case R.id.meeting_summary_list://会议纪要审批人设置
                Intent intentList = new Intent(this, MeetingSummaryAuthorityHandleActivity.class);
                startActivity(intentList);
                if (popwindow != null && popwindow.isShowing()) {
                    popwindow.dismiss();
                }
                break;
            case R.id.action_item1://右上角

                // Only user type "20" gets the popup with both entries. Everyone else goes
                // straight to the approver-settings screen.
                if (UserHabit.getHostUserInfo()!=null && UserHabit.getHostUserInfo().getUserType()!=null && UserHabit.getHostUserInfo().getUserType().equals("20")) {
                    showSummaryList();
                } else {
                    Intent intentList1 = new Intent(this, MeetingSummaryAuthorityHandleActivity.class);
                    startActivity(intentList1);
                    if (popwindow != null && popwindow.isShowing()) {
                        popwindow.dismiss();
                    }
                }
                break;
        }
    }

    /**
     * 点击右上角显示
     */
    private void showSummaryList() {
        getWindow().getDecorView();
        // The popup is 400 pixels wide, wraps its content in height, is focusable and has a
        // transparent background. It is configured only once.
        if (popwindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.meeting_summary_handle_dialog_view, null, false);
            popwindow = new PopupWindow(view);
            popwindow.setFocusable(true);
            popwindow.setWidth(400);
            popwindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popwindow.update();
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            popwindow.setBackgroundDrawable(dw);
            initDialogView(view);
            // It shows below the toolbar, shifted right by the toolbar's full width from the
            // toolbar's left edge.
            popwindow.showAsDropDown(toolbar, toolbar.getWidth(), 0);
        } else {
            popwindow.showAsDropDown(toolbar, toolbar.getWidth(), 0);
        }
    }

    /**
     * 初始化
     */
    private void initDialogView(View view) {
        TextView publishMeetingSummary = (TextView) view.findViewById(R.id.publish_meeting_summary);//发表会议纪要
        TextView meetingSummaryList = (TextView) view.findViewById(R.id.meeting_summary_list);//会议纪要审批人

        // Both entries send their clicks to this activity's onClick.
        publishMeetingSummary.setOnClickListener(this);
        meetingSummaryList.setOnClickListener(this);
    }

    //显示会议纪要数据
    @Override
    public void showMeetingSummaryList(MeetingSummaryNewsResult result) {
        // The refresh state and both list indicators are reset before the result is checked. A
        // null result or null news therefore ends the loading UI and leaves the list unchanged.
        // The page counter also stays where OnScrollToEnd put it, so the next scroll asks for the
        // page after that.
        isRefresh = false;
        hideProgress();
        refreshList.onRefreshComplete();
        refreshList.onLoadComplete();
        if (result != null && result.news != null) {
            // Example: page 1 returns 10 items and replaces the list. A scroll then loads page 2,
            // and its 10 items bring the list to 20.
            if (page == 1) {
                summaryAllList = result.news;
            } else {
                summaryAllList.addAll(result.news);
            }

            // The adapter is created on the first non-null result. After that it only receives the
            // list again and is told to redraw.
            if (null == meetingSummaryListAdapter) {
                meetingSummaryListAdapter = new MeetingSummaryListAdapter(this, summaryAllList, null, this,false);
                refreshList.setAdapter(meetingSummaryListAdapter);
            } else {
                meetingSummaryListAdapter.setList(summaryAllList);
                meetingSummaryListAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // This clears only the search field. The text shown in etSearchTitle is not touched.
        isRefresh = true;
        search = "";
        page = 1;
        mPresenter.getMeetingSummaryList("4", page + "", search);
    }

    @Override
    public void onAutoRefresh() {

    }

    @Override
    public void OnScrollToEnd() {
        // Example: with page at 1 and no refresh pending, a scroll sets page to 2 and loads it
        // with the current search term.
        if (!isRefresh) {
            page++;
            mPresenter.getMeetingSummaryList("4", page + "", search);
        }
    }

    //侧滑菜单item点击事件
    @Override
    public void clickMenuItem(int id, int type, int position) {
        // position must be a valid index into summaryAllList, or get throws.
        SummaryNewsResult item = summaryAllList.get(position);
        Intent intent;
        switch (type) {
            case 0://删除会议纪要
                // The progress is shown before the id check. The delete request goes out only when
                // the id is nonzero.
                showProgress();
                if (item != null && item.id != 0) {
                    presenter.deleteUrl(item.id);
                }
                break;
            case 1://修改会议纪要
                intent = new Intent(this, MeetingSummaryActivity.class);
                // The id is sent as a string. Request code 2 makes onActivityResult reload the
                // list after a saved edit.
                intent.putExtra("newsId", item.id + "");
                intent.putExtra("meetingName", item.title);
                startActivityForResult(intent, 2);
                break;
        }
    }

    /**
     * The presenter callbacks from here down to showRemoveAttachResult do nothing in this screen,
     * except displayDeleteUrl.
     */
    @Override
    public void displayWebView(OriginalPublishResult webContentResult, boolean canEdit) {

    }

    @Override
    public void displayWebView1(OriginalPublishPOJOResult result, boolean isDirectTo) {

    }

    @Override
    public void displayUpdateWebViewContent(HttpResult result, boolean success) {

    }

    @Override
    public void displayDeleteUrl(HttpResult result) {
        // Reloads only when ret equals 1. It restarts at page 1 with the current search term.
        if (result != null && result.ret != null && result.ret == 1) {
            // Setting isRefresh keeps scroll paging blocked until the reload returns. The progress
            // shown in clickMenuItem is then hidden by showMeetingSummaryList, or by the else
            // branch when the delete did not succeed.
            isRefresh = true;
            page = 1;
            mPresenter.getMeetingSummaryList("4", page + "", search != null ? search : "");
        } else {
            hideProgress();
        }
    }

    @Override
    public void displayPublishInfo(PublishInfoResult result) {
    }

    @Override
    public void displayTextPublish(HttpResult result) {

    }

    @Override
    public void showBuildResearchMeetingStatus(ConfsDefaultInfoResult subscribeSettingVo) {

    }

    @Override
    public void showBuildMeetingSuccess(HttpResult httpResult) {

    }

    @Override
    public void showRemoveAttachResult(HttpResult result) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new summary (request 210) or a saved edit (request 2) with RESULT_OK resets the search
        // and reloads page 1.
        if ((requestCode == 210 || requestCode == 2) && resultCode == RESULT_OK) {
            isRefresh = true;
            search = "";
            page = 1;
            mPresenter.getMeetingSummaryList("4", page + "", search);
        }
    }
}

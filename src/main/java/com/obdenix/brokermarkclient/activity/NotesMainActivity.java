/*
 * Lists the user's notes page by page in a pull-to-refresh scroll view and lets each entry be
 * opened, followed to its report or deleted. Each refresh asks HttpUtil.NOTES_LIST through
 * BaseAsyncTask for one page of 20 notes. mHandler passes the reply to setJsonData, which updates
 * lastPage, keeps every loaded note in notesList and sends only the new page to displayData, which
 * inflates one row per note into scrollLayout. currentPage is shared state: the refresh listeners
 * reset it to 1, loading more raises it, and displayData and setJsonData read it to decide whether
 * old rows are cleared. A delete posts to HttpUtil.NOTES_DELETE, and delHandler then rebuilds the
 * rows from notesList.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.dao.UserNotes;
import com.obdenix.brokermarkclient.tool.BaseAsyncTask;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.obdenix.brokermarkclient.widget.RefreshScrollView;
import com.obdenix.brokermarkclientv2.swipeback.app.SwipeBaseActivity;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类描述：笔记主界面
 */
public class NotesMainActivity extends SwipeBaseActivity {

    private MainHeadView headView;

    private RefreshScrollView scrollView;

    /**
     * Page number of the latest request, starting at 1. A failed parse of a later page rolls it
     * back by one.
     */
    private int currentPage;
    private boolean firstPage;
    /**
     * Set from each reply; once it is true, load-more sends no further requests.
     */
    private boolean lastPage;
    private Dialog mDialog;
    private LinearLayout scrollLayout;
    private List<UserNotes> notesList;
    /**
     * Note whose delete request is in flight; delHandler reads it to drop that note from
     * notesList.
     */
    private UserNotes delUserNotes;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This runs for every message, whatever its what value, so the dialog and the
            // pull-to-refresh indicator are always closed.
            if (mDialog != null) {
                mDialog.dismiss();
            }
            scrollView.onRefreshComplete();
            if (msg != null) {
                if (msg.what == ConVaule.SUCCESS) {
                    //解析数据
                    setJsonData((String) msg.obj);
                }
            }
        }
    };

    private Handler delHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == ConVaule.SUCCESS) {
                    if (msg.obj != null) {
                        try {
                            JSONObject obj = new JSONObject(msg.obj.toString());
                            Tool.instance().showTextToast(getApplicationContext(), Tool.instance().getString(obj.getString("message")));
                            // After the server replies, the note is removed locally and all rows
                            // are rebuilt from notesList, with no new list request.
                            notesList.remove(delUserNotes);
                            scrollLayout.removeAllViews();
                            displayData(notesList);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initDefine();
        this.initOperation();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.notes_main_view;
    }

    @Override
    protected void initParam() {

    }

    @Override
    protected void initView() {

    }

    public void initDefine() {
        headView = (MainHeadView) findViewById(R.id.headView);
        scrollView = (RefreshScrollView) findViewById(R.id.scrollView);
        scrollLayout = (LinearLayout) findViewById(R.id.scrollLayout);
    }

    public void initOperation() {
        setMiddleTitle(getResources().getString(R.string.allNotes));
        headView.setTitleText(getResources().getString(R.string.allNotes));
        headView.setHiddenIcon(View.GONE);
        headView.getTvStatistics().setVisibility(View.VISIBLE);
        headView.getTvStatistics().setText(R.string.newlyBuild);
        headView.getTvStatistics().setOnClickListener(this);
        // The header is configured and then hidden; the page title is shown through setMiddleTitle
        // instead.
        headView.setVisibility(View.GONE);
        mDialog = Tool.instance().showRoundProcessDialog(this);
        notesList = new ArrayList<>();
        currentPage = 1;

        //上拉下拉刷新
        scrollView.setOnRefreshListener(new RefreshScrollView.OnRefreshListener() {
            public void onRefresh() {
                // Pull and automatic refresh both restart at page 1, so the reply replaces the
                // rows shown and does not add to them.
                currentPage = 1;
                refresh("" + currentPage);
            }

            @Override
            public void onAutoRefresh() {
                currentPage = 1;
                refresh("" + currentPage);
            }
        });

        scrollView.setOnLoadListener(new RefreshScrollView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Example: after page 1 with lastPage false, currentPage becomes 2 and "2" is
                // requested. If that reply sets lastPage to true, the next load only ends the
                // loading state and shows the bottom-reached text.
                if (!lastPage) {
                    currentPage = currentPage + 1;
                    refresh("" + currentPage);
                } else {
                    scrollView.onLoadComplete();
                    scrollView.getLoadMoreView().setText(R.string.alreadyloadingbottom);
                }
            }
        });

        SubmitClicklogUtil.instance().statisticsLog(this, 39);
    }

    private void refresh(String page) {
        Map<String, String> mMap = new HashMap<String, String>();
        mMap.put("page", page);
        // The page size is fixed at 20, and page is the 1-based value of currentPage.
        mMap.put("pageSize", "20");
        new BaseAsyncTask(this, HttpUtil.NOTES_LIST, mMap, false, mHandler).execute();
    }

    /**
     * 设置显示布局
     */
    private void displayData(List<UserNotes> list) {
        // Only page 1 clears the existing rows; later pages are added below them.
        if (currentPage == 1) {
            if (scrollLayout != null) {
                if (scrollLayout.getChildCount() > 0) {
                    scrollLayout.removeAllViews();
                }
            }

        }
        if (list != null && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                UserNotes userNotes = list.get(i);
                View view = LayoutInflater.from(this).inflate(R.layout.notes_main_child_view, null);
                TextView contentView = (TextView) view.findViewById(R.id.contentView);
                TextView titleView = (TextView) view.findViewById(R.id.titleView);
                TextView updateTimeView = (TextView) view.findViewById(R.id.updateTimeView);
                TextView delText = (TextView) view.findViewById(R.id.delText);
                View viewT = view.findViewById(R.id.viewT);
                delText.setTypeface(Tool.instance().getFont(this));
                contentView.setText(Html.fromHtml(Tool.instance().getString(userNotes.getContent())));

                // Notes without a title hide both the title and its divider viewT, and get no
                // title listener.
                if (!Tool.instance().getString(userNotes.getTitle()).equalsIgnoreCase("")) {
                    titleView.setText(Tool.instance().getSpannableColor(userNotes.getTitle(), "", getResources().getColor(R.color.color_1980c7), getResources().getColor(R.color.forumGray)));
                    titleView.setOnClickListener(new TitleOnclick(userNotes));
                } else {
                    viewT.setVisibility(View.GONE);
                    titleView.setVisibility(View.GONE);
                }
                // Content taps and delete taps share TitleOnclick, which tells them apart by the
                // id of the clicked view.
                contentView.setOnClickListener(new TitleOnclick(userNotes));
                delText.setOnClickListener(new TitleOnclick(userNotes));

                updateTimeView.setText(Tool.instance().formatMsgDate("" + Tool.instance().toDateM(userNotes.getUpdateTime()), "yyyy-MM-dd HH:mm"));
                scrollLayout.addView(view);
            }
            // The load-more state ends here only for later pages that returned notes. mHandler
            // already calls onRefreshComplete for every reply.
            if (currentPage > 1) {
                scrollView.onLoadComplete();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the return from NotesNewActivity after a new note
        // is made. The onAutoRefresh listener set in initOperation requests page 1.
        scrollView.autoRefresh();

    }

    /**
     * 解析列表数据
     */
    private void setJsonData(String result) {
        if (result != null) {
            try {
                JSONObject jsonObj = new JSONObject(result);
                firstPage = jsonObj.getBoolean("firstPage");
                lastPage = jsonObj.getBoolean("lastPage");
                JSONArray array = jsonObj.getJSONArray("notes");
                String tempJson = array.toString();
                List<UserNotes> userNotesList = JsonConvertor.jsonToList(tempJson, UserNotes.class);
                // 第一页重新加载时清空旧数据
                if (currentPage == 1) {
                    notesList.clear();
                }
                // notesList keeps every loaded page, while displayData gets only this page's
                // notes, which fits with rows being added below page 1.
                notesList.addAll(userNotesList);
                displayData(userNotesList);
            } catch (JSONException e) {
                e.printStackTrace();
                // On a bad reply for a later page the counter steps back, so the next load-more
                // asks for the same page again. Page 1 needs no rollback.
                if (currentPage > 1) {
                    currentPage = currentPage - 1;
                    scrollView.onLoadComplete();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.complateT: //跳转新建界面
                Intent it = new Intent(getApplicationContext(), NotesNewActivity.class);
                startActivity(it);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private class TitleOnclick implements View.OnClickListener {
        /**
         * Note of the row this listener was created for.
         */
        private UserNotes userNotes;

        private TitleOnclick(UserNotes userNotes) {
            this.userNotes = userNotes;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.titleView: //跳转研报详情
                    Intent intent = new Intent(getApplicationContext(), ReportDetailActivity.class);
                    intent.putExtra("docid", "" + userNotes.getDocid());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    break;
                case R.id.contentView: //跳转笔记详情
                    Intent it = new Intent(getApplicationContext(), NotesDetailActivity.class);
                    it.putExtra("ID", "" + userNotes.getId());
                    startActivity(it);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    break;
                case R.id.delText: //删除笔记
                    // The note is stored before the request so that delHandler knows which one to
                    // remove when the reply arrives.
                    delUserNotes = userNotes;
                    Map<String, String> map = new HashMap<>();
                    map.put("id", Tool.instance().getString(userNotes.getId()));
                    new BaseAsyncTask(NotesMainActivity.this, HttpUtil.NOTES_DELETE, map, false, delHandler).execute();
                    break;
            }
        }
    }
}

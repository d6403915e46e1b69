/*
 * Shows one note fetched from the server using the "ID" intent extra. initOperation sets up the
 * header, opens a progress dialog and calls getServerData, whose BaseAsyncTask reports back to
 * mHandler. On success that handler passes the JSON to displayDate, which parses a UserNotes and
 * fills in the title, the HTML content and the update time. A tap on the complateT view opens
 * NotesNewActivity with the parsed note under request code 2, and a RESULT_OK return for that code
 * fetches the note again so edits appear. A tap on the title opens ReportDetailActivity for the
 * note's docid.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.dao.UserNotes;
import com.obdenix.brokermarkclient.tool.BaseAsyncTask;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.widget.MainHeadView;

import java.util.HashMap;
import java.util.Map;

/**
 * @类描述：笔记Detail
 */
public class NotesDetailActivity extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity {

    private MainHeadView headView;
    private TextView titleView;
    private TextView notesView;
    private TextView updateNotesTime;
    private Dialog dialog;
    private String id;
    /**
     * Last parsed note; it stays null until displayDate parses one, which is why the edit branch
     * of onClick checks it.
     */
    private UserNotes userNotes;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog closes for every message, whatever its what value. Messages other than
            // SUCCESS are otherwise ignored.
            if (dialog != null) {
                dialog.dismiss();
            }
            if (msg != null) {
                if (msg.what == ConVaule.SUCCESS) {
                    if (msg.obj != null) {
                        //解析数据
                        displayDate(msg.obj.toString());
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
        return R.layout.notes_detail_view;
    }

    @Override
    protected void initParam() {

    }

    @Override
    protected void initView() {

    }

    public void initDefine() {
        headView = (MainHeadView) findViewById(R.id.headView);
        titleView = (TextView) findViewById(R.id.titleView);
        notesView = (TextView) findViewById(R.id.notesView);
        updateNotesTime = (TextView) findViewById(R.id.updateNotesTime);
    }

    public void initOperation() {
        headView.getTitle().setText(R.string.notes);
        headView.setHiddenIcon(View.GONE);
        headView.getTvStatistics().setVisibility(View.VISIBLE);
        headView.getTvStatistics().setOnClickListener(this);
        headView.getTvStatistics().setText(R.string.editUpdate);
        dialog = Tool.instance().showRoundProcessDialog(this);

        Intent it = getIntent();
        id = it.getStringExtra("ID");
        getServerData();

    }


    private void getServerData() {
        Map<String, String> map = new HashMap<>();
        // The id goes through Tool.instance().getString before it is sent as the "id" parameter to
        // HttpUtil.NOTES_GET.
        map.put("id", Tool.instance().getString(id));
        new BaseAsyncTask(this, HttpUtil.NOTES_GET, map, false, mHandler).execute();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 解析设置数据
     *
     * @param result
     */
    private void displayDate(String result) {
        try {
            userNotes = JsonConvertor.getObject(result, UserNotes.class);
            // An empty title hides the title view and gives it no click listener, so only notes
            // with a title link to their report.
            if (!Tool.instance().getString(userNotes.getTitle()).equalsIgnoreCase("")) {
                titleView.setText(Tool.instance().getString(userNotes.getTitle()));
                titleView.setVisibility(View.VISIBLE);
                titleView.setOnClickListener(this);
            } else {
                titleView.setVisibility(View.GONE);

            }

            // The content is parsed as HTML and prefixed with four spaces as an indent.
            notesView.setText("    " + Html.fromHtml(Tool.instance().getString(userNotes.getContent())));
            updateNotesTime.setVisibility(View.VISIBLE);
            updateNotesTime.setText(getString(R.string.notesSave) + Tool.instance().gainDateM(Tool.instance().getString(userNotes.getUpdateTime())));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.complateT: //跳转编辑界面
                if (userNotes == null) {
                    break;
                }
                Intent it = new Intent(getApplicationContext(), NotesNewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("UserNotes", userNotes);
                it.putExtras(bundle);
                // Request code 2 must match the check in onActivityResult, which reloads the note
                // after a successful edit.
                startActivityForResult(it, 2);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            case R.id.titleView: //跳转研报详情
                Intent intent = new Intent(getApplicationContext(), ReportDetailActivity.class);
                // This branch is reachable only after displayDate has set userNotes, because the
                // title gets its listener there.
                intent.putExtra("docid", "" + userNotes.getDocid());
                startActivity(intent);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK) {
            getServerData();
        }
    }
}

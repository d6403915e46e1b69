/*
 * Edits a document's note and saves it to the server. initOperation fills the editor from a passed
 * UserNotes, from a NEW_NOTES extra, or, when IS_PDF_READ is set, from a NOTES_LIST request whose
 * reply verifyHandler loads. Tapping the header's save text runs saveNotes, which sends either an
 * update for an existing note or a new save for docId, and disables the button meanwhile. mHandler
 * then finishes with RESULT_OK on success, or re-enables the button and shows an error. onCreate
 * must run initDefine before initOperation, because initOperation uses the views that initDefine
 * binds.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotesNewActivity extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity {

    private MainHeadView headView;
    private EditText notesEdit;
    private TextView updateNotesTime;
    /**
     * Non-null only when the caller passed a note under "UserNotes"; it decides both the starting
     * text and whether saving updates or creates.
     */
    private UserNotes userNotes;
    private Dialog dialog;
    /**
     * Holds the HTML note text that is loaded into the editor; saveNotes reuses it for the text it
     * sends.
     */
    private String editContent;
    private boolean isPdfRead;
    private String docId;
    /**
     * Receives the save request's result; a null message or any what other than ConVaule.SUCCESS
     * counts as failure.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int successStatus = ConVaule.SUCCESS.intValue();
            if (msg != null && msg.what == successStatus) {
                Tool.instance().showTextToast(getApplicationContext(),
                        getString(R.string.saveSuccess));
                Tool.instance().hideKeyboard(notesEdit);
                Intent intent = new Intent();
                // RESULT_OK, so the caller can tell that a note was saved.
                setResult(RESULT_OK,intent);
                finish();
            } else {
                // Reverses the disabling done in saveNotes so the user can retry.
                headView.getTvStatistics().setEnabled(true);
                headView.getTvStatistics().setTextColor(getResources().getColor(R.color.button));
                Tool.instance().showTextToast(getApplicationContext(), getString(R.string.error1));
            }
        };
    };
    /**
     * Receives the NOTES_LIST reply when IS_PDF_READ was set, and closes the progress dialog first
     * so it goes away whether or not the reply parses.
     */
    private Handler verifyHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialog != null) {
                dialog.dismiss();
            }
            if (msg != null) {
                int successStatus = ConVaule.SUCCESS.intValue();
                if (msg.what == successStatus && msg.obj != null) {
                    String sre = msg.obj.toString();
                    try {
                        JSONObject jsonObject = new JSONObject(sre);
                        if (jsonObject.has("notes")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("notes");
                            // Skipping an empty array keeps notes.get(0) from running on an empty
                            // list; only the first note is used.
                            if (jsonArray != null && !Tool.instance().getString(jsonArray.toString()).equalsIgnoreCase("[]")) {
                                List<UserNotes> notes = JsonConvertor.jsonToList(jsonArray.toString(), UserNotes.class);
                                editContent = notes.get(0).getContent();
                                displayUpdateNotes();
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed reply is only logged, and the editor keeps the text it
                        // already had.
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    @Override
    protected int initLayoutInflater() { return R.layout.notes_new_view;}

    @Override
    protected void initParam() {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initDefine();
        initOperation();
    }

    @Override
    protected void initView() {

    }

    public void initDefine() {
        headView = (MainHeadView)findViewById(R.id.headView);
        notesEdit = (EditText)findViewById(R.id.notesEdit);
        updateNotesTime = (TextView)findViewById(R.id.updateNotesTime);

        // The back button closes the screen without saving.
        headView.getButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
                Tool.instance().hideKeyboard(notesEdit);
            }
        });
    }

    public void initOperation() {
        headView.getTitle().setText(R.string.newNotes);
        headView.setHiddenIcon(8);
        headView.getTvStatistics().setVisibility(View.VISIBLE);
        headView.getTvStatistics().setOnClickListener(this);
        headView.getTvStatistics().setText(R.string.saveGroupData);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // docId is sent with NOTES_LIST, and with NOTES_SAVE when no existing note was passed.
        docId = intent.getStringExtra("DOCID");

        isPdfRead = intent.getBooleanExtra("IS_PDF_READ", false);

        //当点击笔记按钮时 根据 isPdfRead 重新获取笔记的内容
        if (isPdfRead) {
            // The dialog stays open until verifyHandler dismisses it.
            dialog = Tool.instance().showRoundProcessDialog(this);
            Map<String, String> params = new HashMap<String, String>();
            params.put("docid", docId);
            new BaseAsyncTask(this, HttpUtil.NOTES_LIST, params, false, verifyHandler).execute();
        }

        if (bundle != null) {
            userNotes = (UserNotes) bundle.getSerializable("UserNotes");
        }
        // A passed note takes precedence, and NEW_NOTES is read only when no note was supplied.
        if (userNotes != null) {
            editContent = Tool.instance().getString(userNotes.getContent());
            displayUpdateNotes();
            updateNotesTime.setVisibility(View.VISIBLE);
            updateNotesTime.setText(getString(R.string.notesSave)
                    + Tool.instance().gainDateM(Tool.instance().getString(userNotes.getUpdateTime())));
        } else {
            editContent = intent.getStringExtra("NEW_NOTES");
            if (editContent != null) {
                notesEdit.setText(Html.fromHtml(editContent));
                // Puts the caret at the end of the rendered text. The length comes from the parsed
                // HTML, not the raw string, because tags are not part of the editor's text:
                // "<b>hi</b>" gives 2, while 9 would point past the end.
                notesEdit.setSelection(Html.fromHtml(editContent).toString().length());
            }
        }
        notesEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.i("notesEdit-->", "OnEditorActionListener");
                return false;
            }
        });
    }

    /**
     * Sets the plain notes title and loads editContent into the editor as HTML with the caret at
     * the end; both the passed-note path and verifyHandler use it.
     */
    private void displayUpdateNotes() {
        headView.getTitle().setText(R.string.notes);
        notesEdit.setText(Html.fromHtml(editContent));
        notesEdit.setSelection(Html.fromHtml(editContent).toString().length());

        Tool.instance().hideKeyboard(notesEdit);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only complateT starts a save; other ids get only the base class handling.
        switch (v.getId()) {
            case R.id.complateT:
                saveNotes();
                break;
        }
    }

    private void saveNotes() {
        try {
            // The trimmed text is used only for the emptiness check, so a note of only whitespace
            // is rejected with a toast.
            editContent = notesEdit.getText().toString().trim();
            if (editContent.length() > 0) {
                // The untrimmed text is what gets sent.
                editContent = notesEdit.getText().toString();
                // Stays disabled and grey until mHandler either finishes the screen or re-enables
                // it, so a second tap can't send a duplicate request while one is pending.
                headView.getTvStatistics().setEnabled(false);
                headView.getTvStatistics().setTextColor(getResources().getColor(R.color.gray));
                String url;
                Map<String, String> params = new HashMap<String, String>();
                params.put("content", editContent);
                // An existing note is updated by its id; otherwise a new note is created for
                // docId.
                if (userNotes != null) {
                    url = HttpUtil.NOTES_UPDATE;
                    params.put("id", Tool.instance().getString(userNotes.getId()));
                } else {
                    url = HttpUtil.NOTES_SAVE;
                    params.put("docid", docId);
                }
                new BaseAsyncTask(this, url, params, false, mHandler).execute();
            } else {
                Tool.instance().showTextToast(this, getString(R.string.toastNotes));
            }
        } catch (Exception e) {
            e.printStackTrace();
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
}

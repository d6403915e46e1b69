/*
 * Feedback screen that lets the user type up to 250 characters and posts them to the feedback URL
 * with app version and device details appended. A TextWatcher keeps a remaining-characters counter
 * and trims input past the limit. submitData validates the length, shows a progress indicator and
 * posts from a worker thread, which reports back through a UI-thread Handler with 100 for success
 * or -100 for failure. On success the Handler clears the text, shows a toast and closes the
 * screen.
 */
package com.obdenix.brokermarkclient.settings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclientv2.swipeback.app.SwipeBaseActivity;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 问题反馈
 */
public class FeedbackActivity extends SwipeBaseActivity implements
        OnClickListener {
    private EditText et_feedback;
    private Button submit;// 问题提交按钮
    private TextView textLength;
    /**
     * Attached to et_feedback in setListener; it reads maxLength, which is declared later but is
     * set during construction, before any text event can fire.
     */
    TextWatcher searchTextWatcher = new TextWatcher() {
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        // Within the limit it shows the count left, e.g. 230 characters gives "还可以输入20个字". Beyond
        // it, it deletes from one before the selection start to the selection end, so with 251
        // characters and a collapsed cursor at 251 the just-typed character at index 250 is
        // removed; it then resets the text and restores the cursor.
        @Override
        public void afterTextChanged(Editable s) {
            int length = et_feedback.getText().length();
            selectionStart = et_feedback.getSelectionStart();
            selectionEnd = et_feedback.getSelectionEnd();
            if (length <= maxLength) {
                int left = maxLength - length;
                textLength.setText("还可以输入" + left + "个字");
            } else {// 控制输入长度
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionStart;
                et_feedback.setText(s);
                et_feedback.setSelection(tempSelection);
            }
        }
    };
    /**
     * Shared limit for the watcher, the counter text and the check in submitData.
     */
    private int maxLength = 250;// 最大字数

    public String[] MENU_ITEMS = new String[]{"发送"};
    /**
     * Created on the UI thread as the activity is built, so handleMessage runs there even though
     * the submit thread sends the messages. Codes other than 100 and -100 only hide the progress
     * indicator and make the button clickable.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            hideProgress();
            hideProgress();
            submit.setClickable(true);
            if (msg.what == 100) {
                hideKeyboard();
                et_feedback.setText("");
                Toast.makeText(FeedbackActivity.this, "提交成功，感谢您的宝贵意见。",
                        Toast.LENGTH_LONG).show();
                finish();
            }
            if (msg.what == -100) {
                Toast.makeText(FeedbackActivity.this, "提交失败，请稍后再试。",
                        Toast.LENGTH_SHORT).show();
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Attached to the submit button; the action_item1 case in onClick leads to the same submitData
     * call.
     */
    private OnClickListener submitListener = new OnClickListener() {
        public void onClick(View v) {
            submitData();
        }
    };

    /**
     * Checks the typed length on the UI thread, from 1 to maxLength inclusive, before starting the
     * upload. Empty or overlong text only shows a toast, and no request is made.
     */
    private void submitData() {
        String content = et_feedback.getText().toString();
        int length = content.length();
        if (length > 0 && length <= maxLength) {
            showRoundProcessDialog(this);
            new Thread() {
                public void run() {
                    try {
                        Map<String, String> map = new HashMap<String, String>();

                        // The posted content is the current text followed by the collectDeviceInfo
                        // output, so the sent string is longer than the length checked against
                        // maxLength.
                        map.put("content",
                                et_feedback.getText().toString()
                                        + collectDeviceInfo());
                        (et_feedback.getText().toString() + collectDeviceInfo())
                                .length();
                        map.put("src", "ANDROID");
                        String url = HttpUtil.FEEDBACK_URL;
                        String jsonstring = HttpUtil.postRequest(
                                FeedbackActivity.this, url, map, true);
                        // A null reply or one without "ret" is reported to the handler as failure.
                        if (jsonstring != null) {
                            Map<String, Object> ret = JsonConvertor
                                    .getMap(jsonstring);
                            Object _retCode = ret.get("ret");

                            if (_retCode != null) {
                                // Success needs a positive integer ret: 1 sends 100, while 0 or -1
                                // sends -100. A ret that is not an Integer throws
                                // ClassCastException, which the catch below turns into -100.
                                int retCode = (Integer) ret.get("ret");
                                if (retCode > 0) {
                                    handler.sendEmptyMessage(100);
                                } else {
                                    handler.sendEmptyMessage(-100);
                                }
                            } else {
                                handler.sendEmptyMessage(-100);
                            }
                        } else {
                            handler.sendEmptyMessage(-100);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(-100);
                    }

                }

                ;
            }.start();
        } else {
            if (length <= 0) {
                Toast.makeText(this, "请先输入意见内容", Toast.LENGTH_SHORT).show();
            }
            if (length > maxLength) {
                Toast.makeText(this, "意见内容超出长度", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds a newline-led block of "name-value" lines: the app's versionName (or "null") and
     * versionCode, then every declared field of android.os.Build read statically. A missing
     * package, or a field whose read or toString throws (such as a null value), is logged and
     * skipped, so the result always holds at least the leading newline.
     */
    public String collectDeviceInfo() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("\n");
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null"
                        : pi.versionName;
                String versionCode = pi.versionCode + "";
                stringBuffer.append("versionName-" + versionName + "\n");
                stringBuffer.append("versionCode-" + versionCode + "\n");
            }
        } catch (NameNotFoundException e) {
            Log.e("FEELBACK", "an error occured when collect package info", e);
        }
        // getDeclaredFields lists only fields declared on Build itself, not those of nested
        // classes such as Build.VERSION.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                stringBuffer.append(field.getName() + "-"
                        + field.get(null).toString() + "\n");
            } catch (Exception e) {
                Log.e("FEELBACK", "an error occured when collect crash info", e);
            }
        }
        return stringBuffer.toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // findViewById must come before setListener, which dereferences the views it assigns.
        super.onCreate(savedInstanceState);
        findViewById();
        setListener();
    }

    @Override
    protected String[] initMenu() {
        return MENU_ITEMS;
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.layout_feedback;
    }

    @Override
    protected void initParam() {

    }

    @Override
    protected void initView() {
    }

    /**
     * Assigns the three views by id and seeds the counter with the full limit, "还可以输入250个字",
     * before any typing.
     */
    private void findViewById() {
        et_feedback = (EditText) findViewById(R.id.et_feedback);
        submit = (Button) findViewById(R.id.btn_feedback);
        textLength = (TextView) findViewById(R.id.tv_feedbacklength);
        textLength.setText("还可以输入" + maxLength + "个字");
        setMiddleTitle(getResources().getString(R.string.top_panel_feedback));
    }

    private void setListener() {
        submit.setOnClickListener(submitListener);
        et_feedback.addTextChangedListener(searchTextWatcher);
        // Losing focus hides the soft keyboard.
        et_feedback.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard();
                }
            }
        });
    }

    /**
     * 弹出标准的ProcessDialog
     *
     * @param mContext ui的上下文
     */
    private void showRoundProcessDialog(Context mContext) {
        showProgress();
    }

    /**
     * 隐藏输入框
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(et_feedback.getWindowToken(), 0);
        }

    }

    /**
     * Handles clicks on the back button id and the action_item1 id; any other id falls through
     * with no effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:// 返回
                hideKeyboard();
                finish();
                ExitApplication.getInstance().equals(FeedbackActivity.this);
                break;
            case R.id.action_item1:
                submitData();
                break;
        }
    }

}

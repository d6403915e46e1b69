/*
 * Runs the first step of phone verification: the user types a mobile number, and once it is
 * exactly 11 characters a worker thread asks the server whether the number passes a check. The
 * Handler shows the check result and enables the next button only when the server returns ret 1.
 * Pressing next opens a confirmation dialog. Confirming it shows a wait dialog and starts a thread
 * that requests a confirm code; a ret of 1 opens step 2 with the number as the "phone" extra.
 * Worker threads post message codes to the Handler (100/101 for the check, 200/201 for the code
 * request) rather than touching views.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.systemUtil.ExitCheckPhone;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PhoneVerificationStep1 extends Activity {
    private EditText editText;
    private Button nextStep;
    private Button btnCheck;

    private ImageView icon_headImage;
    private Button backButton;
    private ProgressBar progressBar;
    private TextView top_panel_title;
    private Typeface font;
    private TextView message;
    private Dialog waitDialog;

    /**
     * Labels for btnCheck, loaded in init before the prefilled number can trigger a check, so
     * checkError is ready when a failure message arrives.
     */
    private String checkOk;
    private String checkError;

    /**
     * 监听文字改变
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The text is read from the field itself; start and end are the cursor or selection
            // bounds, used only to trim overlong input.
            String str = editText.getText().toString();
            int start = editText.getSelectionStart();
            int end = editText.getSelectionEnd();
            // Each time the text reaches exactly 11 characters a new check thread starts, so
            // several may be in flight; the Handler discards results for numbers no longer in the
            // field.
            if(str.length() == 11) {
                //号码输入正确,检查该号码是否存在
                progressBar.setVisibility(View.VISIBLE);
                CheckPhoneThread checkPhoneThread = new CheckPhoneThread(str);
                checkPhoneThread.start();
            }else {
                // Any length other than 11 hides the previous result and disables next, so a
                // number must pass a fresh check after every edit.
                progressBar.setVisibility(View.GONE);
                btnCheck.setVisibility(View.GONE);
                message.setVisibility(View.GONE);
                nextStep.setEnabled(false);
                // Trims the character just typed: typing a 12th digit at the end leaves start =
                // end = 12, so delete(11, 12) removes it and the cursor is put back at 11.
                if (str.length() > 11) {
                    s.delete(start - 1, end);
                    editText.setText(s);
                    editText.setSelection(11);
                }
            }
        }
    };


    /**界面元素绑定事件*/
    private void setListener() {
        // Next is only enabled after a passing check, so the dialog always shows a number that
        // passed.
        nextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before finishing so it does not stay over the previous
                // screen.
                Tool.instance().hideKeyboard(editText);
                PhoneVerificationStep1.this.finish();
            }
        });
    }

    /**初始化*/
    private void init() {
        icon_headImage.setVisibility(View.GONE);
        top_panel_title.setText(R.string.step1);
        btnCheck.setTypeface(font);
        checkOk = getResources().getString(R.string.btn_check_ok);
        checkError = getResources().getString(R.string.btn_check_error);

        // A stored number of at least 11 characters is prefilled; because the watcher is already
        // attached, setText runs it, so an 11-character value starts a check at once.
        String str = HttpUtil.phoneNumber;
        if(str != null && str.length() >= 11) {
            editText.setText(str);
            editText.setSelection(str.length());
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A check result is applied only if the field still holds the number that was checked,
            // which drops stale replies from earlier threads.
            if (msg.what == 100 && editText.getText().toString().equals(msg.getData().getString("phone"))) {
                // -100 stands in when the reply has no "ret", so a missing value takes the failure
                // branch.
                int ret = -100;
                Map map = (Map) msg.obj;
                Object object2 = map.get("ret");
                if (object2 != null) {
                    ret = (Integer) map.get("ret");
                }
                String message2 = map.get("message").toString();

                //该号码检查通过
                if (ret == 1) {
                    // Only ret 1 counts as a pass; any other value, including the -100 default,
                    // shows the error label and the server message.
                    btnCheck.setTextColor(Color.GREEN);
                    btnCheck.setText(getResources().getString(R.string.btn_check_ok));
                    btnCheck.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                    //按钮可以点击
                    nextStep.setEnabled(true);
                }else {
                    //该号码检查未通过
                    btnCheck.setTextColor(Color.RED);
                    // Next is left disabled here; it was disabled by the watcher or at startup.
                    btnCheck.setText(checkError);
                    btnCheck.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                    message.setText(message2);
                    message.setVisibility(View.VISIBLE);
                }
            }

            // Code 101 means the request failed or returned nothing; only the error label is
            // shown, with no server message.
            if (msg.what == 101 && editText.getText().toString().equals(msg.getData().getString("phone"))) {
                btnCheck.setTextColor(Color.RED);
                btnCheck.setText(checkError);
                btnCheck.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }

            // Code 201 means the code request failed; only the wait dialog is closed, so the user
            // can press next again.
            if (msg.what == 201 && waitDialog != null) {
                waitDialog.dismiss();
            }

            // The server message is always toasted; step 2 opens only when ret is 1, and the wait
            // dialog is closed in both cases.
            if(msg.what == 200) {
                Map map = (Map) msg.obj;
                int ret = -100;
                Object object2 = map.get("ret");
                if (object2 != null) {
                    ret = (Integer) map.get("ret");
                }
                String message = map.get("message").toString();
                Toast.makeText(PhoneVerificationStep1.this,
                        message, Toast.LENGTH_SHORT).show();

                if (ret == 1) {
                    Intent intent = new Intent(PhoneVerificationStep1.this, PhoneVerificationStep2.class);
                    // Step 2 reads this "phone" extra as the number to verify and resend codes to.
                    intent.putExtra("phone", editText.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
                waitDialog.dismiss();
            }
            super.handleMessage(msg);
        }
    };

    /**子线程检查该手机号是否已经存在*/
    class CheckPhoneThread extends Thread {
        private String phonenumber;
        public CheckPhoneThread(String phonenumber) {
            this.phonenumber = phonenumber;
        }

        @Override
        public void run() {
            try {
                // The number is URL-encoded into the query string of a GET request.
                String url = "https://sp.service.example/user/checkMobile.json?mobile="
                        + URLEncoder.encode(phonenumber, "UTF-8");
                String str = HttpUtil.getRequest(url, PhoneVerificationStep1.this);
                // A null response posts a failed check for this number.
                if(str != null) {
                    Map map = JsonConvertor.getMap(str);
                    Message msg = new Message();
                    msg.what = 100;
                    msg.obj = map;
                    // Tags the result with the checked number so the Handler can compare it with
                    // the current text.
                    msg.getData().putString("phone", phonenumber);
                    handler.sendMessage(msg);
                } else {
                    sendCheckFailed();
                }
            }catch (Exception e) {
                e.printStackTrace();
                sendCheckFailed();
            }
        }

        /**
         * Shared by the null-response and exception paths so both show the same failure state.
         */
        private void sendCheckFailed() {
            Message msg = new Message();
            msg.what = 101;
            msg.getData().putString("phone", phonenumber);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Registered with ExitCheckPhone, which step 2 can use to close the verification screens
        // together.
        ExitCheckPhone.getInstance().addActivity(this);
        setContentView(R.layout.layout_phone_step1);
        Tool.instance().setCrashHandler(this);

        // Font is loaded before init, which applies it to btnCheck, and before showDialog uses it.
        font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        // Order matters: views must be bound before listeners are set, and init must run last
        // because its setText fires the watcher.
        findViewById();
        setListener();
        init();
    }

    /**绑定界面元素*/
    private void findViewById() {
        icon_headImage = (ImageView) findViewById(R.id.icon_headImage);
        top_panel_title = (TextView) findViewById(R.id.top_panel_title);
        backButton = (Button) findViewById(R.id.button);
        nextStep = (Button) findViewById(R.id.stepButton);
        // Starts disabled; only a passing check enables it.
        nextStep.setEnabled(false);
        editText = (EditText) findViewById(R.id.editText);
        // Attached before init so a prefilled number is checked like typed input.
        editText.addTextChangedListener(textWatcher);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        btnCheck = (Button) findViewById(R.id.btn_check);
        message = (TextView) findViewById(R.id.message);

        TypefaceHelper.getInstance().setTypeface(backButton, "iconfont.ttf");
    }

    /**
     * 弹出对话框让用户确认填写的手机号是否正确?
     */
    private void showDialog() {
        View convertView = LayoutInflater.from(this).inflate(R.layout.dialog_phone_layout,null);

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setView(convertView, 0, 0, 0, 0);
        TextView message = (TextView) convertView.findViewById(R.id.message);
        message.setTypeface(font);

        TextView phonenumber = (TextView) convertView.findViewById(R.id.phonenumber);
        // The dialog shows the number exactly as it is in the field, for the user to confirm.
        phonenumber.setText(editText.getText());

        Button btnOK = (Button) convertView.findViewById(R.id.btnOK);
        Button btnCancel = (Button) convertView.findViewById(R.id.btnCancel);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏输入法
                hideKeyboard();

                //显示等待对话框
                showRoundProcessDialog(PhoneVerificationStep1.this);

                //确认手机号码
                ConfirmCodeThread confirmCodeThread = new ConfirmCodeThread(editText.getText().toString());
                // The thread is given the number as it was at click time; the dialog is dismissed
                // while the request runs.
                confirmCodeThread.start();
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Outside touches are ignored, so the dialog closes only through its two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        WindowManager manager = getWindowManager();
        manager.getDefaultDisplay();
        // Window attributes are changed after show(); the width is set to wrap the content and the
        // dialog is centred.
        WindowManager.LayoutParams params = dialog.getWindow()
                .getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.dialogAnimation);
    }

    /**隐藏软件盘*/
    private void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if(manager != null) {
            manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**显示等待对话框*/
    public void showRoundProcessDialog(Context mContext) {
        // Each call replaces waitDialog, so the Handler closes the most recently shown one.
        waitDialog = Tool.instance().showRoundProcessDialog(mContext);
    }

    /**
     * 请求服务请求验证码
     */
    class ConfirmCodeThread extends Thread {
        private String phonenumber;
        public ConfirmCodeThread(String phonenumber) {
            this.phonenumber = phonenumber;
        }

        @Override
        public void run() {
            try {
                Map<String, String> parms = new HashMap<String, String>();
                // The request sends the real name of the host user together with the mobile
                // number.
                parms.put("realname", UserHabit.getHostUserInfo().getRealName());
                parms.put("mobile", phonenumber);

                String url = "https://sp.service.example/user/genMobileConfirmCode.json";
                // A non-null reply is parsed and posted as 200 with the map; null or any exception
                // posts an empty 201.
                String str = HttpUtil.postRequest(PhoneVerificationStep1.this, url, parms, true);
                if (str != null) {
                    Map map = JsonConvertor.getMap(str);
                    Message msg = new Message();
                    msg.what = 200;
                    msg.obj = map;
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(201);
                }
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(201);
            }
        }
    }
}

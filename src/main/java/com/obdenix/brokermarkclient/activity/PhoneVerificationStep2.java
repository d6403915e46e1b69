/*
 * Runs the second step of phone verification: the user enters the code sent by SMS, or a receiver
 * fills it in from incoming messages whose sender has a fixed prefix. Next is enabled once the
 * code is at least 6 characters; it starts a worker thread that posts the mobile number, code,
 * position and email to the confirm endpoint. A ret of 1 stores the code in NewUserInfo and opens
 * UserfileHeadIcon. A countdown thread sends one tick per second, the Handler decrements recLen
 * and enables resend at zero, and a successful resend starts a new countdown. Worker threads only
 * post message codes; all view changes happen in the Handler.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.systemUtil.ExitCheckPhone;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.StringUtils;
import com.obdenix.brokermarkclient.util.bean.NewUserInfo;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;

import java.util.HashMap;
import java.util.Map;

public class PhoneVerificationStep2 extends Activity {
    private EditText editText;
    private Button nextStep;
    private ImageView icon_headImage;
    private Button backButton;
    private ProgressBar progressBar;
    private BroadcastReceiver receiver;
    private TextView top_panel_title;
    /**
     * Replaced by the "phone" extra in onCreate; it is the number sent in both the resend and
     * confirm requests.
     */
    private String phonenumber      = "";
    private Button resend;
    /**
     * Seconds left before resend is allowed. The main thread decrements it and TimerThread reads
     * it once, when created, as the number of ticks to send.
     */
    private int recLen = 60;
    private Dialog waitDialog;

    /**
     * Read from the intent extras; they stay null when the extras lack them, and are sent as
     * request parameters.
     */
    private String realName;
    private String position;
    private String email;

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
            String str = editText.getText().toString();
            // Six or more characters enable next; there is no upper limit, so a longer code can
            // still be submitted.
            if(str.length() >= 6) {
                //验证码长度足够
                nextStep.setEnabled(true);
            }else {
                nextStep.setEnabled(false);
            }
        }
    };


    /**界面元素绑定事件*/
    private void setListener() {
        // Each click shows a new wait dialog and starts its own confirm request with the code in
        // the field at run time.
        nextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //显示等待对话框
                showRoundProcessDialog(PhoneVerificationStep2.this);

                //验证手机号和校验码是否一致
                SaveMobileThread saveMobileThread = new SaveMobileThread();
                saveMobileThread.start();
            }
        });

        //重新发送
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resend stays disabled until a new countdown, started by a 200 response, reaches
                // 0, or until the request fails.
                resend.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);
                // Resends to the number received from the previous step.
                ConfirmCodeThread confirmCodeThread = new ConfirmCodeThread(phonenumber);
                confirmCodeThread.start();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneVerificationStep2.this.finish();
            }
        });
    }

    /**初始化*/
    private void init() {
        icon_headImage.setVisibility(View.GONE);
        top_panel_title.setText(R.string.step2);

        // The watcher is attached here, after the views are bound in findViewById.
        editText.addTextChangedListener(textWatcher);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ExitApplication.getInstance().addActivity(this);
        setContentView(R.layout.layout_phone_step2);
        Tool.instance().setCrashHandler(this);

        // Without extras, phonenumber stays "" and the other fields stay null.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            phonenumber = bundle.getString("phone");
            realName = bundle.getString("realName");
            position = bundle.getString("position");
            email = bundle.getString("email");
        }

        // Views must be bound before init and setListener use them.
        findViewById();
        init();
        setListener();

        // The first countdown starts at once, so resend stays disabled for 60 ticks of one second
        // each.
        TimerThread timerThread = new TimerThread();
        timerThread.start();
    }

    /**绑定界面元素*/
    private void findViewById() {
        icon_headImage = (ImageView) findViewById(R.id.icon_headImage);
        top_panel_title = (TextView) findViewById(R.id.top_panel_title);
        backButton = (Button) findViewById(R.id.button);
        nextStep = (Button) findViewById(R.id.stepButton);
        resend = (Button) findViewById(R.id.resend);
        // Resend starts disabled; the Handler enables it when the countdown reaches 0.
        resend.setEnabled(false);
        nextStep.setEnabled(false);
        editText = (EditText) findViewById(R.id.editText);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        TypefaceHelper.getInstance().setTypeface(backButton, "iconfont.ttf");

        //注册广播监听器
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only SMS-received broadcasts are handled; the PDUs in the extras are turned into
                // SmsMessage objects one by one.
                if(intent.getAction().equals(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                        ){
                    Bundle bundle = intent.getExtras();
                    if(bundle != null) {
                        Object[] pdus = (Object[]) bundle.get("pdus");
                        SmsMessage[] messages = new SmsMessage[pdus.length];
                        for(int i = 0; i < pdus.length; i ++) {
                            messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                        }
                        for (SmsMessage crntMsg : messages) {
                            String number = crntMsg.getDisplayOriginatingAddress();
                            // Only messages from senders starting with this prefix are used; for
                            // each one the extracted code replaces the field, and the watcher then
                            // enables next if it has 6 or more characters.
                            if (number.startsWith("106900")) {
                                String str = StringUtils.getCodeInMessage(crntMsg.getDisplayMessageBody());
                                editText.setText(str);
                                // The cursor is moved to the end of the inserted code.
                                editText.setSelection(str.length());
                            }
                        }
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(receiver, filter);


    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1) {
                // Example: from 60, the first tick shows (59); after 60 ticks recLen is 0, the
                // label drops the count and resend is enabled.
                recLen--;
                if(recLen > 0) {
                    resend.setText("重发验证码(" + recLen + ")");
                }
                if(recLen == 0) {
                    resend.setText("重发验证码");
                    resend.setEnabled(true);
                }
            } else if(msg.what == 100) {
                Map map = (Map) msg.obj;
                int ret = -100;
                Object object2 = map.get("ret");
                if (object2 != null) {
                    ret = (Integer) map.get("ret");
                }
                String message = map.get("message").toString();
                Toast.makeText(PhoneVerificationStep2.this,
                        message, Toast.LENGTH_SHORT).show();

                if(ret == 1) {
                    Intent intent1 = new Intent(PhoneVerificationStep2.this, PhoneVerificationStep3.class);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
                waitDialog.dismiss();
            } else if(msg.what == 200) {
                // Code 200 means a new code was sent: the server message is toasted and the
                // countdown restarts from 60.
                progressBar.setVisibility(View.GONE);
                //验证码已重新发送，重新开始倒计时
                Map map = (Map) msg.obj;
                String message = map.get("message").toString();
                Toast.makeText(PhoneVerificationStep2.this,
                        message, Toast.LENGTH_SHORT).show();

                // recLen is reset before the new thread is created, because it takes its tick
                // count from recLen.
                recLen = 60;
                new TimerThread().start();
            } else if(msg.what == -200) {
                // Code -200 means the resend request failed; resend is enabled at once, with no
                // new countdown.
                progressBar.setVisibility(View.GONE);
                resend.setEnabled(true);
            } else if(msg.what == 300) {
                // Code 300 is the confirm reply; -100 is used when "ret" is missing, so only an
                // explicit 1 advances.
                Map map = (Map) msg.obj;
                int ret = -100;
                Object object2 = map.get("ret");
                if (object2 != null) {
                    ret = (Integer) map.get("ret");
                }
                String message = map.get("message").toString();
                Toast.makeText(PhoneVerificationStep2.this,
                        message, Toast.LENGTH_SHORT).show();

                if(ret == 1) {
                    //进入首次登录选择头像界面
                    NewUserInfo.inStance().setAuthCode(editText.getText().toString());
                    Intent intent1 = new Intent(PhoneVerificationStep2.this, UserfileHeadIcon.class);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
                // Checked because 300 can arrive when the dialog is already closed or was never
                // set.
                if(waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
            } else if(msg.what == -300) {
                // Code -300 means the confirm request returned nothing or failed; a fixed failure
                // message is toasted.
                if(waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }
                Toast.makeText(PhoneVerificationStep2.this,
                        "校验码未通过验证", Toast.LENGTH_SHORT).show();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 重发倒计时，每秒通知一次
     */
    class TimerThread extends Thread {
        /**
         * Fixed when the thread is created, so the Handler can change recLen during the run
         * without changing the tick count.
         */
        private final int ticks = recLen;

        @Override
        public void run() {
            try {
                // With ticks = 60 this sends 60 messages, one second apart; an interrupt or other
                // exception ends the loop quietly.
                for (int left = ticks; left > 0; left--) {
                    Thread.sleep(1000);
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in findViewById.
        unregisterReceiver(receiver);
    }

    /**
     * 弹出注意对话框
     */
    private void showCancelDialog() {
        View convertView = LayoutInflater.from(this).inflate(R.layout.dialog_phone_cancel_layout,null);

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(convertView, 0, 0, 0, 0);
        Button btnOK = (Button) convertView.findViewById(R.id.btnOK);
        Button btnCancel = (Button) convertView.findViewById(R.id.btnCancel);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitCheckPhone.getInstance().exit();
                dialog.dismiss();

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        WindowManager manager = getWindowManager();
        manager.getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow()
                .getAttributes();
        params.width = 400;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setWindowAnimations(R.style.dialogAnimation);
    }

    /**
     * 发送请求，确认手机号和验证码是否匹配
     */
    class SaveMobileThread extends Thread {
        @Override
        public void run() {
            try {
                // The code is read when the thread runs, not when next was pressed.
                String authCode = editText.getText().toString();
                String url = "https://sp.service.example/user/checkMobileConfirm.json";

                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", phonenumber);
                params.put("code", authCode);
                params.put("position", position);
                params.put("email", email);
                // Unlike the resend request, this call passes false as its last argument; a
                // non-null reply is posted as 300, and anything else posts -300.
                String str = HttpUtil.postRequest(PhoneVerificationStep2.this, url, params, false);
                if (str != null) {
                    Map map = JsonConvertor.getMap(str);
                    Message msg = new Message();
                    msg.obj = map;
                    msg.what = 300;
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(-300);
                }
            }catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(-300);
            }
        }
    }

    public void showRoundProcessDialog(Context mContext) {
        // Each call replaces waitDialog, so later messages close only the latest dialog.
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
                // Unlike step 1, the name comes from the intent extra, and position and email are
                // sent as well.
                parms.put("realname", realName);
                parms.put("mobile", phonenumber);
                parms.put("position", position);
                parms.put("email", email);

                String url = "https://sp.service.example/user/genMobileConfirmCode.json";
                String str = HttpUtil.postRequest(PhoneVerificationStep2.this, url, parms, true);
                // Only a non-null response posts 200, which restarts the countdown. Otherwise,
                // -200 re-enables resend and hides the progress bar.
                if(str != null) {
                    Map map = JsonConvertor.getMap(str);
                    Message msg = new Message();
                    msg.what = 200;
                    msg.obj = map;
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(-200);
                }
            }catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(-200);
            }
        }
    }
}

/*
 * Checks the reset code from the form, then posts the new password for that code, and on success
 * opens LoginActivity. The form's fields are checked in order on the main thread. A worker thread
 * then makes both requests and hands one Message to the handler: its what holds the server's ret
 * and its obj holds the server's message. Only a ret of 1 leaves the screen.
 */
package com.obdenix.brokermarkclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.widget.InfoUpdatePdLayout;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Second step of a forgotten password, after ForgetPassWord had the reset code sent to the mobile:
 * the code is checked, then the new password is posted with it.
 */
public class ResetPassword extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity
        implements View.OnClickListener {
    private InfoUpdatePdLayout resetKey, newPassword, confirmPd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView looks views up, so it runs only after super.onCreate.
        initView();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.layout_update_pd;
    }

    @Override
    protected void initParam() {
    }

    @Override
    protected void initView() {
        Button backButton = (Button) findViewById(R.id.button);
        TypefaceHelper.getInstance().setTypeface(backButton, "iconfont.ttf");
        backButton.setOnClickListener(this);
        ((ImageView) findViewById(R.id.icon_headImage)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.top_panel_title)).setText(R.string.mobileResetPd);
        // The field with id oldPassword is reused here for the check code.
        resetKey = (InfoUpdatePdLayout) findViewById(R.id.oldPassword);
        newPassword = (InfoUpdatePdLayout) findViewById(R.id.newPassword);
        confirmPd = (InfoUpdatePdLayout) findViewById(R.id.confrimPd);
        resetKey.setTitleText(getString(R.string.checkCode));
        resetKey.setEditHintText(getString(R.string.checkCodeHint));
        newPassword.setTitleText(getString(R.string.newPd));
        newPassword.setEditHintText(getString(R.string.newPassword));
        confirmPd.setTitleText(getString(R.string.confirmPd));
        confirmPd.setEditHintText(getString(R.string.onceAgain));
        TextView complateT = (TextView) findViewById(R.id.complateT);
        complateT.setVisibility(View.VISIBLE);
        complateT.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button) {
            finish();
        } else if (v.getId() == R.id.complateT) {
            commit();
        }
    }

    private void commit() {
        // Only the code is trimmed; passwords keep their spaces, and the trim below only tests
        // that they are not blank.
        final String key = resetKey.getEditText().getText().toString().trim();
        final String newPdStr = newPassword.getEditText().getText().toString();
        final String conPdStr = confirmPd.getEditText().getText().toString();
        if (key.length() == 0) {
            Toast.makeText(this, getString(R.string.checkCodeHint), Toast.LENGTH_SHORT).show();
            return;
        }
        if (newPdStr.trim().length() == 0 || conPdStr.trim().length() == 0) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!newPdStr.equals(conPdStr)) {
            Toast.makeText(this, "两次填写密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        // Length counts the untrimmed text and the bounds are inclusive: 5 characters are refused,
        // while 6 and 20 pass. Checking newPdStr is enough because both entries already match.
        if (newPdStr.length() < 6 || newPdStr.length() > 20) {
            Toast.makeText(this, "密码长度必须为6至20位", Toast.LENGTH_SHORT).show();
            return;
        }
        new Thread() {
            public void run() {
                // -100 is the default result: if a request fails or gives no ret, the handler
                // shows the fallback text and the form stays.
                Message msg = handler.obtainMessage(-100);
                try {
                    // The code is URL-encoded once and appended to both URLs.
                    String k = URLEncoder.encode(key, "UTF-8");
                    Map<String, Object> map = JsonConvertor.getMap(HttpUtil.getRequest(HttpUtil.RESETPASSWORDCHECK_URL + k, ResetPassword.this));
                    // ret is compared as text, so an Integer 1 and a String "1" both pass.
                    // Otherwise map still holds the check's reply, and its ret and message are
                    // what get shown.
                    if (map != null && "1".equals(String.valueOf(map.get("ret")))) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("password", newPdStr);
                        params.put("repeatedPass", conPdStr);
                        map = JsonConvertor.getMap(HttpUtil.postRequest(ResetPassword.this, HttpUtil.RESETPASSWORDPOST_URL + k, params, false));
                    }
                    if (map != null && map.get("ret") != null) {
                        // A ret that is not an integer throws here, so what stays -100 and obj
                        // stays unset.
                        msg.what = Integer.parseInt(map.get("ret").toString());
                        msg.obj = map.get("message");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sent after the catch, so the screen always gets an answer.
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may show
     * toasts and start activities.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Toast.makeText(ResetPassword.this, msg.obj != null ? msg.obj.toString() : "密码重置失败", Toast.LENGTH_LONG).show();
            // Only a ret of 1 opens the login screen and closes this one; any other result leaves
            // the form as it was filled.
            if (msg.what == 1) {
                startActivity(new Intent(ResetPassword.this, LoginActivity.class));
                finish();
            }
        }
    };
}

/*
 * Screen for changing the account password. A tap on the finish text checks the three fields
 * locally: all filled, new and confirmation equal, new differing from old, lengths 6 to 20. It
 * then sends a GET request on a background thread and passes the result back to `handler` on the
 * main thread. The `isCommit` flag blocks repeat submits while a request is pending and is set
 * back to true on every failure path. A response with `ret` 1 clears saved login data and opens
 * the login screen.
 */
package com.obdenix.brokermarkclient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.SharePreferenceUtil;
import com.obdenix.brokermarkclient.widget.InfoUpdatePdLayout;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;

import java.net.URLEncoder;
import java.util.Map;

public class UpdatePdActivity extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity
        implements View.OnClickListener {
    private InfoUpdatePdLayout oldPassword, newPassword, confirmPd;
    private TextView complateT;
    private Button backButton;
    private TextView top_panel_title;
    private ImageView icon_headImage;
    /**
     * True when a submit may start and false while validation or the request is in progress.
     */
    private boolean isCommit;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tool.instance().setCrashHandler(this);
        // Views must be looked up before `initOperation` and `initListener` use them.
        initFindViewById();
        initOperation();
        initListener();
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

    }

    private void initFindViewById() {
        icon_headImage = (ImageView) findViewById(R.id.icon_headImage);
        top_panel_title = (TextView) findViewById(R.id.top_panel_title);
        backButton = (Button) findViewById(R.id.button);
        oldPassword = (InfoUpdatePdLayout) findViewById(R.id.oldPassword);
        newPassword = (InfoUpdatePdLayout) findViewById(R.id.newPassword);
        confirmPd = (InfoUpdatePdLayout) findViewById(R.id.confrimPd);
        complateT = (TextView) findViewById(R.id.complateT);

        TypefaceHelper.getInstance().setTypeface(backButton,"iconfont.ttf");
    }

    private void initOperation() {
        // Starts true so the first tap on the finish text can submit.
        isCommit = true;
        icon_headImage.setVisibility(View.GONE);
        top_panel_title.setText(R.string.updatePd);
        oldPassword.setTitleText(getResources().getString(R.string.oldPassword));
        oldPassword.setEditHintText(getResources().getString(R.string.oldPd));

        newPassword.setTitleText(getResources().getString(R.string.newPd));
        newPassword.setEditHintText(getResources().getString(R.string.newPassword));

        confirmPd.setTitleText(getResources().getString(R.string.confirmPd));
        confirmPd.setEditHintText(getResources().getString(R.string.onceAgain));
        complateT.setVisibility(View.VISIBLE);
    }

    private void initListener() {
        backButton.setOnClickListener(this);
        complateT.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                Tool.instance().hideKeyboard(newPassword.getEditText()); //隐藏输入法
                Tool.instance().hideKeyboard(confirmPd.getEditText()); //隐藏输入法
                finish();
                ExitApplication.getInstance().exit(this);
                break;
            case R.id.complateT:
                if (isCommit) {
                    // Cleared before `commit` so further taps are ignored until `commit` or
                    // `handler` sets it back to true.
                    isCommit = false;
                    commit();
                    SubmitClicklogUtil.instance().statisticsLog(this, 42);
                }
                break;
            default:
                break;
        }
    }

    private void commit() {
        String oldPdStr = oldPassword.getEditText().getText().toString();
        String newPdStr = newPassword.getEditText().getText().toString();
        String conPdStr = confirmPd.getEditText().getText().toString();
        AlertDialog.Builder alert;
        // Text is trimmed for this test, so a field holding only spaces, e.g. "   ", counts as
        // empty.
        if ((oldPdStr == null || "".equals(oldPdStr.trim())) | (newPdStr == null) | (conPdStr == null) ||
                ("".equals(newPdStr.trim())) || ("".equals(conPdStr.trim()))) {

            alert = Tool.instance().getBuilder(this, getResources().getString(R.string.toasts), "密码不能为空");
            alert.setPositiveButton(getResources().getString(R.string.confirm), null).create().show();
            isCommit = true;
            return;
        }
        // The mismatch check runs before the same-as-old check, so two unequal new entries are
        // reported as a mismatch first.
        if (!newPdStr.equals(conPdStr)) {
            alert = Tool.instance().getBuilder(this, getResources().getString(R.string.toasts), "两次填写密码不一致");
            alert.setPositiveButton(getResources().getString(R.string.confirm), null).create().show();
            isCommit = true;
            return;
        }
        if (oldPdStr.equals(newPdStr)) {
            alert = Tool.instance().getBuilder(this, getResources().getString(R.string.toasts), "原密码与新密码需不一致");
            alert.setPositiveButton(getResources().getString(R.string.confirm), null).create().show();
            isCommit = true;
            return;
        }
        // Lengths count the untrimmed text: "abc12" (5) is rejected and "abc123" (6) passes. The
        // confirmation field needs no separate check because it equals the new password by this
        // point.
        if ((oldPdStr.length() < 6) || (oldPdStr.length() > 20) || (newPdStr.length() < 6) || (newPdStr.length() < 6) || (newPdStr.length() > 20)) {
            alert = Tool.instance().getBuilder(this, getResources().getString(R.string.toasts), "密码长度必须为6至20位");
            alert.setPositiveButton(getResources().getString(R.string.confirm), null).create().show();
            isCommit = true;
            return;
        }

        // Every local check has passed, and `isCommit` stays false until `handler` processes the
        // result.
        pdThread();
    }


    /**
     * Runs the request off the main thread and re-reads the three fields for the query string.
     */
    private void pdThread() {
        new Thread() {
            public void run() {
                super.run();
                Message msg = new Message();
                try {
                    String oldPdStr = oldPassword.getEditText().getText().toString();
                    String newPdStr = newPassword.getEditText().getText().toString();
                    String conPdStr = confirmPd.getEditText().getText().toString();
                    // Each value is URL-encoded as UTF-8 so that characters such as '&' or '+' in
                    // a password do not split the query. The old password is appended directly to
                    // the base URL string.
                    String url = HttpUtil.UPDATE_PASSWORD_URL + URLEncoder.encode(oldPdStr, "UTF-8") + "&password=" + URLEncoder.encode(newPdStr, "UTF-8") + "&repeatedPass=" + URLEncoder.encode(conPdStr, "UTF-8");
                    String json = HttpUtil.getRequest(url, UpdatePdActivity.this);
                    if (json != null) {
                        Map<String, Object> map = JsonConvertor.getMap(json);
                        if (map != null) {
                            // A missing `ret` or `message`, or a non-numeric `ret`, throws here,
                            // and the catch below turns that into -100.
                            msg.what = Integer.parseInt(map.get("ret").toString());
                            msg.obj = map.get("message").toString();
                        } else {
                            // -100 is the local code for any failure: no response, unparsable JSON
                            // or an exception.
                            msg.what = -100;
                        }
                        handler.sendMessage(msg);
                    } else {
                        msg.what = -100;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = -100;
                    handler.sendMessage(msg);
                }
            }

            ;
        }.start();
    }

    /**
     * Created on the main thread, so results sent from `pdThread` are handled on the UI thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A generic failure toast is shown and submitting is allowed again.
            if (msg.what == -100) {
                Toast.makeText(UpdatePdActivity.this, "密码修改失败", Toast.LENGTH_LONG).show();
                isCommit = true;
            } else {
                // Any other code shows the server's message. A server `ret` of -100 would take the
                // branch above instead.
                Toast.makeText(UpdatePdActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
                // On success, auto-login and stored JSON are cleared and the login screen opens
                // with the "SettingsActivity" extra. `isCommit` stays false, so this screen cannot
                // submit again.
                if (msg.what == 1) { // ret=1  返回登录界面重新登录
                    SharePreferenceUtil.cancelAutoLogin(UpdatePdActivity.this);
                    SharePreferenceUtil.clearAllJson(UpdatePdActivity.this);
                    Intent mainIntent = new Intent(UpdatePdActivity.this, LoginActivity.class);
                    mainIntent.putExtra("SettingsActivity", true);
                    startActivity(mainIntent);
                } else {
                    isCommit = true;
                }

            }
            // The keyboard is hidden for every result, whether success or failure.
            Tool.instance().hideKeyboard(newPassword.getEditText()); //隐藏输入法
            Tool.instance().hideKeyboard(confirmPd.getEditText()); //隐藏输入法
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

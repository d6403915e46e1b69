/*
 * Runs a short network check when the start button is pressed and shows the growing result as HTML
 * in a text view; a second button uploads the last log. startDiagnosis clears the shared buffer
 * and checks connectivity, then ThreadDiagnosis resolves the check host and posts the address to
 * mHandler. On success mHandler adds the address and the connection mode and starts ThreadPre,
 * whose server reply goes to mPreHandler. The failure branch of mHandler and every run of
 * mPreHandler write the buffer as plain text to a timestamped log and keep its name in fileName.
 * CrashLogUploadServer later sends that file with user and device details. The worker threads
 * never touch the buffer; they only post messages.
 */
package com.obdenix.brokermarkclient.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.SharePreferenceUtil;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.fenlerel.common.utils.FileUtils;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 诊断
 *
 */
public class DiagnosisActivity extends BaseActivity {
    private MainHeadView mHeadView;
    private TextView mDiagnosisView;
    private Button mStartBtn ;
    private Button mUploadBtn ;
    /**
     * These tags wrap each heading line in the view and are stripped again when the buffer is
     * written to a log file.
     */
    private final String mFontColorStart = "<font color='#5b007d'>";
    private final String mFontColorEnd = "</font>";
    /**
     * HTML transcript of the current run, shared by startDiagnosis and both handlers and emptied
     * at the start of each run.
     */
    private StringBuffer diagnosisBuffer = new StringBuffer();
    /**
     * Name of the most recently written log; only the handlers set it, and the upload sends
     * whichever file it names.
     */
    private String fileName ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initDefine must run first, because the next two calls use the views it looks up.
        initDefine();// 定义
        initOperation();// 函数
        initEvent();// 事件

    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.diagnosis_main_view;
    }

    @Override
    protected void initParam() {

    }

    @Override
    protected void initView() {

    }

    public void initDefine() {

        mHeadView = (MainHeadView)findViewById(R.id.id_headView);
        mDiagnosisView = (TextView)findViewById(R.id.id_diagnosisView);
        mStartBtn = (Button)findViewById(R.id.id_startBtn);
        mUploadBtn = (Button)findViewById(R.id.id_uploadBtn) ;

    }

    public void initOperation() {
        mHeadView.setTitleText(getString(R.string.networkDiagnosis));
    }

    public void initEvent() {
        // The activity itself handles both clicks; onClick picks the action by view id.
        mStartBtn.setOnClickListener(this);
        mUploadBtn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v) ;
        switch (v.getId())
        {
            case R.id.id_startBtn:  // 开始
                startDiagnosis();
                break;

            case R.id.id_uploadBtn: // 上传
            {
                // The button stays disabled until the upload finishes. Only
                // onPostExecute turns it back on.
                mUploadBtn.setFocusable(true);
                mUploadBtn.setEnabled(false);
                new CrashLogUploadServer().execute();
            }
        }
    }

    /**
     * 开始诊断
     */
    private void startDiagnosis()
    {
        // 诊断
        diagnosisBuffer.delete(0, diagnosisBuffer.length());
        // The heading is shown at once, before the connectivity check adds more text.
        diagnosisBuffer.append(mFontColorStart) ;
        diagnosisBuffer.append(getString(R.string.diagnosisStaus));
        diagnosisBuffer.append(mFontColorEnd) ;

        mDiagnosisView.setText(Html.fromHtml(diagnosisBuffer.toString())) ;

        try
        {
            // 获取连接管理器
            ConnectivityManager connectMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE) ;

            // Each "<br>" becomes a line break through Html.fromHtml and a newline in the log
            // file.
            diagnosisBuffer.append("<br>") ;
            // Without a connected network the run goes to the no-network branch.
            if (connectMgr != null && connectMgr.getActiveNetworkInfo() != null && connectMgr.getActiveNetworkInfo().isConnected())
            {
                NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI) ;
                // Only a connected Wi-Fi link adds a line to the report.
                if (wifiNetInfo != null && wifiNetInfo.isConnected())
                {
                    diagnosisBuffer.append(getString(R.string.useWifi));
                }
                if (mobNetInfo != null && mobNetInfo.isConnected())
                {
                }

                diagnosisBuffer.append("<br>") ;
                diagnosisBuffer.append(mFontColorStart) ;
                diagnosisBuffer.append(getString(R.string.accessServerIp));
                diagnosisBuffer.append(mFontColorEnd) ;
                mDiagnosisView.setText(Html.fromHtml(diagnosisBuffer.toString())) ;
                // Android does not allow a host lookup on the main thread, so it runs on a worker
                // thread and its result comes back through mHandler.
                new ThreadDiagnosis().start();
            }
            else
            {
                // 无网络连接
                diagnosisBuffer.append(getString(R.string.noAvaileNetwork)) ;
                // This branch ends the run without writing a log, so fileName keeps the value from
                // any earlier run.
                mDiagnosisView.setText(Html.fromHtml(diagnosisBuffer.toString())) ;
            }
        }
        catch (Exception e)
        {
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
        return super.onKeyDown(keyCode,event) ;
    }

    /**
     * 诊断内容线程
     */
    private class ThreadDiagnosis extends Thread
    {
        @Override
        public void run() {
            super.run();
            try
            {
                // On a lookup failure an empty message is posted, so the handler shows the
                // failure text.
                InetAddress x = InetAddress.getByName(HttpUtil.CHECK_URL);
                String ip_devdiv = x.getHostAddress();

                Message msg = new Message() ;
                msg.obj = ip_devdiv ;
                // mHandler was created on the main thread, so handleMessage runs there and can
                // update the view.
                mHandler.sendMessage(msg) ;

            }
            catch (Exception e)
            {
                e.printStackTrace();
                mHandler.sendMessage(new Message()) ;
            }
        }
    }

    /**
     * 服务器的连接IP地址
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            diagnosisBuffer.append("<br>") ;
            if(msg != null && msg.obj !=null)
            {
                diagnosisBuffer.append(getString(R.string.obtainServerIp));
                diagnosisBuffer.append(msg.obj.toString());
                diagnosisBuffer.append("<br>") ;
                diagnosisBuffer.append(mFontColorStart) ;
                diagnosisBuffer.append(getString(R.string.serverConnectionIp));
                diagnosisBuffer.append(mFontColorEnd) ;

                // 连接方式
                SharedPreferences share = getSharedPreferences("MAP_SHARE_LOGIN_TAG" , MODE_PRIVATE);
                // The connection mode is a flag in the "MAP_SHARE_LOGIN_TAG" preferences; if it
                // was never stored, the default false makes the report say HTTP.
                boolean isSsl = share.getBoolean(SharePreferenceUtil.SHARE_LOGIN_CONNECT_STATUS , false) ;
                diagnosisBuffer.append("<br>") ;
                if(isSsl)
                {
                    diagnosisBuffer.append("正在使用HTTPS连接");
                } else {
                    diagnosisBuffer.append("正在使用HTTP连接");
                }

                mDiagnosisView.setText(Html.fromHtml(diagnosisBuffer.toString())) ;

                // 判断服务器返回是否正常
                new ThreadPre().start();
            }
            else
            {
                diagnosisBuffer.append("获取服务器连接信息失败");
                // 写日志
                fileName = "diagnosis_" + System.currentTimeMillis() + ".log";
                // Strips the font tags and turns each "<br>" into a newline, so "<br>X" is written
                // as a newline followed by X.
                String content = diagnosisBuffer.toString().replaceAll(mFontColorStart, "").replaceAll(mFontColorEnd, "").replaceAll("<br>" , "\n") ;

                // The file goes to the app's log folder under the name "diagnosis_" plus the
                // current time in milliseconds plus ".log".
                Tool.instance().writeFile(content, new FileUtils().getLogPath() + fileName);
            }
        }
    } ;


    /**
     * 判断是否服务器正常返回
     */
    private class ThreadPre extends Thread
    {
        @Override
        public void run() {
            super.run();
            try
            {
                // If this call throws, the catch below posts nothing, so mPreHandler never runs
                // and no log is written for this run.
                String string = HttpUtil.instance().getLoginServerKey(HttpUtil.LOGINPRE_URL , DiagnosisActivity.this) ;
                Message msg = new Message() ;
                msg.obj = string ;
                mPreHandler.sendMessage(msg) ;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    private Handler mPreHandler = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            diagnosisBuffer.append("<br>");
            // Any non-null reply counts as normal feedback; its content is not checked.
            if(msg != null && msg.obj != null)
            {
                diagnosisBuffer.append("获取到正常的服务器反馈");
                diagnosisBuffer.append("<br>") ;
                diagnosisBuffer.append(mFontColorStart) ;
                diagnosisBuffer.append(getString(R.string.endDiagnosis));
                diagnosisBuffer.append(mFontColorEnd) ;
            } else {
                diagnosisBuffer.append("获取服务器反馈信息失败");
            }
            mDiagnosisView.setText(Html.fromHtml(diagnosisBuffer.toString())) ;
            // 写日志
            fileName = "diagnosis_" + System.currentTimeMillis() + ".log";
            String content = diagnosisBuffer.toString().replaceAll(mFontColorStart, "").replaceAll(mFontColorEnd, "").replaceAll("<br>" , "\n") ;
            Tool.instance().writeFile(content, new FileUtils().getLogPath() + fileName);
        }
    } ;

    /**
     * Crash 日志上传服务器(当出现问题上传到服务器)
     */
    private class CrashLogUploadServer extends AsyncTask<String , String , String>
    {
        @Override
        protected String doInBackground(String... params) {
            List<NameValuePair> rawParams = new ArrayList<>();
            // The user id is sent as an empty string when no host user is stored.
            rawParams.add(new BasicNameValuePair("appid", "20"));
            rawParams.add(new BasicNameValuePair("userid", UserHabit.getHostUserInfo() != null ? UserHabit.getHostUserInfo().getUserId() : ""));
            rawParams.add(new BasicNameValuePair("type", "diagnose"));
            // 获取设备号
            String mDeviceID = android.provider.Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null or empty ANDROID_ID is sent as "FAILED" so the device field is never blank.
            if (mDeviceID == null || mDeviceID.length() <= 0) {
                mDeviceID = "FAILED";
            }
            // Joins the id, Android release, model and device name with underscores, e.g.
            // id_release_model_device.
            rawParams.add(new BasicNameValuePair("device", mDeviceID + "_" + Build.VERSION.RELEASE + "_"
                    + Build.MODEL + "_" + Build.DEVICE));
            String result = null;
            try {
                // The file named by fileName is the one uploaded, so a diagnosis that wrote a log
                // must come first.
                result = HttpUtil.uploadCrashLog(DiagnosisActivity.this, fileName, rawParams);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Null means the upload threw; onPostExecute then shows a failure message.
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The button is restored here, whatever the result.
            mUploadBtn.setFocusable(false);
            mUploadBtn.setEnabled(true);
            // A non-null result from doInBackground is treated as success and shows the success
            // dialog.
            if(s != null)
            {
                try
                {
                    // 上传成功
                    AlertDialog.Builder builder = Tool.instance().getBuilder(DiagnosisActivity.this, DiagnosisActivity.this.getString(R.string.toasts), DiagnosisActivity.this.getString(R.string.uploadSuccess));
                    builder.setNegativeButton(DiagnosisActivity.this.getString(R.string.ok), null).create().show();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                try
                {
                    AlertDialog.Builder builder = Tool.instance().getBuilder(DiagnosisActivity.this, DiagnosisActivity.this.getString(R.string.toasts), "上传失败");
                    builder.setNegativeButton(DiagnosisActivity.this.getString(R.string.ok), null).create().show();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

}

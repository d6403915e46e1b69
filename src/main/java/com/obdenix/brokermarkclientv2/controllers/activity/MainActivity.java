/*
 * Hosts the app's main screen, where a bottom tab bar switches among five fragments in one
 * container by hiding the others and showing or lazily adding the chosen one. Creation also starts
 * housekeeping: a cache directory is emptied, the newest unsent crash log may be offered for
 * upload before an app update check runs, a receiver logs the user out on a session-error
 * broadcast, and background loads begin. Two WebSocketClient instances stream quote data. Their
 * text callbacks parse JSON off the UI thread and post results to the home and consult fragments.
 * Sockets close in onPause and are rebuilt when the activity returns.
 */
package com.obdenix.brokermarkclientv2.controllers.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.huawei.android.sdk.crowdTest.crashlib.external.DevEcoBetaTest;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.obdenix.brokermarkclient.MyApplication;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.RankingStatistics;
import com.obdenix.brokermarkclient.activity.LoginActivity;
import com.obdenix.brokermarkclient.dao.PathDao;
import com.obdenix.brokermarkclient.data.common.ApplicationParams;
import com.obdenix.brokermarkclient.db.DatabaseHelper;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.update.UpdateManager;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.SharePreferenceUtil;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclientv2.controllers.fragment.ConsultFragment;
import com.obdenix.brokermarkclientv2.controllers.fragment.KanYanBaoFragment;
import com.obdenix.brokermarkclientv2.controllers.fragment.MySelfFragment;
import com.obdenix.brokermarkclientv2.controllers.fragment.NewHomePageFragment;
import com.obdenix.brokermarkclientv2.controllers.fragment.ToIRExFragment;
import com.obdenix.brokermarkclientv2.kyb.JsonCovData;
import com.obdenix.brokermarkclientv2.presentation.ui.base.BaseMVPFragmentActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.myself.activity.MyMessageActivity;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.InformationDataSHVo;
import com.obdenix.brokermarkclientv2.service.DataService;
import com.obdenix.brokermarkclientv2.socket.WebSocketClient;
import com.obdenix.brokermarkclientv2.socket.WebSocketClientCallback;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;
import com.obdenix.brokermarkclientv2.utils.Tool;
import com.obdenix.brokermarkclientv2.widget.HomeBottomTitleView;
import com.obdenix.push.util.BaseUtil;
import com.fenlerel.common.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements CheckTabTitleListener so the bottom bar reports tab taps to checkTabTitle, and
 * WebSocketClientCallback so both socket clients deliver their messages here.
 */
public class MainActivity extends BaseMVPFragmentActivity implements HomeBottomTitleView.CheckTabTitleListener,WebSocketClientCallback {

    /**
     * Both codes must match the ones in the INDEX_CODE subscription string. They select the two
     * index entries out of each RTROLLJSON payload.
     */
    private static final String SH_STKCODE_KEY = "sh000001";
    private static final String SZS_STKCODE_KEY = "sz399001";

    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 makes
     * the first press always count as a first press.
     */
    private long exitTime = 0; // 双击返回退出程序

    private NewHomePageFragment homePageFragment;
    private KanYanBaoFragment kanYanBaoFragment;
    private ConsultFragment consultFragment;
    private MySelfFragment mySelfFragment;
    private ToIRExFragment toIRExFragment;
    /**
     * The fragment currently on screen. setStringAvailable also reads it to decide whether
     * portfolio updates are processed.
     */
    private Fragment lastFragment;
    /**
     * Set true by onPause so the next onResume rebuilds the sockets. onRestart rebuilds them
     * itself and clears it, and it runs before onResume, so a restart does not rebuild twice.
     */
    private boolean flag;
    /**
     * Opened in showHomePage. The SZ client stays null until the consult tab is first opened or
     * buildWebSocket runs.
     */
    private WebSocketClient webSocketClientKYB;
    private WebSocketClient webSocketClientSZ;

    private SessionErrorReceiver receiver;
    private UpdateManager updateManager;
    private DatabaseHelper databaseHelper;
    private HomeBottomTitleView bottomTitle;
    /**
     * Latest list parsed from the PORTFOLIO_ID socket. It is written on the socket callback thread
     * and read when the consult fragment is created, to seed its arguments.
     */
    private ArrayList<PathDao> indexData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_v2);
        // Registers this activity with ExitApplication so that exit() in exitApp can close it.
        ExitApplication.getInstance().addActivity(this);

        // 华为崩溃管理
        if (UserHabit.getHostUserInfo() != null) {
            // Tags crash reports with the logged-in user's real name and mobile, joined by "-". It
            // is skipped when no user is stored.
            DevEcoBetaTest.setUserName(UserHabit.getHostUserInfo().getRealName() + "-" + UserHabit.getHostUserInfo().getMobile());
        }

        Tool.instance().setCrashHandler(this);
        // initView adds the home fragment and opens the PORTFOLIO_ID socket, so a socket is live
        // from creation on.
        initView();
        // 上传崩溃文件
        getCrashLogAndUpload();
        DataService.init(MyApplication.getAppContext());
        // Must stay paired with unregisterReceiver in onDestroy.
        registerMyReceiver();
        ApplicationParams.setWebViewFontSize(1);

        // Runs on its own thread, so onCreate does not wait for file deletion.
        clearCachePdf();

        ConvertorBrokerList();
        // Starts a DataGain task tagged "prefixlist" that fetches from HttpUtil.STOCK_ALL_URL.
        new RankingStatistics.DataGain(this, "prefixlist").execute(HttpUtil.STOCK_ALL_URL); // the stock names of the statistics tables

    }

    //清空pdf缓存
    private void clearCachePdf(){
        // Deletes only the entries directly inside the directory from getImageCachePath. listFiles
        // returns null when the path is not a readable directory, which is why that case is
        // checked.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtils utils=new FileUtils();
                File file = new File(utils.getImageCachePath());
                if(file.exists()){
                    File[] files=file.listFiles();
                    if(files!=null && files.length>0){
                        for(int i=0;i<files.length;i++){
                            files[i].delete();
                        }
                    }
                }
            }
        }).start();
    }

    private void registerMyReceiver() {
        // Any broadcast with action SESSION_STATUS_ERROR ends up in exitLogin, which clears the
        // session and returns to the login screen.
        receiver = new SessionErrorReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("SESSION_STATUS_ERROR");
        registerReceiver(receiver, filter);
    }

    private void initView() {
        bottomTitle = (HomeBottomTitleView) findViewById(R.id.bottom_title);
        bottomTitle.irex_linear.setVisibility(View.VISIBLE);
        bottomTitle.setCheckTabListener(this);
        // Adds the home fragment before push handling, so it already sits underneath any activity
        // that IntentPush starts.
        this.showHomePage();
        //处理推送消息信息
        boolean notify = getIntent().getBooleanExtra("NOTIFICATION", false);
        if (notify) {
            IntentPush();
        }
        //作用是清理通知栏信息
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted, whether or not the launch came from one.
        mNotificationManager.cancelAll();
        Intent intent = new Intent("com.obdenix.push.destroy");
        sendBroadcast(intent);

    }


    /**
     * Parses NOTIFICATION_URI as JSON. When TYPE is "CHAT", it opens MyChatRoomActivity with
     * meetingId taken from PARAM.entityid and meetingName taken from "message". Any other TYPE
     * opens MyMessageActivity with the raw JSON string.
     */
    private void IntentPush() { //不为空，挑转到相应页面
        String notification_uri = getIntent().getStringExtra("NOTIFICATION_URI");
        if (notification_uri != null) {
            Map<String, Object> notificationMap = JsonConvertor.getMap(notification_uri);
            if (notificationMap != null) {
                if (Tool.instance().getString(notificationMap.get("TYPE")).equals("CHAT")) {
                    String meetingName = Tool.instance().getString(notificationMap.get("message"));
                    Map<String, Object> paramMap = JsonConvertor.getMap(Tool.instance().getString(notificationMap.get("PARAM")));
                    if (paramMap != null) {
                        String meetingId = Tool.instance().getString(paramMap.get("entityid"));
                        // With an empty entityid nothing is started, and the user stays on the
                        // home tab.
                        if (!meetingId.equals("")) {
                            Intent intent = new Intent(MainActivity.this, MyChatRoomActivity.class);
                            intent.putExtra("meetingId", meetingId);
                            intent.putExtra("meetingName", meetingName);
                            startActivity(intent);
                        }
                    }
                } else {
                    Intent intentMessage = new Intent(MainActivity.this, MyMessageActivity.class);//去消息详情页面
                    intentMessage.putExtra("NOTIFICATION_URI", getIntent().getStringExtra("NOTIFICATION_URI"));
                    startActivity(intentMessage);
                }

            }
        }
    }

    private void showHomePage() {
        homePageFragment = new NewHomePageFragment();

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.realtabcontent, homePageFragment).commit();
        // The subscription string passed here is the command that setStringAvailable matches to
        // route messages from this socket.
        webSocketClientKYB = new WebSocketClient("ws://ww4.research.example/researchsite/spring-websocket/hq", "PORTFOLIO_ID 8 RT_JSON", MainActivity.this);
        webSocketClientKYB.createSocket();
        // Sets the baseline for the first switchContent call, so from is never null there.
        lastFragment = homePageFragment;

        //日志统计
        SubmitClicklogUtil.instance().statisticsLog(this,1);
    }


    public void checkTabPosition() {

    }

    @Override
    public void checkTabTitle(int type) {

        // Tab types: 0 home, 1 KanYanBao, 2 consult, 3 myself, 4 ToIREx. This first transaction
        // hides every existing fragment except the target. That is why switchContent's add branch
        // does not need to hide the old one.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (homePageFragment != null && type != 0) {
            transaction.hide(homePageFragment);
        }
        if (kanYanBaoFragment != null && type != 1) {
            transaction.hide(kanYanBaoFragment);
        }
        if (consultFragment != null && type != 2) {
            transaction.hide(consultFragment);
        }
        if (mySelfFragment != null && type != 3) {
            transaction.hide(mySelfFragment);
        }
        if (toIRExFragment != null && type != 4) {
            transaction.hide(toIRExFragment);
        }
        // commitAllowingStateLoss avoids an exception when a tap arrives after the state has been
        // saved. The hide is then not kept in saved state.
        transaction.commitAllowingStateLoss();
        if (type == 0) {
            if (homePageFragment == null) {
                homePageFragment = new NewHomePageFragment();
            }

            // Example: moving from home to consult the first time hides home above, creates
            // consult below, and switchContent adds it because it is not yet added.
            switchContent(lastFragment, homePageFragment);
            homePageFragment.hideProgress();
            lastFragment = homePageFragment;

            //日志统计
            SubmitClicklogUtil.instance().statisticsLog(this,1);
        } else if (type == 1) {
            if (kanYanBaoFragment == null) {
                kanYanBaoFragment = new KanYanBaoFragment();
            }
            kanYanBaoFragment.hideProgress();
            switchContent(lastFragment, kanYanBaoFragment);
            lastFragment = kanYanBaoFragment;
            //日志统计
            SubmitClicklogUtil.instance().statisticsLog(this,21);
        } else if (type == 2) {
            if (consultFragment == null) {
                // Created only once. The SZ socket is opened here and only here in this method, so
                // revisiting the tab does not open a second one.
                consultFragment = new ConsultFragment();
                Bundle data = new Bundle();
                // If PORTFOLIO_ID data has already arrived, the consult fragment starts with its
                // first entry. Otherwise it gets an empty Bundle.
                if (indexData != null && indexData.size() > 0) {
                    data.putSerializable("dao", indexData.get(0));
                }
                consultFragment.setArguments(data);
                webSocketClientSZ = new WebSocketClient("ws://www.research-cn.example/websocket/spring-websocket/hq", "INDEX_CODE sh000001,sz399001 RTROLLJSON", MainActivity.this);
                webSocketClientSZ.createSocket();
            }

            consultFragment.hideProgress();
            //日志统计
            SubmitClicklogUtil.instance().statisticsLog(this,27);
            switchContent(lastFragment, consultFragment);
            lastFragment = consultFragment;
        } else if (type == 3) {
            if (mySelfFragment == null) {
                mySelfFragment = new MySelfFragment();
            }

            mySelfFragment.hideProgress();
            switchContent(lastFragment, mySelfFragment);
            lastFragment = mySelfFragment;
            //日志统计
            SubmitClicklogUtil.instance().statisticsLog(this,38);
        } else if (type == 4) {
            if (toIRExFragment == null) {
                toIRExFragment = new ToIRExFragment();
            }

            switchContent(lastFragment, toIRExFragment);
            lastFragment = toIRExFragment;
        }
    }

    /**
     * @param from : 当前frament
     * @param to   : 要加载或者显示的frament
     */
    public void switchContent(Fragment from, Fragment to) {
        // Nothing happens when the target is already current, so tapping the active tab commits no
        // transaction.
        if (lastFragment != to) {
            lastFragment = to;
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            //先判断是否被add过
            if (!to.isAdded()) { //没有被add过就add
                transaction.add(R.id.realtabcontent, to).commitAllowingStateLoss();  //隐藏当前的fragment,add下一个到Activity中
            } else {
                transaction.hide(from).show(to).commitAllowingStateLoss(); //隐藏当前的fragment,显示下一个
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (flag) {
            flag = false;
            // Rebuilds the sockets that onPause closed. The flag is cleared first, so later
            // resumes without a pause do nothing.
            buildWebSocket();
        }
    }

    private void getCrashLogAndUpload() {
        // Reads the newest crash_info row that still has isupload '0'. Columns are read by
        // position: 0 id, 1 filename, 2 createtime, 3 isupload.
        databaseHelper = new DatabaseHelper(this);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db
                    .rawQuery(
                            "select * from crash_info where isupload=? order by id desc limit 1 offset 0",
                            new String[]{"0"});
            // With no unsent row, the update check runs at once. Because the query filters on
            // isupload '0', a found row always reaches setCrashAlert.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                Map<String, String> map = new HashMap<String, String>();
                // 从crash_info查询出日志文件名
                map.put("id", cursor.getLong(0) + "");
                map.put("filename", cursor.getString(1));
                map.put("createtime", cursor.getString(2));
                map.put("isupload", cursor.getString(3));

                if (map.get("isupload").equalsIgnoreCase("0")) { // 如果isupload为0，则代表没有上传成功。
                    setCrashAlert(map);
                } else {
                    updateApk();
                }
            } else {
                updateApk();
            }
        } catch (Exception e) {
            // An exception here skips both the dialog and the update check.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // The database is closed here, so the dialog and upload callbacks open a new handle
            // through databaseHelper.
            db.close();
        }
    }

    private void setCrashAlert(final Map<String, String> map) {// 弹出警告对话框
        // Confirming uploads the logged file with its createtime. Cancelling deletes every
        // crash_info row, not just this one. Both paths lead on to updateApk.
        MaterialDialog.Builder simpleDialog =
                new MaterialDialog.Builder(this)
                        .title(getResources().getString(R.string.toasts))
                        .content(R.string.crashLogToast)
                        .theme(Theme.LIGHT)
                        .negativeText(R.string.cancel)
                        .positiveText(R.string.confirm)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialogs, DialogAction which) {
                                // 上传日志文件，成功则清空数据库记录
                                new CrashLogUploadServer().execute(
                                        map.get("filename"), map.get("createtime"));

                            }
                        }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        SQLiteDatabase db = databaseHelper.getWritableDatabase();
                        db.execSQL("delete from crash_info", new Object[]{});
                        db.close();
                        updateApk();
                    }
                });
        simpleDialog.show();

    }

    private void updateApk() {
        // Sets the static ConVaule flag before each check. The UpdateManager is created once and
        // reused on later calls.
        ConVaule.UPDATE_APK_AUTO = true;
        if (updateManager == null) {
            updateManager = new UpdateManager(this);
        }
        updateManager.checkUpdate("https://www.research.example/PhoneApkVersion.xml");
    }

    /**
     * params[0] is the crash log file name and params[1] its createtime. A null result means
     * failure and a non-null one means success.
     */
    private class CrashLogUploadServer extends AsyncTask<String, String, String> {
        private String createtime;

        public CrashLogUploadServer() {
            super();
        }

        @Override
        protected String doInBackground(String... params) {// 上传创建的日志文件

            List<NameValuePair> rawParams = new ArrayList<NameValuePair>();
            rawParams.add(new BasicNameValuePair("appid", "20"));
            // Sends an empty userid when no user is logged in.
            rawParams.add(new BasicNameValuePair("userid", UserHabit.getHostUserInfo() != null ? UserHabit.getHostUserInfo().getUserId() : ""));

            String mDeviceID = Settings.Secure.getString(MainActivity.this.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

            // A null or empty ANDROID_ID is replaced with "FAILED", so the device field is never
            // missing.
            if ((null == mDeviceID) || (mDeviceID.length() <= 0)) {
                mDeviceID = "FAILED";
            }

            createtime = params[1];
            // Joins id, OS release, model and device with underscores. Example: an ID of abc on
            // release 9, model M1, device d1 gives "abc_9_M1_d1".
            rawParams.add(new BasicNameValuePair("device", mDeviceID
                    + "_" + android.os.Build.VERSION.RELEASE + "_" + android.os.Build.MODEL + "_" + android.os.Build.DEVICE));
            String result = null;
            try {
                // Any exception leaves result null, so onPostExecute treats it as a failed upload.
                result = HttpUtil.uploadCrashLog(MainActivity.this, params[0], rawParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Any non-null response counts as success. All crash_info rows are deleted, and the
            // update check runs once the user taps OK.
            if (result != null) {
                try {
                    SQLiteDatabase db = databaseHelper.getWritableDatabase();
                    db.execSQL("delete from crash_info", new Object[]{});
                    db.close();
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            MainActivity.this);
                    builder.setMessage(getString(R.string.uploadSuccess));
                    builder.setTitle(getString(R.string.toasts));
                    builder.setPositiveButton(getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    updateApk();
                                }
                            });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // On failure the rows are kept, so the same log is offered again on the next
                // launch, and the update check runs at once.
                com.obdenix.brokermarkclient.tool.Tool.instance().showTextToast(MainActivity.this, "上传失败");
                updateApk();
            }
        }
    }

    private void buildWebSocket() {

        // Reuses clients that still exist, which closeSocketMethod leaves non-null, and creates
        // any that are missing. This opens the SZ socket even if the consult tab was never shown.
        if (webSocketClientKYB != null) {
            webSocketClientKYB.createSocket();
        } else {
            webSocketClientKYB = new WebSocketClient("ws://ww4.research.example/researchsite/spring-websocket/hq", "PORTFOLIO_ID 8 RT_JSON", MainActivity.this);
            webSocketClientKYB.createSocket();
        }

        if (webSocketClientSZ != null) {
            webSocketClientSZ.createSocket();
        } else {
            webSocketClientSZ = new WebSocketClient("ws://www.research-cn.example/websocket/spring-websocket/hq", "INDEX_CODE sh000001,sz399001 RTROLLJSON", MainActivity.this);
            webSocketClientSZ.createSocket();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reopens the sockets and clears the flag that onPause set, so the onResume that follows
        // does not reopen them again.
        this.buildWebSocket();
        flag = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes both sockets whenever the activity leaves the foreground. The flag makes the
        // return path reopen them.
        closeSocketMethod();
        flag = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    private class SessionErrorReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread, so exitLogin can start LoginActivity directly.
            MainActivity.this.exitLogin();
        }
    }

    private void closeSocketMethod() {
        // Each client is checked on its own, because the SZ client may not exist yet.
        if (webSocketClientKYB != null) {
            webSocketClientKYB.closeSocket(true);
        }

        if (webSocketClientSZ != null) {
            webSocketClientSZ.closeSocket(true);
        }
    }

    /**
     * Public entry point that lets outside callers close both sockets.
     */
    public void closeSocket() {
        closeSocketMethod();
    }


    @Override
    public void setStringAvailable(String command, String content) {
        // Routes by the exact subscription string each client was created with. Runs on the
        // socket's thread, so fragment calls are posted with runOnUiThread.
        if (command.equals("PORTFOLIO_ID 8 RT_JSON")) {
            // Portfolio messages are ignored unless home or consult is the current tab. In that
            // case indexData is not refreshed either.
            if (lastFragment == homePageFragment || lastFragment == consultFragment) {
                Map<String, Object> map = JsonCovData.getMap(content);
                if (map != null && Tool.instance().getString(map.get("command")).equals("RT_JSON")) {
                    indexData = JsonCovData.getMianIndexNewestData(Tool.instance().getString(map.get("data")));
                    if (indexData != null && indexData.size() > 0) {
                        final PathDao newest = indexData.get(0);
                        if (homePageFragment != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // isAdded is checked inside the posted Runnable, since the
                                    // fragment may not be attached by the time it runs.
                                    if (homePageFragment.isAdded()) {
                                        homePageFragment.showKybIndexData(newest);
                                    }
                                }
                            });
                        }
                        if (consultFragment != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (consultFragment.isAdded()) {
                                        consultFragment.showKybIndexData(newest);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        } else if (command.equals("INDEX_CODE sh000001,sz399001 RTROLLJSON")) {
            // INDEX_CODE messages are dropped until the consult fragment exists.
            if (consultFragment != null) {
                Map<String, Object> shAndSzMap = JsonCovData.getMap(content);
                if (shAndSzMap != null && Tool.instance().getString(shAndSzMap.get("command")).equals("RTROLLJSON")) {
                    // The list is filled SH first, then SZ. Missing entries are skipped, so it
                    // holds zero to two items, and it is posted even when empty.
                    final List<InformationDataSHVo> num = new ArrayList<InformationDataSHVo>();
                    ArrayList<PathDao> shList = JsonCovData.getMainIndexNewestSZGEMData(content, SH_STKCODE_KEY);
                    if (shList != null && shList.size() > 0) {
                        // The first argument is the formatted getAvgPrice and the third is
                        // getAvgPrice minus getPriceLast. Example: 3000.5 and 2990.0 give a change
                        // of 10.5 before formatting.
                        InformationDataSHVo dataSHVo = new InformationDataSHVo("" + Tool.instance().getDecimalFormatString(Float.valueOf(shList.get(0).getAvgPrice())), shList.get(0).getData(), "" + Tool.instance().getDecimalFormatString(Float.valueOf(shList.get(0).getAvgPrice() - shList.get(0).getPriceLast())));
                        num.add(dataSHVo);
                    }
                    ArrayList<PathDao> szList = JsonCovData.getMainIndexNewestSZGEMData(content, SZS_STKCODE_KEY);
                    if (szList != null && szList.size() > 0) {
                        InformationDataSHVo dataSHVo = new InformationDataSHVo("" + Tool.instance().getDecimalFormatString(Float.valueOf(szList.get(0).getAvgPrice())), szList.get(0).getData(), "" + Tool.instance().getDecimalFormatString(Float.valueOf(szList.get(0).getAvgPrice() - szList.get(0).getPriceLast())));
                        num.add(dataSHVo);
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (consultFragment.isAdded()) {
                                consultFragment.showSHIndexNumber(num);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Only text messages are used. Binary data, completion and close callbacks are ignored.
     */
    @Override
    public void setDataAvailable(String command, DataEmitter emitter, ByteBufferList bb) {

    }

    @Override
    public void setOnCompleted(String command, Exception ex) {

    }

    @Override
    public void setClosedCallback(String command, Exception ex) {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Any non-UP back event goes to exitApp and is consumed, so back never reaches the default
        // handling that would finish the activity. The menu key is swallowed entirely.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() != KeyEvent.ACTION_UP)) {
            exitApp();
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    private void exitApp() {
        boolean isExit = false;
        // Example: with exitTime at 10000, a press at 11500 (a 1500 ms gap) exits, while a press
        // at 12500 (2500 ms) shows the toast again and resets the timer.
        if (System.currentTimeMillis() - exitTime > 2000) {
            com.obdenix.brokermarkclient.tool.Tool.instance()
                    .showTextToast(this, "再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            isExit = true;
        }

        if (isExit) {
            // Sends the printLog broadcast before ExitApplication closes the registered
            // activities.
            Intent intent = new Intent("com.obdenix.push.printLog");
            sendBroadcast(intent);
            ExitApplication.getInstance().exit();
        }
    }

    protected void exitLogin() {
        // Clears the stored user, auto-login, cached JSON, chat id, the in-memory
        // ApplicationParams values and the saved session id and key, then stops push and opens
        // login.
        UserHabit.setHostUserInfo(this, null);
        SharePreferenceUtil.cancelAutoLogin(this);
        SharePreferenceUtil.clearAllJson(this);
        SharePreferenceUtil.saveString(getApplicationContext(), "CHAT_UNIQ_ID_TAG", "CHAT_UNIQ_ID_KEY", "");
        UserHabit.clearAll();
        ApplicationParams.setSecretKey("");
        ApplicationParams.setSessionid("");
        ApplicationParams.setUserrightData("");
        ApplicationParams.setIndustryData("");
        ApplicationParams.setColumnData("");
        ApplicationParams.setPrefixlistData("");
        // 清除SharePreference中保存的会话数据
        SharePreferenceUtil.saveJsessionid(this, "");
        SharePreferenceUtil.saveJsessionKey(this, "");
        stopService();
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK removes this activity and the rest of the task, so
        // back cannot return to the logged-out screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void stopService() {
        // A close broadcast is sent only when the push service is detected as running.
        boolean isServiceRunning = BaseUtil.isPushServiceRunning(MainActivity.this, "BaseActivity", "com.obdenix.push.service.XnPushService");
        if (isServiceRunning) {
            Intent intent = new Intent("com.obdenix.push.closeservice");
            sendBroadcast(intent);
        }
    }

    private void ConvertorBrokerList() {
        // The broker list conversion runs on a background thread, so onCreate continues while it
        // works.
        new Thread(new Runnable() {
            @Override
            public void run() {
                com.obdenix.brokermarkclient.tool.Tool.instance().ConvertorMyBrokerList();
            }
        }).start();
    }
}

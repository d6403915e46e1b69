/*
 * Shared base for the app's screens: onCreate inflates the layout named by the subclass, installs
 * a crash handler, registers the activity with ExitApplication, wires the toolbar and listens for
 * the SESSION_STATUS_ERROR broadcast, which logs the user out and opens LoginActivity. Toolbar
 * navigation and menu items both arrive in onClick, so subclasses handle them in one switch. It
 * also offers title helpers, a reused loading dialog, an alert dialog, a backstage flag for
 * whether the app left the foreground, and a permission flow in which checkPermission starts a
 * request and onRequestPermissionsResult later calls doPermissionGranted or doPermissionNotGranted
 * with the same code.
 */
package com.obdenix.brokermarkclientv2.controllers.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.LoginActivity;
import com.obdenix.brokermarkclient.data.common.ApplicationParams;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.SharePreferenceUtil;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclientv2.presentation.ui.BaseView;
import com.obdenix.brokermarkclientv2.presentation.ui.base.BaseMVPActivity;
import com.obdenix.brokermarkclientv2.utils.GlobalCache;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;
import com.obdenix.brokermarkclientv2.widget.ToastView;
import com.obdenix.push.util.BaseUtil;

import java.util.List;

public abstract class BaseActivity extends BaseMVPActivity implements BaseView,View.OnClickListener{
    /**
     * Set to this in onCreate and null before that, so helpers that use it, such as
     * isAppOnForeground and exitLogin, must run after onCreate.
     */
    protected Context mContext;
    protected View mainView;
    protected Toolbar toolbar;
    /**
     * Titles for the two optional toolbar menu items; onCreateOptionsMenu overwrites it with
     * initMenu's result, and entries past the second are ignored.
     */
    public String[] MENU_ITEMS = new String[]{};
    /**
     * Read only once, by initToolbar during onCreate, so a subclass must assign it before
     * super.onCreate runs; later title changes go through setMiddleTitle.
     */
    public String mainTile = "";
    /**
     * Registered in onCreate and unregistered in onDestroy; each instance owns its own receiver.
     */
    private SessionErrorReceiver receiver;
    /**
     * Created on the first showProgress call and reused by every later one.
     */
    private MaterialDialog loadingDialog;
    /**
     * Set true by onStop when the app is found outside the foreground, and reset by the next
     * onResume that finds it in the foreground.
     */
    protected boolean backstage;
    /**
     * Layout resource inflated in onCreate as the content view; it must contain R.id.toolbar for
     * any toolbar setup to happen.
     */
    protected abstract int initLayoutInflater();

    protected abstract void initParam();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainView = LayoutInflater.from(this).inflate(initLayoutInflater(),
                null);
        setContentView(mainView);
        Tool.instance().setCrashHandler(this);
        ExitApplication.getInstance().addActivity(this);
        mContext = this;
        // Comes after setContentView because initToolbar looks the toolbar up in the inflated
        // layout; onCreate here does not call initParam or initView.
        initToolbar();
        registerMyReceiver();
    }

    /**
     * Every live instance registers separately, so one SESSION_STATUS_ERROR broadcast reaches each
     * of them.
     */
    private void registerMyReceiver() {
        receiver = new SessionErrorReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("SESSION_STATUS_ERROR");
        registerReceiver(receiver, filter);
    }

    /**
     * By default returns the empty MENU_ITEMS, so no menu item is shown; subclasses override it to
     * return one or two titles.
     */
    protected String[] initMenu(){
        return MENU_ITEMS;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isAppOnForeground()) {
            backstage = false;
        }
    }

    /**
     * Sets backstage only when the process check reports the app is not in the foreground;
     * otherwise the flag keeps its value.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!isAppOnForeground()) {
            backstage = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerMyReceiver in onCreate; without it the registration would outlive the
        // activity.
        unregisterReceiver(receiver);
        ExitApplication.getInstance().exit(this);
    }

    /**
     * The second argument becomes the message's what code and the message is sent at once with no
     * delay: sendMessage(h, 500) immediately delivers a message whose what is 500.
     */
    protected void sendMessage(Handler handler, int delayedTime) {
        Message msg = handler.obtainMessage(delayedTime, null);
        handler.sendMessage(msg);
    }

    /**
     * Uses the application context, so the toast holds no reference to this activity.
     */
    public void showToast(String value) {
        ToastView.showToast(getApplicationContext(), value, 1600);
    }

    /**
     * finish runs first, but the window still exists right after it, so the keyboard can be
     * hidden; peekDecorView is null when no decor view was created, leaving no window token to
     * use.
     */
    protected void backToPreviousActivity() {
        finish();
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Only the home id is handled here; subclasses that override this keep back navigation only if
     * they call super.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case android.R.id.home://返回按钮id
                backToPreviousActivity();
                break;
            default:
                break;
        }
    }


    // 初始化工具栏
    private void initToolbar() {
        // Layouts without R.id.toolbar skip all of this, and the title helpers below then do
        // nothing.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.back_icon);
            toolbar.setTitle(mainTile);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    backToPreviousActivity();
                }
            });

            // When the toolbar exists it must contain R.id.toolbar_title, which is used without a
            // null check.
            TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
            toolbarTitle.setText(mainTile);
            // The action bar's own title is hidden, so the centered toolbar_title view is the
            // visible title.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // Menu item ids are wrapped in a throwaway View so they reach onClick: tapping
            // action_item1 calls onClick with a view whose getId() is R.id.action_item1.
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int id = item.getItemId();
                    View view = new View(mContext);
                    view.setId(id);
                    onClick(view);
                    return true;
                }
            });

        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only items that have a title are made visible: one entry shows action_item1, two or more
        // show action_item1 and action_item2, and a null array shows none.
        MENU_ITEMS = initMenu();
        getMenuInflater().inflate(R.menu.base_toolbar_menu, menu);
        if(MENU_ITEMS != null && MENU_ITEMS.length > 0) {
            MenuItem mMenuItem = menu.findItem(R.id.action_item1);
            mMenuItem.setVisible(true);
            mMenuItem.setTitle(MENU_ITEMS[0]);
        }
        if(MENU_ITEMS != null&& MENU_ITEMS.length > 1) {
            MenuItem mMenuItem = menu.findItem(R.id.action_item2);
            mMenuItem.setVisible(true);
            mMenuItem.setTitle(MENU_ITEMS[1]);
        }

        return super.onCreateOptionsMenu(menu);

    }

    /**
     * Takes a String, so String calls land here rather than in Activity.setTitle; it sets the
     * toolbar's own title, not the centered toolbar_title view.
     */
    protected void setTitle(String title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    protected void setMiddleTitle(String middleTitle) {
        if (toolbar != null) {
            TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
            toolbarTitle.setText(middleTitle);
        }
    }

    /**
     * typeSize goes to TextView.setTextSize(float), which reads it as sp, and color must be a
     * color value, not a resource id.
     */
    protected void setMiddleTitle(String middleTitle, int typeSize, int color) {
        if (toolbar != null) {
            TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
            toolbarTitle.setText(middleTitle);
            toolbarTitle.setTextSize(typeSize);
            toolbarTitle.setTextColor(color);
        }
    }

    /**
     * secondTitle is the full text; its first firsMiddleTitle.length() characters get the dimen16
     * size and the rest dimen12. For "AB" and "AB\nCD", characters 0–2 use dimen16 and 2–5
     * dimen12. firsMiddleTitle must not be longer than secondTitle, or setSpan throws.
     */
    protected void setMiddleTitleSingleLine(String firsMiddleTitle, String secondTitle) {
        if (toolbar != null) {
            TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
            Spannable span = new SpannableString(secondTitle);
            span.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dimen16)), 0, firsMiddleTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dimen12)), firsMiddleTitle.length(), secondTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            toolbarTitle.setText(span);
            // Lets the title wrap onto several lines.
            toolbarTitle.setSingleLine(false);
        }
    }

    /**
     * Shows an indeterminate progress dialog right away and returns it so the caller can dismiss
     * it.
     */
    protected MaterialDialog Dialog(String content) {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .content(content)
                .progress(true, 0)
                .theme(Theme.LIGHT)
                .show();
        return dialog;
    }

    /**
     * Holds only the most recent alert; an alert replaced by a newer call can no longer be closed
     * through dismissAlterDialog.
     */
    private MaterialDialog materialDialog;

    public void showMyAlterDialog(String message) {
        materialDialog = new MaterialDialog.Builder(this)
                .title(R.string.toasts)
                .content(message)
                .positiveText(R.string.confirm)
                .dividerColorRes(R.color.black)
                .titleColorRes(R.color.gray_chatText)
                .contentColorRes(R.color.black)
                .theme(Theme.LIGHT)
                .show();
    }

    public void dismissAlterDialog() {
        if (materialDialog != null) {
            if (materialDialog.isShowing()) {
                materialDialog.dismiss();
            }
        }
    }

    protected void setTypeface(TextView textview) {
        TypefaceHelper.getInstance().setTypeface(textview, "iconfont.ttf");
    }

    protected void setTypeface(TextView textview, String message) {

        TypefaceHelper.getInstance().setTypeface(textview, "iconfont.ttf");
        textview.setText(message);
    }

    @Override
    public void showProgress() {
        showProgress(getResources().getString(R.string.loading));

    }

    /**
     * Does nothing when no loading dialog was created or it is already hidden.
     */
    @Override
    public void hideProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    @Override
    public void showError(String message) {

    }

    protected void showProgress(String message) {

        // The message is used only when the dialog is created: after showProgress("A"), a later
        // showProgress("B") shows the same dialog still reading "A".
        if (loadingDialog == null) {
            loadingDialog = Dialog(message);
        } else {
            loadingDialog.show();
        }
    }


    /**
     * Clears the saved login, cached session data and in-memory parameters before starting
     * LoginActivity, so the login screen starts from an empty session.
     */
    protected void exitLogin() {
        UserHabit.setHostUserInfo(mContext, null);
        SharePreferenceUtil.cancelAutoLogin(mContext);//清除密码自动登录
        SharePreferenceUtil.clearAllJson(mContext);
        SharePreferenceUtil.saveString(mContext.getApplicationContext(), "CHAT_UNIQ_ID_TAG", "CHAT_UNIQ_ID_KEY", "");
        UserHabit.clearAll();
        ApplicationParams.setSecretKey("");
        ApplicationParams.setSessionid("");
        ApplicationParams.setUserrightData("");
        ApplicationParams.setIndustryData("");
        ApplicationParams.setColumnData("");
        ApplicationParams.setPrefixlistData("");
        GlobalCache.clearCache();
        SharePreferenceUtil.saveJsessionid(mContext, "");
        SharePreferenceUtil.saveJsessionKey(mContext, "");
        //关闭推送服务
        stopService();
        Intent intent = new Intent(mContext, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity of the task, so Back cannot return to a
        // logged-in screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

    }

    /**
     * The push service is not stopped directly; a close broadcast is sent only when the named
     * service is found running.
     */
    private void stopService() {
        boolean isPushServiceRunning = BaseUtil.isPushServiceRunning(mContext, "BaseActivity", "com.obdenix.push.service.XnPushService");
        if (isPushServiceRunning) {
            Intent psintent = new Intent("com.obdenix.push.closeservice");
            mContext.sendBroadcast(psintent);
        }
    }


    private class SessionErrorReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Skipped while LoginActivity is current, so a session error during login does not
            // restart the login flow.
            if (!(ExitApplication.getInstance().currentActivity() instanceof LoginActivity)) {
                exitLogin();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // checkPermission asks for one permission per request, so only the first result is read;
        // an empty result array, as when the request is interrupted, counts as denied.
        if (grantResults != null && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doPermissionGranted(requestCode);
            } else {
                doPermissionNotGranted(requestCode);
            }
        } else {
            doPermissionNotGranted(requestCode);
        }
    }

    /**
     * The request codes must match those in checkPermission. Any other code leaves noteRes
     * at 0.
     */
    protected void doPermissionNotGranted(int requestCode) {
        int noteRes = 0;
        switch (requestCode) {
            case ConVaule.PERMISSION_REQUESTCODE_CALENDAR: {
                noteRes = R.string.permissionNoteCalendar;
                break;
            }
            case ConVaule.PERMISSION_REQUESTCODE_CAMERA: {
                noteRes = R.string.permissionNoteCamera;
                break;
            }
            case ConVaule.PERMISSION_REQUESTCODE_CONTACTS: {
                noteRes = R.string.permissionNoteContacts;
                break;
            }
            case ConVaule.PERMISSION_REQUESTCODE_LOCATION: {
                noteRes = R.string.permissionNoteLocation;
                break;
            }
            case ConVaule.PERMISSION_REQUESTCODE_MICROPHONE: {
                noteRes = R.string.permissionNoteMicrophone;
                break;
            }
            case ConVaule.PERMISSION_REQUESTCODE_PHONE: {
                noteRes = R.string.permissionNotePhone;
                break;
            }
            case ConVaule.PERMISSION_REQUESTCODE_STORAGE: {
                noteRes = R.string.permissionNoteStorage;
                break;
            }
        }

        // The note is an OK-only dialog; nothing here asks for the permission again.
        new MaterialDialog.Builder(this)
                .title(R.string.toasts)
                .positiveText(R.string.confirm)
                .content(noteRes)
                .theme(Theme.LIGHT)
                .show();
    }

    /**
     * No-op here; subclasses that call checkPermission override it to carry on once the user
     * grants the request.
     */
    protected void doPermissionGranted(int requestCode) {

    }

    /**
     * Returns true only when the permission for the given code is already held; otherwise it
     * starts the system request under the same code and returns false, and the answer arrives
     * later in onRequestPermissionsResult. Example: CAMERA not held leads to a CAMERA request with
     * PERMISSION_REQUESTCODE_CAMERA and a false return; if the user allows it,
     * doPermissionGranted(PERMISSION_REQUESTCODE_CAMERA) follows.
     */
    protected boolean checkPermission(int wantedPermissionRequestCode) {
        boolean permissionGranted = true;

        switch (wantedPermissionRequestCode) {
            case ConVaule.PERMISSION_REQUESTCODE_CALENDAR: {
                if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_CALENDAR},
                            wantedPermissionRequestCode);
                    permissionGranted = false;
                }
                break;
            }
            case ConVaule.PERMISSION_REQUESTCODE_CAMERA: {
                if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA},
                            wantedPermissionRequestCode);
                    permissionGranted = false;
                }
                break;

            }
            case ConVaule.PERMISSION_REQUESTCODE_CONTACTS: {
                if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_CONTACTS},
                            wantedPermissionRequestCode);
                    permissionGranted = false;
                }
                break;

            }
            case ConVaule.PERMISSION_REQUESTCODE_LOCATION: {
                if (PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            wantedPermissionRequestCode);
                    permissionGranted = false;
                }
                break;
            }
            case ConVaule.PERMISSION_REQUESTCODE_MICROPHONE: {
                if (PermissionChecker.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.RECORD_AUDIO},
                            wantedPermissionRequestCode);
                    permissionGranted = false;
                }
                break;
            }
            case ConVaule.PERMISSION_REQUESTCODE_PHONE: {

                if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_PHONE_STATE},
                            wantedPermissionRequestCode);
                    permissionGranted = false;
                }
                break;
            }
            case ConVaule.PERMISSION_REQUESTCODE_STORAGE: {
                if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            wantedPermissionRequestCode);
                    permissionGranted = false;

                }
                break;
            }
            // No request is started for an unknown code, so no permission callback follows.
            default: {
                // 未知的请求码视为未授权
                permissionGranted = false;
                break;
            }

        }
        return permissionGranted;
    }


    /**
     * Looks for a running process whose name equals the package name and whose importance is
     * foreground; only that process counts, and a null process list gives false.
     */
    private boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) mContext.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = mContext.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }
}

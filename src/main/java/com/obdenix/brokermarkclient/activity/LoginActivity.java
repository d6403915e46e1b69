/*
 * Runs the app's login screen: after a one-second pause it may show a cached banner with a
 * three-second skip countdown, then either logs in again with a stored session id and key or shows
 * the username and password form. A manual login first calls a server login check, then encrypts
 * the credentials with the server RSA public key and sends them with a push token or device id. It
 * then stores the returned session, key and user data, loads the industry, column and prefix
 * lists, and opens the main activity. Worker threads and presenter callbacks hand all UI changes
 * to a main-looper Handler keyed by integer message codes. Optional Huawei HMS push supplies the
 * token, and the device id is used as a fallback.
 */
package com.obdenix.brokermarkclient.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.hwid.HuaweiId;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.adapter.MySpinnerAdapter;
import com.obdenix.brokermarkclient.data.common.ApplicationParams;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.login.CustomerResult;
import com.obdenix.brokermarkclient.data.net.HomeDataService;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.respository.impl.LoginUserRepositoryImpl;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.SIMCardInfo;
import com.obdenix.brokermarkclient.util.SharePreferenceUtil;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.util.bean.user.UserInfo;
import com.obdenix.brokermarkclient.util.imageShow.ImageCallLoader;
import com.obdenix.brokermarkclient.widget.PhoneCallButton;
import com.obdenix.brokermarkclientv2.login.LoginPresenterImpl;
import com.obdenix.brokermarkclientv2.utils.HttpValues;
import com.obdenix.brokermarkclientv2.utils.MyDateUtils;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;
import com.obdenix.brokermarkclientv2.utils.UniversalImageLoader;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;
import com.obdenix.hwPush.util.HwPushClient;
import com.fenlerel.common.secruty.OpenSSLRSAUtil;
import com.fenlerel.common.utils.FileUtils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.json.JSONObject;

/**
 * Serves as the presenter's view through the show* callbacks and as the HMS client's connection,
 * failure and update listener; most widget clicks are routed to onClick.
 */
public class LoginActivity extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity
        implements View.OnClickListener, LoginPresenterImpl.View, HuaweiApiClient.ConnectionCallbacks,
        HuaweiApiClient.OnConnectionFailedListener, HuaweiApiAvailability.OnUpdateListener{
    // 网络错误
    private int NETWORK_ERROR = -100;
    /**
     * Message codes for handler. handleMessage matches them with an if/else chain, so each value
     * only has to differ from the others.
     */
    private int LOGIN_SUCCESS = 900;
    private int LOGIN_SUCCESS_SESSIONOUT = 600;
    private int LOGIN = 700;
    private int AUTO_LOGIN = -700;
    private int SHOW_CODE_LINEAR = 800;
    private int LOGIN_NEW_SUCCESS = 101;
    private int LOGIN_START_IMAGE = 102;
    private int CHECK_AUTO_LOGIN = 103;
    /**
     * Time in milliseconds of the last tap on the version label; clearInfo compares it with the
     * current time to detect a second tap within 2000 ms.
     */
    private long exitTime = 0;
    private Button bnLogin;
    private LinearLayout loginLayout;
    private LinearLayout visitLayout;
    private TextView forgetPd;
    private TextView jumpTv;
    private TextView mDianosis, offlineReport;
    private AppCompatEditText etName, etPass;
    private ImageView imageViewLogin;
    private TextView textviewLogo;
    private TextView version;
    private TextView customerCode;
    private RelativeLayout splashImageLayout;
    private RelativeLayout loginSplash;
    private ImageView startImage;
    private ImageCallLoader imageLoader;
    private TextView accountApp;
    //动画
    private Animation shake;
    private TextView visitSite;
    private Spinner connectSpinner;
    private FileUtils fileUtils;
    private TextView clearUsername, clearPassword;
    //验证码
    private LinearLayout verificationCodeLinear;
    private ImageView verificationCodeImg;
    private AppCompatEditText verificationCodeEd;
    private PhoneCallButton phoneCallButton;
    private TextView toastConnect;
    /**
     * Created in initParam. Every network request goes through it, and its answers come back
     * through the show* callbacks of this class.
     */
    private LoginPresenterImpl presenter;
    /**
     * Bound to the main looper so that worker threads and presenter callbacks can pass UI changes
     * to the main thread. Each branch handles one message code.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // validate also uses this branch for empty-field errors. It reveals the form, shows
            // the text carried in obj when present, and hides the progress indicator.
            if (msg.what == NETWORK_ERROR) {
                loginLayout.setVisibility(View.VISIBLE);
                if (msg.obj != null) {
                    showToast(msg.obj.toString());
                }
                hideProgress();
            } else if (msg.what == LOGIN_SUCCESS) {
                hideProgress();
                dismissAlterDialog();
                Intent intent = new Intent(LoginActivity.this,
                        com.obdenix.brokermarkclientv2.controllers.activity.MainActivity.class);
                intent.putExtra("LOGIN", true);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                finish();
            }else if (msg.what == LOGIN_SUCCESS_SESSIONOUT) {
                hideProgress();
                finish();
            } else if (msg.what == LOGIN) {
                SharePreferenceUtil.saveJsessionid(LoginActivity.this, "");
                SharePreferenceUtil.saveJsessionKey(LoginActivity.this, "");
                loginSplash.setVisibility(View.VISIBLE);
            } else if (msg.what == AUTO_LOGIN) {
                doCheckAutoLoginNew();
            } else if (msg.what == SHOW_CODE_LINEAR) {
                // Sent when the server demands a captcha: shows the captcha row and loads its
                // image from the verification-code URL.
                verificationCodeLinear.setVisibility(View.VISIBLE);
                imageLoader.DisplayImage(HttpValues.VERIFICATION_CODE_URL, verificationCodeImg,
                        false);
            } else if (msg.what == LOGIN_NEW_SUCCESS) {
                if (msg.obj != null && !msg.obj.toString().equals("")) {
                    boolean loginSuccess = false;
                    try {
                        loginSuccess = loginNewSuccess(new JSONObject(msg.obj.toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (loginSuccess) {
                        // isSessionOut comes from the launch extras read in CheckSessionOut; a
                        // normal launch loads the lists, and an expired-session launch just
                        // closes.
                        if (!isSessionOut) {
                            getList();
                        } else {
                            handler.sendEmptyMessage(LOGIN_SUCCESS_SESSIONOUT);
                        }
                    } else {
                        loginError();
                    }
                } else {
                    loginError();
                }
            } else if (msg.what == LOGIN_START_IMAGE) {
                if (msg.obj != null && !msg.obj.toString().equals("")) {
                    jumpTv.setText("跳过 " + (3 - Tool.instance().getInt(msg.obj.toString())));
                }
            } else if (msg.what == CHECK_AUTO_LOGIN) {
                splashImageLayout.setVisibility(View.GONE);
                readSaveDataAndCheckLogin();
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Validates on the main thread and then runs the login steps on a new LoginThread. validate
     * reports its own errors through the handler.
     */
    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (validate()) {
                showProgress();
                new LoginThread().start();
            }
        }
    };
    /**
     * Boxed flag, set to false in onCreate before CheckSessionOut may overwrite it from the launch
     * extras.
     */
    private Boolean isSessionOut;
    /**
     * True once an institution domain is known, either from a stored domain at startup or from an
     * accepted customer code. doLoginCheck then posts to that domain, and the flag is also passed
     * with the final login request.
     */
    private boolean newCustomer;
    /**
     * Set by tapping the skip label; the banner countdown loop checks it before each tick.
     */
    private boolean isJump;
    private boolean isNotification;
    private String notificationUri;
    /**
     * True while the session-based path runs. getList and showPrefixlistInfo send LOGIN_SUCCESS
     * only when it is false, because loginPost starts the main activity by itself.
     */
    private boolean isAutoLogin = false;
    //华为推送token注册信息
    private String TAG = "HW_PUSH_CONNECT";
    /**
     * Registered only in setPushStyle mode 0 when the HMS package is installed, and unregistered
     * in onDestroy when present.
     */
    private MyTokenReceiver myTokenReceiver;
    private MyRunnable tokenLostRunnable;
    /**
     * Becomes true once a push token arrives or the wait for one is given up. login and MyRunnable
     * send the final request only after it is true.
     */
    private boolean getTokendFlag;
    /**
     * Username and password after RSA encryption, kept in fields so that MyRunnable can send them
     * after waiting for the token.
     */
    private String userN;
    private String pd;
    /**
     * Whether HMS push supplies the login identifier; it is read from preferences in setPushStyle
     * mode 0 and changed by the other modes.
     */
    private boolean isUseHwPush;
    //6.0以上系统，存储访问申请权限所用的值
    private static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_AND_READ = 20;
    private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE = 21;

    /**
     * Shared failure path. It drops the progress indicator, makes both the splash and the form
     * containers visible so the user can retry, and shows a generic failure toast.
     */
    private void loginError() {
        hideProgress();
        loginLayout.setVisibility(View.VISIBLE);
        loginSplash.setVisibility(View.VISIBLE);
        showToast("登录失败");
    }

    /**
     * Progress is shown only while the splash layout is visible. The presenter's answer is handled
     * in showLoginPost.
     */
    private void doCheckAutoLoginNew() {
        if (loginSplash.getVisibility() == View.VISIBLE) {
            showProgress();
        }
        presenter.getLoginPost();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tool.instance().setCrashHandler(this);
        // FLAG_SECURE keeps the window content out of screenshots and out of the recent-apps
        // preview.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        ConVaule.chatBookStatus = false;
        isSessionOut = false;
        Bundle bundle = this.getIntent().getExtras();
        phoneCallButton = (PhoneCallButton) findViewById(R.id.btn_phone);
        WXAPIFactory.createWXAPI(LoginActivity.this, null).registerApp("WX_APP_ID_PLACEHOLDER");
        // The version code is kept in the HttpUtil static and in ApplicationParams so that later
        // requests can send it.
        HttpUtil.versionCode = HttpUtil.getAppVersionCode(this);
        Log.v("tags", "获得版本号" + HttpUtil.versionCode);
        //获得手机参数
        getDeviceid();
        //将versionCode写入参数类中
        ApplicationParams.setVersionCode(String.valueOf(HttpUtil.versionCode));
        // Reads the notification and session-expired extras before the views exist; the dialog it
        // may show does not depend on them.
        CheckSessionOut(bundle);

        // Must run before InitFilePath, because that method's worker thread may call the presenter
        // that initParam creates.
        initParam();
        fileUtils = new FileUtils();
        fileUtils.init(LoginActivity.this);
        // 初始化文件
        InitFilePath();
        findViewsById();
        // initView restores the saved username before setListener attaches the username watcher;
        // in the other order, restoring the name would also clear the password field.
        initView();
        setListener();
        // Mode 0 reads the stored push preference and, when HMS push is enabled and installed,
        // starts connecting to get a token.
        setPushStyle(0);
        // Starts the splash and auto-login decision on a background thread after a one-second
        // pause.
        toCheckLogin();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.layout_login;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Runs on the toCheckLogin thread. The first file in the app's banner folder is shown when it
     * exists and the screen was not opened with login_out=true; in every other case the code goes
     * straight to the auto-login decision.
     */
    private void showSplash() {
        File file = new File(fileUtils.getAppPath() + "banner/");
        if (file.exists()) {
            File[] filelist = file.listFiles();
            if (filelist.length > 0 && !filelist[0].getName().equals("") && !getIntent().getBooleanExtra("login_out", false)) {
                showStartImage(filelist[0].getPath());
            } else {
                readSaveDataAndCheckLogin();
            }

        } else {
            readSaveDataAndCheckLogin();
        }
    }

    /**
     * Decodes and shows the banner on the UI thread. A second thread then counts three one-second
     * ticks, sends each tick to update the skip label, and finally sends CHECK_AUTO_LOGIN.
     */
    private void showStartImage(final String name) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                splashImageLayout.setVisibility(View.VISIBLE);
                loginSplash.setVisibility(View.VISIBLE);
                Bitmap bitmap = BitmapFactory.decodeFile(name);
                startImage.setImageBitmap(bitmap);
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                int count = 0;
                // Example: with no skip, ticks 1, 2 and 3 go out about a second apart, and
                // CHECK_AUTO_LOGIN follows about three seconds after the start. A skip tap ends
                // the loop at the next check, so the decision can come up to one second after the
                // tap.
                while (count != 3 && !isJump) {
                    count++;
                    Message message = new Message();
                    message.what = LOGIN_START_IMAGE;
                    message.obj = count;
                    handler.sendMessage(message);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Message message = new Message();
                message.what = CHECK_AUTO_LOGIN;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Works off the main thread. When storage access is already granted it fetches the server
     * public key if its file is missing; otherwise the permission request is made, and
     * onRequestPermissionsResult calls this method again after a grant.
     */
    private void InitFilePath() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (checkWRITE_READ_PERMISSIONS()) {
                    getPREString(fileUtils);
                }
            }
        }).start();
    }

    /**
     * With READ_PHONE_STATE granted, it reads the phone number and device id into HttpUtil statics
     * and ApplicationParams. The device id is the fallback identifier for the final login request.
     * After a later grant, onRequestPermissionsResult runs this method again.
     */
    private void getDeviceid() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (check_DeviceId_PERMISSIONS()) {
                    // 手机号码
                    SIMCardInfo simCardInfo = new SIMCardInfo(LoginActivity.this);
                    HttpUtil.phoneNumber = simCardInfo.getNativePhoneNumber();
                    Log.v("tags", "获得手机号" + HttpUtil.phoneNumber);
                    ApplicationParams.setPhoneNumber(String.valueOf(HttpUtil.phoneNumber));
                    //设备号
                    HttpUtil.deviceId = HttpUtil.getDeviceId(LoginActivity.this);
                    Log.v("tags", "获得设备号" + HttpUtil.deviceId);
                    ApplicationParams.setApkDeviceId(String.valueOf(HttpUtil.deviceId));
                }
            }
        }).start();
    }

    @NonNull
    private void getPREString(FileUtils fileUtils) {
        File file = new File(fileUtils.getCERTS_PATH() + getResources().getString(R.string.serverPublicKey));
        if (!file.exists()) {
            presenter.getLoginPREString();
        }
    }

    /**
     * Sets mContext and builds the presenter, then starts two requests: the getInitData call with
     * selector 9 and the service phone number, which arrives in showPhoneNumber. With no network
     * it also opens the offline download list on top of this screen.
     */
    @Override
    protected void initParam() {
        mContext = this;
        imageLoader = new ImageCallLoader(this);
        presenter = new LoginPresenterImpl(mExecutor, mMainThread, new LoginUserRepositoryImpl(), this, mContext);
        presenter.getInitData("http://push.example/pushgate/site/siteMessages.json", 9);
        //获得电话号码
        presenter.getLoginPhoneNumber();
        if (Tool.instance().isNetworkUnavailable(this)) {
            Intent intent = new Intent(this, DownloadListActivity.class);
            intent.putExtra("title", "offline");
            startActivity(intent);
        }
    }

    /**
     * Besides looking up the widgets, it sets the static parts: the version label as V followed by
     * the version name, a dot and the version code; the icon-font glyphs; the shake animation; and
     * whether the customer-code entry is shown.
     */
    private void findViewsById() {
        etName = (AppCompatEditText) findViewById(R.id.userEditText);
        etPass = (AppCompatEditText) findViewById(R.id.pwdEditText);
        imageViewLogin = (ImageView) findViewById(R.id.imageView_login);
        textviewLogo = (TextView) findViewById(R.id.textview_logo);
        bnLogin = (Button) findViewById(R.id.bnLogin);
        loginSplash = (RelativeLayout) findViewById(R.id.login_splash);
        loginLayout = (LinearLayout) findViewById(R.id.login_layout);
        splashImageLayout = (RelativeLayout) findViewById(R.id.splash_image_layout);
        startImage = (ImageView) findViewById(R.id.start_image);
        jumpTv = (TextView) findViewById(R.id.jump_tv);
        version = (TextView) findViewById(R.id.version);
        version.setText("V" + HttpUtil.getAppVersionName(this) + "." + HttpUtil.getAppVersionCode(this));
        visitLayout = (LinearLayout) findViewById(R.id.visitLayout);

        visitSite = (TextView) findViewById(R.id.visitSite);
        connectSpinner = (Spinner) findViewById(R.id.connectSpinner);
        customerCode = (TextView) findViewById(R.id.customer_code);
        accountApp = (TextView) findViewById(R.id.accountApp);
        forgetPd = (TextView) findViewById(R.id.forgetPd);
        toastConnect = (TextView) findViewById(R.id.toastConnect);
        // 诊股
        mDianosis = (TextView) findViewById(R.id.id_diagnosis);
        // 离线研报
        offlineReport = (TextView) findViewById(R.id.offlineReport);

        //清空icon
        clearUsername = (TextView) findViewById(R.id.clear_username);
        clearPassword = (TextView) findViewById(R.id.clear_password);
        TypefaceHelper.getInstance().setTypeface(clearUsername, "iconfont.ttf");
        clearUsername.setText(getResources().getString(R.string.cuo));
        TypefaceHelper.getInstance().setTypeface(clearPassword, "iconfont.ttf");
        clearPassword.setText(getResources().getString(R.string.cuo));


        //验证码
        verificationCodeLinear = (LinearLayout) findViewById(R.id.Verification_Code_linear);
        verificationCodeEd = (AppCompatEditText) findViewById(R.id.verification_Code_ed);
        verificationCodeImg = (ImageView) findViewById(R.id.Verification_Code_img);
        verificationCodeImg.setOnClickListener(this);
        TextView accountIcon = (TextView) findViewById(R.id.accountIcon);
        TextView passwordIcon = (TextView) findViewById(R.id.passwordIcon);
        TypefaceHelper.getInstance().setTypeface(accountIcon, "iconfont.ttf");
        accountIcon.setText(getResources().getString(R.string.accountIcon));
        TypefaceHelper.getInstance().setTypeface(passwordIcon, "iconfont.ttf");
        passwordIcon.setText(getResources().getString(R.string.passwordIcon));
        //动画效果
        shake = AnimationUtils.loadAnimation(this, R.anim.edit_shake);
        // With the default portal domain or no domain stored, the customer-code entry is offered.
        // Any other stored domain means an institution was chosen earlier, so the entry is hidden
        // and newCustomer sends login checks to that domain.
        if (ApplicationParams.getLoginDomain().equals("www.portal.example") || ApplicationParams.getLoginDomain().equals("")) {
            customerCode.setVisibility(View.VISIBLE);
        } else {
            customerCode.setVisibility(View.GONE);
            newCustomer = true;
        }
    }

    /**
     * Draws the logo area, restores the last username saved in MAP_SHARE_LOGIN_TAG, and restores
     * the spinner position that the spinner listener saved.
     */
    @Override
    protected void initView() {
        showLogoLayout();
        SharedPreferences share = getSharedPreferences("MAP_SHARE_LOGIN_TAG",
                MODE_PRIVATE);
        final String userName = share.getString("MAP_LOGIN_USERNAME", "");
        share.getBoolean("MAP_LOGIN_AUTO", false);
        Log.d(this.toString(), "userName=" + userName);
        if (!("").equals(userName)) {
            etName.setText(userName);
        }
        visitSite.setText(getResources().getString(R.string.kanYanBaoSite) + getResources().getString(R.string.kybWebSites));
        int isConnect = SharePreferenceUtil.getInt(this, SharePreferenceUtil.SHARE_LOGIN_CONNECT_STATUS,
                SharePreferenceUtil.SHARE_LOGIN_CONNECT_INT);
        MySpinnerAdapter arrayAdapter = new MySpinnerAdapter(this, R.layout.spinner_item, getResources().
                getStringArray(R.array.connectArr));
        connectSpinner.setAdapter(arrayAdapter);
        // Only stored values 0, 1 and 2 select an item here; any other value keeps the adapter's
        // default selection. The spinner listener is not attached yet, so these calls do not
        // rewrite the base host.
        if (isConnect == 0) {
            connectSpinner.setSelection(0, true);
        }
        if (isConnect == 1) {
            connectSpinner.setSelection(1, true);
        }
        if (isConnect == 2) {
            connectSpinner.setSelection(2, true);
        }
        // 设置下划线
        accountApp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // 设置下划线
        forgetPd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // 设置下划线
        mDianosis.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // 设置下划线
        offlineReport.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        Typeface typeface = Tool.instance().getFont(this);
        toastConnect.setTypeface(typeface);
    }

    /**
     * Wires click handling: the login button goes to submitListener, the other views go to
     * onClick, and showClearIcon adds the watchers for the clear buttons.
     */
    private void setListener() {
        bnLogin.setOnClickListener(submitListener);
        visitLayout.setOnClickListener(this);
        forgetPd.setOnClickListener(this);
        accountApp.setOnClickListener(this);
        mDianosis.setOnClickListener(this);
        offlineReport.setOnClickListener(this);
        clearUsername.setOnClickListener(this);
        clearPassword.setOnClickListener(this);
        jumpTv.setOnClickListener(this);
        version.setOnClickListener(this);
        customerCode.setOnClickListener(this);
        showClearIcon();
        toastConnect.setOnClickListener(this);
        // Selecting a connection saves the position and switches ApplicationParams to the base
        // host matching that position: 0, 1 or 2.
        connectSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    SharePreferenceUtil.saveInt(LoginActivity.this, SharePreferenceUtil.SHARE_LOGIN_CONNECT_STATUS,
                            SharePreferenceUtil.SHARE_LOGIN_CONNECT_INT, 0);
                    ApplicationParams.setHttpBaseUrl("www.portal.example");
                } else if (position == 1) {
                    SharePreferenceUtil.saveInt(LoginActivity.this, SharePreferenceUtil.SHARE_LOGIN_CONNECT_STATUS,
                            SharePreferenceUtil.SHARE_LOGIN_CONNECT_INT, 1);
                    ApplicationParams.setHttpBaseUrl("sp.portal.example");
                } else if (position == 2) {
                    SharePreferenceUtil.saveInt(LoginActivity.this, SharePreferenceUtil.SHARE_LOGIN_CONNECT_STATUS,
                            SharePreferenceUtil.SHARE_LOGIN_CONNECT_INT, 2);
                    ApplicationParams.setHttpBaseUrl("192.168.1.139");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Each clear button is visible while its field holds text or has focus; whichever event fired
     * last decides its state.
     */
    private void showClearIcon() {
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change to the username empties the password, so a password entered for one
                // account is not sent with a different username.
                etPass.setText("");
                if (s.toString().length() > 0) {
                    clearUsername.setVisibility(View.VISIBLE);
                } else {
                    clearUsername.setVisibility(View.GONE);
                }
            }
        });
        etPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    clearPassword.setVisibility(View.VISIBLE);
                } else {
                    clearPassword.setVisibility(View.GONE);
                }
            }
        });
        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    clearUsername.setVisibility(View.VISIBLE);
                } else {
                    clearUsername.setVisibility(View.GONE);
                }

            }
        });
        etPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    clearPassword.setVisibility(View.VISIBLE);
                } else {
                    clearPassword.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The one-second pause runs on its own thread so that onCreate returns without waiting.
     */
    private void toCheckLogin() {
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showSplash();
            }
        }.start();
    }

    /**
     * 读取存储的数据并执行登录，如果数据没有则启动登录界面，有则直接登录
     */
    private void readSaveDataAndCheckLogin() {
        // True when the screen was opened from the settings screen; that launch always goes to the
        // form.
        boolean settiingA = getIntent().getBooleanExtra("SettingsActivity", false);
        String _jsessionid = SharePreferenceUtil.getJsessionid(this);
        String _jsessionKey = SharePreferenceUtil.getJsessionKey(this);
        String _token = null;
        if (isUseHwPush) {
            _token = SharePreferenceUtil.getPushToken(this);
        }
        int toAutoLogin = SharePreferenceUtil.getInt(this, "autoLogin", "autoLogin_KEY");
        // Auto-login needs all of these: a stored session id and key, a stored push token when
        // push is on, not being opened from settings, and the autoLogin flag equal to 1, which
        // loginNewSuccess writes. Example: with a saved session but autoLogin 0, the form is
        // shown.
        if ("".equals(_jsessionid) || "".equals(_jsessionKey) || (isUseHwPush && _token.equals("")) || settiingA || toAutoLogin != 1) {
            isAutoLogin = false;
            handler.sendEmptyMessage(LOGIN);
        } else {
            isAutoLogin = true;
            handler.sendEmptyMessage(AUTO_LOGIN);
        }
    }

    /**
     * Saves the notification extras so a successful auto-login can forward them. When session_out
     * is true it shows a dialog with the MESSAGE extra or a default text, and isSessionOut later
     * makes a manual login close this screen.
     */
    private void CheckSessionOut(Bundle bundle) {
        if (bundle != null) {
            SubmitClicklogUtil.instance().statisticsLog(mContext, 49);
            isNotification = bundle.getBoolean("NOTIFICATION", false);
            notificationUri = bundle.getString("NOTIFICATION_URI", null);
            Object _isSessionOut = bundle.get("session_out");
            if (_isSessionOut != null) {
                isSessionOut = (Boolean) (_isSessionOut);
                if (isSessionOut) {
                    String message = bundle.getString("MESSAGE", "登录状态过期，请重新登录");
                    AlertDialog.Builder builder = Tool.instance().getBuilder(this, getResources().getString(R.string.toasts), message);
                    try {
                        builder.setNegativeButton(getResources().getString(R.string.ok), null).create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Handles the answer to the server public key request. The key is kept in HttpUtil for login
     * and written under the certs path so later launches skip the request; a null result or an
     * empty body goes through NETWORK_ERROR.
     */
    @Override
    public void showLoginPRENumber(HttpResult httpResult) {
        Message msg = new Message();
        if (httpResult != null) {
            if (httpResult.resultJson != null && !httpResult.resultJson.equals("")) {
                HttpUtil.instance().setRsaServerPublicKey(httpResult.resultJson);
                String serverKeyName = getResources().getString(R.string.serverPublicKey);
                Tool.instance().writeFile(httpResult.resultJson, new FileUtils().getCERTS_PATH() + serverKeyName);
                String pd = etPass.getText().toString();
                String us = etName.getText().toString();
                if (pd != null && pd.trim() != "" && us != null && us.trim() != "") {
                    handler.sendEmptyMessage(0);
                }
                Log.i(TAG, "writed server key to file:" + serverKeyName);
            } else {
                //网络错误数据为空
                msg.what = NETWORK_ERROR;
                handler.sendMessage(msg);
            }
        } else {
            msg.what = NETWORK_ERROR;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The version label also opens customer-info clearing; see clearInfo.
            case R.id.version:
                clearInfo();
                break;
            case R.id.clear_username:
                etName.setText("");
                clearUsername.setVisibility(View.GONE);
                break;
            case R.id.clear_password:
                etPass.setText("");
                clearPassword.setVisibility(View.GONE);
                break;
            // Clearing the loader cache makes the captcha reload from the same URL instead of
            // being served from cache.
            case R.id.Verification_Code_img:
                imageLoader.clearCache();
                imageLoader.DisplayImage(HttpValues.VERIFICATION_CODE_URL, verificationCodeImg, false);
                break;
            case R.id.toastConnect:
                displayConnectInfo();
                break;
            case R.id.forgetPd:
                // Password recovery, service info, stock diagnosis and offline reports open other
                // screens and leave this one running.
                Intent intent = new Intent(this, ForgetPassWord.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
                break;
            case R.id.accountApp:
                startActivity(new Intent(this, KYBServiceProActivity.class));
                overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
                break;
            case R.id.id_diagnosis:
                Intent intentdiagnosis = new Intent(this, DiagnosisActivity.class);
                startActivity(intentdiagnosis);
                overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
                break;
            case R.id.offlineReport:
                Intent offlinIntent = new Intent(this, DownloadListActivity.class);
                offlinIntent.putExtra("title", "offline");
                startActivity(offlinIntent);
                break;
            case R.id.customer_code:
                //弹出对话框
                showEditDialog();
                break;
            case R.id.visitLayout:
                String webSite = getResources().getString(R.string.kybWebSites);
                Uri uri = Uri.parse("https://" + webSite);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
                break;
            case R.id.jump_tv:
                // Only sets the flag; the countdown thread in showStartImage sees it at its next
                // loop check.
                isJump = true;
                break;
            default:
                break;
        }
    }

    /**
     * Needs two taps within 2000 ms. Example: a tap at 0 ms shows a hint and records the time, and
     * a tap at 1500 ms opens the confirm dialog; a tap at 2500 ms would instead show the hint
     * again and start a new window.
     */
    private void clearInfo() {
        if (System.currentTimeMillis() - exitTime > 2000) {
            Tool.instance().showTextToast(this, getResources().getString(R.string.twiceClickClearCustomerInfo));
            exitTime = System.currentTimeMillis();
        } else {
            ClearCustomerInfoDialog();
        }
    }

    /**
     * On confirm, it resets the stored customer name, local name, domain and logo flag, hides the
     * logo views, and clears newCustomer so checks go back to the fixed check URL.
     */
    protected void ClearCustomerInfoDialog() {
        MaterialDialog.Builder simpleDialog = new MaterialDialog.Builder(mContext)
                .title(getResources().getString(R.string.toasts))
                .content(R.string.isClearCustomerInfo)
                .theme(Theme.LIGHT)
                .negativeText(R.string.cancel)
                .positiveText(R.string.confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialogs, @NonNull DialogAction which) {
                        ApplicationParams.setLoginCustomerName("");
                        ApplicationParams.setLocalName("");
                        ApplicationParams.setLoginDomain("");
                        ApplicationParams.sethasLogo(false);
                        imageViewLogin.setVisibility(View.INVISIBLE);
                        textviewLogo.setVisibility(View.GONE);
                        customerCode.setVisibility(View.VISIBLE);
                        newCustomer = false;
                        showToast("已清空");
                    }
                });
        simpleDialog.show();
    }

    /**
     * 输入对话框
     */
    private void showEditDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.toasts))
                .content(getResources().getString(R.string.input_customer_code))
                .theme(Theme.LIGHT)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("请输入机构码", "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        if (input == null || input.toString().equals("")) {
                            showToast("机构码不能为空");
                        } else {
                            presenter.getCustomerInfo(HttpValues.GET_CUSTOMER_INFO_BY_DECODE, input.toString()
                                    .trim());
                        }
                    }
                })
                .negativeText("取消")
                .positiveText("确定")
                .show();

        if (dialog.getInputEditText() != null) {
            final EditText editText = dialog.getInputEditText();
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Text that Tool.isAcronym accepts is uppercased; the cursor is then moved
                    // back to the end, because setText resets it.
                    if (s != null && Tool.instance().isAcronym(s.toString())) {
                        String str = s.toString();
                        editText.setText(str.toUpperCase());
                        editText.setSelection(str.length());
                    }
                }
            });
        }
    }

    /**
     * Accepts the code only when the nested customer object exists and has a non-empty name. It
     * then stores the institution's name, local name, domain and logo flag, sets newCustomer so
     * checks go to that domain, and redraws the logo area.
     */
    @Override
    public void showCustomerInfo(CustomerResult result) {
        if (result != null && result.object != null && result.object.customer != null) {
            String customerName = result.object.customer.name;
            String deDomain = result.object.customer.deDomain;
            String localName = result.object.customer.localName;
            boolean hasLogo = result.object.hasLogo;
            if (!customerName.equals("")) {
                ApplicationParams.sethasLogo(hasLogo);
                ApplicationParams.setLocalName(localName);
                ApplicationParams.setLoginCustomerName(customerName);
                ApplicationParams.setLoginDomain(deDomain);
                newCustomer = true;
                showLogoLayout();
                customerCode.setVisibility(View.GONE);
            } else {
                showToast("激活码错误");
            }
        } else {
            showToast("激活码错误");
        }
    }

    /**
     * With hasLogo set, the logo is loaded from the comment-image URL followed by the customer
     * name; otherwise the local name is shown as text.
     */
    private void showLogoLayout() {
        if (ApplicationParams.gethasLogo()) {
            imageViewLogin.setVisibility(View.VISIBLE);
            textviewLogo.setVisibility(View.GONE);
            UniversalImageLoader.imageloader(HomeDataService.GET_COMMENT_IMAGE_URL + ApplicationParams.getLoginCustomerName(), imageViewLogin);
        } else {
            imageViewLogin.setVisibility(View.GONE);
            textviewLogo.setVisibility(View.VISIBLE);
            textviewLogo.setText(ApplicationParams.getLocalName());
        }
    }

    /**
     * Saves the current field contents with the given flags, then saves the current HMS token
     * alongside them.
     */
    private void saveSharePreferences(boolean saveUserName, boolean savePassword, boolean autoLogin) {
        SharePreferenceUtil.saveSharePreferences(LoginActivity.this, saveUserName,
                etName.getText().toString(), savePassword, etPass.getText().toString(), autoLogin);
        //保存华为推送 token
        SharePreferenceUtil.savePushToken(this, HwPushClient.token);
    }

    /**
     * Runs on LoginThread. When the captcha row is showing, the code must be at least four
     * characters before the check is sent; otherwise the check is sent with an empty code.
     * Exceptions are logged and written to the crash file instead of being thrown.
     */
    private void loginPrepareAndParse() {

        String username = etName.getText().toString();
        String pwd = etPass.getText().toString();
        try {
            if (verificationCodeLinear.getVisibility() == View.VISIBLE) {
                String codeLinear = verificationCodeEd.getText().toString();
                if (!codeLinear.equals("") && codeLinear.length() >= 4) {
                    doLoginCheck(username, pwd, codeLinear);
                } else {
                    //判断验证码是否为空
                    verificationCodeEd.startAnimation(shake);
                    showToast("请输入验证码");
                }
            } else {
                doLoginCheck(username, pwd, "");
            }
        } catch (Exception e) {
            Log.e(TAG, "登录失败：" + e.getMessage());
            e.printStackTrace();
            Tool.instance().saveCrashInfo2File(e, this);
        }
    }

    /**
     * isAutoLogin is cleared so that this manual login ends with LOGIN_SUCCESS from getList or
     * showPrefixlistInfo.
     */
    private class LoginThread extends Thread {
        @Override
        public void run() {
            try {
                //手动登录，不走自动登录流程
                isAutoLogin = false;
                loginPrepareAndParse();
            } catch (Exception e) {
                e.printStackTrace();
                Tool.instance().saveCrashInfo2File(e, LoginActivity.this);
            }
        }
    }

    /**
     * When newCustomer is set, the check goes to loginCheck.json on the stored domain; otherwise
     * to the fixed check URL. The answer arrives in showLoginCHECKNumber.
     */
    private void doLoginCheck(String username, String pwd, String codeLinear) {
        showProgress();
        if (newCustomer) {
            presenter.getLoginCHECKString("https://" + ApplicationParams.getLoginDomain() + "/user/loginCheck.json", username, pwd, codeLinear);
        } else {
            presenter.getLoginCHECKString(HttpValues.LOGIN_CHECK_URL, username, pwd, codeLinear);
        }
    }

    /**
     * Only an errorCode of 200 moves on. A missing map leaves the status at 0, which counts as a
     * failed check. Status 1 goes on to login, status -300 shows the captcha row for the next try,
     * and any other status shakes the password field and shows the server message.
     */
    @Override
    public void showLoginCHECKNumber(HttpResult httpResult) {
        if (httpResult != null && httpResult.errorCode == 200) {
            Map<String, Object> map = JsonConvertor.getMap(httpResult.resultJson);
            int statusCheck = 0;
            String message = "";
            if (map != null) {
                statusCheck = Tool.instance().getInt(map.get("status"));
                message = Tool.instance().getString(map.get("message"));
            }
            if (statusCheck != 1) {
                hideProgress();
                if (statusCheck == -300) {
                    verificationCodeLinear.setVisibility(View.VISIBLE);
                    imageLoader.DisplayImage(HttpValues.VERIFICATION_CODE_URL, verificationCodeImg, false);
                } else {// 密码错误
                    etPass.startAnimation(shake);
                    showToast(Tool.instance().getString(message));
                }
            } else {
                String username = etName.getText().toString();
                String pwd = etPass.getText().toString();
                try {
                    login(username, pwd);
                } catch (Exception e) {
                    e.printStackTrace();
                    loginError();
                }
            }

        } else {
            loginError();
        }
    }

    /**
     * Gets the server public key from memory or from the certs file; with neither, it shows a
     * dialog whose button fetches the key again, and it stops there. Otherwise it generates a
     * local RSA key pair, encrypts the username and password with the server key, and sends the
     * final login request with an identifier.
     */
    private void login(String username, String password) throws Exception, SSLException,
            SocketTimeoutException {

        String serverPubKey = HttpUtil.instance().getRsaServerPublicKey();

        if (serverPubKey == null) {
            File file = new File(new FileUtils().getCERTS_PATH() + "serverPublicKey.pem");
            if (!file.exists()) {
                hideProgress();
                AlertDialog.Builder builder = Tool.instance().getBuilder(this,
                        getResources().getString(R.string.toasts), getResources().getString(R.string.cantServerKey));
                builder.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (presenter != null) {
                            presenter.getLoginPREString();
                        }
                    }
                }).create().show();
                return;
            } else {
                try {
                    InputStream is = new FileInputStream(file);
                    serverPubKey = HttpUtil.instance().changeInputStream(is, "UTF-8");
                    HttpUtil.instance().setRsaServerPublicKey(serverPubKey);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        // If key generation fails, an exception is thrown; showLoginCHECKNumber catches it and
        // runs loginError.
        boolean rsaFlag = createRsaKeys();
        if (rsaFlag) {
            userN = OpenSSLRSAUtil.encryptByServerPublicKey(username);
            pd = OpenSSLRSAUtil.encryptByServerPublicKey(password);
        } else {
            throw new Exception("无法生成raskey，不能登录");
        }

        //获得token后登录
        if (isUseHwPush) {
            if (getTokendFlag) {
                if (HwPushClient.token != null && !HwPushClient.token.equals("")) {
                    presenter.getUploadPREToLogin(HttpValues.LOGIN_LOGIN_URL, userN, pd, HwPushClient.token, newCustomer);
                } else if (HttpUtil.deviceId != null && !HttpUtil.deviceId.equals("")) {
                    presenter.getUploadPREToLogin(HttpValues.LOGIN_LOGIN_URL, userN, pd, HttpUtil.deviceId, newCustomer);
                }
            } else {
                timerTokenLose();
            }
        } else if (!isUseHwPush && HttpUtil.deviceId != null && !HttpUtil.deviceId.equals("")) {
            presenter.getUploadPREToLogin(HttpValues.LOGIN_LOGIN_URL, userN, pd, HttpUtil.deviceId, newCustomer);
        } else {
            showToast("标识为空无法登录,请确认获取手机状态权限已开启!");
            hideProgress();
        }

    }

    /**
     * Status 1 sets autoLogin to 1, saves the username, password and push token, then stores the
     * session, key, user, contact and rights. Any other status clears the stored preferences. Null
     * input returns false, and a missing status key throws, which the handler treats as failure.
     */
    private boolean loginNewSuccess(JSONObject jsonObj) throws Exception {
        boolean success = true;
        if (jsonObj != null) {
            int status = jsonObj.getInt("status");
            if (status == 1) {// 登录成功
                Log.v(TAG, "登录成功！");
                SharePreferenceUtil.saveInt(LoginActivity.this, "autoLogin", "autoLogin_KEY", 1);
                saveSharePreferences(true, true, true);
                saveUserInfo(jsonObj);

                //保存用户的联系信息
                if (!jsonObj.isNull("contact")) {
                    UserHabit.hostUserContact = JsonConvertor.getUserContact(jsonObj.getString("contact"));
                    if (UserHabit.hostUserContact != null) {
                        SharePreferenceUtil.saveOAuth(this, UserHabit.hostUserContact, "contact");
                    }
                }

                //保存用户权限数据
                if (!jsonObj.isNull("rightlist")) {
                    String json = Tool.instance().getString(jsonObj.get("rightlist"));
                    HttpUtil.userRightList = JsonConvertor.jsonArray2List(json);
                    ApplicationParams.setUserrightData(json);
                }
            } else {
                SharePreferenceUtil.clearSharePreferences(this);
                success = false;
            }
        } else {
            success = false;
        }
        return success;
    }

    /**
     * The session id and the decrypted secret key go to preferences, ApplicationParams and the
     * shared HttpReqBaseApi instance, which later requests use. The key is decrypted with
     * OpenSSLRSAUtil.decryptByPrivateKey after trimming.
     */
    private void saveUserInfo(JSONObject jsonObj) throws Exception {

        UserInfo hostUserInfo = JsonConvertor.getUserInfo(jsonObj.getString("user"));
        //保存用户头像信息
        saveUserIconInfo(jsonObj);
        if (jsonObj.has("sessionid")) {
            String _jsessionId = jsonObj.getString("sessionid");
            SharePreferenceUtil.saveJsessionid(LoginActivity.this, _jsessionId);
            hostUserInfo.setSessionid(_jsessionId);
        }

        if (jsonObj.has("secretKey")) {
            String _jsessionKey = jsonObj.getString("secretKey").trim();
            final String _decodeSessionKey = OpenSSLRSAUtil.decryptByPrivateKey(_jsessionKey.trim());

            SharePreferenceUtil.saveJsessionKey(LoginActivity.this, _decodeSessionKey);
            hostUserInfo.setSecretKey(_decodeSessionKey);
        }
        ApplicationParams.setSecretKey(hostUserInfo.getSecretKey());
        ApplicationParams.setSessionid(hostUserInfo.getSessionid());
        HttpReqBaseApi.getInstance().setSecretKeyAndSessionid(hostUserInfo.getSecretKey(),
                hostUserInfo.getSessionid());
        if (hostUserInfo != null) {
            //当用户存在或者被修改时，保存用户信息
            UserHabit.setHostUserInfo(this, hostUserInfo);
        }
    }

    /**
     * Runs on the main thread from the click listener. A field that is empty after trimming is
     * reported through the NETWORK_ERROR branch, which shows the text in obj.
     */
    private boolean validate() {
        boolean valid = false;
        Message msg = new Message();
        msg.what = NETWORK_ERROR;
        if (etName.getText().toString().trim().equals("")) {
            msg.obj = "◎ 请输入用户名";
            handler.sendMessage(msg);
        } else if (etPass.getText().toString().trim().equals("")) {
            etPass.startAnimation(shake);
            msg.obj = "◎ 请输入密码";
            handler.sendMessage(msg);
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * 保存公钥私钥到文件
     *
     * @return true创建秘钥成功
     */
    private boolean createRsaKeys() {
        // Called once per login attempt, just before the credentials are encrypted; the pair goes
        // to publicKey.pem and privateKey.pem under the certs path.
        FileUtils fileUtils = new FileUtils();
        String publicKeyFile = fileUtils.getCERTS_PATH() + "publicKey.pem";
        String privateKeyFile = fileUtils.getCERTS_PATH() + "privateKey.pem";
        return OpenSSLRSAUtil.generate(publicKeyFile, privateKeyFile);
    }

    /**
     * Passes the raw body to the handler so parsing and storage run on the main thread; a null
     * result sends no message.
     */
    @Override
    public void showLoginUploadPRE(HttpResult httpResult) {
        if (httpResult != null) {
            String jsonstring = httpResult.resultJson;
            Message message = new Message();
            message.what = LOGIN_NEW_SUCCESS;
            message.obj = jsonstring;
            handler.sendMessage(message);
        }
    }

    /**
     * 监听返回--退出程序
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Runs for each back-key event that reaches dispatchKeyEvent, before the normal key
        // handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            ExitApplication.getInstance().exit();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Each of the three lists is parsed from its copy cached in ApplicationParams, or requested
     * with selector 6, 7 or 8 when that cache is empty; the show*Info callbacks below parse and
     * cache such responses. A manual login finishes here when the prefix list is cached, and
     * otherwise in showPrefixlistInfo.
     */
    private void getList() {
        if (ApplicationParams.getIndustryData().equals("")) {
            presenter.getInitData(HttpUtil.INDUSTRYLIST_URL, 6);
        } else {
            HttpUtil.industryList = JsonConvertor.getList(ApplicationParams.getIndustryData(),
                    "industries");
        }
        if (ApplicationParams.getColumnData().equals("")) {
            presenter.getInitData(HttpUtil.COLUMNANDTYPE_URL, 7);
        } else {
            HttpUtil.columnList = JsonConvertor.getList(ApplicationParams.getColumnData(),
                    "columns");
        }
        if (ApplicationParams.getPrefixlistData().equals("")) {
            presenter.getInitData(HttpUtil.BROKERLIST_PINYIN_URL, 8);
        } else {
            HttpUtil.pinYinBrokerList = JsonConvertor.getList(
                    ApplicationParams.getPrefixlistData(), "prefixlist");
            if (!isAutoLogin) {
                handler.sendEmptyMessage(LOGIN_SUCCESS);
            }
        }

    }

    /**
     * Stores the rights list both as parsed data in HttpUtil and as raw JSON in ApplicationParams,
     * the same pair loginNewSuccess fills.
     */
    @Override
    public void showUserrightInfo(HttpResult httpResult) {
        Log.d(TAG, "showUserrightInfo");
        if (httpResult != null) {
            String json = httpResult.resultJson;
            HttpUtil.userRightList = JsonConvertor.getList(json, "rightlist");
            ApplicationParams.setUserrightData(json);
        }
    }

    /**
     * Caches the raw industry JSON so that the next getList parses it locally instead of fetching
     * it.
     */
    @Override
    public void showIndustryInfo(HttpResult httpResult) {
        Log.d(TAG, "showIndustryInfo");
        if (httpResult != null) {
            String json = httpResult.resultJson;
            HttpUtil.industryList = JsonConvertor.getList(json, "industries");
            ApplicationParams.setIndustryData(json);
        }
    }

    /**
     * Caches the raw column JSON so that the next getList parses it locally instead of fetching
     * it.
     */
    @Override
    public void showColumnInfo(HttpResult httpResult) {
        Log.d(TAG, "showColumnInfo");
        if (httpResult != null) {
            String json = httpResult.resultJson;
            HttpUtil.columnList = JsonConvertor.getList(json, "columns");
            ApplicationParams.setColumnData(json);
        }
    }

    /**
     * LOGIN_SUCCESS is sent even when the result is null, so a failed prefix fetch still completes
     * a manual login.
     */
    @Override
    public void showPrefixlistInfo(HttpResult httpResult) {
        Log.d(TAG, "showPrefixlistInfo");
        if (httpResult != null) {
            String json = httpResult.resultJson;
            HttpUtil.pinYinBrokerList = JsonConvertor.getList(json, "prefixlist");
            ApplicationParams.setPrefixlistData(json);
        }
        if (!isAutoLogin) {
            handler.sendEmptyMessage(LOGIN_SUCCESS);
        }
    }

    /**
     * Exceptions are swallowed, so a missing or malformed avatar never stops a login.
     */
    private void saveUserIconInfo(JSONObject jsonObj) {
        try {
            if (jsonObj.has("avatar")) {
                UserHabit.userIcon = JsonConvertor.getUserIcon(jsonObj.getString("avatar"));
                //保存用户的头像信息
                SharePreferenceUtil.saveOAuth(this, UserHabit.userIcon, "usericon");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void displayConnectInfo() {
        Tool.instance().getBuilder(this, "", getString(R.string.connectToastInfo))
                .setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * Handles the session-based login result. Null shows the form. Otherwise rights, avatar and
     * user are stored and the lists are loaded even when the status asks for a new login. Status 1
     * opens the main activity with any notification extras; any other status, or a parse error,
     * shows the form.
     */
    private void loginPost(String retmsg) {
        hideProgress();
        if (retmsg == null) {
            loginSplash.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.VISIBLE);
        } else {
            try {
                JSONObject _json = new JSONObject(retmsg.toString());
                int _status = 0;
                if (_json.has("status")) {
                    _status = _json.getInt("status");
                }

                //保存用户权限数据
                if (!_json.isNull("rightlist")) {
                    String json = Tool.instance().getString(_json.get("rightlist"));
                    HttpUtil.userRightList = JsonConvertor.jsonArray2List(json);
                    ApplicationParams.setUserrightData(json);
                }
                // 保存用户头像信息
                saveUserIconInfo(_json);
                //保存用户信息
                saveAutoUserInfo(_json);
                getList();
                if (_status != 1) {// 需要登录
                    loginSplash.setVisibility(View.VISIBLE);
                    loginLayout.setVisibility(View.VISIBLE);
                } else {// 登录成功则跳转
                    Log.i(TAG, "LoginPost 检查通过可以开始推送");
                    Intent intent = new Intent(LoginActivity.this,
                            com.obdenix.brokermarkclientv2.controllers.activity.MainActivity.class);
                    if (isNotification) {
                        intent.putExtra("NOTIFICATION", isNotification);
                        intent.putExtra("NOTIFICATION_URI", notificationUri);
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    dismissAlterDialog();
                    Log.i(TAG, "直接进入后开始后台推送");
                    finish();
                }

            } catch (Exception e) {
                e.printStackTrace();
                loginSplash.setVisibility(View.VISIBLE);
                loginLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Like saveUserInfo but without session or key handling; failures are only logged.
     */
    private void saveAutoUserInfo(JSONObject json) {
        try {
            UserInfo hostUserInfo = JsonConvertor.getUserInfo(json.getString("user"));
            if (hostUserInfo != null) {
                //当用户存在或者被修改时，保存用户信息
                UserHabit.setHostUserInfo(this, hostUserInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only an errorCode of 200 with a parseable map updates the service phone in ConVaule.PHONE1
     * and on the call button.
     */
    @Override
    public void showPhoneNumber(HttpResult loginPhoneNumber) {
        if (loginPhoneNumber != null && loginPhoneNumber.errorCode == 200) {
            Map<String, Object> map = JsonConvertor.getMap(loginPhoneNumber.resultJson);
            if (map != null) {
                ConVaule.PHONE1 = Tool.instance().getString(map.get("service_phone"));
                phoneCallButton.setPhonenumber(ConVaule.PHONE1);
                phoneCallButton.setTypeface(Typeface.createFromAsset(
                        getAssets(), "fontawesome-webfont.ttf"));
            }
        }
    }

    @Override
    public void showMaintenanceInfo(HttpResult httpResult) {
        // Stripping the brackets rejects an empty array. Example: "[]" becomes an empty string, so
        // no dialog is shown.
        if (httpResult != null && httpResult.resultJson != null && !httpResult.resultJson.replace("[", "").replace("]", "").equals("")) {
            List<Map<String, Object>> list = JsonConvertor.jsonArray2List(httpResult.resultJson);
            if (list != null && list.size() > 0) {
                StringBuffer stringBuffer = new StringBuffer();
                // Each entry adds its createTime formatted by toDateMinSec, a newline, and then
                // its content.
                for (int i = 0; i < list.size(); i++) {
                    stringBuffer.append(MyDateUtils.instance().toDateMinSec(Tool.instance().getString(list.get(i).get("createTime"))));
                    stringBuffer.append("\n");
                    stringBuffer.append(Tool.instance().getString(list.get(i).get("content")));
                }
                showMyAlterDialog(stringBuffer.toString());
            }
        }
    }
    
    @Override
    public void showLoginPost(HttpResult httpResult) {
        // Passes only the body on; loginPost treats a null body as a request for the form.
        loginPost(httpResult.resultJson);
    }


    /**
     * 当系统版本大于6.0为的时候，外部存储需要请求权限
     *
     * @return
     */
    private boolean checkWRITE_READ_PERMISSIONS() {
        // Below Android 6.0 permissions are granted at install, so it returns true. On 6.0 and
        // later, a missing permission starts a request and returns false, and
        // onRequestPermissionsResult picks up the work after the user answers.
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.d("Home", "Already granted access");
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_AND_READ);
                granted = false;
            }
        }

        return granted;
    }

    /**
     * 获取电话权限，从而保证更好的获取唯一标识
     *
     * @return
     */
    private boolean check_DeviceId_PERMISSIONS() {
        // Returns true below Android 6.0. On later versions it returns true only when
        // READ_PHONE_STATE is already granted; otherwise it starts a request and returns false.
        boolean granted = false;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                // 请求缺失的权限
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                        PERMISSIONS_REQUEST_READ_PHONE_STATE);
            } else {
                Log.d("Home", "Already granted access");
                granted = true;
            }
        } else {
            granted = true;
        }
        return granted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_AND_READ: {
                // Results are matched by permission name rather than by position in the arrays.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                if (Tool.instance().getInt(perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE)) ==
                        PackageManager.PERMISSION_GRANTED && Tool.instance().getInt(perms.get(Manifest.permission.READ_EXTERNAL_STORAGE)) ==
                        PackageManager.PERMISSION_GRANTED) {
                    //权限可以继续进行
                    fileUtils.init(LoginActivity.this);
                    InitFilePath();
                } else {
                    showToast("请打开状态获取权限,否则可能会导致无法登录");
                }
            }
            break;
            case PERMISSIONS_REQUEST_READ_PHONE_STATE:
                if (grantResults.length > 0) {
                    // A grant reruns getDeviceid so the device id is in place before a login needs
                    // it as the fallback identifier.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        getDeviceid();
                    } else {
                        showToast("请打开状态获取权限,否则可能会导致无法登录");
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Mode 0 follows the stored preference and connects to HMS. Mode 1 turns push off and stores
     * that. Mode 2 turns push on and stores that. Mode 3 turns push off for this run only. Modes 1
     * to 3 also end any wait for the token. Every mode ends in startPushService.
     */
    private void setPushStyle(int mode) {
        switch (mode) {
            case 0:
                isUseHwPush = SharePreferenceUtil.getUseHwPush(this);
                if (isUseHwPush) {
                    // Without the HMS package, push is turned off and the preference is stored as
                    // off, so later launches skip this check.
                    boolean installed = isPkgInstalled("com.huawei.hwid");
                    if (!installed) {
                        isUseHwPush = false;
                        SharePreferenceUtil.saveUseHwPush(this, false);
                    } else {
                        //注册广播
                        myTokenReceiver = new MyTokenReceiver();
                        IntentFilter filter = new IntentFilter("TokenReceiver");
                        // Listens for the TokenReceiver broadcast; MyTokenReceiver switches to
                        // mode 2 when it arrives.
                        registerReceiver(myTokenReceiver, filter);
                        // 创建华为推送SDK Client
                        HuaweiIdSignInOptions signInOptions = new HuaweiIdSignInOptions.Builder(HuaweiIdSignInOptions.DEFAULT_SIGN_IN).build();
                        HwPushClient.huaweiApiClient = new HuaweiApiClient.Builder(this).addApi(HuaweiId.SIGN_IN_API, signInOptions)
                                .addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
                        // 连接华为推送服务端
                        HwPushClient.connect();
                    }
                }
                break;
            case 1:
                isUseHwPush = false;
                SharePreferenceUtil.saveUseHwPush(this, false);
                //单取本机的设备ID
                getTokendFlag = true;
                break;
            case 2:
                isUseHwPush = true;
                SharePreferenceUtil.saveUseHwPush(this, true);
                getTokendFlag = true;
                break;
            // Unlike mode 1, the stored preference is left unchanged, so the next launch tries HMS
            // again.
            case 3:
                isUseHwPush = false;
                getTokendFlag = true;
                break;
            default:
                break;
        }
        startPushService();
    }

    /**
     * 控制华为推送启动
     */
    private void startPushService() {
        // With push off, a destroy broadcast is sent; with push on, pass-through messages are
        // enabled in HwPushClient.
        if (!isUseHwPush) {
            Intent intent = new Intent("com.obdenix.push.destroy");
            sendBroadcast(intent);
        } else {
            //启动直接开始透传
            HwPushClient.setPassByMsg(true);
        }
    }

    /**
     * Starts a login check with the current fields and no captcha code.
     */
    private void toDoLoginCk() {
        String username = etName.getText().toString();
        String pwd = etPass.getText().toString();
        doLoginCheck(username, pwd, "");
    }


    @Override
    protected void onDestroy() {
        // The receiver exists only when setPushStyle registered it, so the null check avoids
        // unregistering a receiver that was never registered.
        if (myTokenReceiver != null) {
            unregisterReceiver(myTokenReceiver);
        }
        super.onDestroy();
    }

    //检测华为客户端是否已经安装
    private boolean isPkgInstalled(String pkgName) {
        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Polls every 200 ms while waiting for a token. Example: if no token arrives, the thirtieth
     * poll, about 6000 ms after timerTokenLose, forces the flag through mode 3, and the next poll
     * at about 6200 ms sends the login with the device id.
     */
    private class MyRunnable implements Runnable {
        @Override
        public void run() {
            if (getTokendFlag) {
                if (HwPushClient.token != null && !HwPushClient.token.equals("")) {
                    presenter.getUploadPREToLogin(HttpValues.LOGIN_LOGIN_URL, userN, pd, HwPushClient.token, newCustomer);
                } else if (HttpUtil.deviceId != null && !HttpUtil.deviceId.equals("")) {
                    presenter.getUploadPREToLogin(HttpValues.LOGIN_LOGIN_URL, userN, pd, HttpUtil.deviceId, newCustomer);
                }
                handler.removeCallbacks(this);
            } else {
                // Posts itself again before checking, so the run after the flag turns true is the
                // one that sends the login.
                handler.postDelayed(this, 200);
                if (HwPushClient.token != null && !HwPushClient.token.equals("")) {
                    getTokendFlag = true;
                }
                runCount++;
                if (runCount == 30) {
                    getTokendFlag = true;
                    setPushStyle(3);
                }
            }
        }
    }

    /**
     * Counts MyRunnable polls; timerTokenLose resets it to 0.
     */
    int runCount = 0;

    /**
     * Asks HMS for the token once connected. MyTokenReceiver reacts to the TokenReceiver broadcast
     * that setPushStyle registered.
     */
    @Override
    public void onConnected() {
        if (HwPushClient.isConnected()) {
            HwPushClient.getToken();
        }
        //处理连接华为推送成功
        Log.d(TAG, "get token failed, HMS is onConnected.");
    }

    /**
     * A suspended connection turns push off and stores that choice through mode 1.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        Log.d(TAG, "get token failed, HMS is disconnect.");
        setPushStyle(1);
    }

    /**
     * The error code is looked up with HwPushClient.checkError. Key "1" switches to mode 3, which
     * turns push off for this run only; any other result uses mode 1, which also stores push as
     * off.
     */
    @Override
    public void onConnectionFailed(@NonNull com.huawei.hms.api.ConnectionResult connectionResult) {
        //HMS连接失败，解析错误码
        Log.d(TAG, "get token failed, HMS is disconnect.");
        int errorCode = connectionResult.getErrorCode();
        Map<String, String> checkResult = HwPushClient.checkError(errorCode);
        String checkErrorCode = Tool.instance().getString(checkResult.get("key"));
        if (checkErrorCode != null && checkErrorCode.equals("1")) {
            setPushStyle(3);
        } else {
            setPushStyle(1);
        }
    }

    /**
     * A failed HMS update turns push off and stores that choice, like a suspended connection.
     */
    @Override
    public void onUpdateFailed(@NonNull com.huawei.hms.api.ConnectionResult connectionResult) {
        setPushStyle(1);
    }

    /**
     * Called from login when the token is not ready; it restarts the poll count and schedules the
     * first poll 200 ms later.
     */
    private void timerTokenLose() {
        runCount = 0;
        tokenLostRunnable = new MyRunnable();
        handler.postDelayed(tokenLostRunnable, 200);
    }

    /**
     * @ClassName: MyTokenReceiver
     * @Description: 接收华为推送注册事件的广播
     */
    class MyTokenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Mode 2 stores push as on and also sets the wait flag, so a waiting MyRunnable sends
            // the login on its next run.
            setPushStyle(2);
            getTokendFlag = true;
        }
    }

}

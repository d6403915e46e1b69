/*
 * Drives the signed-in user's profile screen: a header with name and company, a list of
 * InfoCustomButton rows filled from the cached UserInfo and UserContact, and entries for read
 * history, password change and logout. Tapping the avatar opens a popup to take or pick a photo;
 * the image goes through a crop step, is saved as a local JPEG and uploaded by UploadThread, and
 * the result comes back to the shared handler as message 100. Editable rows open
 * MyInfoEditorActivity with a field code from 0 to 7, and onResume redraws those rows from
 * UserHabit.hostUserContact when the user returns. Logout runs a network request on a background
 * thread and posts 300 or -300 to the handler, which on success clears the stored session, opens
 * LoginActivity and stops the push service. Each background thread reports back through handler or
 * runOnUiThread instead of touching views itself.
 */
package com.obdenix.brokermarkclient.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.settings.FeedbackActivity;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.ImageLoader;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.SharePreferenceUtil;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.util.bean.user.UserContact;
import com.obdenix.brokermarkclient.util.bean.user.UserIcon;
import com.obdenix.brokermarkclient.util.bean.user.UserInfo;
import com.obdenix.brokermarkclient.widget.InfoCustomButton;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.obdenix.brokermarkclientv2.presentation.ui.group.ResearchNumIndustoryActivity;
import com.obdenix.brokermarkclientv2.swipeback.app.SwipeBaseActivity;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;
import com.obdenix.push.service.XnPushService;
import com.obdenix.push.util.BaseUtil;
import com.obdenix.push.util.ConValue;
import com.fenlerel.common.utils.FileUtils;

import java.io.File;
import java.util.Map;

/**
 * Acts as its own click listener: onClick switches on the view id to serve the profile rows, the
 * avatar, the photo popup buttons and the read-history, password and feedback entries.
 */
public class MyInfoActivity extends SwipeBaseActivity implements
        OnClickListener {
    /**
     * Log tag, also passed to BaseUtil.isPushServiceRunning in stopService.
     */
    private String TAG = "MyInfoActivity";
    /**
     * A separately inflated copy of the screen layout; here it serves only as the anchor view for
     * popupWindow.showAtLocation.
     */
    private View mainView;

    /**
     * Alias of the activity, used where anonymous classes and helpers need a Context.
     */
    private Context context = this;
    /**
     * Loads the avatar in findViewById; its cache is cleared in the handler after a successful
     * upload.
     */
    private ImageLoader imageLoader;
    private ImageView faceIcon;
    private InfoCustomButton btnRealName;
    private InfoCustomButton btnCustomerName;
    private InfoCustomButton btnEmail;
    private InfoCustomButton btnPhone;
    private InfoCustomButton btnManager;
    private InfoCustomButton btnLocation;
    private InfoCustomButton btnNickname;
    private InfoCustomButton department;
    private InfoCustomButton position;
    private InfoCustomButton duty;
    private InfoCustomButton interest_area;
    private InfoCustomButton research_subject;
    private InfoCustomButton team_name;
    private InfoCustomButton btnReadHistory;
    private InfoCustomButton updatePassword;
    private InfoCustomButton suggestBtn;
    private Button btn_changeUser;
    private TextView userName;
    private TextView companyName;
    private TextView complateT;
    /**
     * 方式
     */
    private String[] items = new String[]{"选择本地图片", "拍照"};


    /**
     * The leading slash matters because the name is appended to the external storage path string
     * in the handler and in onActivityResult; camera() passes it as the child of a File instead.
     */
    private static final String IMAGE_FILE_NAME = "/faceImage.jpg";
    /**
     * Built once, on the first avatar tap in showPhotoDialog, and reused after that; stays null
     * until then, which is why the dismiss calls check it.
     */
    private PopupWindow popupWindow;
    /**
     * Icon font read from assets in findViewById and applied to the photo popup buttons and the
     * nickname dialog title.
     */
    private Typeface font;

    /**
     * Becomes true only after an upload returns ret 1; dispatchKeyEvent then sets RESULT_OK when
     * leaving so the caller can tell the avatar changed.
     */
    private boolean update = false;


    /**
     * 得到更新结果
     */
    private Handler handler = new Handler() {
        // Message codes: 100 carries the upload result as an Integer in obj, 200 and -200 report a
        // nickname save, 300 and -300 report logout. hideProgress runs first for every code, so
        // the spinner closes whatever the outcome.
        @Override
        public void handleMessage(Message msg) {
            hideProgress();
            if (msg.what == 100) {
                // Starts at -1 so a message with no obj counts as failure; only exactly 1 is
                // success, and UploadThread already folds any value of 1 or more into 1.
                int ret = -1;
                if (msg.obj != null) {
                    ret = (Integer) msg.obj;
                }
                if (ret == 1) {
                    update = true;
                    imageLoader.clearCache();
                    Toast.makeText(MyInfoActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                    // The camera temp file is removed only after a successful upload; on failure
                    // it stays on storage.
                    FileUtils.deleteFile(Environment.getExternalStorageDirectory() + IMAGE_FILE_NAME);
                } else
                    Toast.makeText(MyInfoActivity.this, "上传失败，请稍后再试", Toast.LENGTH_SHORT).show();

            } else if (msg.what == 200) {
                //昵称更新
                hideProgress();
                btnNickname.setNameText(curNickname);
                UserHabit.hostUserContact.setNickName(curNickname);
                Toast.makeText(MyInfoActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
            } else if (msg.what == -200) {
                hideProgress();
                Toast.makeText(MyInfoActivity.this, "保存失败请稍后重试", Toast.LENGTH_SHORT)
                        .show();
            } else if (msg.what == 300) {
                //退出成功
                // 注销
                UserHabit.setHostUserInfo(MyInfoActivity.this, null);
                // These steps remove the stored login state in turn: the auto-login flag, every
                // cached JSON entry, then the session id and key written as empty strings.
                SharePreferenceUtil.cancelAutoLogin(MyInfoActivity.this);
                SharePreferenceUtil.clearAllJson(MyInfoActivity.this);
                Log.i(TAG, "logout and stop background mqtt service");
                SharePreferenceUtil.saveJsessionid(MyInfoActivity.this, "");
                SharePreferenceUtil.saveJsessionKey(MyInfoActivity.this, "");
                // Restores focusability taken away in logoutDialog while the request was running.
                btn_changeUser.setFocusable(true);
                // clear the stored chat unique id
                SharePreferenceUtil.saveString(getApplicationContext(),
                        "CHAT_UNIQ_ID_TAG",
                        "CHAT_UNIQ_ID_KEY", "");
                // LoginActivity is told through the SettingsActivity extra that it was opened from
                // here; in-memory user data is cleared before it starts, and the push service is
                // stopped before this screen finishes.
                Intent mainIntent = new Intent(MyInfoActivity.this,
                        LoginActivity.class);
                mainIntent.putExtra("SettingsActivity", true);
                UserHabit.clearAll();
                startActivity(mainIntent);
                stopService();
                finish();
            } else if (msg.what == -300) {
                // The failure path only re-enables the button and shows a toast; no stored state
                // is touched.
                btn_changeUser.setFocusable(true);
                Toast.makeText(MyInfoActivity.this, "退出失败，请稍后再试", Toast.LENGTH_SHORT)
                        .show();
            }
            super.handleMessage(msg);
        }
    };

    private String curNickname;
    /**
     * Read once when the activity is built; findViewById falls back to the stored OBJECT entry if
     * it is null.
     */
    private UserInfo hostUserInfo = UserHabit.getHostUserInfo();
    /**
     * Same snapshot for the contact; init falls back to the stored contact entry and then to an
     * empty UserContact, and onResume swaps in the global one when present.
     */
    private UserContact hostUserContact = UserHabit.hostUserContact;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: imageLoader must exist before findViewById, which starts the avatar load,
        // and findViewById must bind every view before setListener and init use them.
        super.onCreate(savedInstanceState);
        mainView = getLayoutInflater().inflate(R.layout.layout_myinfo, null);
        imageLoader = new ImageLoader(this);
        findViewById();
        setListener();
        init();

    }


    @Override
    protected int initLayoutInflater() {
        return R.layout.layout_myinfo;
    }

    /**
     * Left empty; views are bound by the private findViewById called from onCreate.
     */
    @Override
    protected void initView() {

    }


    @Override
    protected void initParam() {

    }

    /**
     * Binds every row and text view, loads the icon font, makes sure hostUserInfo is set, and
     * starts loading the avatar. Any exception in the try block is printed and written to a crash
     * file, and the two header text views after it are still bound.
     */
    private void findViewById() {
        complateT = (TextView) findViewById(R.id.complateT);
        btnRealName = (InfoCustomButton) findViewById(R.id.btn_realName);
        btnCustomerName = (InfoCustomButton) findViewById(R.id.btn_customerName);
        btnEmail = (InfoCustomButton) findViewById(R.id.btn_email);
        btnPhone = (InfoCustomButton) findViewById(R.id.btn_phone);
        btnManager = (InfoCustomButton) findViewById(R.id.btn_manager);
        btnLocation = (InfoCustomButton) findViewById(R.id.btn_location);
        btnNickname = (InfoCustomButton) findViewById(R.id.btn_nickname);
        department = (InfoCustomButton) findViewById(R.id.department);
        position = (InfoCustomButton) findViewById(R.id.position);
        duty = (InfoCustomButton) findViewById(R.id.duty);
        interest_area = (InfoCustomButton) findViewById(R.id.interest_area);
        research_subject = (InfoCustomButton) findViewById(R.id.research_subject);
        team_name = (InfoCustomButton) findViewById(R.id.team_name);
        btnReadHistory = (InfoCustomButton)findViewById(R.id.btn_readHistory);
        updatePassword = (InfoCustomButton) findViewById(R.id.updatePassword);
        suggestBtn = (InfoCustomButton) findViewById(R.id.suggestBtn);
        btn_changeUser = (Button) findViewById(R.id.btn_changeuser);
        font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

        faceIcon = (ImageView) findViewById(R.id.faceIcon);

        try {
            if (hostUserInfo == null)
                hostUserInfo = (UserInfo) SharePreferenceUtil.readOAuth(this, "OBJECT");

            // Long.valueOf throws NumberFormatException for a non-numeric stored value; the catch
            // below absorbs it, but the avatar load after it is then skipped.
            String imgDate = SharePreferenceUtil.getData(this, "usericondate", "usericondatekey");
            UserIcon userIcon = (UserIcon) SharePreferenceUtil.readOAuth(this, "usericon");
            String newDate = null;
            String oldDate = null;
            if (imgDate != null && !imgDate.equals("")) {
                newDate = Tool.instance().getFullDate(Long.valueOf(imgDate));
            }
            if (userIcon != null && userIcon.getTimestamp() != null) {
                oldDate = userIcon.getTimestamp();
            }
            if (newDate == null || oldDate == null) {

            } else if (newDate.equals(oldDate)) {

            }

            // The avatar address is HEADIMAGE_URL followed directly by the user id; this needs
            // hostUserInfo to be non-null.
            imageLoader.GetHeadImage(HttpUtil.HEADIMAGE_URL + hostUserInfo.getUserId(), faceIcon);
        } catch (Exception e) {
            e.printStackTrace();
            Tool.instance().saveCrashInfo2File(e,this);
        }

        userName = (TextView) findViewById(R.id.userName);
        companyName = (TextView) findViewById(R.id.companyName);
    }

    /**
     * Fills every row from hostUserInfo and hostUserContact, so it must run after findViewById has
     * resolved hostUserInfo; the contact is guaranteed non-null by the fallback at the top.
     */
    private void init() {
        if (hostUserContact == null) {
            hostUserContact = (UserContact) SharePreferenceUtil.readOAuth(this, "contact");
            if (hostUserContact == null)
                hostUserContact = new UserContact();
        }

        setMiddleTitle(getResources().getString(R.string.user_name));


        complateT.setText("");

        btnRealName.setTitleText("姓名");
        btnRealName.setNameText(hostUserInfo.getRealName());

        userName.setText(hostUserInfo.getRealName());


        btnCustomerName.setTitleText("公司");
        btnCustomerName.setNameText(hostUserInfo.getCustomerName());


        companyName.setText(hostUserInfo.getCustomerName());

        btnEmail.setTitleText("邮箱");
        btnEmail.setNameText(hostUserInfo.getEmail());

        btnPhone.setTitleText("手机");
        // Only a confirmed mobile, flag value 1, is shown; any other value shows the unbound
        // label.
        if (hostUserInfo.getMobileconfirmed() == 1)
            btnPhone.setNameText(hostUserInfo.getMobile());
        else
            btnPhone.setNameText("未绑定");

        // The manager row is hidden when there is no service note, null or empty, and shown in red
        // without its gray divider otherwise.
        if (hostUserInfo.getService_note() == null || hostUserInfo.getService_note().equals("")) {
            btnManager.setVisibility(View.GONE);
        } else {
            btnManager.setTitleText(getResources().getString(
                    R.string.customerManager));
            btnManager.setNameText(hostUserInfo.getService_note());
            btnManager.setNameTextColor(R.color.red_backgroud_v2);
            btnManager.hideGrayLine();
        }

        btnLocation.setTitleText("城市");
        btnLocation.showGO();
        // toString is called on the city and nickname, so these fields must be non-null here; an
        // empty string shows the 未编辑 placeholder.
        if (!"".equals(hostUserContact.getCity().toString())) {
            btnLocation.setNameText(hostUserContact.getCity());
        } else {
            btnLocation.setNameText("未编辑");
        }

        btnNickname.setTitleText("笔名");
        btnNickname.showGO();
        if (!"".equals(hostUserContact.getNickName().toString())) {
            btnNickname.setNameText(hostUserContact.getNickName());
        } else {
            btnNickname.setNameText("未编辑");
        }

        // setView also registers the click listener, so these six rows become clickable here
        // rather than in setListener.
        setView(department, "部门", hostUserContact.getDepartment().toString());

        setView(position, "岗位", hostUserContact.getPosition().toString());

        setView(duty, "职务", hostUserContact.getDuty().toString());

        setView(interest_area, "投资偏好", hostUserContact.getInterest_area().toString());

        setView(research_subject, "研究领域", hostUserContact.getResearch_subject().toString());

        setView(team_name, "研究小组", hostUserContact.getTeam_name().toString());

        btnReadHistory.setTitleText(getResources()
                .getString(R.string.me_readhistory));
        btnReadHistory.setNameText("");
        btnReadHistory.showGO();

        updatePassword.setTitleText(getResources().getString(R.string.updatePd));
        updatePassword.setNameText("");
        updatePassword.showGO();
        updatePassword.getUserInfoView().setVisibility(View.GONE);

        suggestBtn.setTitleText("意见反馈");
        suggestBtn.setNameText("");
        // The feedback row is hidden although setListener still gives it a listener.
        suggestBtn.setVisibility(View.GONE);
        suggestBtn.getUserInfoView().setVisibility(View.GONE);

        //点击统计
        SubmitClicklogUtil.instance().statisticsLog(this, 15);
    }

    /**
     * Shows content or, when it is exactly the empty string, the 未编辑 placeholder, and registers
     * this activity as the row's listener. onResume calls it again; the listener is replaced, not
     * added twice.
     */
    private void setView(InfoCustomButton infoCustomButton, String name, String content) {
        infoCustomButton.setTitleText(name);
        infoCustomButton.showGO();
        if (!"".equals(content)) {
            infoCustomButton.setNameText(content);
        } else {
            infoCustomButton.setNameText("未编辑");
        }
        infoCustomButton.setOnClickListener(this);
    }


    /**
     * Wires the avatar and the fixed rows to onClick; the logout button gets its own listener that
     * only opens the confirmation dialog.
     */
    private void setListener() {
        faceIcon.setOnClickListener(this);
        btnPhone.setOnClickListener(this);
        btnLocation.setOnClickListener(this);
        btnNickname.setOnClickListener(this);
        btnReadHistory.setOnClickListener(this);
        updatePassword.setOnClickListener(this);
        suggestBtn.setOnClickListener(this);

        btn_changeUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logoutDialog();
            }
        });

    }


    @Override
    public void onClick(View v) {
        // Field rows map to editor codes: nickname 0, city 1, department 2, position 3, duty 4,
        // interest area 5, team 7. The research row opens the industry picker with save=true
        // instead of using code 6.
        switch (v.getId()) {
            case R.id.faceIcon:
                showPhotoDialog();
                break;
            // Cancel button inside the photo popup.
            case R.id.readModelCancel:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.camera:
                // When checkPermission returns false, the popup is closed, and doPermissionGranted
                // maps the same codes back to camera() and picture().
                if (checkPermission(ConVaule.PERMISSION_REQUESTCODE_CAMERA)) {
                    camera();
                } else
                    popupWindow.dismiss();
                break;
            case R.id.picture:
                if (checkPermission(ConVaule.PERMISSION_REQUESTCODE_STORAGE)) {
                    picture();
                } else
                    popupWindow.dismiss();
                break;
            case R.id.btn_nickname:
                // The code selects the field in the editor; the same 0 to 7 numbering is used by
                // showEditorDialog and SaveNickNameThread.
                setIntent(0);
                break;
            case R.id.btn_location:
                setIntent(1);
                break;
            case R.id.department:
                setIntent(2);
                break;
            case R.id.position:
                setIntent(3);
                break;
            case R.id.duty:
                setIntent(4);
                break;
            case R.id.interest_area:
                setIntent(5);
                break;
            case R.id.research_subject: {
                Intent intentIndustory = new Intent(MyInfoActivity.this, ResearchNumIndustoryActivity.class);
                intentIndustory.putExtra("save", true);
                startActivity(intentIndustory);
            }
            break;
            case R.id.team_name:
                setIntent(7);
                break;
            case R.id.btn_readHistory:
                Intent intent = new Intent(this, ReadHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.updatePassword:
                intent = new Intent(this, UpdatePdActivity.class);
                startActivity(intent);
                break;
            case R.id.suggestBtn:
                Intent i = new Intent(MyInfoActivity.this, FeedbackActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
                break;
        }
    }

    /**
     * Called after a requested permission is granted, re-running the action whose tap first
     * triggered the request.
     */
    @Override
    protected void doPermissionGranted(int requestCode) {
        super.doPermissionGranted(requestCode);
        switch (requestCode) {
            case ConVaule.PERMISSION_REQUESTCODE_CAMERA:
                camera();
                break;
            case ConVaule.PERMISSION_REQUESTCODE_STORAGE:
                picture();
                break;
        }
    }

    /**
     * The gallery is started with IMAGE_REQUEST_CODE, which onActivityResult handles.
     */
    private void picture() {
        // Opens any app that can return an image; the popup is dismissed after launch so it is
        // gone when the user comes back.
        Intent intentFromGallery = new Intent();
        intentFromGallery.setType("image/*"); // 设置文件类型
        intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(intentFromGallery, ConVaule.IMAGE_REQUEST_CODE);

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

    }

    /**
     * The output path is set only when a card is present, and the CAMERA_REQUEST_CODE case of
     * onActivityResult reads that same file.
     */
    private void camera() {
        // Without a card no output path is set, and the camera case in onActivityResult then shows
        // the no-storage toast instead of cropping.
        Intent intentFromCapture = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可以用，可用进行存储
        if (FileUtils.hasSdcard()) {
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory(),
                            IMAGE_FILE_NAME)));
        }

        startActivityForResult(intentFromCapture, ConVaule.CAMERA_REQUEST_CODE);

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    // 跳转
    private void setIntent(int code) {
        // Opens the field editor; results return through onResume, not through onActivityResult.
        Intent intent = new Intent(context,
                MyInfoEditorActivity.class);
        intent.putExtra("code", code);
        startActivity(intent);
    }

    /**
     * On confirm, the logout button is made unfocusable and the request runs off the UI thread;
     * the handler restores focusability on both 300 and -300.
     */
    protected void logoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.isCancellaction));
        builder.setTitle("提示");
        builder.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        btn_changeUser.setFocusable(false);
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    // A null response is treated as a failed logout.
                                    String jsonStr = HttpUtil.getRequest(
                                            HttpUtil.LOGOUT_URL, MyInfoActivity.this);

                                    if (jsonStr != null) {
                                        Map<String, Object> jsonMap = JsonConvertor
                                                .getMap(jsonStr);
                                        Object status = jsonMap.get("status");
                                        // Logout succeeds only when status is the Integer 1:
                                        // status 1 posts 300, a missing status posts -300, and a
                                        // non-Integer status throws ClassCastException, which the
                                        // catch turns into -300.
                                        handler.sendEmptyMessage(status != null && (Integer) status == 1 ? 300 : -300);
                                    } else {
                                        handler.sendEmptyMessage(-300);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    handler.sendEmptyMessage(-300);
                                }
                            }
                        }.start();
                    }
                });

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }


    /**
     * The first call builds the popup, shows it centered and wires its three buttons to onClick;
     * later calls only re-show it, anchored bottom-right, if it is not already showing.
     */
    private void showPhotoDialog() {
        if (popupWindow == null) {
            View view = getLayoutInflater().inflate(R.layout.dialog_faceimage,
                    null);
            popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, true);
            // Animation and transparent background are set after showing, and update() applies
            // them to the visible window.
            popupWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);
            popupWindow.setAnimationStyle(R.style.dialogAnimation);
            ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.update();

            Button btnCamera = (Button) view.findViewById(R.id.camera);
            Button btnPic = (Button) view.findViewById(R.id.picture);
            Button readModelCancel = (Button) view
                    .findViewById(R.id.readModelCancel);

            btnCamera.setTypeface(font);
            btnPic.setTypeface(font);

            // 取消
            readModelCancel.setOnClickListener(this);
            // 拍照
            btnCamera.setOnClickListener(this);
            // 本地图片
            btnPic.setOnClickListener(this);
        } else if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(mainView, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        }
    }

    /**
     * Canceled results are ignored entirely, and super runs for every result. Picked and captured
     * images both go to startPhotoZoom, whose result arrives as RESULT_REQUEST_CODE and is handed
     * to getImageToView.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                // 如果是直接从相册获取
                case ConVaule.IMAGE_REQUEST_CODE:
                    // This case expects data to be non-null and to carry the picked image's Uri.
                    Uri uri = data.getData();
                    Tool.instance().startPhotoZoom(uri, this);
                    break;
                // 如果是调用相机拍照时
                case ConVaule.CAMERA_REQUEST_CODE:
                    // Storage is checked again because the photo was written to external storage
                    // only if a card was present when camera() ran.
                    if (FileUtils.hasSdcard()) {
                        File tempFile = new File(
                                Environment.getExternalStorageDirectory()
                                        + IMAGE_FILE_NAME);
                        Tool.instance().startPhotoZoom(Uri.fromFile(tempFile), this);
                    } else {
                        Toast.makeText(this, "未找到存储卡，无法存储照片！",
                                Toast.LENGTH_LONG).show();
                    }
                    break;
                // 取得裁剪后的图片
                case ConVaule.RESULT_REQUEST_CODE:
                    // A null data intent means no cropped image came back, so nothing is saved or
                    // uploaded.
                    if (data != null) {
                        getImageToView(data);
                    }
                    break;
                case ConVaule.LOCATION_REQUEST_CODE:
                    // This case expects a "location" extra, and toString() is called on it.
                    String location = data.getExtras().get("location")
                            .toString();
                    btnLocation.setNameText(location);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @param data
     */
    private void getImageToView(Intent data) {
        // Takes the cropped bitmap from the data extra and saves it to HEADIMAGE_PATH. If saving
        // returns null, message 100 is posted with no obj, which the handler reports as a failed
        // upload. Otherwise the spinner opens, the upload starts, and the preview shows the new
        // picture before the server answers.
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");

            String path = UserHabit.HEADIMAGE_PATH;
            if (Tool.instance().saveJPGE_After(photo, path) == null) {
                handler.sendEmptyMessage(100);
                return;
            }
            showRoundProcessDialog(this);

            new UploadThread(path).start();

            Drawable drawable = new BitmapDrawable(getResources(), photo);
            faceIcon.setImageDrawable(drawable);
        }
    }

    /**
     * Decodes only the bounds first, then decodes again at a fixed sample size of 4, so each side
     * shrinks by four: 800 by 600 pixels becomes 200 by 150. The smaller bitmap is saved over the
     * same path and the path returned by saveJPGE_After is returned.
     */
    public String saveBefore(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options); // 此时返回bm为空
        options.inJustDecodeBounds = false;
        // 计算缩放比
        int be = (int) (options.outHeight / (float) 200);
        options.inSampleSize = 4;
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        bitmap = BitmapFactory.decodeFile(path, options);
        path = Tool.instance().saveJPGE_After(bitmap, path);
        return path;
    }

    /**
     * Delegates to showProgress; the matching hideProgress runs in the handler.
     */
    public void showRoundProcessDialog(Context mContext) {
        showProgress();
    }


    /**
     * 更新线程
     *
     */
    class UploadThread extends Thread {
        /**
         * Uploads the file as the avatar field and always reports with what 100, unless the path
         * is empty, in which case no message is sent.
         */
        String path = "";

        public UploadThread(String path) {
            this.path = path;
        }

        @Override
        public void run() {
            int ret = 0;
            Message msg = new Message();
            msg.what = 100;
            try {
                if (!"".equals(path)) {
                    Log.v("tag", path);
                    String json = HttpUtil.upload(path, "avatar",
                            HttpUtil.HEADIMAGE_UPLOAD_URL, MyInfoActivity.this);
                    Log.v("tag", json);
                    if (json != null) {
                        Map<String, Object> map = JsonConvertor.getMap(json);
                        // Any ret of 1 or more becomes 1 and anything lower becomes 0: ret 3 gives
                        // 1, ret -2 gives 0. A missing ret or null response leaves 0, and an
                        // exception also sends the current ret.
                        Object obj = map.get("ret");
                        if (obj != null) {
                            ret = (Integer) obj;
                            if (ret >= 1) {
                                ret = 1;
                            } else
                                ret = 0;
                        }
                    }
                    msg.obj = ret;
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg.obj = ret;
                handler.sendMessage(msg);
            }

        }
    }

    /**
     * 保存笔名线程
     */
    class SaveNickNameThread extends Thread {

        /**
         * Saves one contact field by a GET to a prebuilt URL. Success needs ret to be exactly 1,
         * stricter than UploadThread. The result is applied on the UI thread.
         */
        AlertDialog dialog;
        String url;
        String text;
        int code;

        public SaveNickNameThread(String url, String text, int code, AlertDialog dialog) {
            this.dialog = dialog;
            this.url = url;
            this.text = text;
            this.code = code;
        }

        @Override
        public void run() {
            boolean sunccess = false;
            int ret = -1;
            try {
                if (!"".equals(url)) {
                    String json = HttpUtil.getRequest(url, MyInfoActivity.this);
                    if (json == null) {
                        ret = -1;
                    } else {
                        Map<String, Object> map = JsonConvertor.getMap(json);
                        Object obj = map.get("ret");
                        if (obj != null) {
                            ret = (Integer) obj;
                        }
                    }
                }
                if (ret == 1) {
                    sunccess = true;
                }
                runUiThread(sunccess);
            } catch (Exception e) {
                e.printStackTrace();
                sunccess = false;
                runUiThread(sunccess);
            }
        }

        /**
         * Runs on the UI thread: hides the progress bar shown by showEditorDialog and dismisses
         * the editor dialog. Only on success does it write text into the contact field and row
         * chosen by code, then store the contact globally.
         */
        private void runUiThread(final boolean sunccess) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Called with null here, pairing with the showProgressBar(context) call that
                    // started the save.
                    Tool.instance().showProgressBar(null);
                    dialog.dismiss();
                    if (!sunccess) {
                        Toast.makeText(MyInfoActivity.this, "保存失败请稍后重试",
                                Toast.LENGTH_SHORT).show();
                    } else {

                        // 更新全局变量
                        switch (code) {
                            case 0:
                                hostUserContact.setNickName(text);
                                btnNickname.setNameText(text);
                                break;
                            case 1:
                                hostUserContact.setCity(text);
                                btnLocation.setNameText(text);
                                break;
                            case 2:
                                hostUserContact.setDepartment(text);
                                department.setNameText(text);
                                break;
                            case 3:
                                hostUserContact.setPosition(text);
                                position.setNameText(text);
                                break;
                            case 4:
                                hostUserContact.setDuty(text);
                                duty.setNameText(text);
                                break;
                            case 5:
                                hostUserContact.setInterest_area(text);
                                interest_area.setNameText(text);
                                break;
                            case 6:
                                hostUserContact.setResearch_subject(text);
                                research_subject.setNameText(text);
                                break;
                            case 7:
                                hostUserContact.setTeam_name(text);
                                team_name.setNameText(text);
                                break;
                        }

                        UserHabit.setHostUserContact(hostUserContact);

                        Toast.makeText(MyInfoActivity.this, "保存成功",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Any back key event finishes the screen, with a right slide transition; the event's action is
     * not checked, so both press and release reach finish. RESULT_OK with an empty intent is set
     * only after a successful avatar upload.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        // 拦截返回键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (update) {
                // 回调
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
            }

            finish();
            // 左out右in
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

            handled = true;
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    /**
     * 昵称
     */
    private void showNicknameDialog() {
        // The field is prefilled with the current nickname and the cursor is put at its end, so
        // the nickname must be non-null. Blank input shows an empty-name toast and keeps the
        // dialog open.
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_nickname_layout, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(view, 0, 0, 0, 0);
        // 具体的各个选项
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setTypeface(font);
        final EditText editText = (EditText) view.findViewById(R.id.editText);
        Button btnOK = (Button) view.findViewById(R.id.btnOK);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);

        final String nickname = hostUserContact.getNickName();

        editText.setText(nickname);
        editText.setSelection(nickname.length());

        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                if (text == null || "".equals(text.trim())) {
                    Toast.makeText(MyInfoActivity.this, "笔名不能为空",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Drops focus and hides the soft keyboard before the dialog closes.
                    editText.setFocusable(false);
                    editText.setFocusableInTouchMode(true);
                    editText.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                    // Only a changed nickname opens the progress indicator; an unchanged one shows
                    // a not-modified toast. The dialog closes in both cases.
                    if (!hostUserContact.getNickName().equals(text))
                        showRoundProcessDialog(MyInfoActivity.this);
                    else {
                        Toast.makeText(MyInfoActivity.this, "笔名内容未做修改", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                }
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // dialog重置大小
        LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * 全局编辑
     *
     * @param code
     */
    private void showEditorDialog(final int code) {
        // Builds a full-screen editor for the field chosen by code 0 to 7; any other code leaves
        // the title, current value and hint as empty strings. The header's statistics text becomes
        // the save button.
        LinearLayout parent = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.myinfoeditor_activity_layout, null);
        MainHeadView headView = (MainHeadView) parent.findViewById(R.id.update_head);
        headView.getTvStatistics().setText("保存");
        headView.getTvStatistics().setVisibility(View.VISIBLE);

        // 具体的各个选项
        TextView textView = (TextView) parent.findViewById(R.id.title);
        final EditText editText = (EditText) parent.findViewById(R.id.editText);

        String title = "";
        String input = "";
        String hint = "";
        switch (code) {
            case 0:
                title = "昵称";
                input = hostUserContact.getNickName();
                hint = "请输入" + title;
                break;
            case 1:
                title = "城市";
                input = hostUserContact.getCity();
                hint = "请输入" + title;
                break;
            case 2:
                title = "部门";
                input = hostUserContact.getDepartment();
                hint = "请输入" + title;
                break;
            case 3:
                title = "岗位";
                input = hostUserContact.getPosition();
                hint = "请输入" + title;
                break;
            case 4:
                title = "职务";
                input = hostUserContact.getDuty();
                hint = "请输入" + title;
                break;
            case 5:
                title = "投资偏好";
                input = hostUserContact.getInterest_area();
                hint = "请输入" + title;
                break;
            case 6:
                title = "研究领域";
                input = hostUserContact.getResearch_subject();
                hint = "请输入" + title;
                break;
            case 7:
                title = "研究小组";
                input = hostUserContact.getTeam_name();
                hint = "请输入" + title;
                break;
        }

        textView.setText(title);
        headView.setTitleText(title);
        // An existing non-blank value is prefilled; otherwise the hint is shown. The getter for
        // the chosen field must return non-null because trim is called on it.
        if (!input.trim().equals("")) {
            editText.setText(input);
        } else {
            editText.setHint(hint);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // Content is set after show(), then the window is sized to the full screen and the soft
        // keyboard is opened on the field.
        dialog.setContentView(parent);
        Window window = dialog.getWindow();
        LayoutParams lp = window.getAttributes();
        lp.height = Tool.instance().getScreenHeight(this);
        lp.width = Tool.instance().getScreenWidth(this);
        window.setWindowAnimations(R.anim.slide_in_left);
        dialog.getWindow().setAttributes(lp);
        Tool.instance().displaySoftKeyBoard(editText);

        // 返回
        headView.getButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 提交到服务器
        headView.getTvStatistics().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String text = "";
                // The request URL is SAVECONTACT_URL followed by the field name and the typed
                // text: code 1 with text Beijing gives SAVECONTACT_URL + "city=Beijing".
                switch (code) {
                    case 0:
                        text = "nickname=";
                        break;
                    case 1:
                        text = "city=";
                        break;
                    case 2:
                        text = "department=";
                        break;
                    case 3:
                        text = "position=";
                        break;
                    case 4:
                        text = "duty=";
                        break;
                    case 5:
                        text = "interest_area=";
                        break;
                    case 6:
                        text = "research_subject=";
                        break;
                    case 7:
                        text = "team_name=";
                        break;
                }
                String url = HttpUtil.SAVECONTACT_URL + text
                        + editText.getText().toString();// 请求url

                // 显示进度条
                Tool.instance().showProgressBar(context);

                // The thread gets the dialog so it can dismiss it again on the UI thread once the
                // request ends.
                new SaveNickNameThread(url, editText.getText().toString(), code, dialog).start();

                // Stores the contact as it is now; the edited value is written into it only when
                // the thread reports success.
                UserHabit.setHostUserContact(hostUserContact);
                dialog.dismiss();
            }
        });
    }

    /**
     * These rows are refreshed from the in-memory contact every time the screen resumes, so edits
     * made in MyInfoEditorActivity appear on return. Empty values show the 未编辑 placeholder, as
     * in init().
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Prefers the global contact when one exists, so edits saved elsewhere are picked up;
        // otherwise the one loaded in init is kept.
        if (UserHabit.hostUserContact != null)
            hostUserContact = UserHabit.hostUserContact;
        setView(btnNickname, "笔名", hostUserContact.getNickName());
        setView(btnLocation, "城市", hostUserContact.getCity());
        setView(department, "部门", hostUserContact.getDepartment());
        setView(position, "岗位", hostUserContact.getPosition());
        setView(duty, "职务", hostUserContact.getDuty());
        setView(interest_area, "投资偏好", hostUserContact.getInterest_area());
        setView(research_subject, "研究领域", hostUserContact.getResearch_subject());
        setView(team_name, "研究小组", hostUserContact.getTeam_name());
    }

    /**
     * Stops the push service only if it is running, checked by its class name. The toast appears
     * only when UserHabit.getShowToast() is 1; both branches log.
     */
    private void stopService() {
        // 先判断服务为启动状态再stop
        boolean isRunning = BaseUtil.isPushServiceRunning(context, TAG, "com.obdenix.push.service.XnPushService");
        if (isRunning) {
            Log.e(TAG, "关闭 pushService");
            Intent pushService = new Intent(context, XnPushService.class);
            context.stopService(pushService);
            if (UserHabit.getShowToast() == 1)
                Toast.makeText(context, ConValue.APPID + "关闭Acme推送服务", Toast.LENGTH_LONG).show();

        } else {
            Log.e(TAG, "未启动 pushService 无需关闭");
        }
    }
}

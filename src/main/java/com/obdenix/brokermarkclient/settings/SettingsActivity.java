/*
 * Builds a settings screen whose rows are InfoCustomButton views, each given a title and a value
 * and wired to this activity as the single click listener. onCreate looks up the rows and fills
 * them from shared preferences, ApplicationParams, UserHabit and resource arrays. It then attaches
 * listeners and starts a LanguagePrefTask that reads the search language from the server. A click
 * writes the chosen value to its store and redraws its group; each radio-like group shows a check
 * image on at most one row through setModelIcon, setLanguagePrefIcon or setTypefaceModel. In the
 * language group the check image moves only when the server answers, while the title colours
 * change at once.
 */
package com.obdenix.brokermarkclient.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.AboutActivity;
import com.obdenix.brokermarkclient.data.common.ApplicationParams;
import com.obdenix.brokermarkclient.systemUtil.ExitApplication;
import com.obdenix.brokermarkclient.tool.ConVaule;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.update.UpdateManager;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.ImageLoader;
import com.obdenix.brokermarkclient.util.SharePreferenceUtil;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.widget.InfoCustomButton;
import com.obdenix.brokermarkclient.widget.MainHeadView;
import com.obdenix.brokermarkclientv2.swipeback.app.SwipeBaseActivity;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;
import com.obdenix.hwPush.util.HwPushClient;
import com.fenlerel.common.utils.FileUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so one onClick switch on the view id handles every row registered in
 * setLintener, while the switch rows use their own check-change listeners.
 */
public class SettingsActivity extends SwipeBaseActivity implements View.OnClickListener {

    /**
     * Rows of the screen, each bound by id in findViewById; later code calls methods on them
     * directly, so every id must exist in the layout.
     */
    private InfoCustomButton simpleBtn, digestBtn, imgBtn, normalTypeface, mediumTypeface,
            largeTypeface, lgPrefAll, lgPrefChinese, lgPrefEnglish, clearCache, checkUpdate, about,
            companyPhone, changeService, kybHttp, flipPage, openIrex, openChatModel, mNewsGather,
            mReportPreview, showTost;
    private LinearLayout settingLayout;
    private PopupWindow popupWindow;
    /**
     * Labels for the three read-mode rows, loaded once from R.array.readModeArr; indices 0, 1 and
     * 2 line up with the stored read-mode values used in onClick and setModelIcon.
     */
    private String[] readMode = null;
    private View mainView;
    /**
     * Created on the first update check and reused for every later one.
     */
    private UpdateManager updateManager;

    private final int CACHECLEAR = 0;
    private final int READMODEL = 1;
    private final int UPDATE = 2;
    private final int ABOUT = 3;
    private final int SERVICEHOTLINE = 4;
    private final int KANYANBAO = 5;
    private MainHeadView headView;
    /**
     * Order must match the switch in onMenuClick: index 0 selects horizontal paging and index 1
     * selects vertical paging.
     */
    private static final String[] MENU_FLIP_PAGE = {"横向翻页", "纵向翻页"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The rows are looked up only after super.onCreate, then filled by initOperation, and
        // given listeners last, so filling them fires no click or check handler.
        super.onCreate(savedInstanceState);
        // Registers this activity with the ExitApplication singleton.
        ExitApplication.getInstance().addActivity(this);
        mainView = getLayoutInflater().inflate(R.layout.layout_more, null);
        findViewById();
        initOperation();
        setLintener();
    }

    @Override
    protected String[] initMenu() {
        return super.initMenu();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.layout_more;
    }

    @Override
    protected void initParam() {

    }

    @Override
    protected void initView() {

    }

    /**
     * Binds every row field by id; must run before initOperation and setLintener, which use these
     * fields without looking them up again.
     */
    private void findViewById() {
        Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        headView = (MainHeadView) findViewById(R.id.headView);
        settingLayout = (LinearLayout) findViewById(R.id.settingLayout);

        simpleBtn = (InfoCustomButton) findViewById(R.id.simpleBtn);

        digestBtn = (InfoCustomButton) findViewById(R.id.digestBtn);
        imgBtn = (InfoCustomButton) findViewById(R.id.imgBtn);
        flipPage = (InfoCustomButton) findViewById(R.id.flip_page);
        clearCache = (InfoCustomButton) findViewById(R.id.clearCache);
        openIrex = (InfoCustomButton) findViewById(R.id.openIrex);

        changeService = (InfoCustomButton) findViewById(R.id.changeService);
        checkUpdate = (InfoCustomButton) findViewById(R.id.checkUpdate);
        about = (InfoCustomButton) findViewById(R.id.about);
        companyPhone = (InfoCustomButton) findViewById(R.id.companyPhone);
        kybHttp = (InfoCustomButton) findViewById(R.id.kybHttp);
        lgPrefAll = (InfoCustomButton) findViewById(R.id.lgPrefAll);
        lgPrefChinese = (InfoCustomButton) findViewById(R.id.lgPrefChinese);
        lgPrefEnglish = (InfoCustomButton) findViewById(R.id.lgPrefEnglish);

        normalTypeface = (InfoCustomButton) findViewById(R.id.normalTypeface);
        mediumTypeface = (InfoCustomButton) findViewById(R.id.mediumTypeface);
        largeTypeface = (InfoCustomButton) findViewById(R.id.largeTypeface);
        openChatModel = (InfoCustomButton) findViewById(R.id.openChatModel);

        mNewsGather = (InfoCustomButton) findViewById(R.id.id_newsGather);
        mReportPreview = (InfoCustomButton) findViewById(R.id.id_reportPreview);
        showTost = (InfoCustomButton) findViewById(R.id.id_showToast);
    }

    /**
     * Fills each row from its backing store. The check-change listeners on the switch rows are
     * attached only after their initial state is set.
     */
    private void initOperation() {
        setMiddleTitle(getResources().getString(R.string.top_panel_settings));
        headView.setTitleText(getResources().getString(R.string.top_panel_settings));
        headView.setHiddenIcon(View.GONE);
        // The label array is read only on the first call, so a repeated call keeps the loaded
        // labels.
        if (readMode == null) {
            readMode = getResources().getStringArray(R.array.readModeArr);
        }
        SharedPreferences share = getSharedPreferences(SharePreferenceUtil.SHARE_USER_HABIT,
                MODE_PRIVATE);
        // Stored read mode, 0 when never saved; setModelIcon below marks the matching row.
        int model = share.getInt(SharePreferenceUtil.SHARE_USER_HABIT_READMODE, 0);

        simpleBtn.setTitleText(readMode[0]);
        digestBtn.setTitleText(readMode[1]);
        imgBtn.setTitleText(readMode[2]);
        simpleBtn.setNameText("");
        digestBtn.setNameText("");
        imgBtn.setNameText("");

        imgBtn.getUserInfoView().setVisibility(View.GONE);

        setModelIcon(model);

        setLanguagePref();
        clearCache.setTitleText(getResources().getString(R.string.cacheClear));
        clearCache.getUserInfoView().setVisibility(View.GONE);
        // The cache size is measured recursively and shown through Tool's formatter, which takes
        // the byte count as a string; if measuring throws, the row keeps its layout default value.
        FileUtils fileUtils = new FileUtils();
        File file = new File(fileUtils.getImageCachePath());
        try {
            long fileSize = getFolderSize(file);
            clearCache.setNameText(Tool.instance().getFileSizeString(Long.toString(fileSize)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        checkUpdate.setTitleText(getResources().getString(R.string.checkUpdate));
        // Joins the version name and code, for example name 2.1 and code 15 give V2.1.15.
        checkUpdate.setNameText("V" + HttpUtil.getAppVersionName(this) + "."
                + HttpUtil.getAppVersionCode(this));
        flipPage.setTitleText(getResources().getString(R.string.filpPageStyle));
        flipPageStyle();

        about.setTitleText(getResources().getString(R.string.menu_item13));
        about.setNameText("");

        companyPhone.setTitleText(getResources().getString(R.string.phone));
        companyPhone.setNameText(ConVaule.PHONE1);

        kybHttp.setTitleText(getResources().getString(R.string.kanYanBaoSite));
        kybHttp.setNameText(getResources().getString(R.string.kybWebSites));

        kybHttp.getUserInfoView().setVisibility(View.GONE);

        openChatModel.setTitleText(getResources().getString(R.string.openChatModel));
        // Switch rows show their toggle and hide the text value and user-info parts.
        openChatModel.getScribeTB().setVisibility(View.VISIBLE);
        openChatModel.getTextContent().setVisibility(View.GONE);
        openChatModel.getUserInfoView().setVisibility(View.GONE);

        mNewsGather.setTitleText(getResources().getString(R.string.newsGatherDisplay));
        mNewsGather.getScribeTB().setVisibility(View.VISIBLE);
        mNewsGather.getTextContent().setVisibility(View.GONE);

        showTost.setTitleText("服务连接提示");
        // Only the value 1 counts as on and is shown in black; any other value shows the off label
        // in gray.
        if (UserHabit.getShowToast() == 1) {
            showTost.setNameText("已开启");
            showTost.setNameTextColor(R.color.black);
        } else {
            showTost.setNameText("已关闭");
            showTost.setNameTextColor(R.color.gray);
        }

        changeService.setTitleText(getResources().getString(R.string.huaweiPush));
        changeService.getScribeTB().setVisibility(View.VISIBLE);
        changeService.getTextContent().setVisibility(View.GONE);
        changeService.getUserInfoView().setVisibility(View.GONE);
        // The stored choice is applied before the listener is attached, so restoring it neither
        // saves the value again nor deletes the token.
        changeService.getScribeTB().setChecked(SharePreferenceUtil.getUseHwPush(this));
        changeService.getScribeTB().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saves the new choice first, then deletes the push token only when switched off;
                // an exception from either step is printed and the switch keeps its new position.
                try {
                    SharePreferenceUtil.saveUseHwPush(SettingsActivity.this, isChecked);
                    if (!isChecked) {
                        HwPushClient.delToken();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        openIrex.setTitleText(getResources().getString(R.string.openIrex));
        openIrex.getScribeTB().setVisibility(View.VISIBLE);
        openIrex.getTextContent().setVisibility(View.GONE);
        openIrex.getUserInfoView().setVisibility(View.GONE);
        // Only the exact string "true" checks the switch; any other stored value leaves it
        // unchecked.
        if (ApplicationParams.getOpenIrexTag().equals("true")) {
            openIrex.getScribeTB().setChecked(true);
        }
        // The row is hidden, but the listener below is still attached to its switch.
        openIrex.setVisibility(View.GONE);
        openIrex.getScribeTB().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    if (isChecked) {
                        // The choice is stored as the strings "true" or "false", the same form the
                        // check above compares against.
                        ApplicationParams.setOpenIrexTag("true");
                    } else {
                        ApplicationParams.setOpenIrexTag("false");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        mNewsGather.getUserInfoView().setVisibility(View.GONE);

        setTypeface();
        SubmitClicklogUtil.instance().statisticsLog(this, 41);
    }

    private void flipPageStyle() {
        // A true stored style shows the horizontal label, false shows the portrait label; called
        // at start and again after each choice in onMenuClick.
        if (ApplicationParams.getFilpPageStyle()) {
            flipPage.setNameText(getResources().getString(R.string.filpHorizatal));
        } else {
            flipPage.setNameText(getResources().getString(R.string.filpPortrait));
        }
    }

    private void setLanguagePref() {
        // Only the three titles are set here; which row gets the check image is decided later by
        // the server reply in LanguagePrefTask.
        String[] languagePrefArr = getResources().getStringArray(R.array.lgPrefArr);
        lgPrefAll.setTitleText(languagePrefArr[0]);
        lgPrefChinese.setTitleText(languagePrefArr[1]);
        lgPrefEnglish.setTitleText(languagePrefArr[2]);
        lgPrefAll.setNameText("");
        lgPrefChinese.setNameText("");
        lgPrefEnglish.setNameText("");
        lgPrefEnglish.getUserInfoView().setVisibility(View.GONE);
    }

    /**
     * Titles come from R.array.firstPageArr in the order preview, normal, medium, large. Stored
     * values follow a different order: mReportPreview takes title index 0 but is saved as 3, and
     * normalTypeface takes index 1 but is saved as 0.
     */
    private void setTypeface() {
        String[] chatTypefaceArr = getResources().getStringArray(R.array.firstPageArr);
        mReportPreview.setTitleText(chatTypefaceArr[0]);
        normalTypeface.setTitleText(chatTypefaceArr[1]);
        mediumTypeface.setTitleText(chatTypefaceArr[2]);
        largeTypeface.setTitleText(chatTypefaceArr[3]);

        normalTypeface.setNameText("");
        mediumTypeface.setNameText("");
        largeTypeface.setNameText("");
        mReportPreview.setNameText("");
        // Reads the same preference file and key that onClick writes, then marks the matching row.
        int typefaceInt = SharePreferenceUtil.getInt(this, "TYPE_ROLL_MODEL_TAG",
                "TYPE_ROLL_MODEL_KEY");
        setTypefaceModel(typefaceInt);
    }

    /**
     * Hides all four check images, then shows the one matching the stored value and sets that
     * title black and the other three gray: 0 normal, 1 medium, 2 large, 3 report preview. Any
     * other value leaves every image hidden and every colour unchanged.
     */
    private void setTypefaceModel(int model) {
        normalTypeface.setHidImage(View.GONE);
        mediumTypeface.setHidImage(View.GONE);
        largeTypeface.setHidImage(View.GONE);
        mReportPreview.setHidImage(View.GONE);
        if (model == 0) {
            normalTypeface.setHidImage(View.VISIBLE);
            normalTypeface.getTextTitle().setTextColor(getResources().getColor(R.color.black));
            mediumTypeface.getTextTitle().setTextColor(getResources().getColor(R.color.gray));
            largeTypeface.getTextTitle().setTextColor(getResources().getColor(R.color.gray));
            mReportPreview.getTextTitle().setTextColor(getResources().getColor(R.color.gray));
        } else if (model == 1) {
            mediumTypeface.setHidImage(View.VISIBLE);
            mediumTypeface.getTextTitle().setTextColor(getResources().getColor(R.color.black));
            normalTypeface.getTextTitle().setTextColor(getResources().getColor(R.color.gray));
            largeTypeface.getTextTitle().setTextColor(getResources().getColor(R.color.gray));
            mReportPreview.getTextTitle().setTextColor(getResources().getColor(R.color.gray));
        } else if (model == 2) {
            largeTypeface.setHidImage(View.VISIBLE);
            largeTypeface.getTextTitle().setTextColor(getResources().getColor(R.color.black));
            normalTypeface.getTextTitle().setTextColor(getResources().getColor(R.color.gray));
            mediumTypeface.getTextTitle().setTextColor(getResources().getColor(R.color.gray));
            mReportPreview.getTextTitle().setTextColor(getResources().getColor(R.color.gray));
        } else if (model == 3) {
            mReportPreview.setHidImage(View.VISIBLE);
            mReportPreview.getTextTitle().setTextColor(getResources().getColor(R.color.black));
            normalTypeface.getTextTitle().setTextColor(getResources().getColor(R.color.gray));
            mediumTypeface.getTextTitle().setTextColor(getResources().getColor(R.color.gray));
            largeTypeface.getTextTitle().setTextColor(getResources().getColor(R.color.gray));
        }

    }

    /**
     * Sums file lengths under the given folder, descending into subfolders. For a folder holding a
     * 100-byte file and a subfolder holding a 50-byte file, the result is 150.
     */
    public long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            // listFiles returns null when the path is not a readable directory; the length access
            // then throws, and the catch below returns what was summed so far, which is 0 at the
            // top level.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    // Each recursive call catches its own errors, so a failing subfolder adds only
                    // what it had counted before failing and the outer loop continues.
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // errors are ignored and the size counted so far is returned
        }
        return size;
    }

    /**
     * Registers the click rows, then starts the request that reads the saved search language so
     * the language check image can be drawn.
     */
    private void setLintener() {
        simpleBtn.setOnClickListener(this);
        digestBtn.setOnClickListener(this);
        imgBtn.setOnClickListener(this);

        clearCache.setOnClickListener(this);
        flipPage.setOnClickListener(this);
        checkUpdate.setOnClickListener(this);
        about.setOnClickListener(this);
        companyPhone.setOnClickListener(this);
        kybHttp.setOnClickListener(this);

        lgPrefAll.setOnClickListener(this);
        lgPrefChinese.setOnClickListener(this);
        lgPrefEnglish.setOnClickListener(this);

        normalTypeface.setOnClickListener(this);
        mediumTypeface.setOnClickListener(this);
        largeTypeface.setOnClickListener(this);
        mReportPreview.setOnClickListener(this);
        showTost.setOnClickListener(this);

        // Uses the read URL; the click handlers use the save URL with a suffix, and all replies go
        // through the same onPostExecute.
        new LanguagePrefTask().execute(new String[]{HttpUtil.GETSEARCHLANGPREF_URL});
    }

    /**
     * Asks for confirmation before clearing; the negative button only dismisses.
     */
    protected void clearCacheDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您需要清除缓存吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ImageLoader imageLoader = new ImageLoader(SettingsActivity.this);
                imageLoader.clearCache();
                // The label is set to zero directly instead of measuring the folder again.
                clearCache.setNameText("0.00B");

                FileUtils fileUtils = new FileUtils();
                File file = new File(fileUtils.getImageCachePath());
                // Only the top-level entries are deleted; File.delete removes a directory only
                // when it is empty. The success toast shows whatever the individual deletes
                // return.
                if (file.exists()) {
                    File[] files = file.listFiles();
                    if (null != files && files.length > 0) {
                        for (int i = 0; i < files.length; i++) {
                            files[i].delete();
                        }
                    }
                }
                Toast.makeText(SettingsActivity.this, "清除成功", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Dispatches on the clicked row id. Each group writes its value first, then redraws the rows.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.simpleBtn:
                SharedPreferences share = getSharedPreferences(
                        SharePreferenceUtil.SHARE_USER_HABIT, MODE_PRIVATE);
                // Each edit is committed on its own, synchronously. The read mode is stored as 0,
                // 1 or 2 and the habit flag is set to false for every read-mode choice.
                share.edit().putInt(SharePreferenceUtil.SHARE_USER_HABIT_READMODE, 0).commit();
                share.edit().putBoolean(SharePreferenceUtil.SHARE_USER_HABIT_BOOL, false).commit();
                // setModelIcon only marks the chosen title black, so the other two titles are set
                // gray here.
                setModelIcon(0);
                simpleBtn.getTextTitle().setTextColor(getResources().getColor(R.color.black));
                digestBtn.getTextTitle().setTextColor(getResources().getColor(R.color.gray));
                imgBtn.getTextTitle().setTextColor(getResources().getColor(R.color.gray));
                break;
            case R.id.digestBtn:
                SharedPreferences share1 = getSharedPreferences(
                        SharePreferenceUtil.SHARE_USER_HABIT, MODE_PRIVATE);
                share1.edit().putInt(SharePreferenceUtil.SHARE_USER_HABIT_READMODE, 1).commit();
                share1.edit().putBoolean(SharePreferenceUtil.SHARE_USER_HABIT_BOOL, false).commit();
                setModelIcon(1);
                simpleBtn.getTextTitle().setTextColor(getResources().getColor(R.color.gray));
                imgBtn.getTextTitle().setTextColor(getResources().getColor(R.color.gray));
                digestBtn.getTextTitle().setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.imgBtn:
                SharedPreferences share2 = getSharedPreferences(
                        SharePreferenceUtil.SHARE_USER_HABIT, MODE_PRIVATE);
                share2.edit().putInt(SharePreferenceUtil.SHARE_USER_HABIT_READMODE, 2).commit();
                share2.edit().putBoolean(SharePreferenceUtil.SHARE_USER_HABIT_BOOL, false).commit();
                setModelIcon(2);
                imgBtn.getTextTitle().setTextColor(getResources().getColor(R.color.black));
                digestBtn.getTextTitle().setTextColor(getResources().getColor(R.color.gray));
                simpleBtn.getTextTitle().setTextColor(getResources().getColor(R.color.gray));
                break;
            case R.id.lgPrefAll:
                // The choice goes to the server as a suffix on the save URL: 0 all, 1 Chinese, 2
                // English. Title colours change now, but the check image moves only when the reply
                // carries a searchlang value.
                new LanguagePrefTask().execute(new String[]{
                        HttpUtil.SAVESEARCHLANGPREF_URL + "0"});
                lgPrefAll.getTextTitle().setTextColor(getResources().getColor(R.color.black));
                lgPrefChinese.getTextTitle().setTextColor(getResources().getColor(R.color.gray));
                lgPrefEnglish.getTextTitle().setTextColor(getResources().getColor(R.color.gray));
                break;
            case R.id.lgPrefChinese:
                new LanguagePrefTask().execute(new String[]{
                        HttpUtil.SAVESEARCHLANGPREF_URL + "1"});
                lgPrefChinese.getTextTitle().setTextColor(getResources().getColor(R.color.black));
                lgPrefAll.getTextTitle().setTextColor(getResources().getColor(R.color.gray));
                lgPrefEnglish.getTextTitle().setTextColor(getResources().getColor(R.color.gray));
                break;
            case R.id.lgPrefEnglish:
                new LanguagePrefTask().execute(new String[]{
                        HttpUtil.SAVESEARCHLANGPREF_URL + "2"});
                lgPrefEnglish.getTextTitle().setTextColor(getResources().getColor(R.color.black));
                lgPrefAll.getTextTitle().setTextColor(getResources().getColor(R.color.gray));
                lgPrefChinese.getTextTitle().setTextColor(getResources().getColor(R.color.gray));
                break;

            // Stores 3 for the report preview row, matching the mapping in setTypefaceModel, which
            // also redraws all four rows.
            case R.id.id_reportPreview:
                SharePreferenceUtil.saveInt(SettingsActivity.this, "TYPE_ROLL_MODEL_TAG",
                        "TYPE_ROLL_MODEL_KEY", 3);
                setTypefaceModel(3);
                break;
            case R.id.normalTypeface:
                SharePreferenceUtil.saveInt(SettingsActivity.this, "TYPE_ROLL_MODEL_TAG",
                        "TYPE_ROLL_MODEL_KEY", 0);
                setTypefaceModel(0);
                break;
            case R.id.mediumTypeface:
                SharePreferenceUtil.saveInt(SettingsActivity.this, "TYPE_ROLL_MODEL_TAG",
                        "TYPE_ROLL_MODEL_KEY", 1);
                setTypefaceModel(1);
                break;
            case R.id.largeTypeface:
                SharePreferenceUtil.saveInt(SettingsActivity.this, "TYPE_ROLL_MODEL_TAG",
                        "TYPE_ROLL_MODEL_KEY", 2);
                setTypefaceModel(2);
                break;
            case R.id.flip_page:
                onMenuClick();
                break;
            case R.id.clearCache:
                clearCacheDialog();
                break;
            case R.id.checkUpdate:
                // The shared flag is cleared before each manual check, so code that reads it
                // during this check sees false.
                ConVaule.UPDATE_APK_AUTO = false;
                if (updateManager == null) {
                    updateManager = new UpdateManager(this);
                }
                updateManager.checkUpdate("https://updates.example/PhoneApkVersion.xml");
                break;
            case R.id.about:
                Intent i = new Intent(getApplicationContext(), AboutActivity.class);
                // Starting an activity from the application context instead of an activity
                // requires the new-task flag.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // 启动intent对应的Activity
                getApplicationContext().startActivity(i);
                break;
            case R.id.companyPhone:
                // Only on non-tablet devices does the click open the dialer with the number filled
                // in; ACTION_DIAL does not place the call, and on tablets the click does nothing.
                if (!HttpUtil.isTabletDevice(this)) {

                    String phonenumber = ConVaule.PHONE1;
                    Uri uri = Uri.parse("tel:" + phonenumber);
                    Intent it = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(it);
                }

                break;
            case R.id.kybHttp:
                String webSite = getResources().getString(R.string.kybWebSites);
                Uri uri = Uri.parse("https://" + webSite);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(it);
                break;
            case R.id.id_showToast:
                // Toggles between 1 and 0; any stored value other than 1 is treated as off, so a
                // click sets it to 1.
                if (UserHabit.getShowToast() == 1) {
                    UserHabit.setShowToast(0);
                    showTost.setNameText("已关闭");
                    showTost.setNameTextColor(R.color.gray);
                } else {
                    UserHabit.setShowToast(1);
                    showTost.setNameText("已开启");
                    showTost.setNameTextColor(R.color.black);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hides all three check images and shows the one for the given mode, marking its title black;
     * values outside 0 to 2 leave all three hidden. The other titles are not grayed here.
     */
    private void setModelIcon(int readModel) {
        simpleBtn.setHidImage(View.GONE);
        digestBtn.setHidImage(View.GONE);
        imgBtn.setHidImage(View.GONE);
        if (readModel == 0) {
            simpleBtn.setHidImage(View.VISIBLE);
            simpleBtn.getTextTitle().setTextColor(getResources().getColor(R.color.black));
        } else if (readModel == 1) {
            digestBtn.setHidImage(View.VISIBLE);
            digestBtn.getTextTitle().setTextColor(getResources().getColor(R.color.black));
        } else if (readModel == 2) {
            imgBtn.setHidImage(View.VISIBLE);
            imgBtn.getTextTitle().setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Same pattern for the language rows: 0 all, 1 Chinese, 2 English. Called only from
     * LanguagePrefTask with the server's searchlang value, so an unknown value clears every image.
     */
    private void setLanguagePrefIcon(int prefIcon) {
        lgPrefAll.setHidImage(View.GONE);
        lgPrefChinese.setHidImage(View.GONE);
        lgPrefEnglish.setHidImage(View.GONE);
        if (prefIcon == 0) {
            lgPrefAll.setHidImage(View.VISIBLE);
            lgPrefAll.getTextTitle().setTextColor(getResources().getColor(R.color.black));
        } else if (prefIcon == 1) {
            lgPrefChinese.setHidImage(View.VISIBLE);
            lgPrefChinese.getTextTitle().setTextColor(getResources().getColor(R.color.black));
        } else if (prefIcon == 2) {
            lgPrefEnglish.setHidImage(View.VISIBLE);
            lgPrefEnglish.getTextTitle().setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * 选择翻页模式
     */
    public void onMenuClick() {
        // Shows the MENU_FLIP_PAGE items as a list; the chosen index is stored through
        // ApplicationParams and the row label is refreshed, while the positive button only closes
        // the dialog.
        new MaterialDialog.Builder(this).title("翻页模式").titleColorRes(R.color.gray_chatText)
                .items(MENU_FLIP_PAGE).itemsColorRes(R.color.black).dividerColorRes(R.color.black)
                .theme(Theme.LIGHT).itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                switch (which) {
                    case 0:
                        ApplicationParams.setFilpPageStyleHorizontal();
                        flipPageStyle();
                        break;
                    case 1:
                        ApplicationParams.setFilpPageStyleVertical();
                        flipPageStyle();
                        break;
                    default:
                        break;
                }
            }
        }).positiveText("取消").show();
    }

    /**
     * Sends one request per execute call; doInBackground runs off the main thread and
     * onPostExecute runs on it, so only the latter touches views.
     */
    private class LanguagePrefTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {
                // Any exception leaves the result null, which onPostExecute reports with an error
                // toast.
                result = HttpUtil.getPostRequest(SettingsActivity.this, params[0], null, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A null reply shows the error toast, while a reply that is not valid JSON is only
            // printed, with no toast.
            if (null != s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("searchlang")) {
                        // The server value picks the row directly, so a reply of 1 marks the
                        // Chinese row; a reply without searchlang changes nothing.
                        int searchLang = jsonObject.getInt("searchlang");
                        setLanguagePrefIcon(searchLang);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(SettingsActivity.this,
                        getResources().getString(R.string.error1), Toast.LENGTH_SHORT).show();
            }
        }
    }

}

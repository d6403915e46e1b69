/*
 * Imports an article from a link, or loads an existing article or passed-in HTML, shows it for
 * preview or rich-text editing, and publishes it under a chosen research number. onCreate reads
 * the intent flags ("bean" for editing an existing article, "isSummary" for returning edited
 * HTML), and initView then wires the views, works out the research-number state from GlobalCache
 * and starts the first presenter request. Import results come back through displayWebView or
 * displayWebView1. Publishing runs from the menu action through updataUrlContent, a sensitive-word
 * check in showCheckSensitiveWords, presenter.updateUrlContent and finally
 * displayUpdateWebViewContent, which closes the screen. The mode flags, html, userOpenState,
 * applyId/applyName and the static MENU_ITEMS label are the state these steps share.
 */
package com.obdenix.brokermarkclient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.myself.OriginalPublishPOJOResult;
import com.obdenix.brokermarkclient.data.model.myself.OriginalPublishResult;
import com.obdenix.brokermarkclient.data.model.myself.PublishInfoResult;
import com.obdenix.brokermarkclient.data.respository.impl.CheckSensitiveRepositoryImpl;
import com.obdenix.brokermarkclient.data.respository.impl.MyMessageRepositoryImpl;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.util.bean.OriginalBean;
import com.obdenix.brokermarkclient.util.bean.user.UserInfo;
import com.obdenix.brokermarkclientv2.controllers.activity.ApplyUserOpenActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.meeting.CheckSensitiveWordsPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.myself.OriginalPublishPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.group.ResearchNumManagerActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.subscribe.MySubscribeOpenActivity;
import com.obdenix.brokermarkclientv2.utils.GlobalCache;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;
import com.obdenix.brokermarkclientv2.widget.MeetingBuildTextView;
import com.obdenix.brokermarkclientv2.widget.richeditor.RichEditor;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:
 * 文章编辑与发布activity
 */
public class OriginalPublishActivity extends com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity
        implements OriginalPublishPresenterImpl.View, CheckSensitiveWordsPresenterImpl.View {

    /**
     * Holds the single menu entry that initMenu returns. Its label is overwritten in place (send,
     * save, publish) and the menu is then redrawn with invalidateOptionsMenu. Being static, the
     * array is shared by all instances, which is why onCreate resets it.
     */
    private static final String[] MENU_ITEMS = {"发送"};
    private OriginalPublishPresenterImpl presenter;
    private CheckSensitiveWordsPresenterImpl checkPresenter;
    private EditText editText, title_enter, author;
    private Button load, edit;
    /**
     * Set by displayWebView. Outside editor mode, its object.id is the article id sent on publish.
     */
    private OriginalPublishResult result;
    /**
     * True when the launching intent carries a "bean" extra, meaning an existing article is being
     * edited. It is set only in onCreate.
     */
    private boolean isEditorMode = false;
    /**
     * True while the rich editor is open in import mode. The edit button sets it and the menu
     * action clears it; setWebContent branches on it.
     */
    private boolean isEditor = false;
    private RelativeLayout editLayout;
    private RichEditor mEditor;
    private ScrollView scrollLayout;
    private View topView, titleView;
    /**
     * Current article body. It comes from the "content" extra in summary mode, from an import
     * result, or from mEditor.getHtml() before saving or publishing.
     */
    private String html;
    private HorizontalScrollView fontUilt;
    //用户研究号控件
    private TextView tvUserOpenNum, tvUserOpenNote, tvUserOpenManager;
    private TextView tvUserOpenHelp;//研究号申请帮助
    private WebView webView;

    //收藏转发的一些变量
    private boolean isSummary;
    //用户研究号信息
    private int selectIndex;
    /**
     * Either one of the STATE_ codes below or the raw status string from GlobalCache.selfOpenInfo.
     * It stays null if none of the branches in initUserOpen match. Only STATE_NOMAL lets
     * updataUrlContent publish.
     */
    private String userOpenState;
    /**
     * In this class STATE_NOMAL marks a user whose GlobalCache.userOpenList has a named entry, and
     * onActivityResult sets STATE_APPROVE after an application is submitted.
     */
    public final String STATE_PASS = "1";//正常通过状态
    public final String STATE_BAN = "0";//禁止状态
    public final String STATE_NOMAL = "-3";//初始状态，初始给-3，只有在申请的时候用-1和-2
    public final String STATE_NO_PASS = "-2";//不通过状态
    public final String STATE_NOT_APPLY = "-4";//未申请状态
    public final String STATE_APPROVE = "-1";//申请中状态

    /**
     * Name of the research number the article goes out under. It is shown in tvUserOpenNum and
     * used in the status messages.
     */
    private String applyName = null; //申请研究号名称

    /**
     * openId that goes with applyName. This is the value passed to presenter.updateUrlContent.
     */
    private String applyId;//申请研究号编号
    private MeetingBuildTextView mbtvCjtype;//发布文章类型
    private String[] typeArr;//类型文章
    /**
     * One-based index into typeArr. For example, the default 2 shows typeArr[1], and picking
     * dialog item 0 sets it to 1.
     */
    private int cjType = 2;//发布文章类型
    /**
     * Set by displayWebView1. In editor mode, its id is the article id sent on publish.
     */
    private OriginalPublishPOJOResult result1;
    /**
     * Becomes true after a successful import. It makes the toolbar back button set result code 2
     * before finishing.
     */
    private boolean isLoadSuccess;//标记导入成功与否
    private Context context = this;

    @Override
    protected int initLayoutInflater() {
        return R.layout.original_publish_activity;
    }

    @Override
    protected void initParam() {
    }

    @Override
    public void onCreate(Bundle savedInstanceStatee) {
        // Resets the shared label before the menu is built, because an earlier instance may have
        // left it as "保存" or "发布".
        MENU_ITEMS[0] = "发送";
        super.onCreate(savedInstanceStatee);
        // The flags must be read before initView, because initDefine, initUserOpen and
        // initPresenter all branch on isEditorMode and isSummary.
        if (getIntent().getSerializableExtra("bean") != null) {
            //自己编辑和发布的文章
            isEditorMode = true;
        }
        //收藏转发，只是显示而不能编辑
        isSummary = getIntent().getBooleanExtra("isSummary", false);
        if (isSummary) {
            //修改html源码
            html = getIntent().getStringExtra("content");
        }
        initView();
    }

    @Override
    protected void initView() {
        // Order matters. initDefine looks up the views that initOperation and initUserOpen use,
        // and initFontUilt assigns fontUilt before the keyboard listener can show or hide it.
        // initPresenter runs last so that its callbacks find the views ready.
        initDefine();
        initOperation();
        initFontUilt();
        initKeyBorad();
        initPresenter();
    }

    private void initPresenter() {
        // Checks title and body for sensitive words before publishing. Its answer arrives in
        // showCheckSensitiveWords.
        checkPresenter = new CheckSensitiveWordsPresenterImpl(mExecutor, mMainThread, this, new CheckSensitiveRepositoryImpl());

        presenter = new OriginalPublishPresenterImpl(
                mExecutor, mMainThread, this, new MyMessageRepositoryImpl());
        //收藏转发显示
        if (isSummary) {
            // With null or empty summary HTML nothing is rendered, and the edit button is left in
            // its layout state.
            if (html != null && !html.equals("")) {
                // setWebViewContent strips link attributes before the HTML is rendered with a null
                // base URL.
                webView.loadDataWithBaseURL(null, setWebViewContent(html), "text/html", "UTF-8", null);
                //设置启用
                edit.setEnabled(true);
                edit.setTextColor(getResources().getColor(R.color.button));
            }
        } else {

            if (isEditorMode) {
                showProgress();
                // Loads the existing article by its id. A non-numeric id in the bean makes
                // Integer.parseInt throw NumberFormatException.
                presenter.getUrlId(Integer.parseInt(((OriginalBean) getIntent().getSerializableExtra("bean")).getId()));
            } else {
                // New article: only the publish info is requested, and displayPublishInfo uses it
                // to prefill the author field.
                presenter.getPulishInfo();
            }
        }
    }

    @Override
    protected String[] initMenu() {
        return MENU_ITEMS;
    }


    public void initDefine() {


        typeArr = getResources().getStringArray(R.array.arr_cjType);
        tvUserOpenNum = (TextView) findViewById(R.id.tvUserOpenNum);
        tvUserOpenNote = (TextView) findViewById(R.id.tvUserOpenNote);
        tvUserOpenManager = (TextView) findViewById(R.id.tvUserOpenManager);
        tvUserOpenHelp = (TextView) findViewById(R.id.tvUserOpenHelp);
        author = (EditText) findViewById(R.id.author);
        mbtvCjtype = (MeetingBuildTextView) findViewById(R.id.mbtvType);
        mbtvCjtype.setRootBackground(R.drawable.view_all_bg);
        mbtvCjtype.getLeftStar().setVisibility(View.GONE);
        mbtvCjtype.setLefttvStr("类型:");
        mbtvCjtype.getLefttv().setTextColor(getResources().getColor(R.color.button));
        // View.setPadding takes pixels, so this spacing does not scale with screen density.
        mbtvCjtype.getLefttv().setPadding(27, 23, 10, 23);
        mbtvCjtype.getLefttv().setTextSize(14);
        mbtvCjtype.getRighttv().setTextSize(14);
        mbtvCjtype.setRighttvStr(typeArr[cjType - 1]);
        mbtvCjtype.getLineBulid().setVisibility(View.GONE);
        title_enter = (EditText) findViewById(R.id.title_enter);
        edit = (Button) findViewById(R.id.edit);
        load = (Button) findViewById(R.id.load);
        // The activity itself handles these clicks; onClick dispatches on the view id.
        load.setOnClickListener(this);
        edit.setOnClickListener(this);
        editText = (EditText) findViewById(R.id.load_edit);
        mEditor = (RichEditor) findViewById(R.id.richEditor);
        webView = (WebView) findViewById(R.id.webview);
        // webView is for preview only. Editing happens in mEditor, which is swapped in when
        // editing starts.
        webView.setEnabled(false);
        WebSettings sSwet = mEditor.getSettings();
        // JavaScript is enabled on the rich editor's settings only, not on webView.
        sSwet.setJavaScriptEnabled(true);

        tvUserOpenNum.setOnClickListener(this);
        tvUserOpenHelp.setOnClickListener(this);
        tvUserOpenManager.setOnClickListener(this);
        mbtvCjtype.setOnClickListener(this);
        scrollLayout = (ScrollView) findViewById(R.id.scrollLayout);
        topView = findViewById(R.id.topView);
        titleView = findViewById(R.id.titleView);

        // Summary mode only shows and edits the passed HTML, so the top row and title row are
        // hidden.
        if (isSummary) {
            topView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        }

        // Editing an existing article needs no link import, so the link field and the load and
        // edit buttons are hidden.
        if (isEditorMode) {
            setMiddleTitle(getString(R.string.article_editor));
            load.setVisibility(View.GONE);
            edit.setVisibility(View.GONE);
            editText.setVisibility(View.GONE);
            title_enter.setEnabled(true);
        } else {
            setMiddleTitle(getString(R.string.article_published));
        }
    }

    public void initOperation() {
        initUserOpen();
        // Records a usage event; the 20 is passed through unchanged.
        SubmitClicklogUtil.instance().statisticsLog(this, 20);
        UserInfo hostUserInfo = UserHabit.getHostUserInfo();
        // Only a user whose user type is "99" and customer id is "1" gets the type selector and a
        // tappable research-number field. For that user selectUserOpen opens a separate picker
        // screen.
        if (hostUserInfo != null && hostUserInfo.getUserType() != null && hostUserInfo.getUserType().equals("99") && hostUserInfo.getCustomerId() != null && hostUserInfo.getCustomerId().equals("1")) {
            mbtvCjtype.setVisibility(View.VISIBLE);
            tvUserOpenNum.setEnabled(true);
            setTextViewDrawable(tvUserOpenNum);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 2 is set only after a successful import. Otherwise the screen closes
                // without setting a result.
                if (isLoadSuccess) {
                    setResult(2);
                }
                finish();
            }
        });
    }

    private void initUserOpen() {
        // Works out userOpenState. If both caches are empty it becomes STATE_NOT_APPLY and the
        // help button is shown. A named first entry in userOpenList gives STATE_NOMAL with that
        // entry's name and openId. Otherwise a first selfOpenInfo entry with status and name
        // supplies its raw status.
        if (GlobalCache.userOpenList.size() == 0 && GlobalCache.selfOpenInfo.size() == 0) {
            //没申请研究号
            tvUserOpenNote.setText(R.string.noUserOpenNote2);
            userOpenState = STATE_NOT_APPLY;

            tvUserOpenHelp.setVisibility(View.VISIBLE);
            tvUserOpenHelp.setText("?");
        } else {
            if (GlobalCache.userOpenList.size() != 0
                    && GlobalCache.userOpenList.get(0) != null
                    && GlobalCache.userOpenList.get(0).get("name") != null
                    && !GlobalCache.userOpenList.get(0).get("name").equals("")) {
                //可以发帖子
                tvUserOpenNote.setText("研究号:");
                // Only the first research number in the list becomes the default. The user can
                // change it later through selectUserOpen.
                applyName = GlobalCache.userOpenList.get(0).get("name").toString();
                applyId = GlobalCache.userOpenList.get(0).get("openId").toString();
                // Weight 0 with wrap-content keeps the note at its text width so that
                // tvUserOpenNum fits beside it.
                tvUserOpenNote.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0));
                tvUserOpenNum.setVisibility(View.VISIBLE);
                userOpenState = STATE_NOMAL;
            } else if (GlobalCache.selfOpenInfo.size() != 0
                    && GlobalCache.selfOpenInfo.get(0) != null
                    && GlobalCache.selfOpenInfo.get(0).get("status") != null
                    && GlobalCache.selfOpenInfo.get(0).get("name") != null) {
                //没通过审核.
                tvUserOpenNum.setVisibility(View.GONE);
                // The status is copied as the server gave it. For example, "-1" produces "…正在审批中",
                // and an unknown value leaves the note empty.
                userOpenState = GlobalCache.selfOpenInfo.get(0).get("status").toString();
                applyName = GlobalCache.selfOpenInfo.get(0).get("name").toString();
                if (userOpenState != null) {
                    tvUserOpenNote.setText(getUserOpenString());
                }
            }
        }
        // The manager button offers "申 请" to users who have not applied, and "管 理" only to
        // managers with a usable research number. It is hidden in every other state.
        if (userOpenState != null) {
            if (userOpenState.equals(STATE_NOT_APPLY)) {
                tvUserOpenManager.setVisibility(View.VISIBLE);
                tvUserOpenManager.setText("申 请");
            } else if (userOpenState.equals(STATE_NOMAL)) {
                if (GlobalCache.isManager) {
                    tvUserOpenManager.setVisibility(View.VISIBLE);
                    tvUserOpenManager.setText("管 理");
                } else {
                    tvUserOpenManager.setVisibility(View.GONE);
                }
                // applyName holds the name from whichever branch above set this state.
                tvUserOpenNum.setText(applyName);

                // The chooser is enabled only when there is more than one research number to pick
                // from.
                if (GlobalCache.userOpenList.size() > 1) {
                    tvUserOpenNum.setEnabled(true);
                    setTextViewDrawable(tvUserOpenNum);
                }
            } else {
                tvUserOpenManager.setVisibility(View.GONE);
            }
        }
        // Editor mode overrides the research number and type with the article's own values,
        // whatever the state. A cjtype of 0 leaves the label unchanged, which avoids indexing
        // typeArr at -1.
        if (isEditorMode) {
            tvUserOpenNum.setVisibility(View.VISIBLE);
            //编辑文章，
            applyId = ((OriginalBean) getIntent().getSerializableExtra("bean")).getOpenId();
            applyName = ((OriginalBean) getIntent().getSerializableExtra("bean")).getOpenName();
            tvUserOpenNum.setText(applyName);
            cjType = ((OriginalBean) getIntent().getSerializableExtra("bean")).cjtype;
            if (cjType != 0) {
                mbtvCjtype.setRighttvStr(typeArr[cjType - 1]);
            }
        }
        // The author field stays editable only with STATE_NOMAL, or when no state was determined.
        if (userOpenState != null && !userOpenState.equals(STATE_NOMAL)) {
            author.setFocusable(false);
            author.setFocusableInTouchMode(false);
        }
        //显示警告对话框
        showAlertDialog();
    }

    /**
     * 显示对话框
     */
    private void showAlertDialog() {
        // Nothing is shown for STATE_NOMAL or a null state. Not having applied yields a dialog
        // offering to apply, and every other state yields a plain notice built from
        // getUserOpenString. For example, "-2" with name X gives "您申请的研究号"X"未通过审批,不能发布观点！".
        if ((userOpenState != null && !userOpenState.equals(STATE_NOMAL))) {
            if (userOpenState.equals(STATE_NOT_APPLY)) {
                new MaterialDialog.Builder(mContext)
                        .title(R.string.toasts)
                        .positiveText("申请")
                        .negativeText("取消")
                        .dividerColorRes(R.color.black)
                        .titleColorRes(R.color.gray_chatText)
                        .contentColorRes(R.color.black)
                        .theme(Theme.LIGHT)
                        .content("您尚未拥有研究号，不能发布观点。确定申请？")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                applyUserOpen();
                            }
                        }).show();
            } else {
                new MaterialDialog.Builder(mContext)
                        .title(R.string.toasts)
                        .positiveText("确定")
                        .dividerColorRes(R.color.black)
                        .titleColorRes(R.color.gray_chatText)
                        .contentColorRes(R.color.black)
                        .theme(Theme.LIGHT)
                        .content(getUserOpenString() + ",不能发布观点！")
                        .show();
            }
        }
    }

    /**
     * 设置右侧的小三角形
     *
     * @param tvUserOpenNum
     */
    private void setTextViewDrawable(TextView tvUserOpenNum) {
        Drawable drawable = getResources().getDrawable(R.drawable.trianglegray_);
        // setCompoundDrawables draws by the drawable's bounds, so the bounds must be set to its
        // minimum size first or the arrow would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvUserOpenNum.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Maps the status code to a message that includes applyName. A null, empty or unrecognised
     * status returns "". The literals "-2", "0", "1" and "-4" are equal to the STATE_ constants
     * above.
     */
    private String getUserOpenString() {
        //申请状态：1：通过 0：禁用 -1：申请中 -2：不通过
        String s = "";
        if (userOpenState != null && !userOpenState.equals("")) {
            if (userOpenState.equals(STATE_APPROVE)) {
                s = "您申请的研究号\"" + applyName + "\"正在审批中";
            } else if (userOpenState.equals("-2")) {
                s = "您申请的研究号\"" + applyName + "\"未通过审批";
            } else if (userOpenState.equals("0")) {
                s = "您申请的研究号\"" + applyName + "\"已被禁用";
            } else if (userOpenState.equals("1")) {
                s = "您申请的研究号\"" + applyName + "\"已通过审批";
            } else if (userOpenState.equals("-4")) {
                s = "您还未申请研究号,不能发布观点,确定申请？";
            }
        }
        return s;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only logs. The toolbar navigation listener set in initOperation is what closes the
            // screen.
            case android.R.id.home:// 标题栏返回键
                Log.i("zl", " case android.R.id.home:");
                break;
            case R.id.tvUserOpenHelp:
                showUseOpenHelpDialog();
                break;
            case R.id.tvUserOpenNum:
                selectUserOpen();
                break;
            case R.id.tvUserOpenManager:
                // Applying goes to ApplyUserOpenActivity for a result, and managing opens
                // ResearchNumManagerActivity. Other states do nothing.
                if (userOpenState != null) {
                    if (userOpenState.equals(STATE_NOT_APPLY)) {
                        applyUserOpen();
                    } else if (userOpenState.equals(STATE_NOMAL)) {
                        goToUserOpenManage();
                    }
                }
                break;
            case R.id.mbtvType:
                showCjDialog();
                break;
            case R.id.load:
                showRichEditor();
                break;
            case R.id.edit:
                // isEditor must be set before setWebContent so that it takes the branch that loads
                // html into mEditor instead of webView.
                isEditor = true;
                setWebContent();
                editText.setVisibility(View.GONE);
                load.setVisibility(View.GONE);
                edit.setVisibility(View.GONE);
                title_enter.setEnabled(true);
                webView.setVisibility(View.GONE);
                mEditor.setVisibility(View.VISIBLE);
                mEditor.setEnabled(true);
                // The menu action now acts as "save", which returns the editor content to the
                // preview.
                MENU_ITEMS[0] = "保存";
                invalidateOptionsMenu();
                break;
            case R.id.action_item1:
                // In import mode while editing, this action saves. isEditor is cleared before
                // setWebContent so the editor HTML is rendered back into webView. Summary mode
                // keeps the "保存" label.
                if (isEditor && !isEditorMode) {
                    isEditor = false;
                    html = mEditor.getHtml();
                    setWebContent();
                    editText.setVisibility(View.VISIBLE);
                    load.setVisibility(View.VISIBLE);
                    edit.setVisibility(View.VISIBLE);
                    title_enter.setEnabled(false);
                    mEditor.setEnabled(false);
                    mEditor.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    if (!isSummary) {
                        MENU_ITEMS[0] = "发布";
                    }
                    invalidateOptionsMenu();
                } else {
                    // Otherwise summary mode returns the current html with RESULT_OK, and the
                    // other modes go into the publish checks.
                    if (isSummary) {
                        Intent intent = new Intent();
                        intent.putExtra("content", html);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        updataUrlContent();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showCjDialog() {
        // The preselected item is cjType - 1 because the dialog is zero-based. Choosing item which
        // stores which + 1 and shows typeArr[which].
        new MaterialDialog.Builder(mContext)
                .negativeText("取消")
                .items(typeArr)
                .itemsCallbackSingleChoice(cjType - 1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        cjType = which + 1;
                        mbtvCjtype.setRighttvStr(typeArr[which]);
                        return false;
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                })
                .titleColorRes(R.color.gray_chatText)
                .theme(Theme.LIGHT)
                .show();
    }

    /**
     * 申请研究号帮助
     */
    private void showUseOpenHelpDialog() {
        new MaterialDialog.Builder(mContext)
                .title(R.string.userOpenHelpTitle)
                .positiveText("确定")
                .dividerColorRes(R.color.black)
                .titleColorRes(R.color.gray_chatText)
                .contentColorRes(R.color.black)
                .theme(Theme.LIGHT)
                .content(R.string.userOpenHelpContent)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                }).show();
    }

    /**
     * 选择用户研究号
     */
    private void selectUserOpen() {
        UserInfo hostUserInfo = UserHabit.getHostUserInfo();
        // The same special-user test as initOperation. That user picks one research number on
        // MySubscribeOpenActivity, and the answer returns through onActivityResult with request
        // code 4.
        if (hostUserInfo != null && hostUserInfo.getUserType() != null && hostUserInfo.getUserType().equals("99") && hostUserInfo.getCustomerId() != null && hostUserInfo.getCustomerId().equals("1")) {
            Intent intentCustomer = new Intent(this, MySubscribeOpenActivity.class);
            intentCustomer.putExtra("onlySelectOne", true);
            this.startActivityForResult(intentCustomer, 4);
        } else {
            // items and openids are filled together and skip entries with no name. The same index
            // therefore matches in both lists, but may differ from the index in
            // GlobalCache.userOpenList.
            final List<String> items = new ArrayList<String>();
            final List<String> openids = new ArrayList<String>();
            for (int i = 0; i < GlobalCache.userOpenList.size(); i++) {

                if (GlobalCache.userOpenList.get(i) != null
                        && GlobalCache.userOpenList.get(i).get("name") != null
                        && !GlobalCache.userOpenList.get(i).get("name").toString().equals("")) {
                    items.add(GlobalCache.userOpenList.get(i).get("name").toString());
                    openids.add(GlobalCache.userOpenList.get(i).get("openId").toString());
                }
            }
            new MaterialDialog.Builder(mContext)
                    .negativeText("取消")
                    .items(items)
                    .itemsCallbackSingleChoice(selectIndex, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                            // selectIndex refers to the filtered lists, and the same index is used
                            // to read both the name and the openId.
                            selectIndex = which;
                            OriginalPublishActivity.this.applyName = items.get(selectIndex);
                            applyId = openids.get(selectIndex);
                            tvUserOpenNum.setText(applyName);
                            return false;
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        }
                    })
                    .titleColorRes(R.color.gray_chatText)
                    .theme(Theme.LIGHT)
                    .show();
        }
    }

    /**
     * 进入研究电管理
     */
    private void goToUserOpenManage() {
        Intent intent = new Intent(this, ResearchNumManagerActivity.class);
        startActivity(intent);
    }

    /**
     * 申请研究号
     */
    private void applyUserOpen() {
        Intent intent = new Intent(this, ApplyUserOpenActivity.class);
        // Request code 2 is handled in onActivityResult, which moves the state to STATE_APPROVE.
        startActivityForResult(intent, 2);
    }

    private void updataUrlContent() {
        // Checks run in order: the state must be STATE_NOMAL, an import result must exist, the
        // title must not be empty, and then the body must not be empty. The first failing check
        // shows its message and stops. A non-null state other than STATE_NOMAL shows the state
        // dialog, and a null state does nothing.
        if (userOpenState != null && userOpenState.equals(STATE_NOMAL)) {
            if (result == null && result1 == null) {
                showMyAlterDialog("请先导入正确的微信链接");
            } else {
                if (title_enter.getText().toString().equals("")) {
                    showMyAlterDialog("标题不能为空");
                } else {
                    if (isEditorMode) {
                        // In editor mode the body is read from mEditor here, because nothing else
                        // copies it into html in that mode.
                        html = mEditor.getHtml();
                    }
                    if (html.equals("")) {
                        showMyAlterDialog("正文不能为空");
                    } else {
                        showProgress();
                        // Title and body are checked as one string, for example title "A" and body
                        // "<p>b</p>" give "A<p>b</p>". Progress stays visible until
                        // showCheckSensitiveWords answers.
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append(title_enter.getText().toString());
                        stringBuffer.append(html);
                        if (checkPresenter != null)
                            checkPresenter.getBuildResearchStatus(stringBuffer.toString());
                    }
                }
            }
        } else if (userOpenState != null) {
            showAlertDialog();
        }
    }

    @Override
    public void showCheckSensitiveWords(HttpResult httpResult) {
        //检查敏感词汇的接口
        if (httpResult != null) {
            // Only ret == 1 continues to publish. Any other ret hides progress and shows the
            // server message if there is one. A null httpResult only hides progress.
            if (httpResult.ret != null && httpResult.ret == 1) {
                // The article id comes from result1 in editor mode and from result otherwise.
                // Empty strings fill the third and fourth arguments, and the outcome arrives in
                // displayUpdateWebViewContent.
                presenter.updateUrlContent(isEditorMode ? result1.id : result.object.id, title_enter.getText().toString(), "", "", html, author.getText().toString(), UserHabit.getHostUserInfo().getCustomerId(), applyId, cjType);
            } else {
                hideProgress();
                if (httpResult.message != null) {
                    showToast(httpResult.message);
                }
            }
        } else {
            hideProgress();
        }
    }

    private void showRichEditor() {
        // A link is required only outside editor mode. The import answer comes back through
        // displayWebView or displayWebView1.
        if (!isEditorMode && (editText.getText().toString() == null || editText.getText().toString().equals(""))) {
            showToast("链接不可为空!");
        } else {
            showProgress();
            Log.i("zl", "showRichEditor");
            presenter.getUrlContent(editText.getText().toString());
        }
    }

    @Override
    public void displayWebView(OriginalPublishResult result, boolean isHasResult) {
        hideProgress();
        // After an import, the edit button is enabled and the body goes to the preview. In editor
        // mode the editor is shown directly and filled with title, body and author. On failure,
        // the server message is shown, or "导入失败" if there is none.
        if (isHasResult) {
            if (!isEditorMode) {
                isLoadSuccess = true;
                //设置启用
                edit.setEnabled(true);
                edit.setTextColor(getResources().getColor(R.color.button));

                // Stored so that updataUrlContent sees an import and can take the article id from
                // result.object.id.
                this.result = result;
                title_enter.setText(result.object.title);
                html = result.object.body_html;
                setWebContent();
            } else {
                this.result = result;
                webView.setVisibility(View.GONE);
                mEditor.setVisibility(View.VISIBLE);
                if (result != null) {
                    title_enter.setText(result.object.title);
                    mEditor.setHtml(result.object.body_html);
                    author.setText(result.object.author);
                }
            }
        } else {
            if (result != null && result.message != null) {
                showMyAlterDialog(result.message);
            } else {
                showMyAlterDialog("导入失败");
            }
        }
    }

    private void setWebContent() {

        // The case where both isEditor and isEditorMode are true matches no branch and changes
        // nothing.
        if (!isEditor && !isEditorMode) {
            webView.loadDataWithBaseURL(null, setWebViewContent(html), "text/html", "UTF-8", null);
        } else if (isEditor && !isEditorMode) {
            mEditor.setVisibility(View.VISIBLE);
            mEditor.setHtml(html);
        } else if (!isEditor && isEditorMode) {
            //编辑模式，关闭后还是编辑模式,返回的时候需要判断
            mEditor.setHtml(html);
        }

    }

    /**
     * 去除&lt;a&gt;超链接属性
     *
     * @param html
     * @return
     */
    private String setWebViewContent(String html) {

        // Removes only the exact texts target="_blank" and download="". For example, <a href="u"
        // target="_blank"> becomes <a href="u" >. A null input returns "".
        String htmlAndroid = "";
        if (html == null) {

        } else {
            htmlAndroid += html.replace("target=\"_blank\"", "").replace("download=\"\"", "");
        }
        return htmlAndroid;
    }


    /**
     * 显示微信公众号连接
     * displayWebView
     */
    @Override
    public void displayWebView1(OriginalPublishPOJOResult result, boolean isHasResult) {
        // Same flow as displayWebView, but the result carries title, body_html and author directly
        // rather than under object, and it is stored in result1.
        hideProgress();
        if (isHasResult) {
            if (!isEditorMode) {
                isLoadSuccess = true;
                //设置启用
                edit.setEnabled(true);
                edit.setTextColor(getResources().getColor(R.color.button));

                result1 = result;
                title_enter.setText(result1.title);
                html = result1.body_html;
                setWebContent();
            } else {
                result1 = result;
                webView.setVisibility(View.GONE);
                mEditor.setVisibility(View.VISIBLE);
                if (result != null) {
                    title_enter.setText(result1.title);
                    mEditor.setHtml(result1.body_html);
                    author.setText(result1.author);
                }
            }
        } else {
            if (result != null && result.message != null) {
                showMyAlterDialog(result.message);
            } else {
                showMyAlterDialog("导入失败");
            }
        }
    }

    @Override
    public void displayUpdateWebViewContent(HttpResult result, boolean isSuccess) {
        hideProgress();
        // Success needs isSuccess, a result and a non-null ret. Only then is result code 2 set.
        // Either way the screen finishes after the toast.
        if (isSuccess && result != null && result.ret != null) {
            showToast(result.message);
            setResult(2);
        } else {
            if (result != null && result.message != null) {
                showToast(result.message);
            } else {
                showToast("修改失败");
            }
        }
        finish();
    }

    @Override
    public void displayDeleteUrl(HttpResult result) {

    }

    @Override
    public void displayPublishInfo(PublishInfoResult result) {
        // The author field is prefilled only when the publish info includes a news author.
        if (result != null && result.news != null && result.news.author != null) {
            String authorStr = result.news.author;
            author.setText(authorStr);
        }
    }

    @Override
    public void displayTextPublish(HttpResult result) {

    }

    private void initKeyBorad() {
        //键盘监听控制
        editLayout = (RelativeLayout) findViewById(R.id.editLayout);
        editLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // A height difference of more than 100 px between the root view and the layout is
                // taken to mean the keyboard is open. For example, root 1920 and layout 1100 give
                // 820, which shows the toolbar. The toolbar is shown only while mEditor is
                // visible, and this check runs on every layout pass.
                int heightDiff = editLayout.getRootView().getHeight() - editLayout.getHeight();
                if (heightDiff > 100 && mEditor.getVisibility() == View.VISIBLE) {
                    setFontUiltVisible();
                } else {
                    setFontUiltInVisible();
                }

            }
        });
    }

    public void setFontUiltVisible() {
        fontUilt.setVisibility(View.VISIBLE);
    }

    public void setFontUiltInVisible() {
        fontUilt.setVisibility(View.GONE);
    }

    private void initFontUilt() {
        // Must be assigned before the layout listener in initKeyBorad first fires, because that
        // listener toggles this view.
        fontUilt = (HorizontalScrollView) findViewById(R.id.font_util);
        // Each button in the formatting bar sends one command to mEditor, such as undo/redo,
        // inline styles, headings 1 to 6, colours, indent and alignment.
        findViewById(R.id.action_undo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.undo();
            }
        });

        findViewById(R.id.action_redo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.redo();
            }
        });

        findViewById(R.id.action_bold).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setBold();
            }
        });

        findViewById(R.id.action_italic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setItalic();
            }
        });

        findViewById(R.id.action_subscript).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setSubscript();
            }
        });

        findViewById(R.id.action_superscript).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setSuperscript();
            }
        });

        findViewById(R.id.action_strikethrough).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setStrikeThrough();
            }
        });

        findViewById(R.id.action_underline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setUnderline();
            }
        });

        findViewById(R.id.action_heading1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setHeading(1);
            }
        });

        findViewById(R.id.action_heading2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setHeading(2);
            }
        });

        findViewById(R.id.action_heading3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setHeading(3);
            }
        });

        findViewById(R.id.action_heading4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setHeading(4);
            }
        });

        findViewById(R.id.action_heading5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setHeading(5);
            }
        });

        findViewById(R.id.action_heading6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setHeading(6);
            }
        });

        findViewById(R.id.action_txt_color).setOnClickListener(new View.OnClickListener() {
            private boolean isChanged;

            @Override
            public void onClick(View v) {
                // Alternates on each click, starting with red on the first click. The flag belongs
                // to this listener and is never reset, so the next colour does not depend on the
                // selected text.
                mEditor.setTextColor(isChanged ? Color.BLACK : Color.RED);
                isChanged = !isChanged;
            }
        });

        findViewById(R.id.action_bg_color).setOnClickListener(new View.OnClickListener() {
            private boolean isChanged;

            @Override
            public void onClick(View v) {
                // Alternates between a yellow highlight and transparent, starting with yellow. The
                // flag is per-listener like the text colour toggle.
                mEditor.setTextBackgroundColor(isChanged ? Color.TRANSPARENT : Color.YELLOW);
                isChanged = !isChanged;
            }
        });

        findViewById(R.id.action_indent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setIndent();
            }
        });

        findViewById(R.id.action_outdent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setOutdent();
            }
        });

        findViewById(R.id.action_align_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setAlignLeft();
            }
        });

        findViewById(R.id.action_align_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setAlignCenter();
            }
        });

        findViewById(R.id.action_align_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setAlignRight();
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 4 comes from the special-user picker and takes its "openId" and "openName"
        // extras.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            if (data.getExtras() != null) {
                applyId = data.getExtras().getString("openId");
                applyName = data.getExtras().getString("openName");
                tvUserOpenNum.setText(applyName);
            }
        } else if (data != null && requestCode == 2) {
            //申请研究号返回回来的结果
            if (data.getStringExtra("applyName") != null) {
                // Request 2 comes from the application screen, whatever its result code. Any
                // returned name moves the state to STATE_APPROVE, so later publish attempts show
                // the pending-approval notice instead of publishing.
                applyName = data.getStringExtra("applyName");
                userOpenState = STATE_APPROVE;
                tvUserOpenNote.setText("您申请的研究号\"" + applyName + "\"正在审批中,不能发布观点！");
                tvUserOpenManager.setVisibility(View.GONE);
                tvUserOpenHelp.setVisibility(View.GONE);
            }
        }
    }
}

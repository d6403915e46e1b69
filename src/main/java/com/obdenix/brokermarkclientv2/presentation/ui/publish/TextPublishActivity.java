/*
 * Lets a user compose or edit a text article and publish it under a selected research account. The
 * account and its approval state come from GlobalCache, or from the "bean" extra in edit mode, and
 * they decide which controls, dialogs and toolbar actions are shown. Startup asks the presenter
 * for either the existing article or fresh publish defaults, and the callback fills the fields and
 * sets the toolbar label. Publishing runs in two steps: title plus content go to the
 * sensitive-word presenter first, and only a ret of 1 triggers the real publish call. Child
 * activities for applying or choosing an account report back through onActivityResult.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.publish;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.meeting.CheckSensitiveWordsPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.myself.OriginalPublishPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.group.ResearchNumManagerActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.subscribe.MySubscribeOpenActivity;
import com.obdenix.brokermarkclientv2.utils.GlobalCache;
import com.obdenix.brokermarkclientv2.widget.MeetingBuildTextView;

import java.util.ArrayList;
import java.util.List;

public class TextPublishActivity extends BaseActivity implements OriginalPublishPresenterImpl.View, CheckSensitiveWordsPresenterImpl.View {

    public EditText title;
    public EditText content;
    public static final int PUBLISH = 1001;
    public static final int UPDATE = 1002;
    /**
     * Single toolbar entry whose text is set later by initToolBarMenu; the array is static, so its
     * text is shared by every instance of this screen.
     */
    private static final String[] MENU_ITEMS = new String[1];
    private OriginalPublishPresenterImpl presenter;
    private CheckSensitiveWordsPresenterImpl checkPresenter;
    /**
     * Publish defaults from displayPublishInfo; in new-article mode its news id, cjtype and
     * doccolumn are sent with the publish.
     */
    private PublishInfoResult result;
    private boolean isEditMode = false;
    /**
     * Article loaded in edit mode; its id, cjtype and doccolumn are reused when saving.
     */
    private OriginalPublishPOJOResult originalPublishResult;
    private TextView tvUserOpenNum, tvUserOpenNote, tvUserOpenManager, tvUserOpenHelp;
    public final String STATE_PASS = "1";//审批通过
    public final String STATE_BAN = "0";//禁用
    public final String STATE_NOMAL = "-3";//正常
    public final String STATE_NO_PASS = "-2";//审批未通过
    public final String STATE_NOT_APPLY = "-4";//无申请
    public final String STATE_APPROVE = "-1";//审批中
    /**
     * userOpenState holds one of the STATE_ codes or stays null when no cache branch matches;
     * applyId is the account the article is published under.
     */
    private String userOpenState, applyName = null, applyId;
    private EditText authorText;
    private MeetingBuildTextView mbtvCjtype;
    /**
     * selectIndex is the preselected row in the account picker and survives between openings;
     * cjType is 1-based into typeArr, so the default 2 shows typeArr[1].
     */
    private int selectIndex, cjType = 2;
    private String[] typeArr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag must be set before initView and initParam, because both branch on it for the
        // title, the account fields and the presenter request.
        if (getIntent().getSerializableExtra("bean") != null) {
            isEditMode = true;
        }
        initView();
        initParam();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_text_pulish;
    }

    @Override
    protected void initParam() {
        initUserOpen();
        UserInfo userInfo = UserHabit.getHostUserInfo();
        // Only a user whose type is "99" and customer id is "1" sees the type row and gets an
        // enabled account picker, which for this user opens MySubscribeOpenActivity.
        if (userInfo != null && userInfo.getUserType() != null
                && userInfo.getUserType().equals("99")
                && userInfo.getCustomerId() != null
                && userInfo.getCustomerId().equals("1")) {
            mbtvCjtype.setVisibility(View.VISIBLE);
            tvUserOpenNum.setEnabled(true);
            setTextViewDrawable(tvUserOpenNum);
        }
        checkPresenter = new CheckSensitiveWordsPresenterImpl(mExecutor, mMainThread, this, new CheckSensitiveRepositoryImpl());
        // The presenter is created only once; checkPresenter is rebuilt on every call.
        if (presenter == null) {
            presenter = new OriginalPublishPresenterImpl(mExecutor, mMainThread, this, new MyMessageRepositoryImpl());
        }
        // Edit mode loads the stored article by its id, which is parsed as an int, so a
        // non-numeric id throws NumberFormatException; otherwise fresh publish defaults are
        // fetched. Either result arrives in displayWebView1 or displayPublishInfo, which hides the
        // progress shown below.
        if (isEditMode) {
            //获取原创内容
            presenter.getUrlId(Integer.parseInt(((OriginalBean) getIntent().getSerializableExtra("bean")).getId()));
        } else {
            presenter.getPulishInfo();
        }
        showProgress();
    }

    private void initUserOpen() {
        // Works out the account state from the cache. With both lists empty the user has not
        // applied. When the first userOpenList entry has a non-empty name, the state is normal and
        // that entry gives the name and openId. Otherwise the first selfOpenInfo entry supplies
        // the status code, for example "-1" for approving. If no branch matches, userOpenState
        // stays null and every later check on it is skipped.
        if (GlobalCache.userOpenList.size() == 0 && GlobalCache.selfOpenInfo.size() == 0) {
            tvUserOpenNote.setText(R.string.noUserOpenNote2);
            userOpenState = STATE_NOT_APPLY;
            tvUserOpenHelp.setVisibility(View.VISIBLE);
            tvUserOpenHelp.setText("?");
        } else if (GlobalCache.userOpenList.size() != 0 &&
                GlobalCache.userOpenList.get(0) != null &&
                GlobalCache.userOpenList.get(0).get("name") != null &&
                !GlobalCache.userOpenList.get(0).get("name").equals("")) {
            tvUserOpenNote.setText("研究号:");
            tvUserOpenNum.setVisibility(View.VISIBLE);
            tvUserOpenNote.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0));
            applyName = GlobalCache.userOpenList.get(0).get("name").toString();
            applyId = GlobalCache.userOpenList.get(0).get("openId").toString();
            userOpenState = STATE_NOMAL;
        } else if (GlobalCache.selfOpenInfo.size() != 0 &&
                GlobalCache.selfOpenInfo.get(0) != null &&
                GlobalCache.selfOpenInfo.get(0).get("status") != null &&
                GlobalCache.selfOpenInfo.get(0).get("name") != null) {
            tvUserOpenNum.setVisibility(View.GONE);
            userOpenState = GlobalCache.selfOpenInfo.get(0).get("status").toString();
            applyName = GlobalCache.selfOpenInfo.get(0).get("name").toString();
            if (userOpenState != null) {
                tvUserOpenNote.setText(getUserOpenString());
            }

        }
        // Normal state shows the manage button only to managers, and the account name becomes
        // tappable only when more than one account is cached.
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
                if (GlobalCache.userOpenList.size() > 1) {
                    tvUserOpenNum.setEnabled(true);
                    setTextViewDrawable(tvUserOpenNum);
                }
            } else {
                tvUserOpenManager.setVisibility(View.GONE);
            }
        }
        // Edit mode overrides the cache-derived account and type with the values stored in the
        // article. For example, cjtype 3 shows typeArr[2]. typeArr is already filled because
        // initView runs before initParam.
        if (isEditMode) {
            tvUserOpenNum.setVisibility(View.VISIBLE);
            applyId = ((OriginalBean) getIntent().getSerializableExtra("bean")).getOpenId();
            applyName = ((OriginalBean) getIntent().getSerializableExtra("bean")).getOpenName();
            tvUserOpenNum.setText(applyName);
            cjType = ((OriginalBean) getIntent().getSerializableExtra("bean")).cjtype;
            if (cjType != 0) mbtvCjtype.setRighttvStr(typeArr[cjType - 1]);
        }
        // Any known state other than normal locks the author field.
        if (userOpenState != null && !userOpenState.equals(STATE_NOMAL)) {
            authorText.setFocusable(false);
            authorText.setFocusableInTouchMode(false);
        }
        showAlertDialog();
    }

    private void showAlertDialog() {
        // Nothing is shown for a normal or unknown state. Not-applied offers to apply, and any
        // other state only explains why publishing is blocked.
        if (userOpenState != null && !userOpenState.equals(STATE_NOMAL)) {
            if (userOpenState.equals(STATE_NOT_APPLY)) {
                new MaterialDialog.Builder(mContext).title(R.string.toasts)
                        .positiveText("申请").negativeText("取消")
                        .dividerColorRes(R.color.black)
                        .titleColorRes(R.color.gray_chatText)
                        .contentColorRes(R.color.black)
                        .theme(Theme.LIGHT)
                        .content("您尚未拥有研究号，不能发布观点。" +
                                "确定申请？")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                applyUserOpen();
                            }
                        }).show();
            } else {
                new MaterialDialog.Builder(mContext).title(R.string.toasts)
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
     * Request code 2 is matched in onActivityResult to take over the applied name.
     */
    private void applyUserOpen() {
        Intent intent = new Intent(this, ApplyUserOpenActivity.class);
        startActivityForResult(intent, 2);
    }

    private void setTextViewDrawable(TextView textView) {
        // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set to
        // its minimum size first; the triangle goes on the right as a picker hint.
        Drawable nav_up = getResources().getDrawable(R.drawable.trianglegray_);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        textView.setCompoundDrawables(null, null, nav_up, null);
    }

    @Override
    protected String[] initMenu() {
        return MENU_ITEMS;
    }

    @Override
    protected void initView() {
        title = (EditText) findViewById(R.id.title);
        content = (EditText) findViewById(R.id.content);
        if (isEditMode) {
            setMiddleTitle("文章编辑");
        } else {
            setMiddleTitle("文章发布");
        }
        typeArr = getResources().getStringArray(R.array.arr_cjType);
        tvUserOpenNum = (TextView) findViewById(R.id.tvUserOpenNum);
        tvUserOpenNote = (TextView) findViewById(R.id.tvUserOpenNote);
        tvUserOpenManager = (TextView) findViewById(R.id.tvUserOpenManager);
        tvUserOpenHelp = (TextView) findViewById(R.id.tvUserOpenHelp);
        authorText = (EditText) findViewById(R.id.author_text);
        mbtvCjtype = (MeetingBuildTextView) findViewById(R.id.mbtvType);
        mbtvCjtype.setRootBackground(R.drawable.view_all_bg);
        mbtvCjtype.getLeftStar().setVisibility(View.GONE);
        mbtvCjtype.setLefttvStr("类型:");
        mbtvCjtype.getLefttv().setTextColor(getResources().getColor(R.color.button));
        mbtvCjtype.getLefttv().setPadding(27, 23, 10, 23);
        mbtvCjtype.getLefttv().setTextSize(14);
        mbtvCjtype.getRighttv().setTextSize(14);
        // Uses the cjType default, so the type label is filled before any data arrives.
        mbtvCjtype.setRighttvStr(typeArr[cjType - 1]);
        mbtvCjtype.getLineBulid().setVisibility(View.GONE);
        tvUserOpenNum.setOnClickListener(this);
        tvUserOpenHelp.setOnClickListener(this);
        tvUserOpenManager.setOnClickListener(this);
        mbtvCjtype.setOnClickListener(this);
    }

    @Override
    public void displayWebView(OriginalPublishResult result, boolean isHasResult) {

    }

    /**
     * Edit-mode callback: it keeps the loaded article for saving, switches the toolbar action to
     * the save label, and fills the fields only when a result came back.
     */
    @Override
    public void displayWebView1(OriginalPublishPOJOResult result, boolean isHasResult) {
        originalPublishResult = result;
        hideProgress();
        initToolBarMenu("保存");
        if (result != null) {
            title.setText(result.title);
            authorText.setText(result.author);
            content.setText(result.body_html);
        }
    }

    @Override
    public void displayUpdateWebViewContent(HttpResult result, boolean isSuccess) {

    }

    @Override
    public void displayDeleteUrl(HttpResult result) {

    }

    /**
     * New-article callback: it keeps the defaults for publishing, pre-fills the author when one is
     * given, and sets the toolbar action to the send label.
     */
    @Override
    public void displayPublishInfo(PublishInfoResult result) {
        this.result = result;
        if (result != null && result.news != null && result.news.author != null) {
            authorText.setText(result.news.author);
        }
        initToolBarMenu("发送");
        hideProgress();
    }

    @Override
    public void displayTextPublish(HttpResult result) {
        // A non-null result counts as success: the screen returns result code 100 and closes,
        // whatever the message says.
        if (result != null) {
            setResult(100);
            finish();
            showToast(result.message);

        }
    }

    /**
     * Returns "" for a null, empty or normal state and for any code not listed; the not-applied
     * text here differs from the dialog shown in showAlertDialog.
     */
    private String getUserOpenString() {
        String userOpenString = "";
        if (userOpenState != null && !userOpenState.equals("")) {
            if (userOpenState.equals(STATE_APPROVE)) {
                userOpenString = "您申请的研究号\"" + applyName + "\"正在审批中";
            } else if (userOpenState.equals(STATE_NO_PASS)) {
                userOpenString = "您申请的研究号\"" + applyName + "\"未通过审批";
            } else if (userOpenState.equals(STATE_BAN)) {
                userOpenString = "您申请的研究号\"" + applyName + "\"已被禁用";
            } else if (userOpenState.equals(STATE_PASS)) {
                userOpenString = "您申请的研究号\"" + applyName + "\"已通过审批";
            } else if (userOpenState.equals(STATE_NOT_APPLY)) {
                userOpenString = "您还未申请研究号,不能发布观点,确定申请？";
            }
        }
        return userOpenString;
    }

    private void initToolBarMenu(String menuText) {
        // Writes the single entry and asks Android to rebuild the options menu so the new label
        // appears.
        MENU_ITEMS[0] = menuText;
        invalidateOptionsMenu();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvUserOpenHelp:
                showUseOpenHelpDialog();
                break;
            case R.id.tvUserOpenNum:
                selectUserOpen();
                break;
            case R.id.tvUserOpenManager:
                if (userOpenState != null) {
                    // The manage button means apply when no account exists and manage when the
                    // state is normal; other states ignore the tap.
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
            // The toolbar action id starts the publish flow.
            case R.id.action_item1:
                textPulish();
                break;
        }
    }

    private void showCjDialog() {
        // The dialog's 0-based index is mapped to the 1-based cjType, so picking row 0 gives
        // cjType 1; cancelling leaves cjType unchanged.
        new MaterialDialog.Builder(mContext).
                negativeText("取消").items(typeArr).itemsCallbackSingleChoice(cjType - 1,
                new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        cjType = which + 1;
                        mbtvCjtype.setRighttvStr(typeArr[which]);
                        return false;
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

            }
        }).titleColorRes(R.color.gray_chatText).theme(Theme.LIGHT).show();
    }

    private void showUseOpenHelpDialog() {
        new MaterialDialog.Builder(mContext).title(R.string.userOpenHelpTitle)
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

    private void selectUserOpen() {
        // The special user picks from subscribed accounts in another activity, with the result
        // coming back as request code 4; everyone else picks from the cached list.
        UserInfo userInfo = UserHabit.getHostUserInfo();
        if (userInfo != null && userInfo.getUserType() != null
                && userInfo.getUserType().equals("99")
                && userInfo.getCustomerId() != null
                && userInfo.getCustomerId().equals("1")) {
            Intent intentCustomer = new Intent(this, MySubscribeOpenActivity.class);
            intentCustomer.putExtra("onlySelectOne", true);
            startActivityForResult(intentCustomer, 4);
        } else {
            final List<String> items = new ArrayList<>();
            final List<String> openids = new ArrayList<>();
            // The two lists are filled together and skip entries without a name, so the same index
            // gives a name and its openId. selectIndex refers to this filtered list, not to the
            // cache.
            for (int i = 0; i < GlobalCache.userOpenList.size(); i++) {
                if (GlobalCache.userOpenList.get(i) != null && GlobalCache.userOpenList.get(i).get("name") != null &&
                        !GlobalCache.userOpenList.get(i).get("name").toString().equals("")) {
                    items.add(GlobalCache.userOpenList.get(i).get("name").toString());
                    openids.add(GlobalCache.userOpenList.get(i).get("openId").toString());
                }
            }
            new MaterialDialog.Builder(mContext).negativeText("取消").items(items).itemsCallbackSingleChoice(selectIndex, new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                    selectIndex = which;
                    applyName = items.get(selectIndex);
                    applyId = openids.get(selectIndex);
                    tvUserOpenNum.setText(applyName);
                    return false;
                }
            }).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                }
            }).titleColorRes(R.color.gray_chatText).theme(Theme.LIGHT).show();

        }

    }

    private void goToUserOpenManage() {
        Intent intent = new Intent(this, ResearchNumManagerActivity.class);
        startActivity(intent);
    }

    private void textPulish() {
        // Only a normal state may publish; any other known state shows the blocking dialog again,
        // and a null state does nothing.
        if (userOpenState != null && userOpenState.equals(STATE_NOMAL)) {
            // The title is checked before the content, so only the first empty field is reported.
            if (title.getText().toString().equals("")) {
                showMyAlterDialog("标题不能为空");
            } else if (content.getText().toString().equals("")) {
                showMyAlterDialog("内容不能为空");
            } else {
                showProgress();
                // Title and content are joined with no separator and checked in one request; the
                // outcome arrives in showCheckSensitiveWords.
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append(title.getText().toString());
                stringBuffer.append(content.getText().toString());
                if (checkPresenter != null)
                    checkPresenter.getBuildResearchStatus(stringBuffer.toString());
            }
        } else if (userOpenState != null) {
            showAlertDialog();
        }
    }

    @Override
    public void showCheckSensitiveWords(HttpResult httpResult) {
        if (httpResult != null) {
            // A ret of 1 lets the publish go ahead; any other value ends the progress and shows
            // the server message if there is one.
            if (httpResult.ret != null && httpResult.ret == 1) {
                // Both modes send the same field order. Only the source of id, cjtype and
                // doccolumn differs: the loaded article when editing, the publish defaults
                // otherwise. The chosen applyId and cjType are sent in both cases.
                if (isEditMode) {
                    if (originalPublishResult != null && originalPublishResult.id != null) {
                        presenter.textPulish("" + originalPublishResult.id, "" + originalPublishResult.cjtype, "" + originalPublishResult.doccolumn
                                , "" + authorText.getText().toString(), title.getText().toString(), content.getText().toString(), "text", "text", applyId, "" + cjType);
                    } else {
                        hideProgress();
                        showMyAlterDialog("数据异常");
                    }
                } else {
                    if (result != null && result.news != null) {
                        presenter.textPulish("" + result.news.id, "" + result.news.cjtype, "" + result.news.doccolumn
                                , "" + authorText.getText().toString(), title.getText().toString(), content.getText().toString(), "text", "text", applyId, "" + cjType);
                    } else {
                        hideProgress();
                        showMyAlterDialog("数据异常");
                    }
                }
            } else {
                hideProgress();
                if (httpResult.message != null) showToast(httpResult.message);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result from the subscribed-account picker started in selectUserOpen.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            //选择研究号
            if (data.getExtras() != null) {
                applyId = data.getExtras().getString("openId");
                applyName = data.getExtras().getString("openName");
                tvUserOpenNum.setText(applyName);
            }
        } else {
            // After a successful application the state becomes approving, so publishing stays
            // blocked and the apply and help controls are hidden.
            if (data != null && requestCode == 2) {//申请
                if (data.getStringExtra("applyName") != null) {
                    applyName = data.getStringExtra("applyName");
                    userOpenState = STATE_APPROVE;
                    tvUserOpenNote.setText("您申请的研究号\"" + applyName + "\"正在审批中,不能发布观点！");
                    tvUserOpenManager.setVisibility(View.GONE);
                    tvUserOpenHelp.setVisibility(View.GONE);
                }
            }
        }
    }
}

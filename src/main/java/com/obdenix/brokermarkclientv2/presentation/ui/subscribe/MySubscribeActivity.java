/*
 * Shows the user's subscriptions followed by subscription templates in a pull-to-refresh list, and
 * handles the actions taken on them. Loading runs in two steps: the subscription list callback
 * replaces the backing list and then asks for templates, and the template callback appends them
 * and binds or refreshes the adapter. Row actions from the adapter's sliding menu go through
 * clickMenuItem to startActivityType, which either opens an editor screen or calls the presenter
 * and shows the shared loading dialog. Each action's result callback either reloads the list or
 * closes the dialog. Editor screens are opened for a result, and onActivityResult decides by
 * request code whether to reload.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.subscribe;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.dao.PathDao;
import com.obdenix.brokermarkclient.data.local.impl.HomeDataLocalRepositoryImpl;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.home.HomeStartPageResult;
import com.obdenix.brokermarkclient.data.respository.impl.HomeDataRepositoryImpl;
import com.obdenix.brokermarkclient.data.respository.impl.MySubscribeRepositoryImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.HomePagePresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.mysubscribe.MySubscribePresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.subscribe.adapter.MySubscribeListAdapter;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.InfoCenterDataNumVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MySubscribeVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.NewsBannerVO;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.NormalItemVO;
import com.obdenix.brokermarkclientv2.swipeback.app.SwipeBaseActivity;
import com.obdenix.brokermarkclientv2.utils.SubmitClicklogUtil;
import com.obdenix.brokermarkclientv2.widget.RefreshListView;
import com.obdenix.brokermarkclientv2.widget.RefreshSwipeMenuListView.SwipeMenu;
import com.obdenix.brokermarkclientv2.widget.RefreshSwipeMenuListView.SwipeMenuCreator;
import com.obdenix.brokermarkclientv2.widget.RefreshSwipeMenuListView.SwipeMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for two presenters: the subscription presenter for list data and row actions,
 * and the home-page presenter, from which only the info-center count is taken.
 */
public class MySubscribeActivity extends SwipeBaseActivity implements MySubscribePresenterImpl.View, View.OnClickListener, RefreshListView.OnRefreshListener, HomePagePresenterImpl.View, MySubscribeListAdapter.onClickSlidingMenu {
    private String TAG = "MySubscribeActivity";

    /**
     * Returned by initMenu as the menu items the base activity builds.
     */
    public String[] MENU_ITEMS = {"+"};
    public String mainTile = "我的订阅";
    private RefreshListView mySubscribeList;
    private FloatingActionsMenu floatingActionsMenu;
    private FloatingActionButton floatingActionsPlate;
    private FloatingActionButton floatingActionsAnalyst;
    private FloatingActionButton floatingButtonKeyword;
    private MySubscribePresenterImpl mPresenter;
    /**
     * Backing list for the adapter; showMySubscribeList replaces the reference and
     * showSubscribeTemplateList appends to it, so positions from the adapter index into this list.
     */
    private List<MySubscribeVo> mySubscribeVoList;
    /**
     * Shared loading dialog, shown by the presenter actions in startActivityType and
     * showDialogDelete and closed by their result callbacks or by the reload that follows.
     */
    private MaterialDialog dialog;
    private MySubscribeListAdapter mySubscribeListAdapter;
    /**
     * Footer row with the more-settings text, built once in setFooterView.
     */
    private LinearLayout list_footer;
    /**
     * Created on the first call to showPhotoDialog and reused after that.
     */
    private PopupWindow popupWindow;
    /**
     * Order matters: onMenuClick maps selection 0, 1 and 2 to the analyst, sector and keyword
     * editors.
     */
    private static final String[] MENU_SUBSCRIBE_ITEMS = {"分析师 订阅", "行业板块 订阅", "关键词 订阅"};
    /**
     * Filled by showKybInfoCenterNumber and copied into the first row on every list load; if that
     * callback has not yet run, the first row gets the initial empty string.
     */
    private String alertNumber = "";
    /**
     * Row position of the last menu action, read later by startToEditActivity, also when it is
     * called from the showChangeToMySearch callback.
     */
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // initView is empty here, so all setup happens in initParams.
        initView();
        initParams();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.activity_subscribe_view;
    }

    protected void initParams() {
        mySubscribeList = (RefreshListView) findViewById(R.id.my_subscribe_list);
        floatingActionsMenu = (FloatingActionsMenu) findViewById(R.id.multiple_actions_up);
        floatingActionsPlate = (FloatingActionButton) findViewById(R.id.floating_Button_plate);
        floatingActionsAnalyst = (FloatingActionButton) findViewById(R.id.floating_Button_analyst);
        floatingButtonKeyword = (FloatingActionButton) findViewById(R.id.floating_Button_keyword);
        setMiddleTitle(getResources().getString(R.string.my_subscribe));
        mySubscribeVoList = new ArrayList<>();
        // The home presenter is built only to fetch the locally stored info-center count, which
        // arrives in showKybInfoCenterNumber.
        HomePagePresenterImpl mHomePresenter = new HomePagePresenterImpl(mExecutor, mMainThread, this, new HomeDataRepositoryImpl(), new HomeDataLocalRepositoryImpl());
        mHomePresenter.getKybInfoCenterLocalNum();
        mPresenter = new MySubscribePresenterImpl(mExecutor, mMainThread, this, new MySubscribeRepositoryImpl());
        // Starts the first load; the chain goes on in showMySubscribeList and ends in
        // showSubscribeTemplateList.
        mPresenter.getMySubDataList();
        // Created before any action can show it.
        dialog = Dialog(getResources().getString(R.string.loading));
        // Listeners are attached only after the views they use have been looked up above.
        initListener();
        // The footer is added here, before showSubscribeTemplateList first sets an adapter.
        setFooterView();

    }

    @Override
    protected void initParam() {

    }

    /**
     * Inflates the footer layout without a parent, sets its message text and appends it to the
     * list.
     */
    private void setFooterView() {
        list_footer = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.list_new_footer, null);
        list_footer.setTag("footer");
        TextView tv_msg = (TextView) list_footer.findViewById(R.id.tv_msg);
        tv_msg.setText(getResources().getString(R.string.more_subscribe_setting));
        mySubscribeList.addFooterView(list_footer);
    }

    /**
     * The floating buttons and the list's refresh events all come back to this activity's onClick
     * and onRefresh.
     */
    private void initListener() {
        floatingActionsPlate.setOnClickListener(this);
        floatingActionsAnalyst.setOnClickListener(this);
        floatingButtonKeyword.setOnClickListener(this);
        mySubscribeList.setOnRefreshListener(this);
        invalidateOptionsMenu();
    }

    /**
     * Dispatches a sliding-menu action by row type and button index. Type 0 opens a settings
     * screen, type 1 creates a subscription from a template, and types 2 to 7 use index 0 for
     * push, 1 for edit or subscribe and 2 for delete or hide. For example, type 3, index 0,
     * position 5 turns push off for row 5 by its id and shows the loading dialog.
     */
    private void startActivityType(int type, int index, int position) {
        // Stored first because the edit path and the later showChangeToMySearch callback both read
        // the row through mPosition.
        mPosition = position;
        switch (type) {
            case 0:
                // Only rows of type HOT or OPEN open a screen; any other value does nothing.
                if (mySubscribeVoList.get(position).type.equals("HOT")) {
                    Intent intentHotEdit = new Intent(this, MySubscribeSettingActivity.class);
                    startActivity(intentHotEdit);
                } else if (mySubscribeVoList.get(position).type.equals("OPEN")) {
                    Intent intentHotEdit = new Intent(this, MySubscribeOpenActivity.class);
                    startActivity(intentHotEdit);
                }
                break;
            case 1:
                // The row's id is sent to create the subscription; on success the result callback
                // reloads the list.
                mPresenter.setTemplateCreateSubscribe(mySubscribeVoList.get(position).id);
                dialog.show();
                break;
            case 2:
                // Even types send "true" for push and odd types send "false", matching the open
                // and close push labels in addCreator.
                if (index == 2) {//删除
                    showDialogDelete(getResources().getString(R.string.confirmDelete), mySubscribeVoList.get(position).searchId);
                } else if (index == 1) {//编辑
                    startToEditActivity();
                } else if (index == 0) {//推送
                    mPresenter.setTogglePushSubscribe(mySubscribeVoList.get(position).id, "true");
                    dialog.show();
                }
                break;
            case 3:
                if (index == 2) {//删除
                    showDialogDelete(getResources().getString(R.string.confirmDelete), mySubscribeVoList.get(position).searchId);
                } else if (index == 1) {//编辑
                    startToEditActivity();
                } else if (index == 0) {//推送
                    mPresenter.setTogglePushSubscribe(mySubscribeVoList.get(position).id, "false");
                    dialog.show();
                }
                break;
            case 4:
                // For types 4 and 5, index 1 first changes the row into the user's own
                // subscription; the editor opens only after showChangeToMySearch gets a positive
                // result.
                if (index == 2) {//隐藏
                    showDialogDelete(getResources().getString(R.string.confirmHide), mySubscribeVoList.get(position).searchId);
                } else if (index == 1) {//订阅
                    mPresenter.setChangeToMySearchSubscribe("" + mySubscribeVoList.get(position).searchId);
                    dialog.show();
                } else if (index == 0) {//推送
                    mPresenter.setTogglePushSubscribe(mySubscribeVoList.get(position).id, "true");
                    dialog.show();
                }
                break;
            case 5:
                if (index == 2) {//隐藏
                    showDialogDelete(getResources().getString(R.string.confirmHide), mySubscribeVoList.get(position).searchId);
                } else if (index == 1) {//订阅
                    mPresenter.setChangeToMySearchSubscribe(mySubscribeVoList.get(position).id);
                    dialog.show();
                } else if (index == 0) {//推送
                    mPresenter.setTogglePushSubscribe(mySubscribeVoList.get(position).id, "false");
                    dialog.show();
                }
                break;
            case 6:
                // Types 6 and 7 have no action for index 1; that index falls through and does
                // nothing.
                if (index == 2) {
                    showDialogDelete(getResources().getString(R.string.confirmDelete), mySubscribeVoList.get(position).searchId);
                } else if (index == 0) {
                    mPresenter.setTogglePushSubscribe(mySubscribeVoList.get(position).id, "true");
                    dialog.show();
                }
                break;
            case 7:
                if (index == 2) {
                    showDialogDelete(getResources().getString(R.string.confirmDelete), mySubscribeVoList.get(position).searchId);
                } else if (index == 0) {
                    mPresenter.setTogglePushSubscribe(mySubscribeVoList.get(position).id, "false");
                    dialog.show();
                }
                break;
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return true;
    }

    /**
     * Asks for confirmation before the delete or hide call; callers pass the row's searchId in the
     * position parameter, and deleting and hiding use the same presenter call.
     */
    private void showDialogDelete(String deleteToast, final int position) {
        MaterialDialog.Builder simpleDialog = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.toasts))
                .content(deleteToast)
                .theme(Theme.LIGHT)
                .negativeText(R.string.cancel)
                .positiveText(R.string.confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialogs, DialogAction which) {
                        // The searchId is sent as a string; the result comes back in
                        // showDeleteSubSearchSubscribe.
                        mPresenter.setDeleteSubSearchSubscribe("" + position);
                        // The dialog shown here is dismissed through the reload chain when ret is
                        // positive, and directly otherwise.
                        dialog.show();
                    }
                });
        simpleDialog.show();
    }

    /**
     * Builds the button layout per row view type. Types 0 and 1 get one button, types 2 to 5 get a
     * push, an edit and a delete or hide button, and types 6 and 7 get a push and a delete button.
     * Even types from 2 on show the open-push label with its own text color, odd types the
     * close-push label.
     */
    private void addCreator(){
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                switch (menu.getViewType()){
                    case 0:
                        addSwipeMenu(menu, mContext, com.loonggg.weekcalendar.R.color.red_backgroud_v2, getResources().getString(R.string.editUpdate), getResources().getColor(R.color.White100));
                        break;
                    case 1:
                        addSwipeMenu(menu, mContext, com.loonggg.weekcalendar.R.color.red_backgroud_v2, getResources().getString(R.string.openShow), getResources().getColor(R.color.White100));
                        break;
                    case 2:
                        addSwipeMenu(menu, mContext, R.color.openPush, getResources().getString(R.string.openPush), getResources().getColor(R.color.openPushColor));
                        addSwipeMenu(menu, mContext, R.color.editPush, getResources().getString(R.string.editUpdate), getResources().getColor(R.color.White100));
                        addSwipeMenu(menu, mContext, com.loonggg.weekcalendar.R.color.red_backgroud_v2, getResources().getString(R.string.deleteComment), getResources().getColor(R.color.White100));
                        break;
                    case 3:
                        addSwipeMenu(menu, mContext, R.color.openPush, getResources().getString(R.string.closePush), getResources().getColor(R.color.White100));
                        addSwipeMenu(menu, mContext, R.color.editPush, getResources().getString(R.string.editUpdate), getResources().getColor(R.color.White100));
                        addSwipeMenu(menu, mContext, com.loonggg.weekcalendar.R.color.red_backgroud_v2, getResources().getString(R.string.deleteComment), getResources().getColor(R.color.White100));
                        break;
                    case 4:
                        addSwipeMenu(menu, mContext, R.color.openPush, getResources().getString(R.string.openPush), getResources().getColor(R.color.openPushColor));
                        addSwipeMenu(menu, mContext, R.color.editPush, getResources().getString(R.string.editUpdate), getResources().getColor(R.color.White100));
                        addSwipeMenu(menu, mContext, com.loonggg.weekcalendar.R.color.red_backgroud_v2, getResources().getString(R.string.hide), getResources().getColor(R.color.White100));
                        break;
                    case 5:
                        addSwipeMenu(menu, mContext, R.color.openPush, getResources().getString(R.string.closePush), getResources().getColor(R.color.White100));
                        addSwipeMenu(menu, mContext, R.color.editPush, getResources().getString(R.string.editUpdate), getResources().getColor(R.color.White100));
                        addSwipeMenu(menu, mContext, com.loonggg.weekcalendar.R.color.red_backgroud_v2, getResources().getString(R.string.hide), getResources().getColor(R.color.White100));
                        break;
                    case 6:
                        addSwipeMenu(menu, mContext, R.color.openPush, getResources().getString(R.string.openPush), getResources().getColor(R.color.openPushColor));
                        addSwipeMenu(menu, mContext, com.loonggg.weekcalendar.R.color.red_backgroud_v2, getResources().getString(R.string.deleteComment), getResources().getColor(R.color.White100));
                        break;
                    case 7:
                        addSwipeMenu(menu, mContext, R.color.openPush, getResources().getString(R.string.closePush), getResources().getColor(R.color.White100));
                        addSwipeMenu(menu, mContext, com.loonggg.weekcalendar.R.color.red_backgroud_v2, getResources().getString(R.string.deleteComment), getResources().getColor(R.color.White100));
                        break;
                }
            }
        };

    }

    /**
     * Appends one button to the menu; every button shares the same width and font size from
     * dimension resources, and only the background, title and title color vary per call.
     */
    private void addSwipeMenu(SwipeMenu menu, Context mContext, int backgroundColor, String title, int color) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(mContext);
        // set item background
        deleteItem.setBackground((backgroundColor));
        // set item width
        deleteItem.setWidth(getResources().getDimensionPixelSize(R.dimen.dp75));
        // set item title
        deleteItem.setTitle((title));
        // set item title fontsize
        deleteItem.setTitleSize(getResources().getDimensionPixelSize(R.dimen.fontsize8));
        // set item title font color
        deleteItem.setTitleColor((color));
        // add to menu
        menu.addMenuItem(deleteItem);
    }

    @Override
    protected String[] initMenu() {
        return MENU_ITEMS;
    }

    /**
     * Restarts the full load chain; the refresh indicator is stopped in showSubscribeTemplateList.
     */
    @Override
    public void onRefresh() {
        mPresenter.getMySubDataList();
    }

    @Override
    public void OnScrollToEnd() {

    }

    @Override
    public void onAutoRefresh() {

    }

    /**
     * Called by the adapter when a sliding-menu button is tapped; the log line records type, index
     * and position before dispatch.
     */
    @Override
    public void clickMenuItem(int type, int index, int position) {
        Log.d("clickMenuItem", type + "--" + index + "--" + position);
        startActivityType(type, index, position);
    }

    /**
     * First step of a load: takes the user's subscriptions, marks the first row with the alert
     * count and then requests templates.
     */
    @Override
    public void showMySubscribeList(List<MySubscribeVo> mySubscribeVo) {
        // The received list itself becomes the backing list, so the templates appended next are
        // added to it.
        mySubscribeVoList = mySubscribeVo;
        if (mySubscribeVoList != null && !mySubscribeVoList.isEmpty()) {
            // Only the first row carries the alert count.
            mySubscribeVoList.get(0).newCount = alertNumber;
        }
        // Templates are requested only after subscriptions arrive, so they always follow the
        // subscriptions in the list.
        mPresenter.getTemplateList();
        // Logs a statistics event with code 6 on each load.
        SubmitClicklogUtil.instance().statisticsLog(this, 6);
    }

    /**
     * Second step of a load: appends templates, binds the list and ends the refresh.
     */
    @Override
    public void showSubscribeTemplateList(List<MySubscribeVo> mySubscribeVo) {
        // Stopped before the null check so the refresh indicator ends even when no templates come
        // back.
        mySubscribeList.onRefreshComplete();
        if (mySubscribeVo != null) {
            mySubscribeVoList.addAll(mySubscribeVo);
            // The adapter is created on the first load; later loads pass the new list to it and
            // notify it.
            if (mySubscribeListAdapter == null) {
                mySubscribeListAdapter = new MySubscribeListAdapter(mContext, mySubscribeVoList, this);
                mySubscribeList.setAdapter(mySubscribeListAdapter);
            } else {
                mySubscribeListAdapter.setList(mySubscribeVoList);
                mySubscribeListAdapter.notifyDataSetChanged();
            }
        }
        // This dismisses the loading dialog shown by the create, delete and push-toggle actions,
        // since each of them reaches here through a reload when it succeeds.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void displayCheckLicense(String dataList) {

    }

    /**
     * A result counts as success only when it is non-null with a non-null ret above zero; then the
     * list reloads, otherwise the dialog closes here. The delete and push-toggle callbacks below
     * follow the same rule.
     */
    @Override
    public void showTemplateCreateSubscribe(HttpResult httpResult) {
        if (httpResult != null && httpResult.ret != null && httpResult.ret > 0) {
            mPresenter.getMySubDataList();
        } else {
            dialog.dismiss();
        }
    }

    @Override
    public void showDeleteSubSearchSubscribe(HttpResult httpResult) {
        if (httpResult != null && httpResult.ret != null && httpResult.ret > 0) {
            mPresenter.getMySubDataList();
        } else {
            dialog.dismiss();
        }
    }

    @Override
    public void showTogglePush(HttpResult httpResult) {
        if (httpResult != null && httpResult.ret != null && httpResult.ret > 0) {
            mPresenter.getMySubDataList();
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Closes the dialog first in every case; on success it opens the editor for the row stored in
     * mPosition.
     */
    @Override
    public void showChangeToMySearch(HttpResult httpResult) {
        dialog.dismiss();
        if (httpResult != null && httpResult.ret != null && httpResult.ret > 0) {
            startToEditActivity();
        }
    }

    /**
     * Opens the editor that matches the row's keyType, passing its searchId and, for analyst and
     * morning rows, its id too. For example, a KEYWORD row opens the keyword editor with flag 1
     * and request code 1000. Any other keyType opens nothing.
     */
    private void startToEditActivity() {
        String keyType = mySubscribeVoList.get(mPosition).keyType;
        if (keyType.equals("ANALYSTS")) {//分析师
            Intent intent = new Intent(this, AnalystSubscribeSetActivity.class);
            intent.putExtra("searchId", mySubscribeVoList.get(mPosition).searchId);
            intent.putExtra("Ids", mySubscribeVoList.get(mPosition).id);
            // isEdit marks this as an edit, unlike the create path in onClick, which sends flag 2.
            intent.putExtra("isEdit", true);
            startActivityForResult(intent, 1100);
        } else if (keyType.equals("KEYWORD")) {//关键字
            Intent intent = new Intent(this, KeyWordSetActivity.class);
            intent.putExtra("searchId", mySubscribeVoList.get(mPosition).searchId);
            intent.putExtra("flag", 1);
            startActivityForResult(intent, 1000);
        } else if (keyType.equals("SECTOR")) {//板块
            Intent intent = new Intent(this, PlateSetActivity.class);
            intent.putExtra("searchId", mySubscribeVoList.get(mPosition).searchId);
            // GET_FROM_SET here, against GET_FROM_CREATE on the create paths, tells the sector
            // editor which mode it is in.
            intent.putExtra("flag", PlateSetActivity.GET_FROM_SET);
            startActivityForResult(intent, 1001);
        } else if (keyType.equals("MORNING")) {
            Intent intent = new Intent(this, IndustrySetActivity.class);
            intent.putExtra("searchId", mySubscribeVoList.get(mPosition).searchId);
            intent.putExtra("Ids", mySubscribeVoList.get(mPosition).id);
            intent.putExtra("flag", 1);
            startActivityForResult(intent, 1002);
        }
    }

    /**
     * The home-page presenter is asked only for the info-center count, so its banner, news, index,
     * message and start-page callbacks do nothing here.
     */
    @Override
    public void displayNewsBanner(List<NewsBannerVO> result) {

    }

    @Override
    public void displayNewsBannerKeyword(NewsBannerVO results) {
    }

    @Override
    public void displayNewsDaily(List<NormalItemVO> newsItemPOJOList) {

    }

    @Override
    public void displayNewsComment(List<NormalItemVO> newsItemPOJOList) {

    }

    @Override
    public void showKybIndex(PathDao pathDao) {
    }

    @Override
    public void showKybIndexPercent(PathDao pathDao) {

    }

    /**
     * The passed object's alert count is stored in alertNumber; the object itself is not changed.
     */
    @Override
    public void showKybInfoCenterNumber(InfoCenterDataNumVo infoCenterDataNumVo, boolean isReadSubscribes, boolean isReadMyStock) {
        // A null value leaves the earlier count in place.
        if (infoCenterDataNumVo != null) {
            alertNumber = infoCenterDataNumVo.alert;
        }

    }

    @Override
    public void displaySiteMessage(HttpResult result) {

    }

    @Override
    public void displayStartPageInfo(HomeStartPageResult startPageResult) {

    }

    /**
     * The loading dialog is handled by the action methods and their result callbacks, not by these
     * progress and error callbacks.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showError(String message) {

    }

    /**
     * Handles both the floating action buttons and the buttons inside the popup; each pair of ids
     * shares one case, so both routes open the same editor in create mode.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.floating_Button_keyword:
            case R.id.keywords_subscribe://关键字

                // The popup and the expanded button menu are closed before the editor starts.
                disdialog();
                Intent intentkey = new Intent(this, KeyWordSetActivity.class);
                intentkey.putExtra("flag", 2);
                startActivityForResult(intentkey, 1000);
                break;
            case R.id.floating_Button_plate:
            case R.id.plate_subscribe://行业板块
                disdialog();
                Intent intent = new Intent(this, PlateSetActivity.class);
                intent.putExtra("flag", PlateSetActivity.GET_FROM_CREATE);
                startActivityForResult(intent, 1001);
                break;
            case R.id.floating_Button_analyst:
            case R.id.anlyst_subscribe://分析师
                disdialog();
                Intent intentS = new Intent(this, AnalystSubscribeSetActivity.class);
                intentS.putExtra("flag", 2);
                startActivityForResult(intentS, 1100);
                break;
            // Tapping the popup's background layout or its cancel button only closes it.
            case R.id.subscribe_layout:
            case R.id.readModelCancel:
                disdialog();
                break;
            // This id opens the popup chooser of subscription types.
            case R.id.action_item1:
                showPhotoDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Closes the popup if it exists and is showing, and collapses the floating menu if it is
     * expanded; each step is skipped when not needed.
     */
    private void disdialog() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (floatingActionsMenu.isExpanded()) {
            floatingActionsMenu.collapse();
        }
    }


    /**
     * Offers the same three create paths as a list dialog, using the same flags and request codes
     * as onClick.
     */
    public void onMenuClick() {
        new MaterialDialog.Builder(this)
                .title("订阅类型")
                .titleColorRes(R.color.gray_chatText)
                .items(MENU_SUBSCRIBE_ITEMS)
                .itemsColorRes(R.color.black)
                .dividerColorRes(R.color.black)
                .theme(Theme.LIGHT)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        switch (which) {
                            case 0://分析师订阅
                                Intent intentS = new Intent(MySubscribeActivity.this, AnalystSubscribeSetActivity.class);
                                intentS.putExtra("flag", 2);
                                startActivityForResult(intentS, 1100);
                                break;
                            case 1://行业板块订阅
                                Intent intent = new Intent(MySubscribeActivity.this, PlateSetActivity.class);
                                intent.putExtra("flag", PlateSetActivity.GET_FROM_CREATE);
                                startActivityForResult(intent, 1001);
                                break;
                            case 2://关键字订阅
                                Intent intentkey = new Intent(MySubscribeActivity.this, KeyWordSetActivity.class);
                                intentkey.putExtra("flag", 2);
                                startActivityForResult(intentkey, 1000);
                                break;
                        }
                    }
                })
                .positiveText("取消")
                .show();
    }

    /**
     * On the first call it inflates the chooser, shows it centered over the whole screen and wires
     * its buttons to onClick; on later calls it only shows the existing popup again at the bottom
     * right if it is hidden.
     */
    private void showPhotoDialog() {
        if (popupWindow == null) {
            View view = getLayoutInflater().inflate(R.layout.dialog_subscribe_item, null);
            // The last argument makes the popup focusable so it can take touches and back presses.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);
            popupWindow.setAnimationStyle(R.style.dialogAnimation);
            ColorDrawable dw = new ColorDrawable(0x00000000); // 控制popupwindow点击屏幕其他地方消失,window背景颜色 透明

            popupWindow.setBackgroundDrawable(dw);
            // Applies the background and animation set after the popup was already shown.
            popupWindow.update();
            Button anlyst_subscribe = (Button) view.findViewById(R.id.anlyst_subscribe);
            Button plate_subscribe = (Button) view.findViewById(R.id.plate_subscribe);
            Button keywords_subscribe = (Button) view.findViewById(R.id.keywords_subscribe);
            Button readModelCancel = (Button) view.findViewById(R.id.readModelCancel);
            RelativeLayout subscribeLayout = (RelativeLayout) view.findViewById(R.id.subscribe_layout);
            // Listeners are wired only once, since the same view is reused on later calls.
            anlyst_subscribe.setOnClickListener(this);
            plate_subscribe.setOnClickListener(this);
            keywords_subscribe.setOnClickListener(this);
            readModelCancel.setOnClickListener(this);
            subscribeLayout.setOnClickListener(this);
        } else if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(mainView, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base activity handles the result first.
        super.onActivityResult(requestCode, resultCode, data);
        // The editors for keyword (1000) and sector (1001) trigger a reload on any return; 1100
        // reloads only on result code 1101, the morning notes' 1002 on a save (100) or delete (101).
        if (requestCode == 1000) {
            mPresenter.getMySubDataList();
        } else if (requestCode == 1001) {
            mPresenter.getMySubDataList();
        } else if (requestCode == 1100 && resultCode == 1101) {
            mPresenter.getMySubDataList();
        } else if ((resultCode == 100 || resultCode == 101) && requestCode == 1002) {
            mPresenter.getMySubDataList();
        }
    }
}

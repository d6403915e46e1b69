package com.obdenix.brokermarkclientv2.controllers.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.CloudHistoryActivity;
import com.obdenix.brokermarkclient.activity.CollectionActivity;
import com.obdenix.brokermarkclient.activity.DownloadListActivity;
import com.obdenix.brokermarkclient.activity.LoginActivity;
import com.obdenix.brokermarkclient.activity.MyInfoActivity;
import com.obdenix.brokermarkclient.activity.NotesMainActivity;
import com.obdenix.brokermarkclient.activity.OriginalActivity;
import com.obdenix.brokermarkclient.dao.PathDao;
import com.obdenix.brokermarkclient.data.common.ApplicationParams;
import com.obdenix.brokermarkclient.data.local.impl.HomeDataLocalRepositoryImpl;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.home.HomeStartPageResult;
import com.obdenix.brokermarkclient.data.model.myself.MySelfResult;
import com.obdenix.brokermarkclient.data.respository.impl.HomeDataRepositoryImpl;
import com.obdenix.brokermarkclient.data.respository.impl.MySelfRepositoryImpl;
import com.obdenix.brokermarkclient.settings.FeedbackActivity;
import com.obdenix.brokermarkclient.settings.SettingsActivity;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.ImageLoader;
import com.obdenix.brokermarkclient.util.SharePreferenceUtil;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.util.bean.user.UserInfo;
import com.obdenix.brokermarkclientv2.controllers.activity.MainActivity;
import com.obdenix.brokermarkclientv2.controllers.activity.MyChatRoomActivity;
import com.obdenix.brokermarkclientv2.controllers.activity.MyCommentActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.HomePagePresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.myself.MySelfPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.base.BaseMainMVPFragment;
import com.obdenix.brokermarkclientv2.presentation.ui.myself.activity.MyAuthorityActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.myself.activity.MyMessageActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.subscribe.MySubscribeActivity;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.InfoCenterDataNumVo;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.NewsBannerVO;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.NormalItemVO;
import com.obdenix.brokermarkclientv2.selectStock.activity.MySelectStockActivity;
import com.obdenix.brokermarkclientv2.utils.GlobalCache;
import com.obdenix.brokermarkclientv2.utils.Tool;
import com.obdenix.brokermarkclientv2.utils.typeface.TypefaceHelper;
import com.obdenix.push.util.BaseUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MySelfFragment extends BaseMainMVPFragment implements View.OnClickListener,
        MySelfPresenterImpl.View,HomePagePresenterImpl.View {
    private static final String TAG = "MySelfFragment";
    private UserInfo hostUserInfo = UserHabit.getHostUserInfo();

    private CircleImageView headIcon_img;
    private TextView mySetting, myMessageCount,isRead1,isRead2,isRead3,infoCenterNum;
    @BindView(R.id.customer_name)
    TextView customerName;
    @BindView(R.id.tvMyName)
    TextView tvMyName;
    @BindView(R.id.tvMyCompany)
    TextView tvMyCompany;
    @BindView(R.id.tvtResearchSubject)
    TextView tvtResearchSubject;
    @BindView(R.id.app_version)
    TextView appVersion;
    @BindView(R.id.feelback_linear)
    LinearLayout feelbackLinear;
    /**
     * 聊天室
     */
    @BindView(R.id.my_chat_room)
    LinearLayout myChatRoom;

    /**
     * 我的权限
     */
    @BindView(R.id.my_authority)
    LinearLayout myAuthority;

    private ImageLoader imageLoader;
    private HomePagePresenterImpl mPresenter;

    /**
     * fragment控件获取后的回调方法
     *
     * @param layout 布局
     */
    @Override
    protected void initViews(LayoutInflater layout) {
        // Binds the @BindView fields to the fragment's root view. customerName, appVersion and the
        // other bound views are used in the next lines and in initMenu, so this binding must
        // happen first.
        ButterKnife.bind(this, view);
        mySetting = (TextView) findViewById(R.id.my_setting);
        myMessageCount = (TextView) findViewById(R.id.my_message_count);
        infoCenterNum = (TextView) findViewById(R.id.info_center_num);

        TypefaceHelper.getInstance().setTypeface(mySetting, "iconfont.ttf");
        mySetting.setText(getResources().getString(R.string.mysettingv2));

        TypefaceHelper.getInstance().setTypeface(myMessageCount, "iconfont.ttf");
        myMessageCount.setText(getResources().getString(R.string.messagev2));

        isRead1 = (TextView) findViewById(R.id.isread_text1);
        isRead2 = (TextView) findViewById(R.id.isread_text2);
        isRead3 = (TextView) findViewById(R.id.isread_text3);

        // The company name header is shown only when a local name is set. Otherwise it keeps
        // whatever visibility the layout gives it.
        if (!ApplicationParams.getLocalName().equals("")) {
            customerName.setVisibility(View.VISIBLE);
            customerName.setText(ApplicationParams.getLocalName());
        }

        initMenu();
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
    }

    private void initMenu() {
        LinearLayout myMessage = (LinearLayout) findViewById(R.id.my_message);
        LinearLayout my_select = (LinearLayout) findViewById(R.id.my_select);
        LinearLayout id_my_subscibe = (LinearLayout) findViewById(R.id.id_my_subscibe);
        LinearLayout my_point = (LinearLayout) findViewById(R.id.my_point);
        LinearLayout my_note = (LinearLayout) findViewById(R.id.my_note);
        LinearLayout my_comment = (LinearLayout) findViewById(R.id.my_comment);
        LinearLayout my_collect = (LinearLayout) findViewById(R.id.my_collect);
        LinearLayout native_report = (LinearLayout) findViewById(R.id.native_report);
        LinearLayout history_read = (LinearLayout) findViewById(R.id.history_read);
        RelativeLayout messageLayout = (RelativeLayout) findViewById(R.id.message_layout);
        headIcon_img = (CircleImageView) findViewById(R.id.headIcon_img);
        // The label joins version name and version code. For example, name "2.1" and code 15 give
        // "V2.1.15".
        appVersion.setText("V" + HttpUtil.getAppVersionName(mContext) + "." + HttpUtil.getAppVersionCode(mContext));
        Button exit = (Button) findViewById(R.id.exit);
        myMessage.setOnClickListener(this);
        headIcon_img.setOnClickListener(this);
        my_select.setOnClickListener(this);
        id_my_subscibe.setOnClickListener(this);
        my_point.setOnClickListener(this);
        my_note.setOnClickListener(this);
        my_comment.setOnClickListener(this);
        my_collect.setOnClickListener(this);
        native_report.setOnClickListener(this);
        history_read.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        myChatRoom.setOnClickListener(this);
        feelbackLinear.setOnClickListener(this);
        myAuthority.setOnClickListener(this);
        exit.setOnClickListener(this);
        mySetting.setOnClickListener(this);

        // The name, company and research fields are filled only for a logged-in user. With no user
        // info they keep their layout text.
        if (UserHabit.getHostUserInfo() != null) {
            tvMyName.setText(UserHabit.getHostUserInfo().getRealName());
            tvMyCompany.setText(UserHabit.getHostUserInfo().getCustomerName());
            if (UserHabit.getHostUserContact() != null) {
                // A null or empty research subject shows the team name alone. Otherwise it shows
                // "subject team", joined by a single space.
                if (UserHabit.getHostUserContact().getResearch_subject() == null
                        || UserHabit.getHostUserContact().getResearch_subject().equals("")) {
                    tvtResearchSubject.setText(UserHabit.getHostUserContact().getTeam_name());
                } else {
                    tvtResearchSubject.setText(UserHabit.getHostUserContact().getResearch_subject() + " " +
                            UserHabit.getHostUserContact().getTeam_name());
                }
            }
        }
        imageLoader = new ImageLoader(mContext);
        // The avatar URL is HEADIMAGE_URL followed by the user id.
        imageLoader.GetHeadImage(HttpUtil.HEADIMAGE_URL + hostUserInfo.getUserId(), headIcon_img);

        // mPresenter is created here, so onResume and hideProgress depend on initMenu having run.
        mPresenter = new HomePagePresenterImpl(mExecutor, mMainThread,
                this,new HomeDataRepositoryImpl(),new HomeDataLocalRepositoryImpl()
        );
        // Shows the stored info-center count at once. onResume then asks for the fresh count.
        mPresenter.getKybInfoCenterLocalNum();

        initListenr();
    }

    private void initListenr() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded. An offset whose magnitude
                // reaches the total scroll range means it is fully collapsed and the header is
                // hidden. Between the two, the header fades out.
                if(verticalOffset == 0){
                    customerName.setVisibility(View.VISIBLE);
                    customerName.setTextColor(Color.argb(255, 255, 255, 255));
                }else if(Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()){
                    customerName.setVisibility(View.GONE);
                    customerName.setTextColor(Color.argb(255, 255, 255, 255));
                }else{
                    customerName.setVisibility(View.VISIBLE);
                    // Alpha falls one step per pixel scrolled. For example, an offset of -100
                    // gives alpha 155.
                    int alpha = 255 - Math.abs(verticalOffset);
                    Log.d(TAG, "alpha->>" + alpha);
                    customerName.setTextColor(Color.argb(alpha, 255, 255, 255));
                }
            }
        });
    }

    @Override
    protected void onFragmentSelected() {

    }

    @Override
    protected void onFragmentUnselected() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_v2;
    }

    @Override
    public void displayCheckLicense(String result) {

    }

    @Override
    public void toExitInfo(MySelfResult myselfResult) {
        Log.d(TAG, "" + myselfResult.toString());
        // Only status "1" counts as a successful logout. Any other status, including null, shows a
        // toast and leaves the session as it is.
        if (myselfResult.status != null && myselfResult.status.equals("1")) {
            exitLogin();
        } else {
            Toast.makeText(mContext, getResources().getString(R.string.login_out_filed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears the stored user and session state, stops push, closes the socket, and then opens the
     * login screen. The login screen comes last so nothing started afterwards sees the old
     * session.
     */
    private void exitLogin() {
        //数据清除；
        UserHabit.setHostUserInfo(mContext, null);
        SharePreferenceUtil.cancelAutoLogin(mContext);
        SharePreferenceUtil.clearAllJson(mContext);
        //这里清除ChatUniqId
        SharePreferenceUtil.saveString(mContext.getApplicationContext(), "CHAT_UNIQ_ID_TAG", "CHAT_UNIQ_ID_KEY", "");
        UserHabit.clearAll();
        ApplicationParams.setSecretKey("");
        ApplicationParams.setSessionid("");
        ApplicationParams.setUserrightData("");
        ApplicationParams.setIndustryData("");
        ApplicationParams.setColumnData("");
        ApplicationParams.setPrefixlistData("");
        // 清除全局变量
        GlobalCache.clearCache();

        // The saved session id and key are emptied as well as the in-memory values above.
        SharePreferenceUtil.saveJsessionid(mContext, "");
        SharePreferenceUtil.saveJsessionKey(mContext, "");

        //关闭推送服务
        this.stopService();

        // getActivity() is null once the fragment is detached. The cast assumes the host is
        // MainActivity.
        if(getActivity() != null) {
            ((MainActivity) getActivity()).closeSocket();
        }

        Intent intent = new Intent(mContext, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK removes the existing activities, so Back cannot return
        // to the logged-in screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Tells LoginActivity that it was opened by a logout.
        intent.putExtra("login_out", true);
        startActivity(intent);
    }

    /**
     * 关闭推送服务
     */
    private void stopService() {
        final String TAG = "MySelfFragment";
        //提前判断一下推送服务是否启动
        boolean pushRunning = BaseUtil.isPushServiceRunning(mContext, TAG, "com.obdenix.push.service.XnPushService");

        //如果推送服务是启动的，关闭它
        if (pushRunning) {
            Log.e(TAG, "关闭 pushService");
            //关闭
            Intent stopIntent = new Intent("com.obdenix.push.closeservice");
            //发送广播停止push服务
            mContext.sendBroadcast(stopIntent);
        } else {
            Log.e(TAG, "未启动 pushService 无需关闭");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //清除ImageLoader的缓存并重新拉取头像
        imageLoader.clearCache();
        imageLoader.GetHeadImage(HttpUtil.HEADIMAGE_URL + hostUserInfo.getUserId(), headIcon_img);
        // Requests the current info-center count. The result arrives through
        // showKybInfoCenterNumber.
        mPresenter.getKybInfoCenterNum();
    }

    @Override
    public void onClick(View v) {
        // Every view registered in initMenu lands here. A new menu entry needs both a
        // setOnClickListener call there and a case here.
        switch (v.getId()) {
            case R.id.headIcon_img:
                startActivity(new Intent(mContext, MyInfoActivity.class));
                break;
            case R.id.message_layout:
                // 直接启动我的消息页面
                Intent intentMessage = new Intent(getActivity(), MyMessageActivity.class);
                startActivity(intentMessage);
                break;
            case R.id.native_report:
                startActivity(new Intent(mContext, DownloadListActivity.class));
                break;
            case R.id.my_collect:
                startActivity(new Intent(mContext, CollectionActivity.class));
                break;
            case R.id.history_read:
                startActivity(new Intent(mContext, CloudHistoryActivity.class));
                break;
            case R.id.my_setting:
                startActivity(new Intent(mContext, SettingsActivity.class));
                break;
            case R.id.exit:
                // This only asks for confirmation. The logout itself runs after the positive
                // button and a status of "1" from the server.
                logoutDialog();
                //退出;
                break;

            case R.id.my_message:
                startActivity(new Intent(mContext, MyMessageActivity.class));
                break;

            case R.id.my_select:
                Intent intent = new Intent(getActivity(), MySelectStockActivity.class);
                startActivity(intent);
                break;

            case R.id.id_my_subscibe:
                Intent intentSub = new Intent(getActivity(), MySubscribeActivity.class);
                startActivity(intentSub);
                break;

            case R.id.my_point:
                // These extras open OriginalActivity on the current user's own viewpoints, with
                // the title "我的观点" and TYPE "1".
                Intent intentOrigs = new Intent(mContext, OriginalActivity.class);
                intentOrigs.putExtra("isMines", true);
                intentOrigs.putExtra("OriginalTitle", "我的观点");
                intentOrigs.putExtra("choiceOpenId", true);
                intentOrigs.putExtra("TYPE", "1");
                startActivity(intentOrigs);
                break;

            case R.id.my_note:
                startActivity(new Intent(mContext, NotesMainActivity.class));
                break;

            case R.id.my_comment:
                startActivity(new Intent(mContext, MyCommentActivity.class));
                break;

            case R.id.my_chat_room:
                startActivity(new Intent(mContext, MyChatRoomActivity.class));
                break;

            case R.id.feelback_linear:
                Intent i = new Intent(mContext, FeedbackActivity.class);
                startActivity(i);
                break;

            case R.id.my_authority:
                Intent myAuthority = new Intent(mContext, MyAuthorityActivity.class);
                startActivity(myAuthority);
                break;

            default:
                break;
        }

    }

    /**
     * Confirmation dialog for logging out. Cancel just closes it.
     */
    protected void logoutDialog() {
        MaterialDialog.Builder simpleDialog = new MaterialDialog.Builder(mContext)
                .title(getResources().getString(R.string.toasts))
                .content(R.string.isCancellaction)
                .theme(Theme.LIGHT)
                .negativeText(R.string.cancel)
                .positiveText(R.string.confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialogs, DialogAction which) {
                        toExit();
                    }
                });

        simpleDialog.show();

    }

    private void toExit() {
        // A new presenter is made for each logout request. Its answer comes back through
        // toExitInfo.
        MySelfPresenterImpl mySelfPresenter = new MySelfPresenterImpl(mExecutor, mMainThread,
                this, new MySelfRepositoryImpl());
        mySelfPresenter.getExitInfo();
    }

    @Override
    public void showProgress() {

    }

    /**
     * Each time a presenter call ends, the stored info-center count is re-read. mPresenter is null
     * until initMenu has run.
     */
    @Override
    public void hideProgress() {
        if (mPresenter != null) {
            mPresenter.getKybInfoCenterLocalNum();

        }
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public void displayNewsBanner(List<NewsBannerVO> newsBannerVO) {

    }

    @Override
    public void displayNewsBannerKeyword(NewsBannerVO newsBannerVO) {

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

    @Override
    public void displaySiteMessage(HttpResult httpResult) {

    }

    @Override
    public void displayStartPageInfo(HomeStartPageResult result) {

    }

    /**
     * Updates the info-center count and the three unread dots.
     */
    @Override
    public void showKybInfoCenterNumber(InfoCenterDataNumVo infoCenterDataNumVo, boolean isReadSubscribes, boolean isReadMyStock) {
        // A null count object leaves the count label and the first dot unchanged.
        if (infoCenterDataNumVo != null) {
            showInfoCenterNumber(infoCenterDataNumVo.number, infoCenterNum);
            // The first dot is shown only when the count parses to a value above 0.
            if (Tool.instance().getInt(infoCenterDataNumVo.number) > 0) {
                isRead1.setVisibility(View.VISIBLE);
            }else{
                isRead1.setVisibility(View.GONE);
            }
        }

        if (isReadSubscribes) {
            isRead3.setVisibility(View.VISIBLE);
        }else{
            isRead3.setVisibility(View.GONE);
        }

        if (isReadMyStock) {
            isRead2.setVisibility(View.VISIBLE);
        }else{
            isRead2.setVisibility(View.GONE);
        }
    }

    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;

    /**
     * Binds again against the root view returned by the base class.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater,container,savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }
}

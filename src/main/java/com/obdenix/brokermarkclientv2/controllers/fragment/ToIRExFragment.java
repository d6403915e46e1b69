/*
 * A home-screen fragment that shows a signed-in user's recent conferences, demands, roadshow
 * plans, viewpoints and interaction messages in six lists, along with the state of the user's
 * research number (研究号). initViews builds the presenter and decides the role: user type "20" is
 * the non-buyer side and every other type is the buyer side. onStart, and each pull-to-refresh,
 * asks the presenter for recent data, and the presenter answers through showConfsList, which
 * refills the shared lists, chooses which sections show and updates the adapters. The
 * research-number row comes from the shared GlobalCache lists: when both are empty, initUserOpen
 * requests them once, and doUserAuth fills the cache and calls initUserOpen again. Clicks on
 * labels, buttons and list rows are routed by view id to other activities, and some of those
 * routes depend on the role and the research-number state.
 */
package com.obdenix.brokermarkclientv2.controllers.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.OriginalActivity;
import com.obdenix.brokermarkclient.activity.OriginalDetailActivity;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.demand.MicroShowInfo;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsListResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsResult;
import com.obdenix.brokermarkclient.data.model.meeting.OriginalBean;
import com.obdenix.brokermarkclient.data.respository.impl.ToIRexRepositoryImpl;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclientv2.controllers.activity.ApplyUserOpenActivity;
import com.obdenix.brokermarkclientv2.controllers.adapter.MyPointAdapter;
import com.obdenix.brokermarkclientv2.presentation.converter.MyMessageDataConverter;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.toirex.ToIRExPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.base.BaseMainMVPFragment;
import com.obdenix.brokermarkclientv2.presentation.ui.combination.CombinationActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.DemandDetailsInfoActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.MicroRoadShowBuyerActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.adapter.MicroRoadShowAdapter;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.adapter.MyDemandListAdapter;
import com.obdenix.brokermarkclientv2.presentation.ui.group.GroupManagementActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.group.ResearchNumManagerActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.livetelecast.RoadShowPlanDetailsActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.livetelecast.RoadShowPlanListActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.livetelecast.SelectAnalystChatShowActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.livetelecast.adapter.MicroRoadShowPlanAdapter;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.MeetingDetailsInfoActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.MeetingSummaryDetailActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.MeetingSummaryListActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.MyMeetingPublishActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.meeting.adapter.MyMeetingListAdapter;
import com.obdenix.brokermarkclientv2.presentation.ui.myself.activity.MyMessageListActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.myself.adapter.MyMessageListAdapter;
import com.obdenix.brokermarkclientv2.presentation.ui.statistics.DataStatisticsActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.subscribe.MySubscribeOpenActivity;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MyMessageVO;
import com.obdenix.brokermarkclientv2.utils.GlobalCache;
import com.obdenix.brokermarkclientv2.utils.JsonUtils;
import com.obdenix.brokermarkclientv2.utils.MyDateUtils;
import com.obdenix.brokermarkclientv2.utils.SortListUtil;
import com.obdenix.brokermarkclientv2.utils.Tool;
import com.obdenix.brokermarkclientv2.widget.HeadViewOfIRex;
import com.obdenix.brokermarkclientv2.widget.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own listener for view clicks, list-row clicks and meeting-adapter callbacks, and
 * as the presenter's View, so the presenter's results arrive through showConfsList, doUserAuth and
 * doApplyOpen on this instance.
 */
public class ToIRExFragment extends BaseMainMVPFragment implements View.OnClickListener,ToIRExPresenterImpl.View,MyMeetingListAdapter.ClickItemListener
    ,AdapterView.OnItemClickListener,MyDemandListAdapter.ClickItemListener{
    /**
     * Research-number state codes. They are compared as strings against the status read from
     * GlobalCache.selfOpenInfo, so they must match what the server sends; STATE_NOMAL and
     * STATE_NOT_APPLY are set locally by initUserOpen rather than read from the server.
     */
    public final String STATE_PASS="1";
    public final String STATE_BAN="0";
    public final String STATE_NOMAL="-3";
    public final String STATE_NO_PASS="-2";
    public final String STATE_NOT_APPLY="-4";
    public final String STATE_APPROVE="-1";

    @BindView(R.id.my_point)
    TextView myPoint;
    @BindView(R.id.head)
    HeadViewOfIRex HeadTab;
    @BindView(R.id.list_iteractive)
    ListView lvIteractive;
    @BindView(R.id.list_buyerpoint)
    ListView lvBuyerpoint;
    @BindView(R.id.list_sellerpoint)
    ListView lvSellerpoint;
    @BindView(R.id.list_demand)
    ListView lvDemand;
    @BindView(R.id.list_roadshow)
    ListView lvRoadshow;
    @BindView(R.id.list_conference)
    ListView lvConference;

    @BindView(R.id.loadmore_view)
    View loadmore_view;
    @BindView(R.id.refresh_view_user)
     PullToRefreshLayout refreshView;
    @BindView(R.id.llUserOpen)     View llUserOpen;
    @BindView(R.id.tvUserOpenHelp)
    TextView tvUserOpenHelp;
    @BindView(R.id.tvUserOpen)
    TextView tvUserOpen;
    @BindView(R.id.look_more_iteractive)
    TextView tvlookMoreIteractive;
    @BindView(R.id.look_more_buyerpoint)
    TextView tvlookMoreBuyerpoint;
    @BindView(R.id.look_more_sellerpoint)
    TextView tvlookMoreSellerPoint;
    @BindView(R.id.look_more_demand)
    TextView tvlookMoreDemand;
    @BindView(R.id.look_more_conference)
    TextView tvLookMoreConf;
    @BindView(R.id.look_more_roadshow) TextView tvlookMoreRoadshow;
    @BindView(R.id.ll_conference)
    View llConference;
    @BindView(R.id.ll_roadshow)
    View llRoadshow;
    @BindView(R.id.ll_demand)
    View llDemand;
    @BindView(R.id.ll_seller_point)
    View llSellerPoint;
    @BindView(R.id.ll_buyer_point)
    View llBuyerPoint;
    @BindView(R.id.ll_interactive)    View llInteractive;
    @BindView(R.id.group_maintain) TextView groupMaintain;

    @BindView(R.id.tvConference)    TextView conferenceCreate;
    @BindView(R.id.tvDemand)    TextView researchDemand;
    @BindView(R.id.tvOpen)    TextView tvOpen;
    @BindView(R.id.tvRoadshow)    TextView tvRoadshow;
    @BindView(R.id.one_to_one)    TextView oneToOne;
    @BindView(R.id.meeting_summary)    TextView tvMeetingSummary;
    @BindView(R.id.researchNumManager)  TextView researchNumManager;
    @BindView(R.id.tvItemBuyerPoint) TextView tvItemBuyerPoint;
    @BindView(R.id.tvItemRoadshow) TextView tvItemRoadshow;
    @BindView(R.id.tvItemConference) TextView tvItemConference;
    @BindView(R.id.tvItemDemand) TextView tvItemDemand;
    @BindView(R.id.tvItemInteractive) TextView tvItemInteractive;
    @BindView(R.id.tvItemSellerPoint) TextView tvItemSellerPoint;

    /**
     * Created in initViews and used by onStart, the refresh listener and initUserOpen, so those
     * paths need initViews to have run first.
     */
    private ToIRExPresenterImpl mPresenter;
    /**
     * Each of these lists is created once and then cleared and refilled on every showConfsList, so
     * the adapters that hold them see new rows after notifyDataSetChanged without being rebuilt.
     */
    private List<ConfsResult> conferenceList;
    private MyPointAdapter buyerPointListAdapter;
    private MyPointAdapter sellerPointListAdapter;
    private MyMeetingListAdapter conferenceListAdapter;
    private MicroRoadShowPlanAdapter roadshowAdapter;
    private MicroRoadShowAdapter demandListAdapter;
    private List<OriginalBean> buyerPointList;
    private List<MicroShowInfo> roadshowList;
    private List<MicroShowInfo> demandList;
    private List<OriginalBean> sellerPointList;
    /**
     * True unless the host user type is exactly "20". It keeps its default false when initViews
     * finds no valid session, because the role check is skipped in that case.
     */
    private boolean isBuyer;
    /**
     * Null until initUserOpen or onActivityResult sets it. Click handlers test for null first and,
     * while it is null, treat the user as having no usable research number.
     */
    private String userOpenState;
    /**
     * Name shown in the status messages; it comes either from selfOpenInfo or from the apply
     * screen's result.
     */
    private String applyName;
    /**
     * Built from the whole result by MyMessageDataConverter rather than copied from a single
     * result field.
     */
    private ArrayList<MyMessageVO> interactiveList;
    private MyMessageListAdapter interactiveListAdapter;


    /**
     * Sequence counter for initUserOpen. At 0 it allows one auth request; at 1 it lets the "?"
     * help label be set once; from 2 on neither step runs again. For example: first call with
     * empty caches goes 0→1 and fetches, and the callback's second call with caches still empty
     * goes 1→2 and shows the help.
     */
    private int getuserauthFlag;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_to_irex;
    }

    @Override
    protected void initViews(LayoutInflater layout) {
        // Load-more is hidden and turned off here, which is why the refresh listener's onLoadMore
        // can stay empty.
        HeadTab.setMiddleTitle(R.string.toIrex);
        loadmore_view.setVisibility(View.INVISIBLE);
        refreshView.setLoadable(false);
        setClickListener();
        // The presenter receives this fragment as its View, so its callbacks land in the methods
        // below.
        mPresenter = new ToIRExPresenterImpl(mExecutor, mMainThread, this, new ToIRexRepositoryImpl());
        // A missing user or user type is treated as an expired session: a toast is shown and a
        // SESSION_STATUS_ERROR broadcast is sent for the host to handle. initUserOpen is skipped,
        // so userOpenState stays null.
        if(UserHabit.getHostUserInfo() == null || UserHabit.getHostUserInfo().getUserType() == null){
            Toast.makeText(mContext,"session失效，请重新登录",Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setAction("SESSION_STATUS_ERROR");
            getActivity().sendBroadcast(intent);
        }else{
            String userType = UserHabit.getHostUserInfo().getUserType();
            Log.i("TAG","USERTYPE"+userType);
            // The null test cannot pass at this point because the branch above already rejects a
            // null type, so only the "20" comparison decides the role.
            isBuyer = userType == null || !userType.equals("20");
            if (!isBuyer) {
                // For non-buyers, two shortcut labels are repurposed; onClick follows the same
                // split and opens DataStatisticsActivity and CombinationActivity for them.
                tvOpen.setText(getResources().getString(R.string.data_statistics));
                tvMeetingSummary.setText("组合");
            } else {
                tvRoadshow.setText("我的路演");
            }
            initUserOpen();
        }

    }
    private void setClickListener() {
        // Returns false so the touch is not consumed and the layout's own pull handling still
        // receives it.
        refreshView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // All six lists share one item listener, and onItemClick tells them apart by parent id;
        // the views below likewise share onClick, which switches on view id.
        lvDemand.setOnItemClickListener(this);
        lvRoadshow.setOnItemClickListener(this);
        lvConference.setOnItemClickListener(this);
        lvBuyerpoint.setOnItemClickListener(this);
        lvSellerpoint.setOnItemClickListener(this);
        lvIteractive.setOnItemClickListener(this);
        tvLookMoreConf.setOnClickListener(this);
        tvlookMoreDemand.setOnClickListener(this);
        tvlookMoreRoadshow.setOnClickListener(this);
        tvlookMoreBuyerpoint.setOnClickListener(this);
        tvlookMoreSellerPoint.setOnClickListener(this);
        tvlookMoreIteractive.setOnClickListener(this);
        HeadTab.setOnClickListener(this);
        groupMaintain.setOnClickListener(this);
        myPoint.setOnClickListener(this);
        researchDemand.setOnClickListener(this);
        conferenceCreate.setOnClickListener(this);
        tvOpen.setOnClickListener(this);
        tvRoadshow.setOnClickListener(this);
        oneToOne.setOnClickListener(this);
        tvUserOpenHelp.setOnClickListener(this);
        tvMeetingSummary.setOnClickListener(this);
        tvUserOpen.setOnClickListener(this);
        researchNumManager.setOnClickListener(this);
    }

    private void initUserOpen(){
       // Three mutually exclusive sources are checked in order: no cached data at all, a user-open
       // list whose first entry has a name, and a self-open application record. If the user-open
       // list is non-empty but its first entry has no name, and selfOpenInfo is empty, no branch
       // runs and userOpenState keeps its previous value.
       if(GlobalCache.userOpenList.size()==0&&GlobalCache.selfOpenInfo.size()==0){
           // Fetches only on the first empty pass. The return ends this call, and doUserAuth later
           // hides the progress and calls back in, and that second pass reaches the "not applied"
           // state below.
           if(getuserauthFlag==0){
               getuserauthFlag++;
               mPresenter.getUserAuth();
               showProgress();
               return;
           }
           tvUserOpen.setText(R.string.noUserOpenNote);
           userOpenState=STATE_NOT_APPLY;
           if (!isBuyer) {
               if(getuserauthFlag==1){
                   getuserauthFlag++;
                   tvUserOpenHelp.setVisibility(View.VISIBLE);
                   tvUserOpenHelp.setText("?");
               }
               llUserOpen.setVisibility(View.VISIBLE);
           } else {
               llUserOpen.setVisibility(View.GONE);
           }
       }else if(GlobalCache.userOpenList.size()!=0&&GlobalCache.userOpenList.get(0)!=null&&GlobalCache.userOpenList.get(0).get("name")!=null&&!GlobalCache.userOpenList.get(0).get("name").equals("")){
           StringBuilder stringBuilder=new StringBuilder("您的研究号：");
           // Joins every non-empty name with commas and skips null or blank entries. For example,
           // names A, null and B give "您的研究号：A,B," before trimming.
           for(int i=0;i<GlobalCache.userOpenList.size();i++){
               if(GlobalCache.userOpenList.get(i)!=null&&GlobalCache.userOpenList.get(i).get("name")!=null&&!GlobalCache.userOpenList.get(i).get("name").equals("")){
                   stringBuilder.append(GlobalCache.userOpenList.get(i).get("name")+",");
               }
           }
           // Removes the last character, which is the trailing comma added by the loop, so "…A,B,"
           // becomes "…A,B".
           if(stringBuilder.toString().contains(",")){
               stringBuilder.deleteCharAt(stringBuilder.toString().length()-1);
           }
           tvUserOpen.setText(stringBuilder);
           userOpenState=STATE_NOMAL;
       }else if(GlobalCache.selfOpenInfo.size()!=0&&GlobalCache.selfOpenInfo.get(0)!=null&&GlobalCache.selfOpenInfo.get(0).get("status")!=null&&GlobalCache.selfOpenInfo.get(0).get("name")!=null){
           // The server status string becomes the state directly. For example, "-1" matches
           // STATE_APPROVE and produces the "正在审批中" message.
           userOpenState=GlobalCache.selfOpenInfo.get(0).get("status").toString();
           applyName=GlobalCache.selfOpenInfo.get(0).get("name").toString();
           if(userOpenState!=null){
               tvUserOpen.setText(getUserOpenString());
           }

           // Buyers never see the row when they only have an application record; non-buyers keep
           // whatever visibility the row already had.
           if(isBuyer){
               llUserOpen.setVisibility(View.GONE);
           }
       }
        // The manage button follows the state: with no research number it offers "申 请"; when the
        // user already owns numbers it shows "管 理" only to managers; in every other state it is
        // hidden. onClick acts on the same two states.
        if(userOpenState!=null) {
            if (userOpenState.equals(STATE_NOT_APPLY)) {
                researchNumManager.setVisibility(View.VISIBLE);
                researchNumManager.setText("申 请");
            } else if (userOpenState.equals(STATE_NOMAL)) {
                if (GlobalCache.isManager) {
                    researchNumManager.setVisibility(View.VISIBLE);
                    researchNumManager.setText("管 理");
                } else {
                    researchNumManager.setVisibility(View.GONE);
                }
            } else
                researchNumManager.setVisibility(View.GONE);
        }
       }
    /**
     * Maps the current state code to the text shown in the status row and in showdialog, with
     * applyName quoted inside it. A null or empty state returns "", and any code without its own
     * case gets the re-login text.
     */
    private String getUserOpenString(){
        String s = "";
        if(userOpenState==null||userOpenState.equals("")){
            return s;
        }
        if(userOpenState.equals(STATE_APPROVE)){
            s="您申请的研究号\""+applyName+"\"正在审批中";
        }else if(userOpenState.equals(STATE_NO_PASS)){
            s="您申请的研究号\""+applyName+"\"未通过审批";
        }else if(userOpenState.equals(STATE_BAN)){
            s="您申请的研究号\""+applyName+"\"已被禁用";
        }else if(userOpenState.equals(STATE_PASS)){
            s="您申请的研究号\""+applyName+"\"已通过审批";
        }else if(userOpenState.equals(STATE_NOT_APPLY)){
            s="您尚未拥有研究号,确定申请？";
        }else{
            s="数据错误，请重新登录";
        }
        return s;
    }
    /**
     * 申请研究号
     */
    private void applyUserOpen() {
        // Request code 2. onActivityResult below does not check the request code or the result
        // code.
        Intent intent=new Intent(getActivity(), ApplyUserOpenActivity.class);
        startActivityForResult(intent,2);
    }
    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Any returned intent that carries an applyName extra moves the state to pending approval
        // and shows that name, without waiting for doUserAuth to refresh the cache.
        if(data!=null&&data.getStringExtra("applyName")!=null){
            applyName=data.getStringExtra("applyName");
            userOpenState=STATE_APPROVE;
            tvUserOpen.setText("您申请的研究号\""+applyName+ "\"正在审批中");
        }
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        // Binds views against the base class's view field. onCreateView also binds against the
        // root view it returns.
        ButterKnife.bind(this, view);
    }

    @Override
    protected void onFragmentSelected() {

    }

    @Override
    protected void onFragmentUnselected() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvUserOpenHelp:
                showUseOpenHelpDialog();
                break;
            case R.id.researchNumManager:
                // Only the not-applied and owned states act; the button is hidden in the other
                // states, so those states never reach here through it.
                if(userOpenState!=null){
                    if(userOpenState.equals(STATE_NOT_APPLY)) {
                        //---------申请研究号
                        applyUserOpen();
                    }else if(userOpenState.equals(STATE_NOMAL)){//研究号管理
                        goToUserOpenManage();
                    }
                }
                break;
            // Opens the user's own viewpoints with TYPE "1". Non-buyers also pass cjtypes "2,4".
            case R.id.my_point:
                Intent intentOrigs = new Intent(mContext, OriginalActivity.class);
                intentOrigs.putExtra("isMines",true);
                intentOrigs.putExtra("OriginalTitle","我的观点");
                intentOrigs.putExtra("choiceOpenId",true);
                intentOrigs.putExtra("TYPE", "1");
                if(!isBuyer){
                    intentOrigs.putExtra("cjtypes","2,4");
                }
                startActivity(intentOrigs);
                break;
            case R.id.tvConference:
                // Publishing a conference requires a non-buyer who already owns a research number.
                // Everyone else gets showdialog, which either offers to apply or explains the
                // current state.
                if(isBuyer||userOpenState==null||!userOpenState.equals(STATE_NOMAL)){
                    showdialog();
                    break;
                }
                Intent intentMeeting = new Intent(mContext, MyMeetingPublishActivity.class);
                // "3" is sent for user type "20" and "2" otherwise, the same split showConfsList
                // applies to the meeting adapter through setIntentType.
                if(UserHabit.getHostUserInfo() != null){
                    if(UserHabit.getHostUserInfo().getUserType().equals("20")){
                        //卖方
                        intentMeeting.putExtra("IntentType","3");
                    }else{
                        //买方
                        intentMeeting.putExtra("IntentType","2");
                    }
                }
                startActivity(intentMeeting);
                break;
            // The create shortcut and the "see more" link both open the same demand list.
            case R.id.tvDemand:
            case R.id.look_more_demand:
                Intent intentDemand = new Intent(mContext, MicroRoadShowBuyerActivity.class);
                startActivity(intentDemand);
                break;
            case R.id.tvRoadshow:
            case R.id.look_more_roadshow:
                Intent intentRoadshow = new Intent(getActivity(), RoadShowPlanListActivity.class);
                startActivity(intentRoadshow);
                break;
            case R.id.one_to_one:
                Intent intentCombination = new Intent(getActivity(), SelectAnalystChatShowActivity.class);
                startActivity(intentCombination);
                break;
            // This label was relabeled "组合" for non-buyers in initViews, so they are sent to
            // CombinationActivity.
            case R.id.meeting_summary:
                if(isBuyer){
                    Intent intentRoad = new Intent(getActivity(), MeetingSummaryListActivity.class);
                    startActivity(intentRoad);
                }else{
                    Intent intentCombinationView = new Intent(getActivity(), CombinationActivity.class);
                    startActivity(intentCombinationView);
                }
                break;
            case R.id.tvOpen:
                if(!isBuyer){
                    Intent intentHotEdit = new Intent(getActivity(), DataStatisticsActivity.class);
                    startActivity(intentHotEdit);
                }else {
                    Intent intentHotEdit = new Intent(getActivity(), MySubscribeOpenActivity.class);
                    startActivity(intentHotEdit);
                }
                break;
            case R.id.group_maintain:
                Intent intent = new Intent(mContext, GroupManagementActivity.class);
                startActivity(intent);
                break;
            case R.id.look_more_iteractive:
                // The source "INTERACTION" matches the source set on the interaction adapter in
                // showConfsList.
                Intent intentMoreConf = new Intent(mContext, MyMessageListActivity.class);
                intentMoreConf.putExtra("source", "INTERACTION");
                intentMoreConf.putExtra("isIrex", true);
                startActivity(intentMoreConf);
                break;
            case R.id.look_more_conference:
                Intent intentMeetingMore = new Intent(mContext, MyMeetingPublishActivity.class);
                if(UserHabit.getHostUserInfo() != null){
                    if(UserHabit.getHostUserInfo().getUserType().equals("20")){
                        //卖方
                        intentMeetingMore.putExtra("IntentType","3");
                    }else{
                        //买方
                        intentMeetingMore.putExtra("IntentType","2");
                    }
                }
                startActivity(intentMeetingMore);
                break;
            case R.id.look_more_sellerpoint:
                // Differs from my_point in title, choiceOpenId false and TYPE "2".
                Intent intentOrig = new Intent(mContext, OriginalActivity.class);
                intentOrig.putExtra("isMines",true);
                intentOrig.putExtra("OriginalTitle","研究号的资讯");
                intentOrig.putExtra("choiceOpenId",false);
                intentOrig.putExtra("TYPE", "2");
                startActivity(intentOrig);
                break;
            case R.id.look_more_buyerpoint:
                // Buyer-side "see more" shows subscribed content rather than the user's own items.
                Intent intentOrigBuyer = new Intent(mContext, OriginalActivity.class);
                intentOrigBuyer.putExtra("isMines",false);
                intentOrigBuyer.putExtra("subscribeData", true);
                startActivity(intentOrigBuyer);
                break;
            default:
                break;
        }
    }

    /**
     * Information-only dialog; its positive button only closes it.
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
     * 转到研究号管理界面
     */
    private void goToUserOpenManage() {
        Intent intent=new Intent(getActivity(), ResearchNumManagerActivity.class);
        startActivity(intent);
    }

    private void showdialog(){
        // With no research number, confirming starts the apply flow. For any other state the
        // dialog is informational and gets a "!" appended; when the state is null,
        // getUserOpenString returns "", so the content is just "!".
        if(userOpenState!=null&&userOpenState.equals(STATE_NOT_APPLY)){
            new MaterialDialog.Builder(mContext)
                    .title("提示")
                    .positiveText("确定")
                    .negativeText("取消")
                    .dividerColorRes(R.color.black)
                    .titleColorRes(R.color.gray_chatText)
                    .contentColorRes(R.color.black)
                    .theme(Theme.LIGHT)
                    .content(getUserOpenString())
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            applyUserOpen();
                        }
                    }).show();
        }else {
            new MaterialDialog.Builder(mContext)
                    .title("提示")
                    .positiveText("确定")
                    .dividerColorRes(R.color.black)
                    .titleColorRes(R.color.gray_chatText)
                    .contentColorRes(R.color.black)
                    .theme(Theme.LIGHT)
                    .content(getUserOpenString()+"!")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        }
                    }).show();
        }
    }



    @Override
    public void showProgress() {
        // Uses the shared loading text; several callers here rely on the response callbacks to
        // hide it again.
        super.showProgress(getResources().getString(R.string.loading));
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }

    /**
     * Errors from the presenter produce no message here and do not hide the progress.
     */
    @Override
    public void showError(String message) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater,container,savedInstanceState);
        ButterKnife.bind(this,rootView);
        // Progress is shown as soon as the view is built; showConfsList or doUserAuth hide it when
        // a response arrives.
        showProgress();
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A refresh repeats both requests, so the research-number row and the lists update
                // together; initUserOpen runs again from doUserAuth.
                mPresenter.getUserAuth();
                mPresenter.getRecentConf();
            }
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        });
        return rootView;
    }

    @Override
    public void showConfsList(ConfsListResult result) {
        // Ends the pull animation before anything else, so it also ends when the result is null.
        refreshView.refreshFinish(0);
        hideProgress();
        if (result == null) {
            Toast.makeText(mContext,"操作失败",Toast.LENGTH_SHORT).show();
        } else {
            //会议
            if (conferenceList == null) {
                conferenceList = new ArrayList<ConfsResult>();
            }else{
                conferenceList.clear();
            }
            //需求
            if (demandList == null) {
                demandList = new ArrayList<MicroShowInfo>();
            }else{
                demandList.clear();
            }
            //路演计划
            if (roadshowList == null) {
                roadshowList = new ArrayList<MicroShowInfo>();
            }else{
                roadshowList.clear();
            }
            //卖方观点
            if (sellerPointList == null) {
                sellerPointList = new ArrayList<OriginalBean>();
            }else{
                sellerPointList.clear();
            }
            //买方资讯
            if (buyerPointList == null) {
                buyerPointList = new ArrayList<OriginalBean>();
            }else{
                buyerPointList.clear();
            }

            //互动
            if(interactiveList == null) {
                interactiveList = new ArrayList<MyMessageVO>();
            }else{
                interactiveList.clear();
            }

            if (result.confs != null) conferenceList.addAll(result.confs);
            // Note the crossover in field names: sellerrs feeds the roadshow-plan list and
            // roadshows feeds the demand list, and the adapters and click handlers below follow
            // this mapping.
            if (result.sellerrs != null) roadshowList.addAll(result.sellerrs);
            if (result.roadshows != null) demandList.addAll(result.roadshows);
            if (result.news != null) sellerPointList.addAll(result.news);
            if (result.subsNews != null) buyerPointList.addAll(result.subsNews);

            //互动消息
            interactiveList.addAll(MyMessageDataConverter.getInteraction(result));

            // Runs after the lists are filled, because section visibility depends on whether each
            // list ended up empty.
            setView();  //判断对相关UI的显示逻辑

            // Each adapter is created on the first non-null result for its field and is only
            // notified afterwards. When a field is null, its list stays cleared and setView hides
            // that section.
            if(result.confs!=null) {
                if (conferenceListAdapter == null) {
                    // The trailing 1 and the intent type are passed to the adapter; the type
                    // follows the same buyer/non-buyer split onClick uses for publishing.
                    conferenceListAdapter = new MyMeetingListAdapter(getActivity(), conferenceList, this,1);
                    if(isBuyer){
                        conferenceListAdapter.setIntentType("2");
                    }else{
                        conferenceListAdapter.setIntentType("3");
                    }
                    lvConference.setAdapter(conferenceListAdapter);
                } else {
                    // The conference and interaction adapters receive setList before notifying,
                    // while the others rely on sharing the list object with this fragment.
                    conferenceListAdapter.setList(conferenceList);
                    conferenceListAdapter.notifyDataSetChanged();
                }
            }
            if(result.roadshows!=null) {
                if (demandListAdapter == null) {
                    demandListAdapter = new MicroRoadShowAdapter(getActivity(), demandList);
                    lvDemand.setAdapter(demandListAdapter);
                } else {
                    demandListAdapter.notifyDataSetChanged();
                }
            }
            if(result.sellerrs!=null) {
                if (roadshowAdapter == null) {
                    roadshowAdapter = new MicroRoadShowPlanAdapter(getActivity(), roadshowList);
                    lvRoadshow.setAdapter(roadshowAdapter);
                } else {
                    roadshowAdapter.notifyDataSetChanged();
                }
            }
            if(result.news!=null) {
                if (sellerPointListAdapter == null) {
                    sellerPointListAdapter = new MyPointAdapter(sellerPointList, getActivity());
                    lvSellerpoint.setAdapter(sellerPointListAdapter);
                } else {
                    sellerPointListAdapter.notifyDataSetChanged();
                }
            }
            if(result.subsNews!=null) {
                if (buyerPointListAdapter == null) {
                    buyerPointListAdapter = new MyPointAdapter(buyerPointList, getActivity());
                    lvBuyerpoint.setAdapter(buyerPointListAdapter);
                } else {
                    buyerPointListAdapter.notifyDataSetChanged();
                }
            }
            // Keyed on result.ifQueues, even though the rows themselves come from the converter.
            if(result.ifQueues!=null) {
                if (interactiveListAdapter == null) {
                    interactiveListAdapter = new MyMessageListAdapter(getActivity(), interactiveList);
                    interactiveListAdapter.setSource("INTERACTION");
                    lvIteractive.setAdapter(interactiveListAdapter);
                } else {
                    interactiveListAdapter.setList(interactiveList);
                    interactiveListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Sets section titles and shortcut visibility by role, then shows each section only when its
     * list is non-empty. Because the emptiness checks run after the role block, they decide
     * llSellerPoint's final visibility, while llBuyerPoint is forced hidden for non-buyers at the
     * end.
     */
    private void setView(){
        if(isBuyer){
            tvItemConference.setText("我报名的会议");
            tvItemDemand.setText("我发出的需求");
            tvItemRoadshow.setText("我参加的路演计划");
            conferenceCreate.setVisibility(View.GONE);
            researchDemand.setVisibility(View.VISIBLE);
            //卖方观点
            llSellerPoint.setVisibility(View.GONE);
        }else{
            tvItemConference.setText("我发布的会议");
            tvItemDemand.setText("我回应的需求");
            tvItemRoadshow.setText("我发布的路演计划");
            conferenceCreate.setVisibility(View.VISIBLE);
            researchDemand.setVisibility(View.GONE);
            //卖方观点
            llSellerPoint.setVisibility(View.VISIBLE);
        }

        if (conferenceList == null || conferenceList.size() == 0) {
            llConference.setVisibility(View.GONE);
        } else {
            llConference.setVisibility(View.VISIBLE);
        }

        if (demandList == null || demandList.size() == 0) {
            llDemand.setVisibility(View.GONE);
        } else {
            llDemand.setVisibility(View.VISIBLE);
        }

        if (roadshowList == null || roadshowList.size() == 0) {
            llRoadshow.setVisibility(View.GONE);
        } else {
            llRoadshow.setVisibility(View.VISIBLE);
        }

        if (sellerPointList == null || sellerPointList.size() == 0) {
            llSellerPoint.setVisibility(View.GONE);
        } else {
            llSellerPoint.setVisibility(View.VISIBLE);
        }

        if (buyerPointList == null || buyerPointList.size() == 0) {
            llBuyerPoint.setVisibility(View.GONE);
        } else {
            llBuyerPoint.setVisibility(View.VISIBLE);
        }
        // Applied last so it overrides the emptiness check above; non-buyers never see the
        // buyer-point section.
        if(!isBuyer){
            llBuyerPoint.setVisibility(View.GONE);
        }
        if(interactiveList == null || interactiveList.size() == 0) {
            llInteractive.setVisibility(View.GONE);
        } else {
            llInteractive.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void doApplyOpen(HttpResult result) {
        hideProgress();
        // The response is parsed by JsonUtils. When it cannot be read or its "ret" is anything but
        // "1", the raw response text is toasted; success shows nothing.
        if(result!=null&&result.resultJson!=null){
            Map<String,Object> map=JsonUtils.jsionIsOk(result.resultJson);
            if(map==null||map.get("ret")==null||!map.get("ret").toString().equals("1")){
                Toast.makeText(mContext,result.resultJson,Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void doUserAuth(HttpResult result) {
        Log.i("TAG","result"+result);
        hideProgress();
       try{
           // Parses the auth response with string slicing instead of a JSON object. Which cache it
           // fills depends on whether the text contains "selfOpenInfo". Any exception thrown by
           // the index arithmetic is caught and only printed, which also skips the initUserOpen
           // call below.
           if(result!=null&&result.resultJson!=null&&!"".equals(result.resultJson)){
               String resultJson=result.resultJson;
               if(resultJson.contains("selfOpenInfo")){
                   // Cuts everything from the comma after the last "}]" up to the final character.
                   // For {"selfOpenInfo":[{"status":"-1","name":"X"}],"isManager":false}, the
                   // removed text is ,"isManager":false, which leaves
                   // {"selfOpenInfo":[{"status":"-1","name":"X"}]}.
                   int begin=resultJson.lastIndexOf("}],");
                   resultJson=resultJson.replace(resultJson.substring(begin+2,resultJson.length()-1),"");
                   if(resultJson.contains("[")){
                       // Slices from the first "[" up to, but excluding, the last "}". In the
                       // example above that yields [{"status":"-1","name":"X"}], which is handed
                       // to JsonConvertor as an array.
                       int openInfoStart=resultJson.indexOf("[");
                       int openInfoEnd=resultJson.lastIndexOf("}");
                       String openInfo=resultJson.substring(openInfoStart,openInfoEnd);
                       List<Map<String,Object>> infoList = JsonConvertor.jsonArray2List(openInfo);
                       // The cache is replaced only when parsing yields entries, so an empty or
                       // unreadable array keeps the earlier cached entries.
                       if (infoList!=null&&infoList.size()>0) {
                           GlobalCache.selfOpenInfo.clear();
                           GlobalCache.selfOpenInfo.addAll(infoList);
                       }
                   }
               }else{
                   // The same slice without trimming. Everything after the array up to the closing
                   // brace stays in openInfo, and JsonConvertor receives it as is.
                   int openInfoStart=resultJson.indexOf("[");
                   int openInfoEnd=resultJson.lastIndexOf("}");
                   String openInfo=resultJson.substring(openInfoStart,openInfoEnd);
                   List<Map<String,Object>> infoList = JsonConvertor.jsonArray2List(openInfo);
                   if (infoList!=null&&infoList.size()>0) {
                       GlobalCache.userOpenList.clear();
                       GlobalCache.userOpenList.addAll(infoList);
                   }
               }
              // The flag is read as the 9 characters that follow the key text, so a form like
              // isManager":true still matches. If fewer than 9 characters follow, the rest is read.
              if(result.resultJson.toString().contains("isManager")) {
                  // Reads result.resultJson rather than the trimmed local copy; in the example
                  // above the trimmed copy no longer contains isManager.
                  String tmp = result.resultJson;
                  String manager = tmp.substring(tmp.indexOf("isManager") + "isManager".length(), Math.min(tmp.indexOf("isManager") + "isManager".length() + 9, tmp.length()));
                  GlobalCache.isManager = manager.contains("true");
              }
               // Re-runs the state logic with the refreshed cache. With getuserauthFlag already at
               // 1 it does not fetch again, even if the cache is still empty.
               initUserOpen();
           }
       }catch(Exception e){
             e.printStackTrace();
       }
    }

    /**
     * Sorts conferences by their begin field through SortListUtil, then marks the first conference
     * of each month so that a month header can be shown. The month key is characters 5 to 7 of
     * MyDateUtils' formatted date; each time the key differs from the previous one, showMonth is
     * set. showMonth is never set back to false here.
     */
    private void listArraySort(){
        if(conferenceList == null){
            return;
        }
        String month = "";
        SortListUtil.sort(conferenceList,"begin",null);
        for(int i=0;i<conferenceList.size();i++){
            // substring(5, 8) throws if the formatted date is shorter than eight characters.
            String monthDate = MyDateUtils.instance().toDate(conferenceList.get(i).begin+"").substring(5, 8);
            if(!monthDate.equals(month)) {
                conferenceList.get(i).showMonth = true;
                month = monthDate;
            }
        }
    }

    /**
     * 打开会议详情
     * @param type
     * @param position
     */
    @Override
    public void checkDeltetOrEdit(int type,int position){
        // Adapter callback that opens the meeting at this position in conferenceList; type is not
        // used. The extras match the list_conference row click.
        Intent intentConference = new Intent(getActivity(), MeetingDetailsInfoActivity.class);
        intentConference.putExtra("meetingId", conferenceList.get(position).id + "");
        intentConference.putExtra("meetingName", conferenceList.get(position).subject + "");
        startActivity(intentConference);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.list_iteractive:
                // Interaction rows are routed by keyType; a null or unrecognised keyType opens
                // nothing. Ids are sent as strings built with + "".
                MyMessageVO vo = interactiveList.get(position);
                if (vo.keyType != null && vo.keyType.equals("CONF")) {
                    Intent intent = new Intent(getActivity(), MeetingDetailsInfoActivity.class);
                    intent.putExtra("meetingId", vo.id + "");
                    intent.putExtra("meetingName",vo.content);
                    startActivity(intent);
                } else if (vo.keyType != null && vo.keyType.equals("ROADSHOW")) {
                    Intent intent = new Intent(getActivity(), DemandDetailsInfoActivity.class);
                    intent.putExtra("demandId", vo.id + "");
                    startActivity(intent);
                } else if (vo.keyType != null && vo.keyType.equals("COMMENTS")) {
                    // Comment rows build a detail bean with only a title and an id. The message
                    // content is reused as the type: "4" opens the summary detail screen and
                    // anything else opens the viewpoint detail screen.
                    com.obdenix.brokermarkclient.util.bean.OriginalBean b = new com.obdenix.brokermarkclient.util.bean.OriginalBean();
                    b.setTitle(vo.title);
                    b.setId(vo.id + "");
                    String cjType = vo.content;
                    Intent intent ;
                    if(cjType != null && cjType.equals("4")){
                        intent = new Intent(getActivity(), MeetingSummaryDetailActivity.class);
                    }else{
                        intent = new Intent(getActivity(), OriginalDetailActivity.class);
                    }
                    intent.putExtra("bean", b);
                    startActivity(intent);
                } else if (vo.keyType != null && vo.keyType.equals("SELLERROADSHOW")) {
                    Intent intent = new Intent(getActivity(), RoadShowPlanDetailsActivity.class);
                    intent.putExtra("demandId", vo.id + "");
                    startActivity(intent);
                } else if (vo.keyType != null && vo.keyType.equals("CJNEWS")) {
                    // News rows always open the summary detail screen and do not check the content
                    // type.
                    com.obdenix.brokermarkclient.util.bean.OriginalBean b = new com.obdenix.brokermarkclient.util.bean.OriginalBean();
                    b.setTitle(vo.title);
                    b.setId(vo.id + "");
                    Intent intent = new Intent(getActivity(), MeetingSummaryDetailActivity.class);
                    intent.putExtra("bean", b);
                    startActivity(intent);
                }
                break;
            case R.id.list_roadshow:
                Intent intentRoadshow = new Intent(getActivity(), RoadShowPlanDetailsActivity.class);
                // Rows come from the sellerrs field (see showConfsList), and the plan id goes out
                // under the "demandId" key.
                MicroShowInfo microShowRoadshow = roadshowList.get(position);
                intentRoadshow.putExtra("demandId", Tool.instance().getString(microShowRoadshow.getRoadshowid()));
                startActivity(intentRoadshow);
                break;
            case R.id.list_conference:
                Intent intentConference = new Intent(getActivity(), MeetingDetailsInfoActivity.class);
                intentConference.putExtra("meetingId", conferenceList.get(position).id + "");
                intentConference.putExtra("meetingName", conferenceList.get(position).subject + "");

                startActivity(intentConference);
                break;
            case R.id.list_demand:
                Intent intentDemand = new Intent(getActivity(), DemandDetailsInfoActivity.class);
                // Rows come from the roadshows field; the id is read with getRoadshowid and
                // converted to a string by Tool.
                MicroShowInfo microShow = demandList.get(position);
                intentDemand.putExtra("demandId", Tool.instance().getString(microShow.getRoadshowid()));
                startActivity(intentDemand);
                break;
            case R.id.list_sellerpoint:
                Intent intentSellerpoint = new Intent(getActivity(), OriginalDetailActivity.class);
                OriginalBean originalBean = sellerPointList.get(position);
                // Copies the twenty fields of the list model into the util bean that
                // OriginalDetailActivity receives as "bean". The argument order must match that
                // constructor.
                com.obdenix.brokermarkclient.util.bean.OriginalBean orig = new com.obdenix.brokermarkclient.util.bean.OriginalBean(originalBean.createTime,originalBean.cjdate,originalBean.readCount,originalBean.subject,
                        originalBean.image,originalBean.brokerId,originalBean.brokerName,originalBean.keyid,originalBean.image2,originalBean.doccolumn,originalBean.cjtype,
                        originalBean.attach_file,originalBean.id,originalBean.openId,originalBean.abstract_text,originalBean.dtime,originalBean.title,originalBean.author,
                        originalBean.attach_type,originalBean.highlight) ;
                intentSellerpoint.putExtra("bean", orig);
                intentSellerpoint.putExtra("type", "2");
                startActivity(intentSellerpoint);
                break;
            case R.id.list_buyerpoint:
                Intent intentBuyerpoint = new Intent(getActivity(), OriginalDetailActivity.class);
                OriginalBean bean = buyerPointList.get(position);
                // Same conversion as for seller points, and type "2" is sent here too.
                com.obdenix.brokermarkclient.util.bean.OriginalBean origBuyer = new com.obdenix.brokermarkclient.util.bean.OriginalBean(bean.createTime,bean.cjdate,bean.readCount,bean.subject,
                        bean.image,bean.brokerId,bean.brokerName,bean.keyid,bean.image2,bean.doccolumn,bean.cjtype,
                        bean.attach_file,bean.id,bean.openId,bean.abstract_text,bean.dtime,bean.title,bean.author,
                        bean.attach_type,bean.highlight);
                intentBuyerpoint.putExtra("bean", origBuyer);
                intentBuyerpoint.putExtra("type", "2");
                startActivity(intentBuyerpoint);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning from a detail screen reloads the lists through
        // showConfsList. Unlike a pull-to-refresh, it does not request user auth.
        mPresenter.getRecentConf();
    }
}

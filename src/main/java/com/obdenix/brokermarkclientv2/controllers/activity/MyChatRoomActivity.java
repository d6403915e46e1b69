/*
 * Shows the user's chat rooms in a list and keeps that list current. During setup it shows a
 * progress indicator, builds the presenter and opens a web socket. Each onResume asks the
 * presenter for page 1 of the rooms, and showMyChatRoomList shows the result through a new
 * adapter. A socket message whose command is ROOMFLASH starts the same reload, so the list follows
 * server pushes without any user action. Tapping a row picks a detail or private-chat screen from
 * the room's entitytype and passes the room's ids and display title as extras. initParam reads the
 * openId sent with every request once, from the first cached open-list entry, and only for user
 * type "20".
 */
package com.obdenix.brokermarkclientv2.controllers.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.livetelecast.AllRoomsEntity;
import com.obdenix.brokermarkclient.data.model.livetelecast.HistoryVideoAllList;
import com.obdenix.brokermarkclient.data.model.livetelecast.HistoryVideoResult;
import com.obdenix.brokermarkclient.data.model.livetelecast.MyChatRoomListResult;
import com.obdenix.brokermarkclient.data.model.livetelecast.PrivateLiveDocResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribeOpenResult;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.respository.impl.MyChatRoomListRepositoryImpl;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclientv2.controllers.adapter.MyChatRoomListAdapter;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.livetelecast.MyChatRoomPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.MicroRoadShowDetailActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.livetelecast.LivePlayPrivateChatActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.livetelecast.LiveTelecastPrivateChatlActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.subscribe.adapter.MySubscribeOpenListAdapter;
import com.obdenix.brokermarkclientv2.socket.WebSocketDataCallback;
import com.obdenix.brokermarkclientv2.socket.WebSocketDataHandle;
import com.obdenix.brokermarkclientv2.swipeback.app.SwipeBaseActivity;
import com.obdenix.brokermarkclientv2.utils.GlobalCache;
import com.obdenix.brokermarkclientv2.widget.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The presenter reports results through the show* methods of the View interface, and the socket
 * layer delivers pushed messages to onSocketData.
 */
public class MyChatRoomActivity extends SwipeBaseActivity implements MyChatRoomPresenterImpl.View, View.OnClickListener, MySubscribeOpenListAdapter.OnCheckItemChange, WebSocketDataCallback {
    private MyChatRoomPresenterImpl myChatRoomPresenter;
    /**
     * This array is handed to the base activity unchanged through initMenu.
     */
    public String[] MENU_ITEMS = {""};
    @BindView(R.id.mainList_chat_room)
    RefreshListView mainListChat;//刷新listview

    /**
     * Holds the rooms from the latest non-null showMyChatRoomList result. It stays null until that
     * result arrives, and the click handler indexes into it.
     */
    private ArrayList<AllRoomsEntity> allRoomsList;
    private int mTouchShop;
    protected int direction;
    protected boolean mShow;
    protected float mFirstY;
    protected float mCurrentY;
    /**
     * Keeps the toolbar animation that is running, so tolbarAnim can cancel it before starting
     * another.
     */
    private Animator mAnimator;
    /**
     * Page number sent with every room-list request; nothing in this class changes it from 1.
     */
    private int page = 1;
    /**
     * Stays empty unless initParam finds a user of type "20" with a cached open list. It is sent
     * as the third argument of every getChatRoomList call.
     */
    private String openId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen before initView, because initListener dereferences mainListChat.
        ButterKnife.bind(this);
        initParam();
        initView();
        invalidateOptionsMenu();
    }

    @Override
    protected int initLayoutInflater() {
        return R.layout.my_chat_room_list_view;
    }

    @Override
    protected void initParam() {
        // The progress indicator stays up until showMyChatRoomList hides it.
        showProgress();
        // Only user type "20", which this class treats as the seller, gets an openId. Other users,
        // or a missing user or type, keep the empty string.
        if(UserHabit.getHostUserInfo()!=null&&UserHabit.getHostUserInfo().getUserType()!=null&&UserHabit.getHostUserInfo().getUserType().equals("20")){
            if (GlobalCache.userOpenList != null && GlobalCache.userOpenList.size() > 0) {
                openId = Tool.instance().getString(GlobalCache.userOpenList.get(0).get("openId"));
            }
        }
        // The presenter must exist before onResume. onResume runs after onCreate and makes the
        // first list request.
        myChatRoomPresenter = new MyChatRoomPresenterImpl(mExecutor, mMainThread, this, new MyChatRoomListRepositoryImpl());

        Map<String, Object> headerMap = new HashMap<>();
        headerMap.put("X-OBDENIX-APPID", "20");
        headerMap.put("X-OBDENIX-SESSIONID", HttpReqBaseApi.getSessionidHeader("",""));
        // Registers this activity as the callback, so server pushes arrive in onSocketData. The
        // headers carry an app id and the session id built by HttpReqBaseApi.
        WebSocketDataHandle.getInstence().createSocket("wss://chat.example/newsadapter/spring-websocket/room", "", headerMap, this);
    }


    //创建菜单
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the options menu be displayed; no items are inflated here.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (myChatRoomPresenter != null) {
            // Reloads on every return to this screen, including the first display after onCreate,
            // so the rooms shown are refreshed whenever the user comes back.
            myChatRoomPresenter.getChatRoomList(page + "", "", openId);
        }
    }


    @Override
    protected void initView() {
        setMiddleTitle(getResources().getString(R.string.news));
        initListener();
    }

    private void initListener() {
        mainListChat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap before the first result arrives, or on an empty list, is ignored.
                if (allRoomsList != null && allRoomsList.size() > 0) {
                    Intent intent = null;
                    // List positions are one ahead of allRoomsList indexes: tapping position 1
                    // reads index 0.
                    AllRoomsEntity entity = allRoomsList.get(i - 1);
                    // SELLERROADSHOW, ROADSHOW and CONFERENCE all open
                    // MicroRoadShowDetailActivity. They differ only in the isConf extra:
                    // ROADSHOWPLAN, ROADSHOW or CONF.
                    if ("SELLERROADSHOW".equals(entity.entitytype)) {
                        intent = new Intent(MyChatRoomActivity.this,
                                MicroRoadShowDetailActivity.class);
                        intent.putExtra("isConf", "ROADSHOWPLAN");
                    } else if ("ROADSHOW".equals(entity.entitytype)) {
                        intent = new Intent(MyChatRoomActivity.this,
                                MicroRoadShowDetailActivity.class);
                        intent.putExtra("isConf", "ROADSHOW");
                    } else if ("CONFERENCE".equals(entity.entitytype)) {
                        intent = new Intent(MyChatRoomActivity.this,
                                MicroRoadShowDetailActivity.class);
                        intent.putExtra("isConf", "CONF");
                    } else if ("P2P".equals(entity.entitytype)) {
                        // P2P rooms open one private-chat screen for user type "20" and another
                        // for everyone else. Both get isConf ROADSHOW and P2P set to true.
                        boolean isSeller = false;
                        if (UserHabit.getHostUserInfo() != null && UserHabit.getHostUserInfo().getUserType() != null && UserHabit.getHostUserInfo().getUserType().equals("20")) {
                            isSeller = true;
                        }
                        if (isSeller) {
                            //卖方
                            intent = new Intent(MyChatRoomActivity.this, LiveTelecastPrivateChatlActivity.class);
                        } else {
                            intent = new Intent(MyChatRoomActivity.this, LivePlayPrivateChatActivity.class);
                        }
                        intent.putExtra("isConf", "ROADSHOW");
                        intent.putExtra("P2P", true);
                    }
                    // Any other entitytype, including null, leaves intent null, so the tap does
                    // nothing.
                    if (intent == null) {
                        return;
                    }
                    intent.putExtra("roadshowid", entity.roadshowid + "");
                    intent.putExtra("brokercorpid", UserHabit.getHostUserInfo().getCustomerId());
                    // The title follows entitytype and user-type rules; see getChatTitle.
                    intent.putExtra("title", getChatTitle(entity));
                    intent.putExtra("delstatus", 0);
                    intent.putExtra("toopenid", entity.openid);
                    intent.putExtra("sessionid", entity.id);
                    intent.putExtra("isChatRoom", "true");
                    intent.putExtra("groupOpenname", Tool.instance().getString(entity.startopenname));
                    intent.putExtra("groupName", Tool.instance().getString(entity.roadshowname));
                    intent.putExtra("groupOrganization", Tool.instance().getString(entity.startcustomername));
                    intent.putExtra("groupAuthor", Tool.instance().getString(entity.startname));
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * 显示或者隐藏toolbar
     */
    private void tolbarAnim(int flag) {
        // Cancelling a running animation first means the new one starts from the toolbar's current
        // offset.
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
        // flag 0 slides the toolbar back to offset 0. Any other value slides it up by its full
        // height, so a 56-pixel toolbar ends at translationY -56.
        if (flag == 0) {
            mAnimator = ObjectAnimator.ofFloat(toolbar, "translationY", toolbar.getTranslationY(), 0);
        } else {
            mAnimator = ObjectAnimator.ofFloat(toolbar, "translationY", toolbar.getTranslationY(), -toolbar.getHeight());
        }
        mAnimator.start();
    }

    @Override
    protected String[] initMenu() {
        return MENU_ITEMS;
    }

    @Override
    public void OnCheckChangePosition(SubscribeOpenResult hotData, boolean isChecked, int positions) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            default:
                break;
        }
    }

    @Override
    public void showMyChatRoomList(MyChatRoomListResult chatRoomListResult) {
        // The progress indicator is hidden even for a null or empty result, so the spinner never
        // stays up after a response.
        hideProgress();
        // A null at any level of the result keeps the previous list and adapter on screen.
        if (chatRoomListResult != null && chatRoomListResult.object != null && chatRoomListResult.object.allRooms != null) {
            allRoomsList = chatRoomListResult.object.allRooms;
            // A new adapter is built for each result, so every resume or ROOMFLASH reload replaces
            // the whole list.
            MyChatRoomListAdapter myChatRoomListAdapter = new MyChatRoomListAdapter(this, allRoomsList);
            mainListChat.setAdapter(myChatRoomListAdapter);
        }
    }

    @Override
    public void checkKeyWords(String result) {

    }

    @Override
    public void showPrivateLiveDoc(PrivateLiveDocResult result) {

    }

    @Override
    public void showPrivateSessionId(MyChatRoomListResult result) {

    }

    @Override
    public void showPrivateHistoryVideo(HistoryVideoResult historyVideoResult) {

    }

    @Override
    public void showPrivateAllHistoryVideo(HistoryVideoAllList allList) {

    }

    /**
     * Builds the title passed to the chat screen. Every case except CONFERENCE uses roadshowname,
     * including a null entitytype.
     */
    private String getChatTitle(AllRoomsEntity commentResult) {
        String title = "";
        if (commentResult.entitytype != null) {
            if (commentResult.entitytype.equals("SELLERROADSHOW")) {
                title = com.obdenix.brokermarkclientv2.utils.Tool.instance().getString(commentResult.roadshowname) ;
            } else if (commentResult.entitytype.equals("ROADSHOW")) {
                title = com.obdenix.brokermarkclientv2.utils.Tool.instance().getString(commentResult.roadshowname) ;
            } else if (commentResult.entitytype.equals("CONFERENCE")) {
                String userType = "";
                if (UserHabit.getHostUserInfo() != null && UserHabit.getHostUserInfo().getUserType() != null && UserHabit.getHostUserInfo().getUserType().equals("20"))
                    userType = "SELLER";
                // In a conference, user type "20" sees conferencename-username. Other users see
                // conferencename-openname, or only conferencename when openname is empty. For
                // example, "Q3 Review" and "Alpha" give "Q3 Review-Alpha".
                if (userType.equals("SELLER")) {
                    title = com.obdenix.brokermarkclientv2.utils.Tool.instance().getString(commentResult.conferencename) + '-' + com.obdenix.brokermarkclientv2.utils.Tool.instance().getString(commentResult.username);
                } else {
                    if (!com.obdenix.brokermarkclientv2.utils.Tool.instance().getString(commentResult.openname).equals("")) {
                        title = com.obdenix.brokermarkclientv2.utils.Tool.instance().getString(commentResult.conferencename) + '-' + com.obdenix.brokermarkclientv2.utils.Tool.instance().getString(commentResult.openname);
                    } else {
                        title = com.obdenix.brokermarkclientv2.utils.Tool.instance().getString(commentResult.conferencename);
                    }
                }
            }else if (commentResult.entitytype.equals("P2P")) {
                title = com.obdenix.brokermarkclientv2.utils.Tool.instance().getString(commentResult.roadshowname) ;
            } else {
                title = com.obdenix.brokermarkclientv2.utils.Tool.instance().getString(commentResult.roadshowname) ;
            }
        } else {
            title = com.obdenix.brokermarkclientv2.utils.Tool.instance().getString(commentResult.roadshowname) ;
        }
        return title;
    }

    @Override
    public void onSocketData(String url, Object data) {
        // Null and empty-string payloads are skipped; any other payload is treated as a map.
        if (data != null && !data.equals("")) {
            Map<String,Object> map = (Map<String, Object>) data;
            // Only a ROOMFLASH command reloads the rooms, with the same page and openId as
            // onResume.
            if(map!=null&&map.size()>0&& com.obdenix.brokermarkclientv2.utils.Tool.instance().getString(map.get("command")).equals("ROOMFLASH")){
                myChatRoomPresenter.getChatRoomList(page + "", "", openId);
            }
        }
    }
}

/*
 * Shows the members of a chat room in a grid and lets the user start a private chat with one of
 * them. initParam reads a member count, a JSON array of members and a P2P flag from the launching
 * Intent. The member list it parses is shared with the grid click listener and with
 * showPrivateSessionId. A tap on an eligible member stores its position, shows progress and asks
 * the presenter for a private session id. The presenter answers through showPrivateSessionId,
 * which uses that position to title the chat, opens MicroRoadShowDetailActivity and closes this
 * screen.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.livetelecast;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.livetelecast.HistoryVideoAllList;
import com.obdenix.brokermarkclient.data.model.livetelecast.HistoryVideoResult;
import com.obdenix.brokermarkclient.data.model.livetelecast.MyChatRoomListResult;
import com.obdenix.brokermarkclient.data.model.livetelecast.PrivateLiveDocResult;
import com.obdenix.brokermarkclient.data.respository.impl.MyChatRoomListRepositoryImpl;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;
import com.obdenix.brokermarkclientv2.presentation.presenters.impl.livetelecast.MyChatRoomPresenterImpl;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.MicroRoadShowDetailActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.livetelecast.adapter.onlinePeopleGridAdapter;
import com.obdenix.brokermarkclientv2.widget.MeetingBuildTextView;
import com.obdenix.brokermarkclientv2.widget.MyGridView;

import java.util.List;
import java.util.Map;

public class LiveOnlinePersionActivity extends BaseActivity implements MyChatRoomPresenterImpl.View {
    @BindView(R.id.chat_room_details)
    MeetingBuildTextView chatRoomDetails;
    @BindView(R.id.group_member)
    TextView groupMember;
    /**
     * The presenter is created in initView, and the grid click listener calls it when a member is
     * tapped.
     */
    private MyChatRoomPresenterImpl myChatRoomPresenter;
    @BindView(R.id.online_people_grid)
    MyGridView onlinePeopleGrid;
    /**
     * The list is parsed from the "list" extra. It stays null when that extra is absent or empty;
     * then no adapter is set and taps do nothing.
     */
    private List<Map<String, Object>> member;
    /**
     * This holds the position of the member last tapped and is -1 until a tap.
     * showPrivateSessionId reads it to find the chat partner's name.
     */
    private int mPosition = -1;

    @Override // com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity
    protected int initLayoutInflater() {
        return R.layout.activity_online_persion_layout;
    }

    @Override // com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity
    protected void initParam() {
        // The count comes from the "number" extra, not from the parsed list, and is 0 when that
        // extra is missing. For example, number=5 puts (5) into the label.
        this.groupMember.setText("群成员(" + getIntent().getIntExtra("number", 0) + ")");
        // This local String shadows the member field; the field itself is only set by the
        // assignment below.
        String member = getIntent().getStringExtra("list");
        if (getIntent().getBooleanExtra("P2P", false)) {
            // Private one-to-one rooms get no room-details entry.
            this.chatRoomDetails.setVisibility(View.GONE);
        }
        // Parsing is skipped on null or empty text, which leaves this.member null.
        if (member != null && !member.equals("")) {
            this.member = JsonConvertor.jsonArray2List(member);
        }
        List<Map<String, Object>> list = this.member;
        // When the list is empty, no adapter is set and the grid stays blank.
        if (list != null && list.size() > 0) {
            onlinePeopleGridAdapter adapter = new onlinePeopleGridAdapter(this.mContext, this.member);
            this.onlinePeopleGrid.setAdapter(adapter);
        }
        // Tapping another member (not the first entry, not the current user) opens a private chat with them
        this.onlinePeopleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override // android.widget.AdapterView.OnItemClickListener
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every condition must hold: the list has at least two entries, a host user with a
                // userId exists, the tapped position is not 0, and the tapped member's userId
                // differs from the host's. For example, with three members, a tap on position 2 by
                // someone else sends the request, while a tap on position 0 or on oneself is
                // ignored.
                if (LiveOnlinePersionActivity.this.member != null && LiveOnlinePersionActivity.this.member.size() > 1 && UserHabit.getHostUserInfo() != null && UserHabit.getHostUserInfo().getUserId() != null && position != 0 && !Tool.instance().getString(((Map) LiveOnlinePersionActivity.this.member.get(position)).get("userId")).equals(UserHabit.getHostUserInfo().getUserId())) {
                    // The position is saved before the request because the answer arrives later in
                    // showPrivateSessionId, which gets no position of its own.
                    LiveOnlinePersionActivity.this.mPosition = position;
                    LiveOnlinePersionActivity.this.showProgress();
                    LiveOnlinePersionActivity.this.myChatRoomPresenter.getPrivateChatRoomSessionId(Tool.instance().getString(((Map) LiveOnlinePersionActivity.this.member.get(position)).get("userId")));
                }
            }
        });
    }

    @Override // com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity
    protected void initView() {
        setMiddleTitle("聊天室信息");
        this.chatRoomDetails.setLefttvStr("聊天室详情");
        this.chatRoomDetails.setLeftStarGone();
        this.chatRoomDetails.setOnClickListener(this);
        // The presenter is given this activity as its View, so its results come back through the
        // callback methods below.
        this.myChatRoomPresenter = new MyChatRoomPresenterImpl(this.mExecutor, this.mMainThread, this, new MyChatRoomListRepositoryImpl());
    }

    /**
     * The presenter's View interface requires these callbacks. This screen acts only in
     * showPrivateSessionId and leaves the others empty.
     */
    @Override // com.obdenix.brokermarkclientv2.presentation.presenters.impl.livetelecast.MyChatRoomPresenterImpl.View
    public void showMyChatRoomList(MyChatRoomListResult chatRoomListResult) {
    }

    @Override // com.obdenix.brokermarkclientv2.presentation.presenters.impl.livetelecast.MyChatRoomPresenterImpl.View
    public void showPrivateLiveDoc(PrivateLiveDocResult result) {
    }

    @Override // com.obdenix.brokermarkclientv2.presentation.presenters.impl.livetelecast.MyChatRoomPresenterImpl.View
    public void showPrivateHistoryVideo(HistoryVideoResult result) {
    }

    @Override // com.obdenix.brokermarkclientv2.presentation.presenters.impl.livetelecast.MyChatRoomPresenterImpl.View
    public void showPrivateAllHistoryVideo(HistoryVideoAllList result) {
    }

    @Override // com.obdenix.brokermarkclientv2.presentation.presenters.impl.livetelecast.MyChatRoomPresenterImpl.View
    public void showPrivateSessionId(MyChatRoomListResult result) {
        // Progress is hidden first, so the spinner started at the tap is dismissed whether or not
        // the result is usable.
        hideProgress();
        // A null result, a null object or a sessionId of 0 opens nothing and leaves the user on
        // this screen.
        if (result != null && result.object != null && result.object.sessionId != 0) {
            // The chat title is the tapped member's userName, found through the mPosition saved at
            // the tap.
            String mCustomName = Tool.instance().getString(this.member.get(this.mPosition).get("userName"));
            Intent intent = new Intent(this, MicroRoadShowDetailActivity.class);
            intent.putExtra("roadshowid", "0"); // a private room, as the room list opens it
            intent.putExtra("brokercorpid", UserHabit.getHostUserInfo().getCustomerId());
            intent.putExtra("title", mCustomName);
            intent.putExtra("delstatus", 0);
            intent.putExtra("isConf", "ROADSHOW");
            intent.putExtra("sessionid", result.object.sessionId);
            startActivity(intent);
            // Because this screen is finished, going back from the chat skips the member list.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The four group extras are forwarded unchanged, so ChatRoomDetailsActivity shows the
            // same values. Missing ones arrive as null and are skipped there.
            case R.id.chat_room_details:
                Intent privateRoomIntent = new Intent(this, ChatRoomDetailsActivity.class);
                privateRoomIntent.putExtra("groupName", getIntent().getStringExtra("groupName"));
                privateRoomIntent.putExtra("groupAuthor", getIntent().getStringExtra("groupAuthor"));
                privateRoomIntent.putExtra("groupOpenname", getIntent().getStringExtra("groupOpenname"));
                privateRoomIntent.putExtra("groupOrganization", getIntent().getStringExtra("groupOrganization"));
                startActivity(privateRoomIntent);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initView and initParam touch chatRoomDetails, groupMember and
        // the grid.
        ButterKnife.bind(this);
        initView();
        initParam();
    }
}

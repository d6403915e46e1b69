/*
 * Shows four text details of a chat room, each taken from a String extra of the launching Intent.
 * onCreate binds the views with ButterKnife, then sets the title in initView, then fills the text
 * views in initParam. The binding must come first because initParam writes to the bound TextViews.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.livetelecast;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity;

import java.util.List;
import java.util.Map;

public class ChatRoomDetailsActivity extends BaseActivity {
    private List<Map<String, Object>> member;
    private int mPosition = -1;
    @BindView(R.id.chat_room_details_name)
    TextView chatRoomDetailsName;
    @BindView(R.id.chat_room_details_openname)
    TextView chatRoomDetailsOpenname;
    @BindView(R.id.chat_room_details_organization)
    TextView chatRoomDetailsOrganization;
    @BindView(R.id.chat_room_details_persion)
    TextView chatRoomDetailsPersion;

    @Override // com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity
    protected int initLayoutInflater() {
        return R.layout.activity_room_details_layout;
    }

    @Override // com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity
    protected void initParam() {
        // An absent extra leaves the layout's own text in place instead of setting null. These
        // four extras are the ones LiveOnlinePersionActivity forwards unchanged from its own
        // Intent.
        if (getIntent().getStringExtra("groupName") != null) {
            this.chatRoomDetailsName.setText(getIntent().getStringExtra("groupName"));
        }
        if (getIntent().getStringExtra("groupAuthor") != null) {
            this.chatRoomDetailsPersion.setText(getIntent().getStringExtra("groupAuthor"));
        }
        if (getIntent().getStringExtra("groupOpenname") != null) {
            this.chatRoomDetailsOpenname.setText(getIntent().getStringExtra("groupOpenname"));
        }
        if (getIntent().getStringExtra("groupOrganization") != null) {
            this.chatRoomDetailsOrganization.setText(getIntent().getStringExtra("groupOrganization"));
        }
    }

    @Override // com.obdenix.brokermarkclientv2.controllers.activity.BaseActivity
    protected void initView() {
        setMiddleTitle("聊天室详情");
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before initParam; without it the TextView fields are still null when
        // setText is called on them.
        ButterKnife.bind(this);
        initView();
        initParam();
    }
}

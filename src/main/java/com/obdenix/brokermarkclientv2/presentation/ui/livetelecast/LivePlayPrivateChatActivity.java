/*
 * Adds a history entry to the viewer's live page. After the parent's onCreate has run, it shows
 * the history row with a gray icon and routes its click to RoadShowHistoryVideoActivity. Every
 * other click still goes to the parent's handler.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.livetelecast;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclientv2.utils.Utils;

/**
 * 买方进入卖方的私密直播间：LivePlayWithChatActivity 加上历史直播入口（RoadShowHistoryVideoActivity）。
 */
public class LivePlayPrivateChatActivity extends LivePlayWithChatActivity {
    LinearLayout voideHistory;
    TextView txtVoideHistoryIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent must run first, because it reads sessionid from the intent, and the history
        // click passes that value on.
        super.onCreate(savedInstanceState);
        voideHistory.setVisibility(View.VISIBLE);
        Utils.setDrawable(this, txtVoideHistoryIcon, Color.GRAY, getString(R.string.Icon_video_message));
        voideHistory.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.voide_history) {
            Intent intent = new Intent(this, RoadShowHistoryVideoActivity.class);
            // The session id is sent as a String under "sessionid", although the activity holds it
            // as an int.
            intent.putExtra("sessionid", String.valueOf(sessionid));
            startActivity(intent);
        } else {
            super.onClick(v);
        }
    }
}

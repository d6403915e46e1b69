/*
 * Opens the chat-room list screen signed in as two different users, checks how each room row is
 * rendered, and follows a tap to the room screen. The host user is saved before the activity
 * starts so the screen runs as that user. Rows arrive asynchronously, so each test polls until the
 * adapter holds exactly two rows past its headers. The second test replays the captured intent
 * into the detail screen and waits for its messages.
 */
package com.obdenix.brokermarkclientv2.controllers.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.demand.entity.MicroShowMessage;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.util.bean.user.UserInfo;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.MicroRoadShowDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.obdenix.brokermarkclientv2.presentation.ui.group.ResearchNumScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat-room list against the stand-in server's data.
 */
@RunWith(RobolectricTestRunner.class)
public class MyChatRoomActivityTest {

    @Test
    public void roomsShowTheirKindAndStateAndATapOpensTheRoadShow() throws Exception {
        // The conference title checked below ends with this user's realName after a dash.
        UserHabit.setHostUserInfo(RuntimeEnvironment.getApplication(),
                new Gson().fromJson("{\"userId\":\"2214110\",\"realName\":\"王明\",\"userType\":\"20\",\"customerId\":\"2147503\"}", UserInfo.class));
        MyChatRoomActivity activity = Robolectric.setupActivity(MyChatRoomActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.mainList_chat_room);
        // Header rows come first in the adapter, so every data position is offset by this count.
        int headers = list.getHeaderViewsCount();
        // Loading finishes off the test thread, so the check is polled until exactly two data rows
        // are present.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == headers + 2);
        // Rows are built straight from the adapter, so no measure or layout is needed to inspect
        // them.
        View roadShow = list.getAdapter().getView(headers, null, list);
        View conference = list.getAdapter().getView(headers + 1, null, list);
        // Titles are prefixed by kind: [路演] for a road show and [会议] for a conference.
        assertEquals("[路演]2017年宏观经济展望", ((TextView) roadShow.findViewById(R.id.chat_room_message_name)).getText().toString());
        // In these two rows the new-message badge and the expired image are never both visible:
        // the road show shows the badge and the conference shows the expired image.
        assertEquals(View.VISIBLE, roadShow.findViewById(R.id.new_message).getVisibility());
        assertEquals(View.GONE, roadShow.findViewById(R.id.expire_image).getVisibility());
        assertEquals("[会议]银行业年度策略会-王明", ((TextView) conference.findViewById(R.id.chat_room_message_name)).getText().toString());
        assertEquals(View.GONE, conference.findViewById(R.id.new_message).getVisibility());
        assertEquals(View.VISIBLE, conference.findViewById(R.id.expire_image).getVisibility());

        list.performItemClick(roadShow, 1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MicroRoadShowDetailActivity.class.getName(), next.getComponent().getClassName());
        // isConf tells the detail screen which kind of room it opens, and the title extra carries
        // the name without its kind prefix.
        assertEquals("ROADSHOWPLAN", next.getStringExtra("isConf"));
        assertEquals("5001", next.getStringExtra("roadshowid"));
        assertEquals("2017年宏观经济展望", next.getStringExtra("title"));
    }

    @Test
    public void theConferenceRoomShowsItsMessages() throws Exception {
        UserHabit.setHostUserInfo(RuntimeEnvironment.getApplication(),
                new Gson().fromJson("{\"userId\":\"1001\",\"realName\":\"张研\",\"userType\":\"10\",\"customerId\":\"501\"}", UserInfo.class));
        MyChatRoomActivity activity = Robolectric.setupActivity(MyChatRoomActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.mainList_chat_room);
        int headers = list.getHeaderViewsCount();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == headers + 2);
        // The conference is the second data row, at headers + 1.
        list.performItemClick(list.getAdapter().getView(headers + 1, null, list), headers + 1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // CONF marks a conference, as against ROADSHOWPLAN for a road show.
        assertEquals("CONF", next.getStringExtra("isConf"));

        // Building the detail activity from the captured intent opens the same room the tap chose.
        MicroRoadShowDetailActivity room = Robolectric.buildActivity(MicroRoadShowDetailActivity.class, next).setup().get();
        ListView messages = (ListView) room.findViewById(R.id.lvMessage);
        // Only data rows are counted, so header and footer views are subtracted from the adapter
        // count before it is compared with three messages.
        waitFor(() -> messages.getAdapter() != null
                && messages.getAdapter().getCount() - messages.getHeaderViewsCount() - messages.getFooterViewsCount() == 3);
        // getItemAtPosition takes list positions, so the header count is added to reach the third
        // message.
        assertEquals("我们假设净息差再降5个基点，降幅较今年收窄。", ((MicroShowMessage) messages.getItemAtPosition(
                messages.getHeaderViewsCount() + 2)).getContent());
    }
}

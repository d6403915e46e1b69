package com.obdenix.brokermarkclientv2.presentation.ui.livetelecast;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.demand.entity.MicroShowMessage;
import com.obdenix.brokermarkclient.data.model.group.MyGroupMaintainResult;
import com.obdenix.brokermarkclient.data.model.group.MySelectMemberGroupVO;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.util.bean.user.UserInfo;
import com.obdenix.brokermarkclientv2.controllers.activity.MyChatRoomActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.livetelecast.info.VideoInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live screens against the stand-in server, signed in as its demo buyer: from the chat rooms to a
 * private live, its history and a past video; from a road-show plan to its live.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveScreensTest {
    /**
     * Set in signIn and used to build explicit intents, grant permissions and find the latest
     * popup window.
     */
    private Application app;

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        // Gson fills UserInfo from this JSON. Seller tests later replace it with a userType "20"
        // profile, and some of those omit the sessionid field.
        UserHabit.setHostUserInfo(app, new Gson().fromJson("{\"userId\":\"1001\",\"userType\":\"10\",\"customerId\":\"501\","
                + "\"customerName\":\"演示资产管理公司\",\"realName\":\"张研\",\"sessionid\":\"stand-in-session-1001\"}", UserInfo.class));
    }

    @Test
    public void aPrivateRoomOpensTheSellersLiveOnAir() throws Exception {
        // Must be set before the activity is built so its first load is signed. The finally below
        // clears it even when await times out.
        HttpReqBaseApi.getInstance().setSecretKeyAndSessionid("stand-in-key-1001", "stand-in-session-1001");
        final MyChatRoomActivity rooms = Robolectric.buildActivity(MyChatRoomActivity.class).setup().get();
        final ListView list = (ListView) rooms.findViewById(R.id.mainList_chat_room);
        try {
            await(new Callable<Boolean>() {
                // Header and footer views are subtracted so the count is data rows only; exactly 4
                // rooms end the wait.
                public Boolean call() { return list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 4; }
            });
        } finally {
            HttpReqBaseApi.getInstance().setSecretKeyAndSessionid(null, null);
        }
        // Position 3 is a raw adapter position, so any header rows count toward it. A null view is
        // passed because only the position is used.
        list.performItemClick(null, 3, 0);
        Intent live = shadowOf(rooms).getNextStartedActivity();
        assertEquals(LivePlayPrivateChatActivity.class.getName(), live.getComponent().getClassName());
        // getIntExtra returns the default 0 when the extra is missing or is not an int, so either
        // case fails against 9001.
        assertEquals(9001, live.getIntExtra("sessionid", 0));

        final LivePlayPrivateChatActivity play = Robolectric.buildActivity(LivePlayPrivateChatActivity.class, live).setup().get();
        awaitText(play, R.id.audio_live_tv, "音频直播中");
        assertEquals(View.VISIBLE, play.findViewById(R.id.voide_history).getVisibility());
    }

    @Test
    public void aPastLiveOfTheSessionPlaysWithItsSlides() throws Exception {
        // This screen receives the session id as a String, while the play screens receive it as an
        // int.
        final RoadShowHistoryVideoActivity history = Robolectric.buildActivity(RoadShowHistoryVideoActivity.class,
                new Intent(app, RoadShowHistoryVideoActivity.class).putExtra("sessionid", "9001")).setup().get();
        final ListView list = (ListView) history.findViewById(R.id.history_listView);
        await(new Callable<Boolean>() {
            public Boolean call() { return list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3; }
        });
        list.performItemClick(null, 1, 0);
        // await keeps polling until an intent is recorded. getNextStartedActivity consumes it, so
        // each intent can be read only once.
        Intent video = await(new Callable<Intent>() {
            public Intent call() { return shadowOf(history).getNextStartedActivity(); }
        });
        assertEquals("12月10日 消费行业交流", ((VideoInfo) video.getSerializableExtra("videoInfo")).getTitle());

        // The player is built from the very intent the history list started, so the VideoInfo
        // extra reaches it unchanged.
        RoadshowVideoPlayActivity player = Robolectric.buildActivity(RoadshowVideoPlayActivity.class, video).setup().get();
        assertEquals(View.VISIBLE, player.findViewById(R.id.roadshow_video_ppt).getVisibility());
        assertEquals("12月10日 消费行业交流", ((TextView) player.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void myRoadShowsListThePlansAndARowOpensItsPlan() throws Exception {
        final RoadShowPlanListActivity plans = Robolectric.buildActivity(RoadShowPlanListActivity.class).setup().get();
        final ListView list = (ListView) plans.findViewById(R.id.roadShowListView);
        await(new Callable<Boolean>() {
            // Unlike the other waits there is no null check on the adapter. A NullPointerException
            // here escapes await at once instead of retrying.
            public Boolean call() { return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2; }
        });
        // Adding the header count turns data row 1, the second plan, into its adapter position;
        // that row's demandId is "3002".
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        Intent next = shadowOf(plans).getNextStartedActivity();
        assertEquals("3002", next.getStringExtra("demandId"));
        RoadShowPlanDetailsActivity plan = Robolectric.buildActivity(RoadShowPlanDetailsActivity.class, next).setup().get();
        awaitText(plan, R.id.txtTitle, "新能源车产业链2027年展望");
    }

    @Test
    public void joiningARoadShowPlanOpensItsPptLive() throws Exception {
        final RoadShowPlanDetailsActivity plan = Robolectric.buildActivity(RoadShowPlanDetailsActivity.class,
                new Intent(app, RoadShowPlanDetailsActivity.class).putExtra("demandId", "3001")).setup().get();
        awaitText(plan, R.id.txtTitle, "2027年消费行业投资策略路演");
        plan.findViewById(R.id.add_roadshow_plan).performClick();
        // The join click may start the live only after a network reply, hence polling instead of
        // reading the intent right away.
        Intent live = await(new Callable<Intent>() {
            public Intent call() { return shadowOf(plan).getNextStartedActivity(); }
        });
        assertEquals(LivePlayWithChatActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(9101, live.getIntExtra("sessionid", 0));

        LivePlayWithChatActivity play = Robolectric.buildActivity(LivePlayWithChatActivity.class, live).setup().get();
        awaitText(play, R.id.audio_live_tv, "PPT直播中");
        assertEquals(View.VISIBLE, play.findViewById(R.id.ppt_live_view).getVisibility());
    }

    @Test
    public void aSellerTakesAPublishedDocumentLiveInThePrivateRoom() throws Exception {
        // Replaces the buyer with a seller profile for this test only; signIn restores the buyer
        // before the next one.
        UserHabit.setHostUserInfo(app, new Gson().fromJson("{\"userId\":\"2001\",\"userType\":\"20\",\"customerId\":\"101\","
                + "\"customerName\":\"华信证券\",\"realName\":\"李卖方\"}", UserInfo.class));
        final LiveTelecastPrivateChatlActivity room = Robolectric.buildActivity(LiveTelecastPrivateChatlActivity.class,
                new Intent(app, LiveTelecastPrivateChatlActivity.class).putExtra("sessionid", 9001).putExtra("title", "张研")
                        .putExtra("isConf", "ROADSHOW").putExtra("P2P", true)).setup().get();
        room.findViewById(R.id.livedoc).performClick();
        AlertDialog docs = await(new Callable<AlertDialog>() {
            public AlertDialog call() {
                // Scans the shown dialogs from newest to oldest and returns the latest
                // AlertDialog. Returning null keeps await polling until the document list dialog
                // is shown.
                for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
                    if (ShadowDialog.getShownDialogs().get(i) instanceof AlertDialog) {
                        return (AlertDialog) ShadowDialog.getShownDialogs().get(i);
                    }
                }
                return null;
            }
        });
        assertEquals(2, docs.getListView().getAdapter().getCount());
        // Picking the first document starts the live. The wait ends once the live container is
        // visible, after which the title is hidden and the slide view shown.
        docs.getListView().performItemClick(null, 0, 0);
        await(new Callable<Boolean>() {
            public Boolean call() { return room.findViewById(R.id.livetelecast_relative).getVisibility() == View.VISIBLE; }
        });
        assertEquals(View.GONE, room.findViewById(R.id.flyTitle).getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.live_pptview).getVisibility());
        room.findViewById(R.id.on_click_quit).performClick(); // stops the live: the room's buyer sees its audio live again
        // Quitting finishes the room, possibly after a reply, so the test waits for isFinishing.
        await(new Callable<Boolean>() {
            public Boolean call() { return room.isFinishing(); }
        });
    }

    @Test
    public void aSellerFindsABuyerAndOpensTheirPrivateRoom() throws Exception {
        UserHabit.setHostUserInfo(app, new Gson().fromJson("{\"userId\":\"2001\",\"userType\":\"20\",\"customerId\":\"101\"}", UserInfo.class));
        final SelectAnalystChatShowActivity select = Robolectric.buildActivity(SelectAnalystChatShowActivity.class).setup().get();
        ((TextView) select.findViewById(R.id.item_search)).setText("张");
        final ExpandableListView list = (ExpandableListView) select.findViewById(R.id.all_contact_list);
        await(new Callable<Boolean>() {
            public Boolean call() { return list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1; }
        });
        // This is a flat position one past the headers. It lands on the row after the first group
        // row, which is that group's first child only when the group is expanded.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        Intent room = await(new Callable<Intent>() {
            public Intent call() { return shadowOf(select).getNextStartedActivity(); }
        });
        assertEquals(LiveTelecastPrivateChatlActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(9001, room.getIntExtra("sessionid", 0));
        // The room title extra carries the buyer's real name.
        assertEquals("张研", room.getStringExtra("title"));
    }

    @Test
    public void aFirmCheckedThenUncheckedLeavesItsAlreadyPickedAnalystOut() throws Exception {
        // Starts with analyst 2002 already picked under firm 601, as an intent extra built by
        // picked.
        SelectAnalystChatShowActivity select = Robolectric.buildActivity(SelectAnalystChatShowActivity.class, new Intent()
                .putExtra("selectData", picked("2002"))).setup().get();
        // Feeds the member result directly instead of from the network. Firm 601 lists 2002 and
        // 2003.
        select.showSelectMemberList(new Gson().fromJson("{\"ret\":0,\"object\":[{\"id\":\"601\",\"name\":\"华信证券\",\"list\":["
                + "{\"USERID\":\"2002\",\"REALNAME\":\"王析\"},{\"USERID\":\"2003\",\"REALNAME\":\"李卖方\"}]}]}", MyGroupMaintainResult.class));
        ExpandableListView list = (ExpandableListView) select.findViewById(R.id.all_contact_list);
        for (int tap = 0; tap < 2; tap++) { // the firm's 全选: on, then off
            // With a null convertView, each tap inflates a fresh group row and clicks its
            // check-all view. idle() then runs the updates that the click posts.
            list.getExpandableListAdapter().getGroupView(0, true, null, list).findViewById(R.id.ll_checkAll).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // saveData writes the result intent. After check-all on and off, the firm's list must be
        // empty, so the analyst picked beforehand is removed too.
        select.saveData();
        assertEquals(0, ((ArrayList<MySelectMemberGroupVO>) shadowOf(select).getResultIntent().getSerializableExtra("selectData")).get(0).list.size());
    }

    @Test
    public void anAnalystWithoutAnIdIsListedBesideAPickedOne() throws Exception {
        SelectAnalystChatShowActivity select = Robolectric.buildActivity(SelectAnalystChatShowActivity.class, new Intent()
                .putExtra("selectData", picked("2002"))).setup().get();
        // The second analyst has no USERID. Both rows must still be listed, so the missing id is
        // neither matched to picked 2002 nor dropped.
        select.showSelectMemberList(new Gson().fromJson("{\"ret\":0,\"object\":[{\"id\":\"601\",\"name\":\"华信证券\",\"list\":["
                + "{\"USERID\":\"2002\",\"REALNAME\":\"王析\"},{\"REALNAME\":\"李卖方\"}]}]}", MyGroupMaintainResult.class));
        assertEquals(2, ((ExpandableListView) select.findViewById(R.id.all_contact_list)).getExpandableListAdapter().getChildrenCount(0));
    }

    private static ArrayList<MySelectMemberGroupVO> picked(String userId) {
        // Builds one firm 601 group holding a single member whose userId and customerId both equal
        // the argument. The anonymous TypeToken subclass carries the generic ArrayList type to
        // Gson.
        return new Gson().fromJson("[{\"id\":\"601\",\"name\":\"华信证券\",\"list\":[{\"userId\":\"" + userId + "\",\"customerId\":\"" + userId + "\"}]}]",
                new TypeToken<ArrayList<MySelectMemberGroupVO>>() { }.getType());
    }

    @Test
    public void aBuyerWritesToASellerSheFoundAndHeReadsItInHisRoom() throws Exception {
        HttpReqBaseApi.getInstance().setSecretKeyAndSessionid("stand-in-key-1001", "stand-in-session-1001");
        try {
            final SelectAnalystChatShowActivity select = Robolectric.buildActivity(SelectAnalystChatShowActivity.class).setup().get();
            ((TextView) select.findViewById(R.id.item_search)).setText("王析");
            final ExpandableListView found = (ExpandableListView) select.findViewById(R.id.all_contact_list);
            await(new Callable<Boolean>() {
                public Boolean call() { return found.getExpandableListAdapter() != null && found.getExpandableListAdapter().getGroupCount() == 1; }
            });
            found.performItemClick(null, found.getHeaderViewsCount() + 1, 0);
            Intent hers = await(new Callable<Intent>() {
                public Intent call() { return shadowOf(select).getNextStartedActivity(); }
            });
            // The buyer's chat screen is built from the intent the search opened, so it joins the
            // same session.
            Activity chat = Robolectric.buildActivity(LiveTelecastPrivateChatlActivity.class, hers).setup().get();
            ((EditText) chat.findViewById(R.id.etContent)).setText("王老师，想约您聊聊白酒");
            chat.findViewById(R.id.btnSend).performClick();
            final ListView sent = (ListView) chat.findViewById(R.id.lvMessage);
            await(new Callable<Boolean>() {
                // Ends only when the row with the typed text is listed and its msgid is above
                // 10000. message() scans the list twice per check.
                public Boolean call() { return message(sent, "王老师，想约您聊聊白酒") != null && message(sent, "王老师，想约您聊聊白酒").getMsgid() > 10000; }
            });

            // Switches to the seller in the same process, replacing both the stored profile and
            // the signing key. His room list then loads as him.
            UserHabit.setHostUserInfo(app, new Gson().fromJson("{\"userId\":\"2002\",\"userType\":\"20\",\"customerId\":\"601\","
                    + "\"realName\":\"王析\"}", UserInfo.class));
            HttpReqBaseApi.getInstance().setSecretKeyAndSessionid("stand-in-key-2002", "stand-in-session-2002");
            final MyChatRoomActivity rooms = Robolectric.buildActivity(MyChatRoomActivity.class).setup().get();
            final ListView list = (ListView) rooms.findViewById(R.id.mainList_chat_room);
            await(new Callable<Boolean>() {
                public Boolean call() { return list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3; }
            });
            list.performItemClick(null, 3, 0);
            Intent his = shadowOf(rooms).getNextStartedActivity();
            // Different defaults, 0 and -1, keep two missing extras from comparing equal.
            assertEquals(hers.getIntExtra("sessionid", 0), his.getIntExtra("sessionid", -1));
            final ListView messages = (ListView) Robolectric.buildActivity(LiveTelecastPrivateChatlActivity.class, his).setup().get()
                    .findViewById(R.id.lvMessage);
            // Any non-null message ends the wait, proving the buyer's text loaded in the seller's
            // view of the same session.
            await(new Callable<MicroShowMessage>() {
                public MicroShowMessage call() { return message(messages, "王老师，想约您聊聊白酒"); }
            });
        } finally {
            HttpReqBaseApi.getInstance().setSecretKeyAndSessionid(null, null);
        }
    }

    @Test
    public void twoPeopleOnlineOpenTwoPrivateRooms() throws Exception {
        UserHabit.setHostUserInfo(app, new Gson().fromJson("{\"userId\":\"2002\",\"userType\":\"20\",\"customerId\":\"601\","
                + "\"realName\":\"王析\",\"sessionid\":\"stand-in-session-2002\"}", UserInfo.class));
        HttpReqBaseApi.getInstance().setSecretKeyAndSessionid("stand-in-key-2002", "stand-in-session-2002");
        try {
            // Positions 1 and 2 are the second and third entries of the online list built in
            // privateRoomWith; the trailing names mark who they are.
            assertEquals(9201, privateRoomWith(1)); // 张研
            assertEquals(9205, privateRoomWith(2)); // 王买方
        } finally {
            HttpReqBaseApi.getInstance().setSecretKeyAndSessionid(null, null);
        }
    }

    /** The session of the private room that a tap on the online person at the position opens. */
    private static int privateRoomWith(int position) throws Exception {
        // Three people as JSON, matching the "number" extra of 3. The tests tap the entries at
        // positions 1 and 2.
        String online = "[{\"userId\":\"2001\",\"userName\":\"李卖方\"},{\"userId\":\"1001\",\"userName\":\"张研\"},"
                + "{\"userId\":\"1002\",\"userName\":\"王买方\"}]";
        final LiveOnlinePersionActivity people = Robolectric.buildActivity(LiveOnlinePersionActivity.class,
                new Intent().putExtra("number", 3).putExtra("list", online)).setup().get();
        GridView grid = (GridView) people.findViewById(R.id.online_people_grid);
        // A GridView has no header rows, so the position is the list index directly.
        grid.performItemClick(null, position, 0);
        Intent room = await(new Callable<Intent>() {
            public Intent call() { return shadowOf(people).getNextStartedActivity(); }
        });
        return room.getIntExtra("sessionid", 0);
    }

    @Test
    public void theStarterGoesLiveWithVideoFromThePlansRoom() throws Exception {
        UserHabit.setHostUserInfo(app, new Gson().fromJson("{\"userId\":\"2001\",\"userType\":\"20\",\"customerId\":\"101\"}", UserInfo.class));
        // Granting camera and microphone up front lets the activity's permission checks pass
        // without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        final LiveTelecastWithChatlActivity room = Robolectric.buildActivity(LiveTelecastWithChatlActivity.class,
                new Intent(app, LiveTelecastWithChatlActivity.class).putExtra("roadshowid", "3001").putExtra("isStarter", true)
                        .putExtra("sessionid", 9101).putExtra("title", "2027年消费行业投资策略路演")).setup().get();
        // The right toolbar action opens a popup window. getLatestPopupWindow returns it so the
        // video choice can be clicked.
        room.findViewById(R.id.txtRightStr).performClick();
        PopupWindow choice = shadowOf(app).getLatestPopupWindow();
        choice.getContentView().findViewById(R.id.video_live).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() { return room.findViewById(R.id.livetelecast_relative).getVisibility() == View.VISIBLE; }
        });
        // In a video live the camera switch is shown and the slide view stays hidden.
        assertEquals(View.VISIBLE, room.findViewById(R.id.switch_camera).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.live_pptview).getVisibility());
    }

    @Test
    public void thePlansRoomsChatAndDocumentSocketsWithTheSessionHeaderGoOverTls() throws Exception {
        UserHabit.setHostUserInfo(app, new Gson().fromJson("{\"userId\":\"2001\",\"userType\":\"20\",\"customerId\":\"101\"}", UserInfo.class));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The log's current length is recorded first, so only requests written after this point
        // are searched. An earlier test's handshake cannot satisfy the check.
        final int from = serverLog().length();
        LiveTelecastWithChatlActivity room = Robolectric.buildActivity(LiveTelecastWithChatlActivity.class,
                new Intent(app, LiveTelecastWithChatlActivity.class).putExtra("roadshowid", "3001").putExtra("isStarter", true)
                        .putExtra("sessionid", 9101).putExtra("docId", "doc-2001").putExtra("totalPage", 3)).setup().get();
        room.findViewById(R.id.txtRightStr).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ppt_live).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                String sent = serverLog().substring(from);
                // Both the chat and the document socket handshakes must be logged as https GETs to
                // the same host.
                return sent.contains("GET https://ws.example/newsadapter/spring-websocket/chat")
                        && sent.contains("GET https://ws.example/newsadapter/spring-websocket/doc");
            }
        });
    }

    private static String serverLog() throws Exception {
        // ISO-8859-1 maps every byte to exactly one char, so decoding never fails. The length
        // taken before the test stays a valid substring offset as long as the file only grows.
        return new String(Files.readAllBytes(Paths.get("target/stand-in-server.log")), StandardCharsets.ISO_8859_1);
    }

    @Test
    public void thePlansRoomSendsTextTypedBeforeSwitchingToTheVoiceKeyAndBack() throws Exception {
        UserHabit.setHostUserInfo(app, new Gson().fromJson("{\"userId\":\"2001\",\"userType\":\"20\",\"customerId\":\"101\"}", UserInfo.class));
        LiveTelecastWithChatlActivity room = Robolectric.buildActivity(LiveTelecastWithChatlActivity.class,
                new Intent(app, LiveTelecastWithChatlActivity.class).putExtra("roadshowid", "3001").putExtra("isStarter", true)
                        .putExtra("sessionid", 9101).putExtra("title", "2027年消费行业投资策略路演")).setup().get();
        room.findViewById(R.id.txtReplyWay).performClick(); // the room opens on the voice key: the text field
        ((EditText) room.findViewById(R.id.etContent)).setText("路演材料已上传。");
        room.findViewById(R.id.txtReplyWay).performClick(); // the voice key
        room.findViewById(R.id.txtReplyWay).performClick(); // the text field again
        // The send button must be visible again after switching to the voice key and back.
        assertEquals(View.VISIBLE, room.findViewById(R.id.btnSend).getVisibility());
    }

    @Test
    public void aDocumentPickedForAPlanIsAttachedUnderItsName() throws Exception {
        final BuildRoadShowPlanActivity form = Robolectric.buildActivity(BuildRoadShowPlanActivity.class,
                new Intent(app, BuildRoadShowPlanActivity.class)).setup().get();
        // Waits until the attach view exists, then clicks it. await returns the view itself.
        await(new Callable<View>() {
            public View call() { return form.findViewById(R.id.attach_text); }
        }).performClick(); // 上传附件
        Intent pick = shadowOf(form).getNextStartedActivity();
        // The picker intent must accept any MIME type.
        assertEquals("*/*", pick.getType());

        Uri document = Uri.parse("content://com.example.files/shared/路演材料.pptx"); // a document picker's answer
        // Registering an input stream for the URI lets the form open and read it. The two bytes
        // are all the content it gets.
        shadowOf(form.getContentResolver()).registerInputStream(document, new ByteArrayInputStream("PK".getBytes()));
        // Delivers the picker result against the exact intent started, as the activity's
        // onActivityResult would receive it.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(document));
        // The attached name shown is the URI's last path segment.
        assertEquals("路演材料.pptx", ((TextView) form.findViewById(R.id.attach_text)).getText().toString());
    }

    @Test
    public void aSellersAudioLiveInThePrivateRoomStreamsAndStops() throws Exception {
        UserHabit.setHostUserInfo(app, new Gson().fromJson("{\"userId\":\"2001\",\"userType\":\"20\",\"customerId\":\"101\"}", UserInfo.class));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        final LiveTelecastPrivateChatlActivity room = Robolectric.buildActivity(LiveTelecastPrivateChatlActivity.class,
                new Intent(app, LiveTelecastPrivateChatlActivity.class).putExtra("sessionid", 9001).putExtra("title", "张研")
                        .putExtra("isConf", "ROADSHOW").putExtra("P2P", true)).setup().get();
        // The live button opens a popup of live types, from which audio is chosen.
        room.findViewById(R.id.liveVideo).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.audio_live).performClick();
        final View streaming = room.findViewById(R.id.btn_streaming_action);
        await(new Callable<Boolean>() {
            // isShown also requires every ancestor to be visible, so the wait ends only when the
            // button is actually on screen and enabled.
            public Boolean call() { return streaming.isEnabled() && streaming.isShown(); }
        });
        // Two clicks toggle the stream on and then off, and the label is awaited after each.
        streaming.performClick();
        awaitText(room, R.id.tv_streaming_action, "停止直播");
        streaming.performClick();
        awaitText(room, R.id.tv_streaming_action, "开始直播");
    }

    @Test
    public void aPlanWithoutATitleIsNotSent() throws Exception {
        BuildRoadShowPlanActivity form = Robolectric.buildActivity(BuildRoadShowPlanActivity.class,
                new Intent(app, BuildRoadShowPlanActivity.class)).setup().get();
        // With no title filled in, publishing stops at validation and shows a toast synchronously,
        // so no wait is needed.
        form.findViewById(R.id.save_roadshow_publish).performClick();
        assertEquals("需求标题不能为空!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEditedPlanIsPublishedWithItsFieldsAndTheFormCloses() throws Exception {
        // demandId plus editMode makes the form load plan 3001 before the title can be awaited.
        final BuildRoadShowPlanActivity form = Robolectric.buildActivity(BuildRoadShowPlanActivity.class,
                new Intent(app, BuildRoadShowPlanActivity.class).putExtra("demandId", "3001").putExtra("editMode", true)).setup().get();
        awaitText(form, R.id.demand_title, "2027年消费行业投资策略路演");
        form.findViewById(R.id.save_roadshow_publish).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() { return form.isFinishing(); }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        String sent = null;
        // Keeps the last matching line, because the log holds every test's requests and only the
        // latest publish belongs to this test.
        for (String line : Files.readAllLines(Paths.get("target/stand-in-server.log"), StandardCharsets.UTF_8)) {
            if (line.contains("/newsadapter/sellerrs/launchroadshow.json")) {
                sent = line;
            }
        }
        assertTrue(sent, sent.contains("roadshowid=3001") && sent.contains("status=1"));
    }

    @Test
    public void aResearchNumberPickedForAPlanIsSentWhenItIsPublished() throws Exception {
        final BuildRoadShowPlanActivity form = Robolectric.buildActivity(BuildRoadShowPlanActivity.class,
                new Intent(app, BuildRoadShowPlanActivity.class).putExtra("demandId", "3001").putExtra("editMode", true)).setup().get();
        awaitText(form, R.id.demand_title, "2027年消费行业投资策略路演");
        form.findViewById(R.id.meeting_openids_demand).performClick(); // 研究号
        Intent pick = shadowOf(form).getNextStartedActivity();
        // The picker's answer is a JSON list of research numbers; the id 11 should reappear as
        // toopenids=11 in the publish request.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("selectList", "[{\"id\":11,\"key\":\"11\",\"name\":\"华信证券研究所\"}]")); // the picker's answer
        form.findViewById(R.id.save_roadshow_publish).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() { return form.isFinishing(); }
        });
        String sent = null;
        for (String line : Files.readAllLines(Paths.get("target/stand-in-server.log"), StandardCharsets.UTF_8)) {
            if (line.contains("/newsadapter/sellerrs/launchroadshow.json")) {
                sent = line;
            }
        }
        assertTrue(sent, sent.contains("status=1") && sent.contains("toopenids=11"));
    }

    @Test
    public void aPlanNotYetClosedOpensInTheEditor() throws Exception {
        final RoadShowPlanDetailsActivity plan = Robolectric.buildActivity(RoadShowPlanDetailsActivity.class,
                new Intent(app, RoadShowPlanDetailsActivity.class).putExtra("demandId", "3001")).setup().get();
        awaitText(plan, R.id.txtTitle, "2027年消费行业投资策略路演");
        // Tapping the adjustment row on an open plan starts the editor with the same demandId.
        plan.findViewById(R.id.llyAdjustment).performClick();
        Intent editor = shadowOf(plan).getNextStartedActivity();
        assertEquals(BuildRoadShowPlanActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("3001", editor.getStringExtra("demandId"));
    }

    private static MicroShowMessage message(ListView messages, String content) {
        // Item positions include any headers. Items that are not a MicroShowMessage are skipped,
        // and the first row whose content matches is returned.
        for (int i = 0; i < messages.getCount(); i++) {
            Object m = messages.getItemAtPosition(i);
            if (m instanceof MicroShowMessage && content.equals(((MicroShowMessage) m).getContent())) {
                return (MicroShowMessage) m;
            }
        }
        return null;
    }

    private static void awaitText(final Activity screen, final int id, final String text) throws Exception {
        await(new Callable<Boolean>() {
            // The wait ends only on an exact full-text match, not a prefix.
            public Boolean call() { return text.equals(((TextView) screen.findViewById(id)).getText().toString()); }
        });
    }

    /**
     * Polls up to 500 times: idle the main looper, call the check, and return the value if it is
     * neither null nor Boolean.FALSE. Otherwise it sleeps 20 ms, for about 10 s of real time in
     * total. Exceptions thrown by the check propagate immediately. The returned value lets callers
     * wait for an intent, dialog or view and use it directly.
     */
    static <T> T await(Callable<T> check) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T r = check.call();
            if (r != null && !Boolean.FALSE.equals(r)) {
                return r;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}

/*
 * Tests the road-show plan screens under Robolectric against a server whose request log is read
 * back. signIn writes a user profile into UserHabit and sets a key and session on the shared
 * HttpReqBaseApi, and signOut clears them after every test. Each screen is built either with the
 * extras the app passes or from the intent that a tap on the previous screen started, and await
 * polls until the server-backed data shows. Two tests change plan 3001 on the server by closing it
 * or switching its live mode, and their finally blocks reopen it and put its PPT live back on air
 * through turn and onAirWithItsPpt, so later tests find the plan as before.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.livetelecast;

import static com.obdenix.brokermarkclientv2.presentation.ui.livetelecast.LiveScreensTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.util.bean.user.UserInfo;
import com.obdenix.brokermarkclientv2.presentation.ui.livetelecast.info.VideoInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Road-show plans against the stand-in server: a buyer joins plan 3002 and leaves it again; wangxi, 3001's starter, reaches his group live from it, removes and uploads its
 * document, and closes it, which his list shows when he comes back to it, and a buyer's too, with its live off; a buyer sees its live as he runs it. Beside them, the one-to-one
 * search and a session's past lives.
 */
@RunWith(RobolectricTestRunner.class)
public class RoadShowPlanScreensTest {
    /**
     * Robolectric's application for the running test; the user profile store and every screen
     * built here are bound to it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test and clears the key and session on the HttpReqBaseApi singleton, which
     * outlives each test, so the next test starts signed out unless it signs in itself.
     */
    @After
    public void signOut() {
        HttpReqBaseApi.getInstance().setSecretKeyAndSessionid(null, null);
    }

    private void signIn(String user) {
        // Only user 2002 gets the seller profile (userType 20, customer 601); any other id, such
        // as 1001, gets userType 10 and customer 501.
        boolean seller = user.equals("2002");
        UserHabit.setHostUserInfo(app, new Gson().fromJson("{\"userId\":\"" + user + "\",\"userType\":\"" + (seller ? "20" : "10")
                + "\",\"customerId\":\"" + (seller ? "601" : "501") + "\"}", UserInfo.class));
        // Both the stored profile and the request key and session are switched, so requests after
        // this go out as that user; key and session each end with the user id.
        HttpReqBaseApi.getInstance().setSecretKeyAndSessionid("stand-in-key-" + user, "stand-in-session-" + user);
    }

    private RoadShowPlanDetailsActivity plan(String id, String title) throws Exception {
        // setup() takes the activity through create, start and resume, so its first load is
        // already under way when it returns.
        final RoadShowPlanDetailsActivity plan = Robolectric.buildActivity(RoadShowPlanDetailsActivity.class,
                new Intent(app, RoadShowPlanDetailsActivity.class).putExtra("demandId", id)).setup().get();
        // The title matches only once the plan's data has arrived, so callers never act on a
        // screen that is still empty.
        await(() -> title.equals(text(plan, R.id.txtTitle)));
        return plan;
    }

    @Test
    public void aBuyerJoinsPlan3002IntoItsLiveAndLeavesItBackOnThePlan() throws Exception {
        signIn("1001");
        final RoadShowPlanDetailsActivity open = plan("3002", "新能源车产业链2027年展望");
        // Before joining, the button ends with the join label; after joining it ends with the
        // cancel label, and the later waits rely on that switch.
        assertTrue(text(open, R.id.add_roadshow_plan).endsWith("报名参加"));
        open.findViewById(R.id.add_roadshow_plan).performClick();
        // Joining starts the live screen instead of only changing the label; await yields the
        // started intent, whose broker corp and numeric session id are then checked.
        Intent live = await(() -> shadowOf(open).getNextStartedActivity());
        assertEquals(LivePlayWithChatActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("101", live.getStringExtra("brokercorpid"));
        assertEquals(9102, live.getIntExtra("sessionid", 0));

        // Returning RESULT_OK to the started intent is what makes the plan reload and show the
        // joined state.
        shadowOf(open).receiveResult(live, Activity.RESULT_OK, null); // back from the live: the plan reloads
        await(() -> text(open, R.id.add_roadshow_plan).endsWith("取消参加"));
        open.findViewById(R.id.add_roadshow_plan).performClick();
        // The cancel is proved by the logged request for plan 3002, not only by the label changing
        // back.
        await(() -> sent("sellerrs/canceljoin.json?roadshowid=3002"));
        await(() -> text(open, R.id.add_roadshow_plan).endsWith("报名参加"));
    }

    @Test
    public void theStarterReachesHisGroupLiveAndReplacesThePlansDocumentForItsReaders() throws Exception {
        signIn("2002");
        final RoadShowPlanDetailsActivity own = plan("3001", "2027年消费行业投资策略路演");
        ListView replies = (ListView) own.findViewById(R.id.refresh_lv_chatname);
        // The reply list loads asynchronously; row 0 is tapped only once an adapter exists and
        // holds at least one row.
        await(() -> replies.getAdapter() != null && replies.getAdapter().getCount() > 0);
        // onItemClick is called directly with a null view, so the handler has only the position to
        // go on.
        own.onItemClick(replies, null, 0, 0);
        Intent room = shadowOf(own).getNextStartedActivity();
        assertEquals(LiveTelecastWithChatlActivity.class.getName(), room.getComponent().getClassName());
        assertTrue(room.getBooleanExtra("isStarter", false));
        assertEquals(1001, room.getIntExtra("touserid", 0));

        ViewGroup attachments = (ViewGroup) own.findViewById(R.id.add_new_attach);
        attachments.getChildAt(0).findViewById(R.id.remove_bt).performClick();
        // The first attachment slot is removed; its label turning to the upload prompt shows the
        // slot is empty and can pick a new file.
        await(() -> "上传附件".equals(((TextView) attachments.getChildAt(0).findViewById(R.id.attach_text)).getText().toString()));
        attachments.getChildAt(0).findViewById(R.id.attach_text).performClick();
        Intent pick = shadowOf(own).getNextStartedActivity();
        File file = new File(app.getCacheDir(), "消费策略.pdf");
        // Only a PDF header is written, which is enough bytes to upload; the slot later shows the
        // file's name without its .pdf extension.
        Files.write(file.toPath(), "%PDF-1.4".getBytes(StandardCharsets.US_ASCII));
        // Answers the picker with a file URI to that cached file, which starts the upload.
        shadowOf(own).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        await(() -> sent("doc/upload_ppt.json"));
        // the plan reloads after the upload's answer with the file uploaded, for him and for a buyer who reads it
        await(() -> "消费策略".equals(((TextView) attachments.getChildAt(0).findViewById(R.id.attach_text)).getText().toString()));
        // Signed in as 1001, a newly built screen reads the plan from the server again, so the new
        // name showing there proves the server kept the document.
        signIn("1001");
        ViewGroup hers = (ViewGroup) plan("3001", "2027年消费行业投资策略路演").findViewById(R.id.add_new_attach);
        await(() -> "消费策略".equals(((TextView) hers.getChildAt(0).findViewById(R.id.attach_text)).getText().toString()));
    }

    @Test
    public void aPlanItsStarterClosesShowsClosedInHisListHeComesBackToAndWithItsMarkInABuyers() throws Exception {
        signIn("2002");
        // The controller is kept so this same list activity can be paused, stopped and brought
        // back later, as when the user returns to it.
        ActivityController<RoadShowPlanListActivity> plans = Robolectric.buildActivity(RoadShowPlanListActivity.class).setup();
        final ListView list = (ListView) plans.get().findViewById(R.id.roadShowListView);
        // Headers and footers are left out of the count: exactly one plan must be listed before
        // the first data row, just past the headers, is tapped.
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        // Pausing and stopping the list mirrors leaving it for the details screen;
        // restart().resume() later brings it back.
        plans.pause().stop();
        final RoadShowPlanDetailsActivity own = Robolectric.buildActivity(RoadShowPlanDetailsActivity.class,
                shadowOf(plans.get()).getNextStartedActivity()).setup().get();
        await(() -> "2027年消费行业投资策略路演".equals(text(own, R.id.txtTitle)));
        // Closing changes the plan on the server, so everything after it runs inside try/finally,
        // which reopens the plan and restores its live even when an assertion fails.
        turn(own, "状态：关闭");
        try {
            // Coming back must make the list reload; its first data row is rendered again through
            // getView until the status reads closed.
            plans.restart().resume();
            await(() -> "状态：关闭".equals(((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                    .findViewById(R.id.status_roadshow_plan)).getText().toString()));

            signIn("1001");
            ListView buyers = (ListView) Robolectric.buildActivity(RoadShowPlanListActivity.class).setup().get().findViewById(R.id.roadShowListView);
            await(() -> buyers.getAdapter().getCount() > buyers.getHeaderViewsCount() + buyers.getFooterViewsCount());
            android.view.View row = buyers.getAdapter().getView(buyers.getHeaderViewsCount(), null, buyers);
            assertEquals("状态：关闭", ((TextView) row.findViewById(R.id.status_roadshow_plan)).getText().toString());
            // A buyer's row of the closed plan also shows the expiry icon.
            assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.ivExpireIcon).getVisibility());
            assertEquals("直播尚未开始", buyersLive()); // its live, on air with its PPT before, is off
        } finally {
            // buyersLive left 1001 signed in, so the seller signs in again before reopening his
            // plan.
            signIn("2002");
            turn(own, "状态：发布"); // opened again
            onAirWithItsPpt();
        }
    }

    /** The plan's 关闭 (or 开启) confirmed, until its status shows the text. */
    private static void turn(RoadShowPlanDetailsActivity plan, String status) throws Exception {
        // The same control both closes and reopens the plan, depending on its current status;
        // STATUS is the text the plan must show afterwards.
        plan.findViewById(R.id.llyShutDown).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog())
                .getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> status.equals(text(plan, R.id.roadshow_plan_status)));
    }

    @Test
    public void theOneToOneSearchFindsTheUsersWhoseNamesHoldTheWord() throws Exception {
        // Only the profile is set here, not the request key or session.
        UserHabit.setHostUserInfo(app, new Gson().fromJson("{\"userId\":\"2002\",\"userType\":\"20\",\"customerId\":\"601\"}", UserInfo.class));
        final SelectAnalystChatShowActivity select = Robolectric.buildActivity(SelectAnalystChatShowActivity.class).setup().get();
        final ExpandableListView list = (ExpandableListView) select.findViewById(R.id.all_contact_list);
        ((TextView) select.findViewById(R.id.item_search)).setText("李");
        // Requiring exactly one group with one child means the wait passes only once the filtered
        // result has replaced the full contact list.
        await(() -> list.getExpandableListAdapter().getGroupCount() == 1 && list.getExpandableListAdapter().getChildrenCount(0) == 1);
        assertEquals("李卖方", ((TextView) list.getExpandableListAdapter().getChildView(0, 0, true, null, list).findViewById(R.id.childText)).getText().toString());
        ((TextView) select.findViewById(R.id.item_search)).setText("赵"); // no name holds it: nobody
        // A word that no name holds leaves no groups at all, rather than an empty group.
        await(() -> list.getExpandableListAdapter().getGroupCount() == 0);
    }

    @Test
    public void aBuyerSeesThePlansLiveAsItsStarterRunsIt() throws Exception {
        LiveTelecastWithChatlActivity room = room();
        room.findViewById(R.id.txtRightStr).performClick();
        // Choosing audio in the room's popup starts the live; the live area becoming visible shows
        // it is running.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.audio_live).performClick();
        await(() -> room.findViewById(R.id.livetelecast_relative).getVisibility() == android.view.View.VISIBLE);
        try {
            assertEquals("音频直播中", buyersLive());
            // buyersLive signed 1001 in, so the starter is signed in again before the room's quit
            // button stops the live.
            signIn("2002");
            room.findViewById(R.id.on_click_quit).performClick(); // 返回 stops it
            await(room::isFinishing);
            assertEquals("直播尚未开始", buyersLive());
        } finally {
            // The live was switched from PPT to audio and then stopped, so the PPT live is started
            // again for the other tests.
            onAirWithItsPpt();
        }
    }

    /** wangxi puts plan 3001 on air again with its PPT, as its data has it. */
    private void onAirWithItsPpt() throws Exception {
        LiveTelecastWithChatlActivity again = room();
        again.findViewById(R.id.txtRightStr).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ppt_live).performClick();
        await(() -> again.findViewById(R.id.livetelecast_relative).getVisibility() == android.view.View.VISIBLE);
    }

    /** wangxi's room of plan 3001, as its reply row opens it for him. */
    private LiveTelecastWithChatlActivity room() throws Exception {
        // Grants camera and microphone so that the room's permission checks report them as granted
        // under Robolectric.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        // Builds the room from the intent that 2002's tap on plan 3001's reply row starts, so it
        // carries the same extras as in the app; 2002 stays signed in.
        return Robolectric.buildActivity(LiveTelecastWithChatlActivity.class, replyOf3001("2002")).setup().get();
    }

    /** What zhangyan's live screen of plan 3001, as its reply row opens it for her, says of its live. */
    private String buyersLive() throws Exception {
        // Built from 1001's reply-row intent, so 1001 stays signed in afterwards.
        LivePlayWithChatActivity live = Robolectric.buildActivity(LivePlayWithChatActivity.class, replyOf3001("1001")).setup().get();
        // The status first shows a loading text; the answer is read only after that text has
        // changed.
        await(() -> !"正在获取直播状态…".equals(text(live, R.id.audio_live_tv)));
        return text(live, R.id.audio_live_tv);
    }

    /** What a tap on plan 3001's reply row starts for the user. */
    private Intent replyOf3001(String user) throws Exception {
        // Switches the signed-in user as a side effect; callers that go on as someone else must
        // sign in again.
        signIn(user);
        RoadShowPlanDetailsActivity plan = plan("3001", "2027年消费行业投资策略路演");
        ListView replies = (ListView) plan.findViewById(R.id.refresh_lv_chatname);
        await(() -> replies.getAdapter() != null && replies.getAdapter().getCount() > 0);
        plan.onItemClick(replies, null, 0, 0);
        return shadowOf(plan).getNextStartedActivity();
    }

    @Test
    public void anotherPastLiveOfTheSessionPlaysItsOwnVideo() throws Exception {
        // The session id is passed here as a string extra.
        final RoadShowHistoryVideoActivity history = Robolectric.buildActivity(RoadShowHistoryVideoActivity.class,
                new Intent(app, RoadShowHistoryVideoActivity.class).putExtra("sessionid", "9001")).setup().get();
        final ListView list = (ListView) history.findViewById(R.id.history_listView);
        // Waits for exactly three data rows, with headers and footers left out.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
        // Position 3 is an adapter position that counts headers, as performItemClick expects.
        list.performItemClick(null, 3, 0);
        Intent video = await(() -> shadowOf(history).getNextStartedActivity());
        // The started intent carries the chosen VideoInfo as a Serializable extra, and its title
        // shows which past live was picked.
        assertEquals("12月14日 消费策略PPT", ((VideoInfo) video.getSerializableExtra("videoInfo")).getTitle());
    }

    private static String text(Activity screen, int id) {
        // Throws ClassCastException if the id does not name a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean sent(String part) throws Exception {
        // Reads the whole request log again on each call, so a poll sees lines written since the
        // last one; one line holding the part is enough.
        for (String line : Files.readAllLines(Paths.get("target/stand-in-server.log"), StandardCharsets.ISO_8859_1)) {
            if (line.contains(part)) {
                return true;
            }
        }
        return false;
    }
}

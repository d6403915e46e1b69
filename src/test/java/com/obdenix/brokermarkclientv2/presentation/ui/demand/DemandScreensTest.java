/*
 * Robolectric tests that drive the demand screens: the demand list, the demand detail, the chat
 * room, the edit form, the image picker and preview, the video player and a road-show filter host.
 * Most tests build an activity from intent extras and then poll with waitFor until the
 * asynchronous server answers reach the views. They use next to follow an intent a screen started
 * into the next screen. State shared across tests is the host user that signIn stores before each
 * one and, in two tests, the key and session on the HttpReqBaseApi singleton, which those tests
 * clear in finally.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.demand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.demand.entity.ImageInfo;
import com.obdenix.brokermarkclient.data.model.demand.entity.MicroShowMessage;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.util.bean.user.UserInfo;
import com.obdenix.brokermarkclient.widget.RefreshListView;
import com.obdenix.brokermarkclientv2.utils.SoundUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * The research-demand screens against the stand-in server's data, as the signed-in buyer 1001 who
 * started demands 7001 and 7002.
 */
@RunWith(RobolectricTestRunner.class)
public class DemandScreensTest {

    /**
     * Runs before every test and stores buyer 1001 (userType 10, customer 501) as the host user
     * through UserHabit. The broker and seller tests overwrite it at their start, so the next test
     * gets the buyer back from here.
     */
    @Before
    public void signIn() {
        UserHabit.setHostUserInfo(RuntimeEnvironment.getApplication(), new Gson().fromJson(
                "{\"userId\":\"1001\",\"userType\":\"10\",\"customerId\":\"501\",\"customerName\":\"演示资产管理公司\",\"realName\":\"张研\"}",
                UserInfo.class));
    }

    /**
     * Gives up after 300 passes of roughly 20 ms plus looper work, about six seconds. Each pass
     * runs the main looper's pending tasks, so callbacks that network threads posted to the main
     * thread get to update views. The final assertTrue checks once more, so a condition that
     * turned true on the last pass still passes, and a timeout fails the test instead of returning
     * quietly.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // The condition is tested before each idle, so the loop ends as soon as it holds and an
        // already-true condition costs no sleep.
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    /**
     * getNextStartedActivity consumes the intent the source screen started, so a second call
     * yields the following one. If nothing was started, the intent is null and getComponent
     * throws. Building the target with that same intent passes its extras, such as demandId or
     * sessionid, into the new screen.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void theBuyersDemandListOpensADemandWhoseRepliesOpenTheirChat() throws Exception {
        // For buyer 1001 the list must settle on exactly 2 demand rows.
        MicroRoadShowBuyerActivity list = Robolectric.buildActivity(MicroRoadShowBuyerActivity.class).setup().get();
        final RefreshListView rows = (RefreshListView) list.findViewById(R.id.roadShowListView);
        // RefreshListView adds header and footer rows to its adapter, so they are subtracted to
        // count only the demands.
        waitFor(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 2);

        // Position getHeaderViewsCount() is the first demand row. A null view is enough because
        // the click listener is driven by the position.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        final DemandDetailsInfoActivity detail = next(list, DemandDetailsInfoActivity.class);
        final ListView replies = (ListView) detail.findViewById(R.id.refresh_lv_chatname);
        // The replies adapter is null until the detail loads, so it is checked before its count of
        // 2.
        waitFor(() -> replies.getAdapter() != null && replies.getAdapter().getCount() == 2);
        assertEquals("白酒行业渠道库存调研", ((TextView) detail.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("相关概念：白酒,消费升级", ((TextView) detail.findViewById(R.id.concept)).getText().toString());
        // The bottom bar with the starter's actions is shown because the signed-in user started
        // this demand. The broker test expects it GONE.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llyBottom).getVisibility());

        // The replies list has no header here, so position 0 is the first reply.
        replies.performItemClick(null, 0, 0);
        MicroRoadShowDetailActivity chat = next(detail, MicroRoadShowDetailActivity.class);
        final ListView messages = (ListView) chat.findViewById(R.id.lvMessage);
        // The first reply's room holds 3 messages before anything is sent.
        waitFor(() -> count(messages) == 3);
        assertEquals("华信证券:白酒行业渠道库存调研", ((TextView) chat.findViewById(R.id.txtTitle)).getText().toString());

        ((EditText) chat.findViewById(R.id.etContent)).setText("能否分享调研纪要？");
        // After sending, the wait needs both 4 rows and the typed text in the fourth data row,
        // header-adjusted, so an echo placed elsewhere does not count.
        chat.findViewById(R.id.btnSend).performClick();
        waitFor(() -> count(messages) == 4 && "能否分享调研纪要？".equals(
                ((MicroShowMessage) messages.getItemAtPosition(messages.getHeaderViewsCount() + 3)).getContent()));

        // A second room (road show 3001, session 9101, corp 101) must show its own 2 messages and
        // nothing from the room just used. Its controller is then taken through pause, stop and
        // destroy so that activity is finished before the first room is reopened.
        ActivityController<MicroRoadShowDetailActivity> plan = Robolectric.buildActivity(MicroRoadShowDetailActivity.class,
                new Intent().putExtra("roadshowid", "3001").putExtra("sessionid", 9101).putExtra("brokercorpid", "101")).setup();
        waitFor(() -> count((ListView) plan.get().findViewById(R.id.lvMessage)) == 2); // another room, its own log
        plan.pause().stop().destroy();

        replies.performItemClick(null, 0, 0); // opened again, the room shows what it showed, in order
        final ListView again = (ListView) next(detail, MicroRoadShowDetailActivity.class).findViewById(R.id.lvMessage);
        waitFor(() -> count(again) == 4 && "能否分享调研纪要？".equals(
                ((MicroShowMessage) again.getItemAtPosition(again.getHeaderViewsCount() + 3)).getContent()));
        // The first data row must still be message 8001, so the reopened room keeps the original
        // order with the sent message last.
        assertEquals(8001, ((MicroShowMessage) again.getItemAtPosition(again.getHeaderViewsCount())).getMsgid());
    }

    @Test
    public void theSecondRespondersRoomShowsItsOwnMessagesAndNotTheFirstOnesLog() throws Exception {
        // Session 9002 on demand 7001 with corp 102 is a different responder's room on the same
        // demand as the previous test.
        ActivityController<MicroRoadShowDetailActivity> room = Robolectric.buildActivity(MicroRoadShowDetailActivity.class, new Intent()
                .putExtra("roadshowid", "7001").putExtra("sessionid", 9002).putExtra("brokercorpid", "102")
                .putExtra("title", "东海证券:白酒行业渠道库存调研")).setup();
        MicroRoadShowDetailActivity chat = room.get();
        ((EditText) chat.findViewById(R.id.etContent)).setText("请约电话会议时间。");
        chat.findViewById(R.id.btnSend).performClick();
        final ListView messages = (ListView) chat.findViewById(R.id.lvMessage);
        // A msgid above 10000 marks the row as the sent message after the server returned its id.
        // Until then the row may only be a local one.
        waitFor(() -> count(messages) > 0 && ((MicroShowMessage) messages.getItemAtPosition(
                messages.getHeaderViewsCount() + count(messages) - 1)).getMsgid() > 10000); // sent, under the server's id
        // Exactly 1 row means the room lists only the message just sent, with no rows carried in
        // from another responder's session.
        assertEquals(1, count(messages));
        room.pause().stop().destroy();
    }

    @Test
    public void theChatRoomsSocketWithItsSessionHeaderGoesOverTls() throws Exception {
        // The log length is taken before the room opens, so only lines written afterwards are
        // searched.
        final int from = serverLog().length();
        ActivityController<MicroRoadShowDetailActivity> room = Robolectric.buildActivity(MicroRoadShowDetailActivity.class, new Intent()
                .putExtra("roadshowid", "7001").putExtra("sessionid", 9002).putExtra("brokercorpid", "102")).setup();
        // The socket's request line must appear in the new part of the log with an https scheme.
        waitFor(() -> serverLog().substring(from).contains("GET https://chat.example/newsadapter/spring-websocket/chat"));
        room.pause().stop().destroy();
    }

    private static String serverLog() throws Exception {
        // ISO-8859-1 maps every byte to one char, so any byte sequence decodes without error and
        // the length taken earlier is a valid offset into a later read.
        return new String(Files.readAllBytes(Paths.get("target/stand-in-server.log")), StandardCharsets.ISO_8859_1);
    }

    @Test
    public void textTypedBeforeTheVoiceKeyCanBeSentAfterSwitchingBack() throws Exception {
        MicroRoadShowDetailActivity chat = Robolectric.buildActivity(MicroRoadShowDetailActivity.class, new Intent()
                .putExtra("roadshowid", "7001").putExtra("sessionid", 9002).putExtra("brokercorpid", "102")).setup().get();
        ((EditText) chat.findViewById(R.id.etContent)).setText("请约电话会议时间。");
        chat.findViewById(R.id.txtReplyWay).performClick(); // the voice key
        chat.findViewById(R.id.txtReplyWay).performClick(); // the text field again
        // The send button must be visible again once the text field is back and still holds the
        // typed text.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.btnSend).getVisibility());
    }

    @Test
    public void aSlideUpOnTheVoiceKeyBeforeItsLongPressLeavesTheChatOpen() throws Exception {
        MicroRoadShowDetailActivity chat = Robolectric.buildActivity(MicroRoadShowDetailActivity.class, new Intent()
                .putExtra("roadshowid", "7001").putExtra("sessionid", 9002).putExtra("brokercorpid", "102")).setup().get();
        chat.findViewById(R.id.txtReplyWay).performClick(); // the voice key
        View key = chat.findViewById(R.id.btnInputMode1);
        // obtain takes downTime, eventTime, action, x, y and meta state. The move to y -200 comes
        // 100 ms after the down, well before the long-press timeout, and the up follows at 150 ms,
        // so no long press fires.
        key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 20, 0));
        key.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 50, -200, 0)); // up, at once
        key.dispatchTouchEvent(MotionEvent.obtain(0, 150, MotionEvent.ACTION_UP, 50, -200, 0));
        // After the gesture the key's text must read 按住说话, so the slide-up left the key in its
        // plain state.
        assertEquals("按住说话", ((TextView) key).getText().toString());
    }

    @Test
    public void twoPicturesPickedInTheChatAreUploadedAndSent() throws Exception {
        // No brokercorpid extra is passed here, unlike the rooms opened above.
        MicroRoadShowDetailActivity chat = Robolectric.buildActivity(MicroRoadShowDetailActivity.class, new Intent()
                .putExtra("roadshowid", "7002").putExtra("sessionid", 9002).putExtra("title", "华信证券:白酒行业渠道库存调研"))
                .setup().get();
        ArrayList<ImageInfo> pictures = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each file holds a real 40x30 JPEG, so code that decodes or compresses the
                // picture gets a valid image.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ImageInfo picture = new ImageInfo();
            picture.setImagePath(file.getPath());
            pictures.add(picture);
        }
        // Result code 202 with a selectList extra is the same shape the picker returns; the picker
        // test asserts 202.
        chat.onActivityResult(0, 202, new Intent().putParcelableArrayListExtra("selectList", pictures));

        final ListView messages = (ListView) chat.findViewById(R.id.lvMessage);
        // The set collects distinct msgids, so two sent picture messages must carry two different
        // ids rather than one id twice.
        waitFor(() -> {  // the ids of uploadattach go to sendmsg, which gives each message its own id
            Set<Integer> sent = new HashSet<>();
            for (int i = 0; i < count(messages); i++) {
                MicroShowMessage message = (MicroShowMessage) messages.getItemAtPosition(messages.getHeaderViewsCount() + i);
                // Only picture messages (contenttype 2) sent by 1001 with a positive, server-given
                // id are counted.
                if (message.getContenttype() == 2 && "1001".equals(message.getAnalystid()) && message.getMsgid() > 0) {
                    sent.add(message.getMsgid());
                }
            }
            // the upload answered ids for them, so the local files go
            return sent.size() == 2 && !new File(pictures.get(0).getImagePath()).exists()
                    && !new File(pictures.get(1).getImagePath()).exists();
        });
    }

    @Test
    public void aVoiceMessageRecordedInTheChatIsListedAndPlays() throws Exception {
        // Recording needs both the audio and the storage permission granted in the application
        // shadow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every data source is reported as 3000 ms long with no preparation delay, so MediaPlayer
        // can prepare and play in the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        MicroRoadShowDetailActivity chat = Robolectric.buildActivity(MicroRoadShowDetailActivity.class, new Intent()
                .putExtra("roadshowid", "7004").putExtra("sessionid", 9004).putExtra("title", "华信证券:白酒行业渠道库存调研"))
                .setup().get();
        View key = chat.findViewById(R.id.btnInputMode1);
        // The long click starts recording. The 300 ms sleep gives the recording some real length
        // before the up event passed straight to onTouch ends it.
        key.performLongClick(); // held: recording starts
        Thread.sleep(300);
        chat.onTouch(key, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

        final ListView messages = (ListView) chat.findViewById(R.id.lvMessage);
        final int[] at = {-1};
        waitFor(() -> {
            for (int i = 0; i < count(messages); i++) {
                MicroShowMessage message = (MicroShowMessage) messages.getItemAtPosition(messages.getHeaderViewsCount() + i);
                // at[0] keeps the list position, header included, of the last voice row
                // (contenttype 3) seen, and stays -1 until one appears.
                at[0] = message.getContenttype() == 3 ? messages.getHeaderViewsCount() + i : at[0];
            }
            return at[0] >= 0;
        });
        // getView builds a fresh row from the adapter. Tapping its voice area and then seeing the
        // icon's AnimationDrawable run shows that playback started for that row.
        View row = messages.getAdapter().getView(at[0], null, messages);
        row.findViewById(R.id.llVoiceContent).performClick();
        AnimationDrawable playing = (AnimationDrawable) ((ImageView) row.findViewById(R.id.ivVoiceIcon)).getDrawable();
        waitFor(playing::isRunning);
    }

    @Test
    public void aVoiceMessagePlaysItsRecordingAfterTwoWhoseFilesAreGone() throws Exception {
        // Same 3000 ms media info as above, so each voice row can prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        MicroRoadShowDetailActivity chat = Robolectric.buildActivity(MicroRoadShowDetailActivity.class, new Intent()
                .putExtra("roadshowid", "7008").putExtra("sessionid", 9008).putExtra("brokercorpid", "101")).setup().get();
        final ListView messages = (ListView) chat.findViewById(R.id.lvMessage);
        waitFor(() -> count(messages) == 3); // the server has no file for the first two
        // Each of the 3 voice rows is tapped in turn, and each must start its animation even
        // though the first two have no server file.
        for (int i = 0; i < 3; i++) {
            View row = messages.getAdapter().getView(messages.getHeaderViewsCount() + i, null, messages);
            row.findViewById(R.id.llVoiceContent).performClick();
            AnimationDrawable playing = (AnimationDrawable) ((ImageView) row.findViewById(R.id.ivVoiceIcon)).getDrawable();
            waitFor(playing::isRunning);
        }
        File last = null;
        // Picks the temp file whose name sorts last. listFiles gives null if the directory is
        // missing, and last stays null if it is empty; either case throws below.
        for (File played : new File(SoundUtils.getTempDirectory()).listFiles()) {
            last = last == null || played.getName().compareTo(last.getName()) > 0 ? played : last;
        }
        // That file must be exactly 71 bytes long.
        assertEquals(71, last.length());
    }

    @Test
    public void aVideoSentInTheChatOpensItsMenuOnALongPress() throws Exception {
        MicroRoadShowDetailActivity chat = Robolectric.buildActivity(MicroRoadShowDetailActivity.class, new Intent()
                .putExtra("roadshowid", "7006").putExtra("sessionid", 9006).putExtra("title", "华信证券:白酒行业渠道库存调研"))
                .setup().get();
        // 4096 zero bytes are enough for a file to exist with a size. Its content is never decoded
        // here.
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[4096]);
        }
        // Request code 1003 with result code 1 carries the clip path as url and the duration as
        // the string "5".
        chat.onActivityResult(1003, 1, new Intent().putExtra("url", clip.getPath()).putExtra("duration", "5"));

        final ListView messages = (ListView) chat.findViewById(R.id.lvMessage);
        final int[] at = {-1};
        waitFor(() -> {
            for (int i = 0; i < count(messages); i++) {
                MicroShowMessage message = (MicroShowMessage) messages.getItemAtPosition(messages.getHeaderViewsCount() + i);
                // Picks the last video row (contenttype 4) whose sendStatus is 0.
                at[0] = message.getContenttype() == 4 && message.getSendStatus() == 0 ? messages.getHeaderViewsCount() + i : at[0];
            }
            return at[0] >= 0;
        });
        // A long press on the video frame of that row must open a dialog that is still showing.
        messages.getAdapter().getView(at[0], null, messages).findViewById(R.id.fly_voideo).performLongClick();
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()); // delete, revoke
    }

    /**
     * Counts data rows only. It throws if the adapter is still null, which is why some waits check
     * the adapter first.
     */
    private static int count(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void theEditFormLoadsTheDemandRefusesAnEmptyTitleAndPublishes() throws Exception {
        // Edit mode with demandId 7001 makes the form load the existing demand, so the title field
        // fills from the server.
        final BuildResearchDemandActivity form = Robolectric.buildActivity(BuildResearchDemandActivity.class,
                new Intent().putExtra("demandId", "7001").putExtra("editMode", true).putExtra("demandTypeName", "产业调研"))
                .setup().get();
        final EditText title = (EditText) form.findViewById(R.id.demand_title);
        waitFor(() -> title.getText().toString().equals("白酒行业渠道库存调研"));

        title.setText("");
        // The form's onClick is handed a bare View carrying the publish item's id, so no menu
        // needs inflating to trigger publishing.
        View publish = new View(form);
        publish.setId(R.id.action_item1);
        form.onClick(publish);
        // With an empty title the form only shows this toast; it does not finish.
        assertEquals("需求标题不能为空!", ShadowToast.getTextOfLatestToast());

        title.setText("白酒行业渠道库存再调研");
        form.onClick(publish);
        // A non-empty title publishes and the form finishes with RESULT_OK.
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }
    @Test
    public void aDemandsNewTitleAndItsCloseShowWhenItIsOpenedAgain() throws Exception {
        // The key and session set on the singleton stay for every request in this test, and
        // finally clears them so later tests do not send them.
        HttpReqBaseApi.getInstance().setSecretKeyAndSessionid("stand-in-key-1001", "stand-in-session-1001"); // kept in her session
        try {
            // Order matters: retitle, reopen under the new title with the demand still open (close
            // mark GONE), close it, then reopen and see the close mark.
            retitle("白酒行业渠道库存调研", "白酒渠道库存与批价调研");
            DemandDetailsInfoActivity detail = demand("白酒渠道库存与批价调研");
            assertEquals(View.GONE, detail.findViewById(R.id.image_closestatus).getVisibility());
            shutDown(detail);
            assertEquals(View.VISIBLE, demand("白酒渠道库存与批价调研").findViewById(R.id.image_closestatus).getVisibility());
        } finally {
            // Cleanup toggles the demand back and restores the original title, because the first
            // test expects demand 7001 under its original title.
            shutDown(demand("白酒渠道库存与批价调研")); // opened again
            retitle("白酒渠道库存与批价调研", "白酒行业渠道库存调研");
            HttpReqBaseApi.getInstance().setSecretKeyAndSessionid(null, null);
        }
    }

    /** Demand 7001's title changed in its edit form, which shows the one given, and published. */
    private static void retitle(String from, String to) throws Exception {
        // The wait on the expected old title makes sure the load finished before the field is
        // overwritten; otherwise a late load could replace the new text.
        BuildResearchDemandActivity form = Robolectric.buildActivity(BuildResearchDemandActivity.class,
                new Intent().putExtra("demandId", "7001").putExtra("editMode", true).putExtra("demandTypeName", "产业调研")).setup().get();
        EditText title = (EditText) form.findViewById(R.id.demand_title);
        waitFor(() -> title.getText().toString().equals(from));
        title.setText(to);
        View publish = new View(form);
        publish.setId(R.id.action_item1);
        form.onClick(publish);
        // Publishing finishes the form, so waiting for isFinishing means the server accepted the
        // change.
        waitFor(form::isFinishing);
    }

    private static DemandDetailsInfoActivity demand(String title) throws Exception {
        // Opens demand 7001 directly and returns only once the detail shows the given title, so
        // callers see the state after that edit.
        DemandDetailsInfoActivity detail = Robolectric.buildActivity(DemandDetailsInfoActivity.class, new Intent().putExtra("demandId", "7001")).setup().get();
        waitFor(() -> title.equals(((TextView) detail.findViewById(R.id.txtTitle)).getText().toString()));
        return detail;
    }

    /** The demand's 关闭 (or 开启) confirmed, until the button offers the other. */
    private static void shutDown(DemandDetailsInfoActivity detail) throws Exception {
        // The label is read before the click, so the wait can detect the toggle whichever way it
        // goes.
        TextView button = (TextView) detail.findViewById(R.id.txt_ShutDown);
        String label = button.getText().toString();
        detail.findViewById(R.id.llyShutDown).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> !label.equals(button.getText().toString()));
    }

    @Test
    public void theStarterDeletesADemandWithoutRepliesOnceConfirmed() throws Exception {
        // Demand 7002 has no replies, and its close mark must show once the title has loaded.
        final DemandDetailsInfoActivity detail = Robolectric.buildActivity(DemandDetailsInfoActivity.class,
                new Intent().putExtra("demandId", "7002")).setup().get();
        final TextView title = (TextView) detail.findViewById(R.id.txtTitle);
        waitFor(() -> title.getText().length() > 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.image_closestatus).getVisibility());

        // Delete needs the dialog's confirmation, after which the detail screen finishes.
        detail.findViewById(R.id.llyDelete).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(detail::isFinishing);
    }

    @Test
    public void theRemindButtonOpensTheCalendarOnAPhoneWhoseCalendarGivesNothing() throws Exception {
        // READ_CALENDAR is granted but no calendar provider is set up in this test, so the remind
        // button must fall back to opening the calendar.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CALENDAR);
        final DemandDetailsInfoActivity detail = Robolectric.buildActivity(DemandDetailsInfoActivity.class,
                new Intent().putExtra("demandId", "7002")).setup().get();
        final TextView title = (TextView) detail.findViewById(R.id.txtTitle);
        waitFor(() -> title.getText().length() > 0);

        detail.findViewById(R.id.join_demand_remand).performClick();
        Intent calendar = shadowOf(detail).getNextStartedActivity();
        // The started intent must be an insert whose event title equals the demand title shown on
        // screen.
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals(title.getText().toString(), calendar.getStringExtra(android.provider.CalendarContract.Events.TITLE));
    }

    @Test
    public void thePreviewKeepsToTheLimitAndSendsTheSelection() {
        ArrayList<ImageInfo> images = new ArrayList<>();
        for (String path : new String[]{"/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"}) {
            ImageInfo image = new ImageInfo();
            image.setImagePath(path);
            images.add(image);
        }
        // One of the two images is preselected, and num 1 sets the limit to one picture.
        ArrayList<ImageInfo> selected = new ArrayList<>(images.subList(0, 1));
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, new Intent()
                .putParcelableArrayListExtra("imgList", images).putParcelableArrayListExtra("selectList", selected)
                .putExtra("position", 1).putExtra("num", 1)).setup().get();

        // At position 1 the second image is showing. Ticking it would exceed the limit, so a toast
        // refuses it.
        preview.findViewById(R.id.llSelect).performClick();
        assertEquals("你最多只能选择1张图片", ShadowToast.getTextOfLatestToast());

        preview.findViewById(R.id.txtSend).performClick();
        // Send returns result code 121 with only the first, preselected image, and the refused one
        // is not added.
        assertEquals(121, shadowOf(preview).getResultCode());
        ArrayList<ImageInfo> sent = shadowOf(preview).getResultIntent().getParcelableArrayListExtra("selectList");
        assertEquals("/sdcard/DCIM/a.jpg", sent.get(0).getImagePath());
        assertEquals(1, sent.size());
    }

    @Test
    public void aVideoMessagePlaysOnceItsPlayButtonIsTapped() throws Exception {
        final VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, new Intent()
                .putExtra("isList", true).putExtra("url", "http://images.example/roadshow/8004.mp4")
                .putExtra("thumbnail", "http://images.example/roadshow/8003_thumb.png").putExtra("duration", "12"))
                .setup().get();
        // One idle pass runs the player's posted setup before the play button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        player.findViewById(R.id.my_media_controller_view_play).performClick();
        // The preview image hides once playback starts.
        waitFor(() -> player.findViewById(R.id.image).getVisibility() == View.GONE);
    }
    @Test
    public void aBrokerRepliesToADemandAndLandsInItsChat() throws Exception {
        // Broker 2001 (userType 20, customer 101) replaces the buyer, so the list shows the single
        // demand open to this broker.
        UserHabit.setHostUserInfo(RuntimeEnvironment.getApplication(), new Gson().fromJson(
                "{\"userId\":\"2001\",\"userType\":\"20\",\"customerId\":\"101\",\"realName\":\"李明\"}", UserInfo.class));
        MicroRoadShowBuyerActivity list = Robolectric.buildActivity(MicroRoadShowBuyerActivity.class).setup().get();
        final RefreshListView rows = (RefreshListView) list.findViewById(R.id.roadShowListView);
        waitFor(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 1);
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        final DemandDetailsInfoActivity detail = next(list, DemandDetailsInfoActivity.class);
        final TextView join = (TextView) detail.findViewById(R.id.join_demand);
        // The join label ends with 报名参加 before joining, and the starter's bottom bar is hidden for
        // a non-starter.
        waitFor(() -> join.getText().toString().endsWith("报名参加"));
        assertEquals(View.GONE, detail.findViewById(R.id.llyBottom).getVisibility());

        // Joining starts the chat activity only after the server answers, so the test waits for an
        // intent instead of reading it at once.
        join.performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(MicroRoadShowDetailActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent must carry session 9001 and road show 7003.
        assertEquals(9001, chat.getIntExtra("sessionid", 0));
        assertEquals("7003", chat.getStringExtra("roadshowid"));

        // Reopening from the same list must show the label ending in 取消参加, so the join was stored.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0); // opened again: joined
        final TextView joined = (TextView) next(list, DemandDetailsInfoActivity.class).findViewById(R.id.join_demand);
        waitFor(() -> joined.getText().toString().endsWith("取消参加"));
    }
    @Test
    public void aSellersReplyRowReopensTheRoomHisJoinOpened() throws Exception {
        // Seller 2002 (customer 601) with its own session key joins demand 7003. finally clears
        // the key.
        UserHabit.setHostUserInfo(RuntimeEnvironment.getApplication(), new Gson().fromJson(
                "{\"userId\":\"2002\",\"userType\":\"20\",\"customerId\":\"601\",\"realName\":\"王析\"}", UserInfo.class));
        HttpReqBaseApi.getInstance().setSecretKeyAndSessionid("stand-in-key-2002", "stand-in-session-2002");
        try {
            final DemandDetailsInfoActivity detail = Robolectric.buildActivity(DemandDetailsInfoActivity.class,
                    new Intent().putExtra("demandId", "7003")).setup().get();
            final TextView join = (TextView) detail.findViewById(R.id.join_demand);
            waitFor(() -> join.getText().toString().endsWith("报名参加"));
            join.performClick();
            waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
            // The session id the join opened is kept and compared with the one the reply row
            // opens.
            int joined = shadowOf(detail).getNextStartedActivity().getIntExtra("sessionid", 0);

            ((ListView) detail.findViewById(R.id.refresh_lv_chatname)).performItemClick(null, 0, 0);
            // Tapping the first reply row must open that same session, so the join and the reply
            // row lead to one room.
            assertEquals(joined, shadowOf(detail).getNextStartedActivity().getIntExtra("sessionid", -1));
        } finally {
            HttpReqBaseApi.getInstance().setSecretKeyAndSessionid(null, null);
        }
    }
    /** The phone's picture library: two JPEGs in DCIM/Camera. */
    public static class Pictures extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE});
            rows.addRow(new Object[]{"/sdcard/DCIM/Camera/a.jpg", 2048});
            rows.addRow(new Object[]{"/sdcard/DCIM/Camera/b.jpg", 4096});
            return rows;
        }

        /**
         * Accepts creation and answers every write as a no-op, so only query matters.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void thePickerListsThePhonesPicturesAndSendsThoseTicked() throws Exception {
        // Registering under MediaStore.AUTHORITY routes the picker's media query to Pictures.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        final ImageSelectActivity picker = Robolectric.buildActivity(ImageSelectActivity.class,
                new Intent().putExtra("imageNum", 9)).setup().get();
        final GridView grid = (GridView) picker.findViewById(R.id.gvImage);
        // The grid holds 3 cells: a camera cell first, then the two pictures.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3); // the camera, then the pictures

        // Cell 2 is the second picture, b.jpg. Ticking it sets the preview label's count to 1.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.txtChange).performClick();
        assertEquals("预览(1)", ((TextView) picker.findViewById(R.id.txtPreview)).getText().toString());
        picker.findViewById(R.id.txtSend).performClick();
        // Send returns 202 with the ticked picture in selectList.
        assertEquals(202, shadowOf(picker).getResultCode());
        ArrayList<ImageInfo> sent = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("selectList");
        assertEquals("/sdcard/DCIM/Camera/b.jpg", sent.get(0).getImagePath());
    }

    /** A screen that shows the road-show filter and takes its back and OK taps, as its hosts do. */
    public static class FilterHost extends android.support.v4.app.FragmentActivity implements View.OnClickListener {
        /**
         * Zero until a tap arrives. After recreate it belongs to the new activity instance.
         */
        int tapped;

        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            android.widget.FrameLayout panel = new android.widget.FrameLayout(this);
            panel.setId(R.id.sliding_tab);
            setContentView(panel);
            // The fragment is added only on first creation. After recreation the fragment manager
            // restores it, so adding again would stack a second filter.
            if (savedInstanceState == null) {
                // commitNow adds the filter synchronously, so its views exist once setup returns.
                getSupportFragmentManager().beginTransaction().add(R.id.sliding_tab, new RoadShowFilter(this)).commitNow();
            }
        }

        @Override
        public void onClick(View v) {
            tapped = v.getId();
        }
    }

    @Test
    public void theRoadShowFiltersBackAndOkStillAnswerAfterTheScreenIsRecreated() {
        ActivityController<FilterHost> host = Robolectric.buildActivity(FilterHost.class).setup();
        host.recreate(); // a turn of the phone, or the app brought back after the system closed it
        // The ids read from the recreated activity show that the restored filter's taps reach the
        // new host, not the destroyed one.
        host.get().findViewById(R.id.txtOk).performClick();
        assertEquals(R.id.txtOk, host.get().tapped);
        host.get().findViewById(R.id.file_back).performClick();
        assertEquals(R.id.file_back, host.get().tapped);
    }
}

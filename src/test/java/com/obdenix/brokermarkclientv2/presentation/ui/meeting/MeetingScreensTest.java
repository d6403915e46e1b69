/*
 * Tests the meeting, meeting-summary, calendar and related screens under Robolectric against a
 * server whose request log is read back, building each screen with the extras its caller gives.
 * Screens reached by a tap are built from the intent the previous screen started, so helpers such
 * as meetings, tapRow and ownMeeting chain list, row and detail together. rows and texts flatten
 * adapter rows into text for matching, and sent checks that a single logged request line holds
 * every given part. Tests that change server data run in a user's session, set on
 * ApplicationParams or HttpReqBaseApi, and clear it in finally so later tests do not inherit it.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.meeting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.common.ApplicationParams;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.activity.ConferenceCalendar;
import com.obdenix.brokermarkclient.data.model.demand.entity.ImageInfo;
import com.obdenix.brokermarkclient.data.model.demand.entity.MicroShowMessage;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.util.bean.OriginalBean;
import com.obdenix.brokermarkclient.util.bean.user.UserContact;
import com.obdenix.brokermarkclient.util.bean.user.UserInfo;
import com.obdenix.brokermarkclientv2.presentation.ui.amap.LookMeetingAddressMapActivity;
import com.obdenix.brokermarkclientv2.presentation.ui.demand.MicroRoadShowDetailActivity;
import com.obdenix.brokermarkclientv2.utils.GlobalCache;
import com.obdenix.brokermarkclientv2.widget.EditTextDelay;
import com.obdenix.brokermarkclientv2.widget.MeetingBuildTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static com.obdenix.brokermarkclientv2.presentation.ui.group.ResearchNumScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The meeting screens against the stand-in server's data, reached with the extras their callers
 * give.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingScreensTest {

    /**
     * The user is always 1001; only the type varies. No key or session is set here, so tests that
     * need the server to keep per-user state set one themselves.
     */
    private static void signIn(String userType) {
        UserHabit.setHostUserInfo(RuntimeEnvironment.getApplication(), new Gson().fromJson(
                "{\"userId\":\"1001\",\"realName\":\"张研\",\"userType\":\"" + userType + "\",\"customerId\":\"501\"}", UserInfo.class));
    }

    /**
     * Throws ClassCastException if the id does not name a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The texts of the list's rows, as its adapter makes them. */
    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        // The adapter is checked on every pass, so a list with no adapter yet yields an empty
        // string instead of throwing. ListView.getAdapter returns the header-wrapping adapter when
        // headers or footers exist, so their texts are included too.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row view each time, so the text
            // reflects the adapter's current data.
            texts(list.getAdapter().getView(i, null, list), out);
        }
        return out.toString();
    }

    /**
     * Walks the view tree depth first and appends each TextView's text with a newline; EditText
     * and Button count as TextViews, while images and other leaf views add nothing.
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Whether the stand-in server has logged a request whose line holds all the parts. */
    private static boolean sent(String... parts) throws Exception {
        // Reads the whole log again on every call, so polls see requests logged since the previous
        // one.
        for (String line : Files.readAllLines(Paths.get("target/stand-in-server.log"), StandardCharsets.UTF_8)) {
            boolean all = true;
            for (String part : parts) {
                // Every part is checked on the same line, so parts spread over different requests
                // do not match; for example, find_conf.json and stkcode=601398 must appear in one
                // request line.
                all &= line.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theMeetingCalendarListsTheMeetingsAndOneOpensItsDetails() throws Exception {
        signIn("10");
        MyMeetingPublishActivity screen = Robolectric.buildActivity(MyMeetingPublishActivity.class,
                new Intent().putExtra("IntentType", "1")).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.mainList_meeting);
        // The list has loaded once it holds more than three rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
        assertEquals("会议日历", text(screen, R.id.txtTitle));

        // Position 2 counts any header rows, as performItemClick positions do; the started intent
        // must name the details screen and carry meeting 801.
        list.performItemClick(null, 2, 0);
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(MeetingDetailsInfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("801", details.getStringExtra("meetingId"));
    }

    @Test
    public void theMeetingFilterSendsTheKeywordAndStockTyped() throws Exception {
        signIn("10");
        MyMeetingPublishActivity screen = Robolectric.buildActivity(MyMeetingPublishActivity.class,
                new Intent().putExtra("IntentType", "1")).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.mainList_meeting);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);

        screen.findViewById(R.id.filter_meeting_edit).performClick();
        // The filter form opens in a popup, reached through the application's latest popup window.
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) filter.findViewById(R.id.filter_meeting_edits)).setText("净息差");
        ((EditText) filter.findViewById(R.id.filter_stkcode_edit)).setText("601398");
        filter.findViewById(R.id.filter_meeting_sure).performClick();
        // sent throws checked exceptions, so they are caught and treated as not yet sent; a log
        // that does not exist yet just keeps the wait going.
        waitFor(() -> {
            try {
                // Uri.encode percent-encodes the keyword's UTF-8 bytes, which is the form the log
                // line holds.
                return sent("find_conf.json", "search=" + android.net.Uri.encode("净息差"), "stkcode=601398");
            } catch (Exception e) {
                return false;
            }
        });
        // Waiting for a row outside the filter to disappear shows the list has reloaded with the
        // filtered result, and only then is the matching row checked.
        waitFor(() -> !rows(list).contains("浦发银行2026年度业绩交流会"));
        assertTrue(rows(list).contains("银行业净息差专题电话会议"));
    }

    @Test
    public void aMeetingShowsItsDetailsAndJoiningRevealsItsTopicAndThePublishersChat() throws Exception {
        signIn("10");
        MeetingDetailsInfoActivity screen = Robolectric.buildActivity(MeetingDetailsInfoActivity.class,
                new Intent().putExtra("meetingId", "9002").putExtra("meetingName", "新能源产业链调研交流")).setup().get();
        // A non-empty topic shows that the details have loaded.
        waitFor(() -> text(screen, R.id.meeting_topic).length() > 0);
        assertEquals("华信证券", text(screen, R.id.broker_name));
        assertEquals("报名后可见", text(screen, R.id.brief_introduction_info)); // until it ends (2031-12-16)

        screen.findViewById(R.id.join_meeting).performClick();
        // After joining, the brief introduction is replaced by the real topic text instead of the
        // placeholder.
        waitFor(() -> text(screen, R.id.brief_introduction_info).startsWith("储能与动力电池"));
        assertTrue(text(screen, R.id.join_meeting).endsWith("取消参加"));
        waitFor(() -> screen.findViewById(R.id.btnChatMeeting).getVisibility() == View.VISIBLE); // the reload says joined

        screen.findViewById(R.id.btnChatMeeting).performClick();
        // Peeking leaves the intent in place, so the wait does not use it up before
        // getNextStartedActivity takes it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(MicroRoadShowDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(9812, chat.getIntExtra("sessionid", 0));
    }

    @Test
    public void anotherUserSeesZhangyansJoinedMeetingUnjoinedWithoutHerReplies() throws Exception {
        UserHabit.setHostUserInfo(RuntimeEnvironment.getApplication(), new Gson().fromJson(
                "{\"userId\":\"2002\",\"realName\":\"王析\",\"userType\":\"20\",\"customerId\":\"601\"}", UserInfo.class));
        // The session is switched to user 2002's, matching the profile, so the server answers for
        // that user; finally clears it whatever the assertions do.
        ApplicationParams.setSessionid("stand-in-session-2002");
        try {
            MeetingDetailsInfoActivity screen = Robolectric.buildActivity(MeetingDetailsInfoActivity.class,
                    new Intent().putExtra("meetingId", "802").putExtra("meetingName", "新能源汽车产业链策略会")).setup().get();
            waitFor(() -> text(screen, R.id.meeting_topic).length() > 0);
            assertFalse(text(screen, R.id.join_meeting).endsWith("取消参加"));
            // The block of received replies stays hidden for a user who has not joined.
            assertEquals(View.GONE, screen.findViewById(R.id.received_meeting_all_message).getVisibility());
        } finally {
            ApplicationParams.setSessionid("");
        }
    }

    @Test
    public void aLeftMeetingIsGoneFromTheJoinedMeetingsAndJoinedAgainIsBack() throws Exception {
        signIn("10");
        // Joining and leaving change server state kept per session, so the session is set for the
        // whole test and cleared in finally.
        ApplicationParams.setSessionid("stand-in-session-1001"); // zhangyan's, whose joins the stand-in keeps
        try {
            assertTrue(joinedMeetings().contains("浦发银行2026年度业绩交流会"));
            // Leaving meeting 801 must remove it from the joined list, and joining it again must
            // bring it back.
            tapJoin("801", "取消参加");
            assertFalse(joinedMeetings().contains("浦发银行2026年度业绩交流会"));
            tapJoin("801", "参加");
            assertTrue(joinedMeetings().contains("浦发银行2026年度业绩交流会"));
        } finally {
            ApplicationParams.setSessionid("");
        }
    }

    /** The rows of 我报名的会议 (the IRex tab's list of a buyer's meetings). */
    private static String joinedMeetings() throws Exception {
        // Another row of the list is waited for first, so the list has loaded before the toggled
        // meeting's presence or absence is checked.
        return rows(meetings("2", "银行业净息差专题电话会议"));
    }

    /** The meeting list of the IRex tab's INTENTTYPE (1 会议日历, 2 我报名的会议, 3 我发布的会议) once it shows the row named. */
    private static ListView meetings(String intentType, String shown) throws Exception {
        // Each call builds a new screen, so the list is fetched from the server again.
        MyMeetingPublishActivity screen = Robolectric.buildActivity(MyMeetingPublishActivity.class,
                new Intent().putExtra("IntentType", intentType)).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.mainList_meeting);
        waitFor(() -> rows(list).contains(shown));
        return list;
    }

    /** Taps the first row of the list that shows the text, once one does. */
    private static void tapRow(ListView list, String shown) throws Exception {
        // Waits until some row shows the text, then taps the first match; index i is an adapter
        // position that includes headers, which is what performItemClick expects.
        waitFor(() -> rows(list).contains(shown));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            StringBuilder row = new StringBuilder();
            texts(list.getAdapter().getView(i, null, list), row);
            if (row.toString().contains(shown)) {
                list.performItemClick(null, i, 0);
                return;
            }
        }
    }

    /** The detail that the row of 我发布的会议 naming the title opens. */
    private static MeetingDetailsInfoActivity ownMeeting(String title) throws Exception {
        // Opens the list of published meetings (IntentType 3) once it shows the title.
        ListView list = meetings("3", title);
        tapRow(list, title);
        // The list's context is the activity that owns it, whose shadow holds the intent the tap
        // started; the detail is built from that intent.
        MeetingDetailsInfoActivity detail = Robolectric.buildActivity(MeetingDetailsInfoActivity.class,
                shadowOf((Activity) list.getContext()).getNextStartedActivity()).setup().get();
        // Waits until the detail shows this exact title, so it is loaded before it is returned.
        waitFor(() -> title.equals(text(detail, R.id.meeting_topic)));
        return detail;
    }

    /** Taps the meeting's join button, which shows the label given, and waits for the label to change. */
    private static void tapJoin(String id, String label) throws Exception {
        MeetingDetailsInfoActivity screen = Robolectric.buildActivity(MeetingDetailsInfoActivity.class,
                new Intent().putExtra("meetingId", id)).setup().get();
        // The leading space matters: "x 取消参加" does not end with " 参加", so the label 参加 matches
        // only the not-joined state.
        waitFor(() -> text(screen, R.id.join_meeting).endsWith(" " + label));
        screen.findViewById(R.id.join_meeting).performClick();
        // Any change of the label counts as the server having answered the tap.
        waitFor(() -> !text(screen, R.id.join_meeting).endsWith(" " + label));
    }

    @Test
    public void thePublisherDeletesTheirMeetingAfterConfirming() throws Exception {
        signIn("20");
        MeetingDetailsInfoActivity screen = Robolectric.buildActivity(MeetingDetailsInfoActivity.class,
                new Intent().putExtra("meetingId", "802").putExtra("meetingName", "新能源汽车产业链策略会")).setup().get();
        // The publisher's tool row becoming visible shows that the details have loaded and the
        // user may manage this meeting.
        waitFor(() -> screen.findViewById(R.id.my_meeting_tool_linear).getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.meeting_delete_linear).performClick();
        com.afollestad.materialdialogs.MaterialDialog confirm = (com.afollestad.materialdialogs.MaterialDialog) ShadowDialog.getLatestDialog();
        // The confirm dialog's content view holds the question text that is checked.
        assertEquals("确定要删除该会议吗？", confirm.getContentView().getText().toString());
        confirm.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        // Deleting finishes the screen with RESULT_OK, and the log must hold the delete request
        // for meeting 802.
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(sent("delete_conf.json", "id=802"));
    }

    @Test
    public void aTextAndAPictureSentInAMeetingsChatStayInOrderAndTheNextOpenerSeesThem() throws Exception {
        signIn("10");
        ActivityController<MicroRoadShowDetailActivity> room = chatOfMeeting802();
        MicroRoadShowDetailActivity chat = room.get();
        ListView messages = (ListView) chat.findViewById(R.id.lvMessage);
        // The chat starts with one message already loaded.
        waitFor(() -> messages(messages).size() == 1);

        ((EditText) chat.findViewById(R.id.etContent)).setText("会议有线上直播吗？");
        chat.findViewById(R.id.btnSend).performClick();
        // The second row must carry an id above 8301, so the wait needs the sent text's row with
        // its id.
        waitFor(() -> messages(messages).size() == 2 && messages(messages).get(1).getMsgid() > 8301);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "slide.jpg");
        // try-with-resources closes the stream, so the 40x30 JPEG is fully written before the
        // screen reads the path.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageInfo image = new ImageInfo();
        image.setImagePath(picture.getPath());
        chat.findViewById(R.id.llPhoto).performClick();
        // The photo picker's intent is answered with result code 202 and a list holding one
        // ImageInfo that points at the cached picture.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), 202,
                new Intent().putParcelableArrayListExtra("selectList", new ArrayList<>(Arrays.asList(image))));
        waitFor(() -> { // both stay, with the ids the server gave them
            List<MicroShowMessage> shown = messages(messages);
            // The picture must be the third row, with content type 2 and an id above the text's,
            // so the text and the picture keep the order they were sent in.
            return shown.size() == 3 && "会议有线上直播吗？".equals(shown.get(1).getContent()) && shown.get(2).getContenttype() == 2
                    && shown.get(2).getMsgid() > shown.get(1).getMsgid();
        });

        room.pause().stop().destroy(); // its refresh timer and socket end with it
        ActivityController<MicroRoadShowDetailActivity> again = chatOfMeeting802(); // reopened on the same phone
        // The reopened chat must load all three messages again.
        waitFor(() -> messages((ListView) again.get().findViewById(R.id.lvMessage)).size() == 3);
        again.pause().stop().destroy();
        // A different user, 1005, must also see the three messages.
        UserHabit.setHostUserInfo(RuntimeEnvironment.getApplication(), new Gson().fromJson(
                "{\"userId\":\"1005\",\"realName\":\"赵理\",\"userType\":\"10\",\"customerId\":\"503\"}", UserInfo.class));
        ActivityController<MicroRoadShowDetailActivity> next = chatOfMeeting802();
        ListView nextMessages = (ListView) next.get().findViewById(R.id.lvMessage);
        waitFor(() -> messages(nextMessages).size() == 3);
        // The text row carries its sender's name, as set in the profile that signIn stores.
        assertEquals("张研", messages(nextMessages).get(1).getAnalystname());
        assertEquals("会议有线上直播吗？", messages(nextMessages).get(1).getContent());
        assertTrue(messages(nextMessages).get(2).getContenturl().startsWith("http://images.example/"));
        next.pause().stop().destroy();
    }

    /** The chat that the meeting's reply row opens (the meeting's screen closed), the row of its publisher zhangyan's answer. */
    private static ActivityController<MicroRoadShowDetailActivity> chatOfMeeting802() throws Exception {
        // The session is set only while the reply row loads, and finally clears it even if the
        // wait fails, so the chat itself runs without it.
        ApplicationParams.setSessionid("stand-in-session-1001");
        ActivityController<MeetingDetailsInfoActivity> screen = Robolectric.buildActivity(MeetingDetailsInfoActivity.class,
                new Intent().putExtra("meetingId", "802").putExtra("meetingName", "新能源汽车产业链策略会")).setup();
        LinearLayout replies = (LinearLayout) screen.get().findViewById(R.id.received_meeting_linear);
        try {
            // The reply row appears only after the details have loaded.
            waitFor(() -> replies.getChildCount() == 1);
        } finally {
            ApplicationParams.setSessionid("");
        }
        replies.getChildAt(0).performClick();
        Intent chat = shadowOf(screen.get()).getNextStartedActivity();
        // The details screen is destroyed before the chat is built, as when it is closed.
        screen.pause().stop().destroy();
        // The caller owns the returned controller and must pause, stop and destroy it, as the chat
        // test does.
        return Robolectric.buildActivity(MicroRoadShowDetailActivity.class, chat).setup();
    }

    private static List<MicroShowMessage> messages(ListView list) {
        List<MicroShowMessage> shown = new ArrayList<>();
        // Header and footer rows are skipped; every row in between must be a MicroShowMessage, or
        // the cast throws.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            shown.add((MicroShowMessage) list.getItemAtPosition(i));
        }
        return shown;
    }

    @Test
    public void theBuildFormNamesTheMissingFieldThenSendsTheMeeting() throws Exception {
        signIn("20");
        Activity screen = Robolectric.buildActivity(BuildMeetingPublishActivity.class,
                new Intent().putExtra("meetingTypeId", "11").putExtra("meetingName", "发布电话会议")).setup().get();
        // The form's toggle view exists once the form has been built.
        waitFor(() -> screen.findViewById(R.id.toggle_text) != null);
        screen.findViewById(R.id.creat_meeting_btn).performClick();
        // Sending an empty form sends nothing and only shows a toast naming the first missing
        // field, the sponsor.
        assertEquals("请输入主办方名称!", ShadowToast.getTextOfLatestToast());

        ((MeetingBuildTextView) screen.findViewById(R.id.start_sponsor)).setRighttvStr("东海证券");
        ((MeetingBuildTextView) screen.findViewById(R.id.contact_phoneNumber)).setRighttvStr("400-800-0002");
        ((MeetingBuildTextView) screen.findViewById(R.id.meeting_start_time)).setRighttvStr("2026-12-28 10:00");
        ((MeetingBuildTextView) screen.findViewById(R.id.start_theme)).setRighttvStr("光伏行业年度展望电话会");
        ((EditText) ((android.view.ViewGroup) screen.findViewById(R.id.add_address_linear)).getChildAt(0)
                .findViewById(R.id.lefttv)).setText("周密 0755-80000000");
        screen.findViewById(R.id.creat_meeting_btn).performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Once the form is complete, the screen finishes with RESULT_OK and the log holds the edit
        // request with type 11 and the phone typed.
        assertTrue(sent("edit_conf.json", "typeid=11", "techsuport=400-800-0002"));
    }

    @Test
    public void aDocumentPickedForTheMeetingIsAttachedUnderItsName() throws Exception {
        signIn("20");
        Activity screen = Robolectric.buildActivity(BuildMeetingPublishActivity.class,
                new Intent().putExtra("meetingTypeId", "11").putExtra("meetingName", "发布电话会议")).setup().get();
        waitFor(() -> screen.findViewById(R.id.toggle_text) != null);
        screen.findViewById(R.id.attach_text).performClick(); // 上传附件
        Intent pick = shadowOf(screen).getNextStartedActivity();
        // The picker is asked for any MIME type.
        assertEquals("*/*", pick.getType());

        Uri document = Uri.parse("content://com.example.files/shared/调研提纲.pdf"); // a document picker's answer
        // Registering a stream for the content URI lets the screen's ContentResolver open it as it
        // would a picker's file.
        shadowOf(screen.getContentResolver()).registerInputStream(document, new ByteArrayInputStream("%PDF-1.4".getBytes()));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(document));
        // The attachment label shows the picked document's file name, extension included.
        assertEquals("调研提纲.pdf", text(screen, R.id.attach_text));
    }

    @Test
    public void anEditedContactOfAMeetingKeepsItsNameOnceWhenAnotherIsAdded() throws Exception {
        UserHabit.setHostUserInfo(RuntimeEnvironment.getApplication(), new Gson().fromJson(
                "{\"userId\":\"2002\",\"realName\":\"王析\",\"userType\":\"20\",\"customerId\":\"601\"}", UserInfo.class));
        // Key and session are set to user 2002's so the server returns that user's meeting 801;
        // finally clears them.
        HttpReqBaseApi.getInstance().setSecretKeyAndSessionid("stand-in-key-2002", "stand-in-session-2002");
        try {
            Activity edit = Robolectric.buildActivity(BuildMeetingPublishActivity.class,
                    new Intent().putExtra("meetingId", "801").putExtra("meetingName", "修改联合调研")).setup().get();
            android.view.ViewGroup contacts = (android.view.ViewGroup) edit.findViewById(R.id.add_address_linear);
            // The edit form has loaded once exactly one contact row exists.
            waitFor(() -> contacts.getChildCount() == 1);
            EditText first = (EditText) contacts.getChildAt(0).findViewById(R.id.lefttv);
            assertEquals("李衡 021-60000000", first.getText().toString());
            first.setText("李衡 021-60000001");
            edit.findViewById(R.id.add_new_contact).performClick();
            // Adding another contact must not overwrite or drop the edited text of the first row.
            assertEquals("李衡 021-60000001", ((EditText) contacts.getChildAt(0).findViewById(R.id.lefttv)).getText().toString());
        } finally {
            HttpReqBaseApi.getInstance().setSecretKeyAndSessionid(null, null);
        }
    }

    @Test
    public void aPublishedMeetingIsListedForItsReadersThenEditedCancelledAndDeletedByItsPublisher() throws Exception {
        UserHabit.setHostUserInfo(RuntimeEnvironment.getApplication(), new Gson().fromJson(
                "{\"userId\":\"2002\",\"realName\":\"王析\",\"userType\":\"20\",\"customerId\":\"601\"}", UserInfo.class));
        // Publishing, editing, cancelling and deleting are all kept in this session, and the test
        // ends with the meeting deleted again.
        HttpReqBaseApi.getInstance().setSecretKeyAndSessionid("stand-in-key-2002", "stand-in-session-2002"); // wangxi's, in which the stand-in keeps them
        try {
            Activity build = Robolectric.buildActivity(BuildMeetingPublishActivity.class,
                    new Intent().putExtra("meetingTypeId", "11").putExtra("meetingName", "发布电话会议")).setup().get();
            waitFor(() -> build.findViewById(R.id.toggle_text) != null);
            ((MeetingBuildTextView) build.findViewById(R.id.start_sponsor)).setRighttvStr("华信证券");
            ((MeetingBuildTextView) build.findViewById(R.id.contact_phoneNumber)).setRighttvStr("400-800-0002");
            ((MeetingBuildTextView) build.findViewById(R.id.meeting_start_time)).setRighttvStr("2031-12-28 10:00"); // after the others
            ((MeetingBuildTextView) build.findViewById(R.id.start_theme)).setRighttvStr("光伏行业年度展望电话会");
            ((EditText) ((android.view.ViewGroup) build.findViewById(R.id.add_address_linear)).getChildAt(0)
                    .findViewById(R.id.lefttv)).setText("王析 13900000000");
            build.findViewById(R.id.creat_meeting_btn).performClick();
            waitFor(build::isFinishing);
            // Used as an assertion: the wait passes only when the new meeting shows in the
            // calendar list.
            meetings("1", "光伏行业年度展望电话会"); // 会议日历

            MeetingDetailsInfoActivity detail = ownMeeting("光伏行业年度展望电话会");
            detail.findViewById(R.id.meeting_edit_linear).performClick();
            BuildMeetingPublishActivity edit = Robolectric.buildActivity(BuildMeetingPublishActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
            MeetingBuildTextView theme = (MeetingBuildTextView) edit.findViewById(R.id.start_theme);
            waitFor(() -> "光伏行业年度展望电话会".equals(theme.getRighttv().getText().toString()));
            theme.setRighttvStr("光伏行业年度展望电话会（改）");
            // A bare View carrying the action_item1 id drives the screen's onClick as its action
            // item would, without a real toolbar item.
            View send = new View(edit);
            send.setId(R.id.action_item1);
            edit.onClick(send);
            // Saving the edit finishes the edit screen.
            waitFor(edit::isFinishing);

            MeetingDetailsInfoActivity edited = ownMeeting("光伏行业年度展望电话会（改）");
            edited.findViewById(R.id.meeting_cancel_linear).performClick();
            ((com.afollestad.materialdialogs.MaterialDialog) ShadowDialog.getLatestDialog())
                    .getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
            // Reopening from the list reads the meeting from the server again, so its cancelled
            // state comes from the server and not from the previous screen.
            MeetingDetailsInfoActivity cancelled = ownMeeting("光伏行业年度展望电话会（改）");
            waitFor(() -> "已取消".equals(text(cancelled, R.id.meeting_cancel_text)));
            cancelled.findViewById(R.id.meeting_delete_linear).performClick();
            ((com.afollestad.materialdialogs.MaterialDialog) ShadowDialog.getLatestDialog())
                    .getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
            waitFor(cancelled::isFinishing);
            // Another meeting's row shows that each list has loaded before the deleted meeting's
            // absence is checked.
            assertFalse(rows(meetings("3", "浦发银行2026年度业绩交流会")).contains("光伏行业年度展望电话会"));
            assertFalse(rows(meetings("1", "浦发银行2026年度业绩交流会")).contains("光伏行业年度展望电话会"));
        } finally {
            HttpReqBaseApi.getInstance().setSecretKeyAndSessionid(null, null);
        }
    }

    @Test
    public void theSellerPublishesTheSummaryOfTheirMeetingWithTheAbstractTyped() throws Exception {
        UserHabit.setHostUserInfo(RuntimeEnvironment.getApplication(), new Gson().fromJson(
                "{\"userId\":\"2002\",\"realName\":\"王析\",\"userType\":\"20\",\"customerId\":\"601\"}", UserInfo.class));
        Map<String, Object> number = new HashMap<>();
        number.put("name", "华信消费研究");
        number.put("openId", "31");
        // GlobalCache.userOpenList is static and outlives the test, so the entry is added here and
        // finally clears the list.
        GlobalCache.userOpenList.add(number);
        HttpReqBaseApi.getInstance().setSecretKeyAndSessionid("stand-in-key-2002", "stand-in-session-2002");
        try {
            publishSummary("801", "浦发银行2026年度业绩交流会", "王析", "管理层对明年息差保持谨慎乐观。");
            // The abstract is encoded with URLEncoder, which uses form encoding, to match how it
            // is written in the logged request.
            assertTrue(sent("upload_news.json", "confId=801", "openId=31", "cjtype=4",
                    "abstract_text=" + URLEncoder.encode("管理层对明年息差保持谨慎乐观。", "UTF-8")));
        } finally {
            HttpReqBaseApi.getInstance().setSecretKeyAndSessionid(null, null);
            GlobalCache.userOpenList.clear();
        }
    }

    @Test
    public void aBuyerWithoutAResearchNumberPublishesTheSummaryOfTheirMeeting() throws Exception {
        signIn("10");
        publishSummary("802", "新能源汽车产业链策略会", "张研", "产业链景气向上。");
        // The ampersand right after openId= shows the parameter is sent with an empty value, not
        // left out.
        assertTrue(sent("upload_news.json", "confId=802", "openId=&"));
    }

    @Test
    public void theSummaryOfAMeetingOpenToOneInstitutionListsThatInstitutionAsInvited() throws Exception {
        signIn("20");
        MeetingSummaryActivity summary = Robolectric.buildActivity(MeetingSummaryActivity.class,
                new Intent().putExtra("meetingId", "801").putExtra("meetingName", "浦发银行2026年度业绩交流会")).setup().get();
        LinearLayout invites = (LinearLayout) summary.findViewById(R.id.add_invite_linear);
        // Waiting for the form's own load first keeps that load from overwriting the data passed
        // in next.
        waitFor(() -> invites.getChildCount() > 0); // the form has loaded
        // The meeting's form as the platform gives it for a meeting that invites one institution.
        summary.showBuildResearchMeetingStatus(new Gson().fromJson("{\"inviteGroups\":[{\"id\":41,\"name\":\"消费组客户\"}],"
                + "\"conf\":{\"id\":801,\"openLevel\":2,\"confInvites\":[{\"customerId\":601,\"customerName\":\"华信证券\"}]}}",
                com.obdenix.brokermarkclient.data.model.meeting.ConfsDefaultInfoResult.class));
        GridView institutions = (GridView) summary.findViewById(R.id.meeting_customer_grid);
        // An open level of 2 with one invited customer must give the grid exactly one institution,
        // showing that customer's name.
        assertEquals(1, institutions.getAdapter().getCount());
        assertEquals("华信证券", ((TextView) institutions.getAdapter().getView(0, null, institutions)
                .findViewById(R.id.added_stkName)).getText().toString());
    }

    @Test
    public void aSummaryPublishedWithoutAMeetingTakesTheMeetingPickedInItsForm() throws Exception {
        UserHabit.setHostUserInfo(RuntimeEnvironment.getApplication(), new Gson().fromJson(
                "{\"userId\":\"2002\",\"realName\":\"王析\",\"userType\":\"20\",\"customerId\":\"601\"}", UserInfo.class));
        HttpReqBaseApi.getInstance().setSecretKeyAndSessionid("stand-in-key-2002", "stand-in-session-2002");
        try {
            // 我的观点 → 发布 → 文字发布 opens the form with isEdit 2 and no meeting.
            MeetingSummaryActivity summary = Robolectric.buildActivity(MeetingSummaryActivity.class,
                    new Intent().putExtra("isEdit", 2)).setup().get();
            LinearLayout invites = (LinearLayout) summary.findViewById(R.id.add_invite_linear);
            waitFor(() -> invites.getChildCount() > 0); // the form has loaded
            // With no meeting in the intent, the meeting is picked from a popup of the user's
            // meetings.
            summary.findViewById(R.id.meeting_choice).performClick();
            LinearLayout meetings = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.summary_meeting);
            assertEquals("浦发银行2026年度业绩交流会", ((TextView) meetings.getChildAt(0)).getText().toString());
            // Picking a meeting fills in the signer from the signed-in profile.
            meetings.getChildAt(0).performClick();
            assertEquals("王析", ((MeetingBuildTextView) summary.findViewById(R.id.summary_people)).getRighttv().getText().toString());

            // onDateSet is called directly with the current time, so no date picker is shown.
            summary.onDateSet(null, System.currentTimeMillis());
            summary.findViewById(R.id.edit_content).performClick();
            // The body editor's result carries the HTML, as the editor returns it.
            shadowOf(summary).receiveResult(shadowOf(summary).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra("html", "<p>管理层对明年息差保持谨慎乐观。</p>"));
            summary.findViewById(R.id.creat_meeting_btn).performClick();
            waitFor(summary::isFinishing);
            // The upload must name the meeting picked in the form, 801.
            assertTrue(sent("upload_news.json", "confId=801", "cjtype=4"));
        } finally {
            HttpReqBaseApi.getInstance().setSecretKeyAndSessionid(null, null);
        }
    }

    @Test
    public void aSummaryShowsItsLikeAndDislikeCounts() throws Exception {
        signIn("10");
        OriginalBean bean = new OriginalBean();
        bean.setId("7301");
        bean.setTitle("浦发银行业绩交流会纪要：息差企稳，分红稳定");
        MeetingSummaryDetailActivity detail = Robolectric.buildActivity(MeetingSummaryDetailActivity.class,
                new Intent().putExtra("bean", bean).putExtra("type", "2")).setup().get();
        WebView page = (WebView) detail.findViewById(R.id.original_web);
        // Robolectric's WebView loads nothing, so the client's onPageFinished is called by hand
        // with the last URL asked for.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl()); // the article has loaded
        // Runs main-looper tasks posted up to one second ahead, such as work the page's finish
        // schedules.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // The counts are the digits after the last space of each label, here 3 likes and 1
        // dislike.
        waitFor(() -> text(detail, R.id.tv_bottom_like).endsWith(" 3"));
        assertTrue(text(detail, R.id.tv_bottom_dislike).endsWith(" 1"));
    }

    @Test
    public void aLikeOfASummaryIsCountedWhenItIsOpenedAgainAndASecondTapTakesItBack() throws Exception {
        signIn("10");
        // The server keeps likes per session, so the session is set for the test and cleared in
        // finally.
        ApplicationParams.setSessionid("stand-in-session-1001"); // zhangyan's session, in which the stand-in keeps her marks
        try {
            MeetingSummaryDetailActivity detail = summary("7302");
            detail.findViewById(R.id.tv_bottom_like).performClick();
            // The first tap adds a like, raising the count to 2.
            waitFor(() -> text(detail, R.id.tv_bottom_like).endsWith(" 2"));

            MeetingSummaryDetailActivity again = summary("7302");
            again.findViewById(R.id.tv_bottom_like).performClick();
            // A second tap, on a newly opened detail, takes the like back, lowering the count to
            // 1.
            waitFor(() -> text(again, R.id.tv_bottom_like).endsWith(" 1"));
        } finally {
            ApplicationParams.setSessionid("");
        }
    }

    @Test
    public void aNicknameSaveThatFailsLeavesTheSummaryOpenAndTheNicknameUnset() throws Exception {
        signIn("10");
        // The nickname is set empty in the stored contact before the failed save.
        UserHabit.setHostUserContact(new Gson().fromJson("{\"nickName\":\"\"}", UserContact.class));
        MeetingSummaryDetailActivity detail = summary("7301");
        // The save's reply is handed to the screen directly, here with an error code and message.
        detail.showSaveNickNameData(new HttpResult(999, "请求异常")); // the reply of a request that failed
        // A failed save must leave the stored nickname as it was and keep the screen open.
        assertEquals("", UserHabit.getHostUserContact().getNickName());
        assertFalse(detail.isFinishing());
    }

    /** A summary's detail once its page has loaded and its like count come. */
    private static MeetingSummaryDetailActivity summary(String id) throws Exception {
        OriginalBean bean = new OriginalBean();
        bean.setId(id);
        MeetingSummaryDetailActivity detail = Robolectric.buildActivity(MeetingSummaryDetailActivity.class,
                new Intent().putExtra("bean", bean).putExtra("type", "2")).setup().get();
        WebView page = (WebView) detail.findViewById(R.id.original_web);
        // As in the like test, the page's finish is triggered by hand and the looper advanced.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // The like label has loaded once it ends with a space and a number, for example "… 2".
        waitFor(() -> text(detail, R.id.tv_bottom_like).matches(".* \\d+"));
        return detail;
    }

    /** Opens the meeting, taps 发布纪要 once it has loaded, types the abstract under the signer it fills, and publishes. */
    private static void publishSummary(String meetingId, String meetingName, String signerName, String abstractText) throws Exception {
        MeetingDetailsInfoActivity details = Robolectric.buildActivity(MeetingDetailsInfoActivity.class,
                new Intent().putExtra("meetingId", meetingId).putExtra("meetingName", meetingName)).setup().get();
        waitFor(() -> meetingName.equals(text(details, R.id.meeting_topic))); // loaded: 发布纪要 is also the layout's text
        assertEquals("发布纪要", text(details, R.id.meeting_summary_text));
        details.findViewById(R.id.meeting_summary_linear).performClick();
        // The summary form is built from the intent the tap started, so it carries the meeting.
        Activity summary = Robolectric.buildActivity(MeetingSummaryActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
        MeetingBuildTextView signer = (MeetingBuildTextView) summary.findViewById(R.id.summary_people);
        // The signer's name fills in only after the form has loaded.
        waitFor(() -> signerName.equals(signer.getRighttv().getText().toString()));

        ((EditText) summary.findViewById(R.id.meeting_summary_ed)).setText(abstractText);
        summary.findViewById(R.id.creat_meeting_btn).performClick();
        waitFor(summary::isFinishing);
        // Publishing finishes the form with RESULT_OK; the calling test checks the logged upload
        // itself.
        assertEquals(Activity.RESULT_OK, shadowOf(summary).getResultCode());
    }

    @Test
    public void theConferenceCalendarMarksTheDaysWithMeetingsAndOpensOne() throws Exception {
        signIn("10");
        ConferenceCalendar screen = Robolectric.buildActivity(ConferenceCalendar.class).setup().get();
        // The title view exists only once the meetings have loaded.
        waitFor(() -> screen.findViewById(R.id.tv_title) != null);
        assertEquals("浦发银行2026年度业绩交流会", text(screen, R.id.tv_title));
        assertEquals("地址：上海", text(screen, R.id.tv_address));
        ((View) screen.findViewById(R.id.tv_title).getParent()).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(MeetingDetailsInfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("801", details.getStringExtra("meetingId"));

        // The calendar opens on today's month: turns back to December 2026, the meetings' month.
        Calendar today = Calendar.getInstance();
        // MONTH counts from 0 and DECEMBER is 11; for example, in February of the year after the
        // meetings' year this gives 1 × 12 + 1 − 11 = 2 taps back.
        int back = (today.get(Calendar.YEAR) - 2026) * 12 + today.get(Calendar.MONTH) - Calendar.DECEMBER;
        for (int i = 0; i < back; i++) {
            screen.findViewById(R.id.prevMonth).performClick();
        }
        assertEquals("2026年12月\t", text(screen, R.id.currentMonth));
        // The flipper's first child is the grid of the shown month.
        GridView month = (GridView) ((android.view.ViewGroup) screen.findViewById(R.id.flipper)).getChildAt(0);
        assertEquals(View.VISIBLE, month.getVisibility());
        // December 2026 begins on a Tuesday, so the 10th, a meeting's day and never again today, is cell 11.
        assertEquals("10", ((TextView) month.getAdapter().getView(11, null, month)).getText().toString());
        int marked = screen.getResources().getColor(R.color.calendar_event_day);
        // The cell is rendered again on each poll until its background has the event-day colour,
        // which it gets once the month's meetings have arrived.
        waitFor(() -> ((ColorDrawable) month.getAdapter().getView(11, null, month).getBackground()).getColor() == marked);
        for (int i = 0; i < back; i++) { // the shown month's offset is static: back to today's for the next test
            screen.findViewById(R.id.nextMonth).performClick();
        }
    }

    @Test
    public void theConferenceCalendarTurnsToTheNextYearsMonthAndBack() throws Exception {
        signIn("10");
        ConferenceCalendar screen = Robolectric.buildActivity(ConferenceCalendar.class).setup().get();
        waitFor(() -> screen.findViewById(R.id.tv_title) != null);

        // Turns from today's month to January of next year, then back to this year's December.
        int year = Calendar.getInstance().get(Calendar.YEAR), ahead = Calendar.DECEMBER - Calendar.getInstance().get(Calendar.MONTH);
        // Runs ahead + 1 taps; for example, from month 8, four taps pass months 9, 10 and 11 to
        // January of the next year.
        for (int i = 0; i <= ahead; i++) {
            screen.findViewById(R.id.nextMonth).performClick();
        }
        assertEquals((year + 1) + "年1月\t", text(screen, R.id.currentMonth));
        // The next year's January has no meetings, so the empty view shows.
        waitFor(() -> screen.findViewById(R.id.noResult_search).getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.prevMonth).performClick();
        assertEquals(year + "年12月\t", text(screen, R.id.currentMonth));
        // Only in the meetings' year does December list a meeting; in any other year it shows the
        // empty view.
        if (year == 2026) { // the meetings' month
            waitFor(() -> "以下是2026-12的会议".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("浦发银行2026年度业绩交流会", text(screen, R.id.tv_title));
        } else {
            waitFor(() -> screen.findViewById(R.id.noResult_search).getVisibility() == View.VISIBLE);
        }
        // One tap back to December was already made, so ahead more taps return to today's month.
        for (int i = 0; i < ahead; i++) { // the shown month's offset is static: back to today's for the next test
            screen.findViewById(R.id.prevMonth).performClick();
        }
    }

    @Test
    public void theSummaryListShowsTheSummariesAndSearchesWhatIsTyped() throws Exception {
        signIn("10");
        MeetingSummaryListActivity screen = Robolectric.buildActivity(MeetingSummaryListActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.refresh_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        // Position 1 is the first row the test reads, and it must hold the first summary's title.
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("浦发银行业绩交流会纪要：息差企稳，分红稳定", ((TextView) first.findViewById(R.id.tv_content1)).getText().toString());

        ((EditText) screen.findViewById(R.id.etSearch_title)).setText("息差");
        // Advances the main looper by EditTextDelay.DELAY milliseconds so the search that typing
        // schedules runs.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(EditTextDelay.DELAY, java.util.concurrent.TimeUnit.MILLISECONDS);
        waitFor(() -> {
            try {
                return sent("cjnews/list.json", "cjtype=4", "search=" + android.net.Uri.encode("息差"));
            } catch (Exception e) {
                return false;
            }
        });
        // A summary without the word dropping out shows that the list has reloaded with the search
        // result.
        waitFor(() -> !rows(list).contains("新能源汽车策略会纪要"));
        assertTrue(rows(list).contains("浦发银行业绩交流会纪要"));
    }

    @Test
    public void aReadRequestNeedsAMessageAndIsThenInTheApplicantsListUntilSheCancelsIt() throws Exception {
        signIn("10");
        // The server keeps the read request per session, so key and session are set for the test
        // and cleared in finally.
        HttpReqBaseApi.getInstance().setSecretKeyAndSessionid("stand-in-key-1001", "stand-in-session-1001"); // zhangyan's, in which the stand-in keeps her requests
        try {
            MeetingSummaryASKAuthorityActivity screen = Robolectric.buildActivity(MeetingSummaryASKAuthorityActivity.class,
                    new Intent().putExtra("newsId", "7301")).setup().get();
            // Applying with no message is refused with a toast and sends nothing.
            screen.findViewById(R.id.btApply).performClick();
            assertEquals("留言内容不能为空", ShadowToast.getTextOfLatestToast());

            ((EditText) screen.findViewById(R.id.etMsg)).setText("申请阅读纪要");
            screen.findViewById(R.id.btApply).performClick();
            // A request with a message finishes the screen and shows a toast that it was sent.
            waitFor(screen::isFinishing);
            assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());
            // request(null, …) opens the user's own requests and taps the row holding the message;
            // the dialog's title shows the pending state.
            assertEquals("正在审批", request(null, "申请阅读纪要"));
            // The cancel button in that same dialog takes the request back, and opening the list
            // again shows it cancelled.
            ShadowDialog.getLatestDialog().findViewById(R.id.cancel_apply_Btn).performClick();
            waitFor(() -> "已取消申请".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("已取消", request(null, "申请阅读纪要"));
        } finally {
            HttpReqBaseApi.getInstance().setSecretKeyAndSessionid(null, null);
        }
    }

    @Test
    public void theApproverOpensARequestAndAgreesAndItAsksNoMore() throws Exception {
        signIn("20");
        // The approver's session lets the server keep the approval, so it is set for the test and
        // cleared in finally.
        HttpReqBaseApi.getInstance().setSecretKeyAndSessionid("stand-in-key-2002", "stand-in-session-2002"); // wangxi's, in which the stand-in keeps his approvals
        try {
            // Opens summary 7301's requests and taps the applicant's row; the dialog's title shows
            // it still needs handling.
            assertEquals("审批处理", request("7301", "赵理"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("申请人：赵理", ((TextView) dialog.findViewById(R.id.handle_people)).getText().toString());
            ((EditText) dialog.findViewById(R.id.editText)).setText("同意阅读");
            // The left button agrees; the logged request must name summary 7301, applicant 1005
            // and status=1.
            dialog.findViewById(R.id.leftBtn).performClick();
            waitFor(() -> {
                try {
                    return sent("approve_news.json", "newsId=7301", "userId=1005", "status=1");
                } catch (Exception e) {
                    return false;
                }
            });
            // Reopening shows the request as agreed, so the dialog offers no further choice.
            assertEquals("已同意", request("7301", "赵理"));
        } finally {
            HttpReqBaseApi.getInstance().setSecretKeyAndSessionid(null, null);
        }
    }

    /**
     * Opens the read requests of the summary NEWSID (the approver's) or, without one, the user's own, taps the row that
     * shows the text, and gives the title of the dialog that it opens.
     */
    private static String request(String newsId, String shown) throws Exception {
        MeetingSummaryAuthorityHandleActivity screen = Robolectric.buildActivity(MeetingSummaryAuthorityHandleActivity.class,
                new Intent().putExtra("newsId", newsId)).setup().get();
        tapRow((ListView) screen.findViewById(R.id.refresh_list), shown);
        // The dialog read is the latest one, the one the row tap opened.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title1)).getText().toString();
    }

    @Test
    public void theBodyEditorHandsTheHtmlBack() {
        HtmlRichEditorActivity screen = Robolectric.buildActivity(HtmlRichEditorActivity.class,
                new Intent().putExtra("body_html", "<p>纪要正文</p>")).setup().get();
        View done = new View(screen);
        done.setId(R.id.action_item1);
        // A bare View with the action_item1 id drives the done action through the screen's
        // onClick.
        screen.onClick(done);
        assertTrue(screen.isFinishing());
        // The HTML handed in must come back unchanged in the result's html extra.
        assertEquals("<p>纪要正文</p>", shadowOf(screen).getResultIntent().getStringExtra("html"));
    }

    @Test
    public void theAddressMapHandsTheRouteToAMapApp() {
        LookMeetingAddressMapActivity screen = Robolectric.buildActivity(LookMeetingAddressMapActivity.class,
                new Intent().putExtra("address", "上海市浦东新区银城中路8号").putExtra("meetingName", "业绩交流会")
                        .putExtra("x", "121.50").putExtra("y", "31.24")).setup().get();
        View route = new View(screen);
        route.setId(R.id.action_item1);
        // A bare View with the action_item1 id triggers the route action through onClick.
        screen.onClick(route);
        Intent map = shadowOf(screen).getNextStartedActivity();
        // The geo URI puts y before x, as latitude and longitude: x 121.50 and y 31.24 give
        // geo:31.24,121.50, followed by the address encoded with Uri.encode as the query.
        assertEquals("geo:31.24,121.50?q=" + android.net.Uri.encode("上海市浦东新区银城中路8号"), map.getDataString());
    }
}

/*
 * Robolectric tests for TextPublishActivity that wait for its author field to fill, press send by
 * handing the activity a bare view with the send action's id, and then check the refusal dialog,
 * the result code, the server's request log and the rows listed by OriginalActivity. The tests
 * share static state: the research-number list in GlobalCache and the key and session on the
 * HttpReqBaseApi singleton, which asWangxi sets and the @After method clears. waitFor, count and
 * rows come from NewsScreensTest.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.publish;

import static com.obdenix.brokermarkclient.activity.NewsScreensTest.count;
import static com.obdenix.brokermarkclient.activity.NewsScreensTest.rows;
import static com.obdenix.brokermarkclient.activity.NewsScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.OriginalActivity;
import com.obdenix.brokermarkclient.data.common.ApplicationParams;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.util.bean.user.UserInfo;
import com.obdenix.brokermarkclientv2.utils.GlobalCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A text original is published under the user's research number with the typed title and text. */
@RunWith(RobolectricTestRunner.class)
public class TextPublishActivityTest {

    /**
     * Runs after each test, so a research number or session set by one test is not carried into
     * the next.
     */
    @After
    public void forgetResearchNumberAndSession() {
        GlobalCache.userOpenList.clear();
        HttpReqBaseApi.getInstance().setSecretKeyAndSessionid(null, null);
    }

    @Test
    public void theBuyersFormIsFilledAsTheBuyer() throws Exception {
        // setup() takes the activity through create, start and resume, but the author name arrives
        // later, so the test polls for it.
        TextPublishActivity screen = Robolectric.buildActivity(TextPublishActivity.class).setup().get();
        EditText author = (EditText) screen.findViewById(R.id.author_text);
        // No session or research number is set here, so this checks the name filled in for the
        // default user.
        waitFor(() -> author.getText().length() > 0);
        assertEquals("张研", author.getText().toString());
    }

    /**
     * onClick picks its action from the view's id, so a plain View carrying action_item1 stands
     * for tapping the send item without inflating a menu.
     */
    private static void send(TextPublishActivity screen) {
        View send = new View(screen);
        send.setId(R.id.action_item1);
        screen.onClick(send);
    }

    @Test
    public void anEmptyTitleIsRefusedAndAFullFormIsSent() throws Exception {
        asWangxi();
        TextPublishActivity screen = Robolectric.buildActivity(TextPublishActivity.class).setup().get();
        EditText author = (EditText) screen.findViewById(R.id.author_text);
        waitFor(() -> "王析".equals(author.getText().toString()));

        // With the title still empty, send is refused and the message shows in the latest
        // MaterialDialog's content view.
        send(screen);
        assertEquals("标题不能为空", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());

        ((EditText) screen.findViewById(R.id.title)).setText("晨会要点");
        ((EditText) screen.findViewById(R.id.content)).setText("关注消费板块估值修复。");
        send(screen);
        // A complete form makes the activity finish, and it reports result code 100.
        waitFor(screen::isFinishing);
        assertEquals(100, shadowOf(screen).getResultCode());
        // The request is read back from the server log under target: the title appears URL-encoded
        // in UTF-8, and openId must be 9002, the number added by asWangxi.
        String log = new String(Files.readAllBytes(new File("target/stand-in-server.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("title=" + URLEncoder.encode("晨会要点", "UTF-8")));
        assertTrue(log.contains("openId=9002"));
    }

    @Test
    public void twoTextsPublishedOneAfterTheOtherAreBothInMyViewpoints() throws Exception {
        asWangxi(); // in whose session the stand-in keeps them
        // The host user gets userId 2002, which matches the id in the sessions set here and by
        // asWangxi.
        UserHabit.setHostUserInfo(RuntimeEnvironment.getApplication(), new Gson().fromJson(
                "{\"userId\":\"2002\",\"userType\":\"20\",\"customerId\":\"101\"}", UserInfo.class));
        ApplicationParams.setSessionid("stand-in-session-2002");
        // The finally block clears the ApplicationParams session even if an assertion fails,
        // because the @After method does not reset it.
        try {
            for (String title : new String[]{"白酒观点一", "白酒观点二"}) {
                // Each round builds a new activity and waits until it finishes, so the two
                // publishes run one after the other.
                TextPublishActivity screen = Robolectric.buildActivity(TextPublishActivity.class).setup().get();
                EditText author = (EditText) screen.findViewById(R.id.author_text);
                waitFor(() -> "王析".equals(author.getText().toString()));
                ((EditText) screen.findViewById(R.id.title)).setText(title);
                ((EditText) screen.findViewById(R.id.content)).setText("观点正文。");
                send(screen);
                waitFor(screen::isFinishing);
            }
            OriginalActivity mine = Robolectric.buildActivity(OriginalActivity.class, new Intent().putExtra("OriginalTitle", "我的观点")
                    .putExtra("TYPE", "1").putExtra("cjtypes", "2,4").putExtra("isMines", true)).setup().get(); // as the IRex tab opens it
            ListView list = (ListView) mine.findViewById(R.id.my_subscribe_list_isMIN);
            // The list fills asynchronously, so the titles are re-read on each poll until both
            // published titles appear.
            waitFor(() -> titles(list).contains("白酒观点一") && titles(list).contains("白酒观点二"));
        } finally {
            ApplicationParams.setSessionid("");
        }
    }

    /** wangxi's session, with his research number 华信消费 (9002) to publish under. */
    private static void asWangxi() {
        // A research number is a map with name and openId keys, and the form sends its openId.
        Map<String, Object> number = new HashMap<>();
        number.put("name", "华信消费");
        number.put("openId", "9002");
        GlobalCache.userOpenList.add(number);
        HttpReqBaseApi.getInstance().setSecretKeyAndSessionid("stand-in-key-2002", "stand-in-session-2002");
    }

    /** The titles of 我的观点's rows. */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            // getView is called with a null convertView, so each row is built fresh and its
            // tv_content1 text is read as the title.
            titles.add(((TextView) rows(list).getView(i, null, list).findViewById(R.id.tv_content1)).getText().toString());
        }
        return titles;
    }
}

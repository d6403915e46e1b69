package com.obdenix.brokermarkclientv2.presentation.ui.publish;

import static com.obdenix.brokermarkclient.activity.NewsScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclientv2.utils.GlobalCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** A text original is published under the user's research number with the typed title and text. */
@RunWith(RobolectricTestRunner.class)
public class TextPublishActivityTest {

    @After
    public void forgetResearchNumberAndSession() {
        GlobalCache.userOpenList.clear();
        HttpReqBaseApi.getInstance().setSecretKeyAndSessionid(null, null);
    }

    @Test
    public void theBuyersFormIsFilledAsTheBuyer() throws Exception {
        TextPublishActivity screen = Robolectric.buildActivity(TextPublishActivity.class).setup().get();
        EditText author = (EditText) screen.findViewById(R.id.author_text);
        waitFor(() -> author.getText().length() > 0);
        assertEquals("张研", author.getText().toString());
    }

    private static void send(TextPublishActivity screen) {
        View send = new View(screen);
        send.setId(R.id.action_item1);
        screen.onClick(send);
    }

    @Test
    public void anEmptyTitleIsRefusedAndAFullFormIsSent() throws Exception {
        Map<String, Object> number = new HashMap<>();
        number.put("name", "华信消费");
        number.put("openId", "9002");
        GlobalCache.userOpenList.add(number);
        HttpReqBaseApi.getInstance().setSecretKeyAndSessionid("stand-in-key-2002", "stand-in-session-2002");
        TextPublishActivity screen = Robolectric.buildActivity(TextPublishActivity.class).setup().get();
        EditText author = (EditText) screen.findViewById(R.id.author_text);
        waitFor(() -> "王析".equals(author.getText().toString()));

        send(screen);
        assertEquals("标题不能为空", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());

        ((EditText) screen.findViewById(R.id.title)).setText("晨会要点");
        ((EditText) screen.findViewById(R.id.content)).setText("关注消费板块估值修复。");
        send(screen);
        waitFor(screen::isFinishing);
        assertEquals(100, shadowOf(screen).getResultCode());
        String log = new String(Files.readAllBytes(new File("target/stand-in-server.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("title=" + URLEncoder.encode("晨会要点", "UTF-8")));
        assertTrue(log.contains("openId=9002"));
    }
}

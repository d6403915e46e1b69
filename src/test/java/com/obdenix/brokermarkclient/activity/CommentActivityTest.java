/*
 * Drives the comment screen under Robolectric for report 50001. The first test sends one comment
 * too short to pass the screen's own check and then a valid one, and confirms the valid one
 * reached the server through the request log. The second test opens the screen in author-reply
 * mode and expects one visible check box for each analyst placed in ToolJson's shared list.
 */
package com.obdenix.brokermarkclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.tool.ToolJson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * A comment on a report: too short a text gets the code's message; a longer one is posted with the
 * report's docid to the stand-in's comments/post.json and the success is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    @Test
    public void theTypedCommentIsPosted() throws Exception {
        // The docid extra is the value the screen puts into the request's query, as the log check
        // at the end expects.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("docid", "50001");
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        EditText text = (EditText) comment.findViewById(R.id.et_comment);
        // One character is under the screen's minimum, so this click only shows the toast and
        // sends nothing.
        text.setText("好");
        comment.findViewById(R.id.btn_sendcomment).performClick();
        assertEquals("请至少输入5个字", ShadowToast.getTextOfLatestToast());
        text.setText("电池产能的判断很有见地");
        comment.findViewById(R.id.btn_sendcomment).performClick();
        String success = comment.getString(R.string.forumSuccess);
        // Polls for the success toast for up to 200 rounds. Each round moves the main looper on
        // 100 ms and sleeps 20 ms so the background request can answer.
        for (int i = 0; i < 200 && !success.equals(ShadowToast.getTextOfLatestToast()); i++) {
            ShadowLooper.shadowMainLooper().idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(success, ShadowToast.getTextOfLatestToast());
        // After a successful post the screen finishes itself.
        assertTrue(comment.isFinishing());
        // The server writes each request line to this log, with contenttext percent-encoded as
        // UTF-8, so the expected text is encoded the same way before the substring check.
        assertTrue(new String(Files.readAllBytes(Paths.get("target/stand-in-server.log")), "UTF-8")
                .contains("comments/post.json?docid=50001&contenttext=" + URLEncoder.encode("电池产能的判断很有见地", "UTF-8")));
    }

    @Test
    public void anAuthorReplyOffersEachAnalystOfTheReportToTick() throws Exception {
        List<Map<String, Object>> analysts = new ArrayList<>();
        for (String name : new String[] {"申建国", "李明", "王芳", "赵磊"}) {
            Map<String, Object> analyst = new HashMap<>();
            analyst.put("name", name);
            analysts.add(analyst);
        }
        // ToolJson is a shared singleton that the screen reads during setup, so the list must be
        // in place before the activity is built; the finally block resets it to null so later
        // tests do not see these names.
        ToolJson.inStance().setAnalyst(analysts);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                    .putExtra("docid", "50001").putExtra("authorReplay", true);
            CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
            for (Map<String, Object> analyst : analysts) {
                ArrayList<View> found = new ArrayList<>();
                // FIND_VIEWS_WITH_TEXT also matches views whose text only contains the name, so
                // the size check of one also rules out a second view that shows the same name.
                comment.getWindow().getDecorView().findViewsWithText(found, analyst.get("name").toString(), View.FIND_VIEWS_WITH_TEXT);
                assertEquals(1, found.size());
                assertTrue(found.get(0) instanceof CheckBox && found.get(0).isShown());
            }
        } finally {
            ToolJson.inStance().setAnalyst(null);
        }
    }
}

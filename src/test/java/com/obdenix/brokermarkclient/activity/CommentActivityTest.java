package com.obdenix.brokermarkclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.obdenix.brokermarkclient.R;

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
import java.util.concurrent.TimeUnit;

/**
 * A comment on a report: too short a text gets the code's message; a longer one is posted with the
 * report's docid to the stand-in's comments/post.json and the success is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    @Test
    public void theTypedCommentIsPosted() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("docid", "50001");
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        EditText text = (EditText) comment.findViewById(R.id.et_comment);
        text.setText("好");
        comment.findViewById(R.id.btn_sendcomment).performClick();
        assertEquals("请至少输入5个字", ShadowToast.getTextOfLatestToast());
        text.setText("电池产能的判断很有见地");
        comment.findViewById(R.id.btn_sendcomment).performClick();
        String success = comment.getString(R.string.forumSuccess);
        for (int i = 0; i < 200 && !success.equals(ShadowToast.getTextOfLatestToast()); i++) {
            ShadowLooper.shadowMainLooper().idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(success, ShadowToast.getTextOfLatestToast());
        assertTrue(comment.isFinishing());
        assertTrue(new String(Files.readAllBytes(Paths.get("target/stand-in-server.log")), "UTF-8")
                .contains("comments/post.json?docid=50001&contenttext=" + URLEncoder.encode("电池产能的判断很有见地", "UTF-8")));
    }
}

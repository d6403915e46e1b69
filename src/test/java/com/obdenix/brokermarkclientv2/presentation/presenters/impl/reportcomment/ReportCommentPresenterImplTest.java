/*
 * Loads a report's comments and its praise counts through one presenter and checks what the view
 * receives. Both requests start back to back on the executor, and the results can arrive in either
 * order. The test therefore pumps the main looper until both callbacks have filled their fields.
 * The View inner class ignores every other callback, including showError, so a failed request
 * leaves a field null and ends in assertNotNull or a NullPointerException once the wait runs out.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.reportcomment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.hottag.CommentNumebrResult;
import com.obdenix.brokermarkclient.data.model.reportcomment.CommentCommendResult;
import com.obdenix.brokermarkclient.data.model.reportcomment.CommentsResult;
import com.obdenix.brokermarkclient.data.model.reportcomment.ReadNewsInfoEntityResult;
import com.obdenix.brokermarkclient.data.respository.impl.ReportCommentRepositoryImpl;
import com.obdenix.brokermarkclient.domain.executor.impl.ThreadExecutor;
import com.obdenix.brokermarkclient.threading.MainThreadImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** A report's comments come from the platform and show as threads, each followed by its replies. */
@RunWith(RobolectricTestRunner.class)
public class ReportCommentPresenterImplTest {

    /**
     * Set by showReportCommentData; null until the comment list is delivered.
     */
    private ArrayList<CommentsResult> shown;
    /**
     * Set by showCommentCommendNumber; the loop below waits on it as well as on shown.
     */
    private CommentCommendResult praise;

    @Test
    public void commentsOfAReportShowAsThreadsFollowedByTheirReplies() throws Exception {
        ReportCommentPresenterImpl presenter = new ReportCommentPresenterImpl(ThreadExecutor.getInstance(),
                MainThreadImpl.getInstance(), new View(), new ReportCommentRepositoryImpl());

        // Page 1 with 20 per page for item 50001; the two type strings and the id together name
        // what the comments belong to.
        presenter.getReportCommentData(1, 20, "REPORT", "REPORT", "50001");
        presenter.getCommentCommendNumber("REPORT", "REPORT", "50001");
        // Waits at most about 5 seconds for both callbacks, idling the main looper each round so
        // results posted from the executor get delivered.
        for (int i = 0; i < 250 && (shown == null || praise == null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(shown);
        // Three rows from two threads: the first thread, then its one reply flattened into the
        // same list, then the second thread.
        assertEquals(3, shown.size());
        assertEquals("THREAD", shown.get(0).commentType);
        assertEquals("FOLLOW", shown.get(1).commentType);
        // A FOLLOW row carries threadName as well as its own content.
        assertEquals("张研", shown.get(1).threadName);
        assertEquals("同意，二季度排产已经上修。", shown.get(1).content);
        assertEquals("THREAD", shown.get(2).commentType);
        // GOOD and BAD are public int fields of the praise result, both for the same report.
        assertEquals(12, praise.GOOD);
        assertEquals(1, praise.BAD);
    }

    private class View implements ReportCommentPresenterImpl.View {
        @Override
        public void showReportCommentData(ArrayList<CommentsResult> commentsResults) {
            shown = commentsResults;
        }

        @Override
        public void showCommentCommendNumber(CommentCommendResult commendNumber) {
            praise = commendNumber;
        }

        @Override
        public void showDeleteComment(HttpResult httpResult) {
        }

        @Override
        public void showCommentPostData(HttpResult httpResult) {
        }

        @Override
        public void showSaveNickNameData(HttpResult objectHttpResult) {
        }

        @Override
        public void showCommentNumberData(CommentNumebrResult commentNumebrResult) {
        }

        @Override
        public void showSubscribeCheckOpenSub(HttpResult httpResult) {
        }

        @Override
        public void showSubscribeSaveorDeleteOpenSub(HttpResult httpResult) {
        }

        @Override
        public void showReadNewsInfo(ReadNewsInfoEntityResult entity) {
        }

        @Override
        public void showProgress() {
        }

        @Override
        public void hideProgress() {
        }

        @Override
        public void showError(String message) {
        }
    }
}

/*
 * Drives three presenters of the personal section end to end (own comments, the message centre and
 * signing off), each with the real executor, main-thread wrapper and repository. One Views object
 * implements all three view interfaces and appends whatever a presenter delivers to the shared
 * shown list: a list, a result, or an error message. await pumps the main looper until something
 * arrives and removes the oldest entry, so each presenter call is paired with one await, in the
 * order the results are expected.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.myself;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.model.myself.MyMessageItemPOJO;
import com.obdenix.brokermarkclient.data.model.myself.MySelfResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.CommentResult;
import com.obdenix.brokermarkclient.data.respository.impl.MyCommentListRepositoryImpl;
import com.obdenix.brokermarkclient.data.respository.impl.MyMessageRepositoryImpl;
import com.obdenix.brokermarkclient.data.respository.impl.MySelfRepositoryImpl;
import com.obdenix.brokermarkclient.domain.executor.impl.ThreadExecutor;
import com.obdenix.brokermarkclient.threading.MainThreadImpl;
import com.obdenix.brokermarkclientv2.controllers.adapter.MyCommentListAdapter;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.MyMessageVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The "me" tab's jobs, from the presenters through the repositories to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MySelfJobsTest {

    /**
     * Filled on the main thread in arrival order and consumed from the front by await; an entry
     * left unread would be returned to the next await instead of its own result.
     */
    private final ArrayList<Object> shown = new ArrayList<>();

    @Test
    public void myCommentsAreFetchedAndListedWithWhatTheyComment() throws Exception {
        // Asks for page 1; the list comes back through setCommentData only after the executor
        // thread finishes and await idles the main looper.
        new MyCommentPresenterImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), new Views(),
                new MyCommentListRepositoryImpl()).getCommentDataList(1);
        // showError also lands in shown, so a server failure surfaces here as a ClassCastException
        // on this cast.
        ArrayList<CommentResult> comments = (ArrayList<CommentResult>) await();

        assertEquals(2, comments.size());
        // With no recycled view and a throwaway parent, getView inflates and binds row 0 exactly
        // as the list would show it.
        MyCommentListAdapter adapter = new MyCommentListAdapter(RuntimeEnvironment.getApplication(), comments);
        android.view.View row = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        // The row shows the title of the commented item above the comment's own text.
        assertEquals("宁德时代(300750)：储能业务高增长，维持买入评级", ((TextView) row.findViewById(R.id.message_title)).getText().toString());
        assertEquals("储能订单的节奏值得跟踪。", ((TextView) row.findViewById(R.id.message_content)).getText().toString());
    }

    @Test
    public void theMessageCentreListsItsSourcesAndASourceListsItsMessages() throws Exception {
        MyMessagePresenterImpl presenter = new MyMessagePresenterImpl(ThreadExecutor.getInstance(),
                MainThreadImpl.getInstance(), new Views(), new MyMessageRepositoryImpl());
        // Loads the message centre's sources; delivery goes through displayMessagedata.
        presenter.getMyMeesageData();
        ArrayList<MyMessageItemPOJO> sources = (ArrayList<MyMessageItemPOJO>) await();
        assertEquals("SYSTEM", sources.get(0).source); // the newest first
        // Entry 11 is the REPORT source with two unread messages, which ties the source list to
        // the REPORT page fetched next.
        assertEquals("REPORT", sources.get(11).source);
        assertEquals(2, sources.get(11).unread);

        // Asks for page 1 of one source. Views ignores the isLastPage flag it gets back and
        // records only the list.
        presenter.getMessageListData("REPORT", 1, false);
        ArrayList<MyMessageVO> reports = (ArrayList<MyMessageVO>) await();
        assertEquals(2, reports.size());
        assertEquals("光伏行业周报：硅料价格企稳", reports.get(1).title);
        assertEquals("新能源", reports.get(1).content);

        // The same presenter serves a second source, and each request delivers its own list to
        // shown.
        presenter.getMessageListData("NEWS", 1, false);
        ArrayList<MyMessageVO> news = (ArrayList<MyMessageVO>) await();
        assertEquals(1, news.size());
        assertEquals("央行开展1000亿元逆回购操作", news.get(0).title);
        assertEquals("金融时报", news.get(0).content);
    }

    @Test
    public void loggingOffIsConfirmedByTheServer() throws Exception {
        new MySelfPresenterImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), new Views(),
                new MySelfRepositoryImpl()).getExitInfo();
        // The sign-off result is checked only by its status string.
        assertEquals("1", ((MySelfResult) await()).status);
    }

    /**
     * Up to 250 rounds of 20 ms sleep plus a main-looper idle, about 5 seconds. If nothing
     * arrived, remove(0) throws IndexOutOfBoundsException, which is how a timeout fails the test.
     */
    private Object await() throws InterruptedException {
        for (int i = 0; i < 250 && shown.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shown.remove(0);
    }

    /**
     * displayMessageCast, showProgress and hideProgress record nothing, so await can never return
     * them.
     */
    private class Views implements MyCommentPresenterImpl.View, MyMessagePresenterImpl.View, MySelfPresenterImpl.View {
        @Override public void setCommentData(ArrayList<CommentResult> list) { shown.add(list); }
        @Override public void displayMessagedata(ArrayList<MyMessageItemPOJO> list) { shown.add(list); }
        @Override public void displayMessageListData(boolean isLastPage, ArrayList<MyMessageVO> list) { shown.add(list); }
        @Override public void displayMessageCast(String content, String time) { }
        @Override public void toExitInfo(MySelfResult result) { shown.add(result); }
        @Override public void showProgress() { }
        @Override public void hideProgress() { }
        @Override public void showError(String message) { shown.add(message); }
    }
}

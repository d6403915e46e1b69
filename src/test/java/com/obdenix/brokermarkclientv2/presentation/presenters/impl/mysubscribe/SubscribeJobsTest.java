/*
 * Runs the open-subscription presenter end to end: a search by name, then a subscribe request.
 * Each step is checked twice, by what reaches the view and by the request line the server logged.
 * Views appends both result kinds to shown, and await pumps the main looper until one arrives.
 * showError records nothing here, so a failed request shows up as await's timeout rather than as a
 * wrong type.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.mysubscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.mysubscribe.SubscribeOpenListResult;
import com.obdenix.brokermarkclient.data.respository.impl.MySubscribeOpenRepositoryImpl;
import com.obdenix.brokermarkclient.domain.executor.impl.ThreadExecutor;
import com.obdenix.brokermarkclient.threading.MainThreadImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;

/** The research-number picker's job, from its presenter through the repository to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeJobsTest {

    private final ArrayList<Object> shown = new ArrayList<>();

    @Test
    public void researchNumbersAreSearchedByNameAndSubscribedByTap() throws Exception {
        MySubscribeOpenPresenterImpl presenter = new MySubscribeOpenPresenterImpl(ThreadExecutor.getInstance(),
                MainThreadImpl.getInstance(), new Views(), new MySubscribeOpenRepositoryImpl());
        // The third argument is the search word; the log check below shows it sent UTF-8
        // URL-encoded in the name parameter.
        presenter.getSubscribeOpenList("1", "50", "光伏");
        SubscribeOpenListResult found = (SubscribeOpenListResult) await();
        assertEquals(2, found.openSubs.size());
        assertEquals("新能源研究", found.openSubs.get(0).name);
        assertTrue(serverLog().contains("name=" + URLEncoder.encode("光伏", "UTF-8")));

        // The three strings go out in order as openId, cjType and ifSub, as the logged query
        // string confirms; the view gets back the server's HttpResult.
        presenter.getSubscribeOpenSaveOrDelete("405", "2", "true");
        assertEquals(Integer.valueOf(1), ((HttpResult) await()).ret);
        assertTrue(serverLog().contains("openId=405&cjType=2&ifSub=true"));
    }

    /**
     * Reads the whole log afresh each call, so a match can also come from requests made by earlier
     * tests.
     */
    private static String serverLog() throws Exception {
        return new String(Files.readAllBytes(new File("target/stand-in-server.log").toPath()), "UTF-8");
    }

    /**
     * Polls for about 5 seconds (250 × 20 ms), idling the main looper each round; a timeout throws
     * from remove(0).
     */
    private Object await() throws InterruptedException {
        for (int i = 0; i < 250 && shown.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shown.remove(0);
    }

    private class Views implements MySubscribeOpenPresenterImpl.View {
        @Override public void showSubscribeOpenList(SubscribeOpenListResult result) { shown.add(result); }
        @Override public void showSubscribeDeleteOpenStatus(HttpResult results) { shown.add(results); }
        @Override public void showProgress() { }
        @Override public void hideProgress() { }
        @Override public void showError(String message) { }
    }
}

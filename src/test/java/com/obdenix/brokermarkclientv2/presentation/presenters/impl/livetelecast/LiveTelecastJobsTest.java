/*
 * Drives the live and chat-room presenters and the slide view over their executor, main-thread
 * poster and repositories, and records each view callback's payload by name so the test can wait
 * on it. The first test changes server state by starting a private live, so its finally block
 * always stops it again. The other tests only read history and documents. The last one feeds a
 * listed document into the slide view and waits for its pages to download.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.livetelecast;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdenix.brokermarkclient.data.model.livetelecast.HistoryVideoAllList;
import com.obdenix.brokermarkclient.data.model.livetelecast.HistoryVideoResult;
import com.obdenix.brokermarkclient.data.model.livetelecast.LiveTelecastResult;
import com.obdenix.brokermarkclient.data.model.livetelecast.MyChatRoomListResult;
import com.obdenix.brokermarkclient.data.model.livetelecast.PrivateLiveDocResult;
import com.obdenix.brokermarkclient.data.respository.impl.LiveTelecastRepositoryImpl;
import com.obdenix.brokermarkclient.data.respository.impl.MyChatRoomListRepositoryImpl;
import com.obdenix.brokermarkclient.domain.executor.impl.ThreadExecutor;
import com.obdenix.brokermarkclient.threading.MainThreadImpl;
import com.obdenix.brokermarkclientv2.widget.LivePPTView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live part's jobs below its screens: the private live, its history and its documents, through
 * the presenters, interactors, repositories and services against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTelecastJobsTest {

    /** What the presenters hand to their view, by callback name. */
    static class Views implements LivetelecastPresenterImpl.View, MyChatRoomPresenterImpl.View {
        /**
         * One payload per callback name, and a repeat overwrites the earlier one, so await is
         * called after each request before the next of the same kind.
         */
        final Map<String, Object> got = new HashMap<>();

        @SuppressWarnings("unchecked")
        <T> T await(String name) throws InterruptedException {
            // About ten seconds of polling: 500 rounds of draining the main looper and then
            // sleeping 20 ms.
            for (int i = 0; i < 500 && !got.containsKey(name); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(name, got.containsKey(name));
            return (T) got.remove(name);
        }

        public void ReadyToLive(LiveTelecastResult r) { got.put("ready", r); }
        public void StopToLive(LiveTelecastResult r) { got.put("stop", r); }
        public void showShortDetail(LiveTelecastResult r) { got.put("detail", r); }
        public void showPrivateReady(LiveTelecastResult r) { got.put("privateReady", r); }
        public void showPrivateStop(LiveTelecastResult r) { got.put("privateStop", r); }
        public void showPrivateAir(LiveTelecastResult r) { got.put("privateAir", r); }
        public void showMyChatRoomList(MyChatRoomListResult r) { got.put("rooms", r); }
        public void showPrivateSessionId(MyChatRoomListResult r) { got.put("session", r); }
        public void showPrivateLiveDoc(PrivateLiveDocResult r) { got.put("docs", r); }
        public void showPrivateHistoryVideo(HistoryVideoResult r) { got.put("video", r); }
        public void showPrivateAllHistoryVideo(HistoryVideoAllList r) { got.put("videos", r); }
        public void showProgress() { }
        public void hideProgress() { }
        public void showError(String message) { }
    }

    private final Views view = new Views();

    private LivetelecastPresenterImpl live() {
        return new LivetelecastPresenterImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), view, new LiveTelecastRepositoryImpl());
    }

    private MyChatRoomPresenterImpl rooms() {
        return new MyChatRoomPresenterImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), view, new MyChatRoomListRepositoryImpl());
    }

    @Test
    public void aPrivateLiveStartsWithItsPushAddressAndAViewerSeesItOnAir() throws Exception {
        live().getPrivateCheckAir("9201", "0");
        // Before the start, onair reads 0 for room 9201.
        assertEquals(0, view.<LiveTelecastResult>await("privateAir").object.onair);
        // Starting with type 3 and a document id returns a push address in secrueUrl.
        live().getPrivateReadyToLive("9201", "3", "doc-2001");
        // The try makes sure the live is stopped even when an assertion fails, so the next run
        // again starts from onair 0.
        try {
            LiveTelecastResult ready = view.await("privateReady");
            assertTrue(ready.object.secrueUrl.startsWith("rtmp://"));

            live().getPrivateCheckAir("9201", "0");
            LiveTelecastResult air = view.await("privateAir");
            // Once started, onair reads 2 and livetype echoes the 3 passed at the start.
            assertEquals(2, air.object.onair);
            assertEquals(3, air.object.livetype);
        } finally {
            live().getPrivateStopToLive("9201", "3");
            // Waiting for the stop reply keeps the test from ending before the stop has been
            // handled.
            view.await("privateStop");
        }
    }

    @Test
    public void aSessionsHistoryListsItsLivesAndOneOpensAsAPublishedVideoWithItsSlides() throws Exception {
        rooms().getPrivateAllHistorylive("9001");
        HistoryVideoAllList all = view.await("videos");
        // Session 9001 has three lives, the first of contenttype 5.
        assertEquals(3, all.object.size());
        assertEquals(5, all.object.get(0).contenttype);

        // The first entry's msgid opens it as a video whose media status is PUBLISHED and whose
        // slides are the document used by the next test.
        rooms().getPrivateHistoryVideo(all.object.get(0).msgid);
        HistoryVideoResult video = view.await("video");
        assertEquals("PUBLISHED", video.object.url.media.get(0).status);
        assertEquals("doc-2001", video.object.bcedoc.bce_documentid);
    }

    @Test
    public void aLiveDocumentIsListedThenItsPagesDownloadIntoTheSlideView() throws Exception {
        // The document list is requested with PUBLISHED as its status filter.
        rooms().getLiveDocList("1", "50", "PUBLISHED");
        PrivateLiveDocResult docs = view.await("docs");
        assertEquals("doc-2001", docs.object.ret.get(0).bce_documentid);

        LivePPTView ppt = new LivePPTView(RuntimeEnvironment.getApplication());
        // The view gets the document id, its page count, 1, its title, room 9001 and null; the
        // download has to be started separately.
        ppt.initView(docs.object.ret.get(0).bce_documentid, docs.object.ret.get(0).bce_docpagecount, 1,
                docs.object.ret.get(0).bce_doctitle, 9001, null);
        ppt.startOrResumeDownloader();
        // The first child is a text view, and the loop polls for about ten seconds until its text
        // contains 页.
        TextView doc = (TextView) ((ViewGroup) ppt).getChildAt(0);
        for (int i = 0; i < 500 && !doc.getText().toString().contains("页"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The finished text shows the document id and then the page total, three here.
        assertEquals("doc-2001\n共3页", doc.getText().toString());
    }
}

/*
 * Runs the report-tab presenter on its real executor, main-thread poster and repository, and
 * captures the first-cover, first-rating and my-stocks lists it hands to the view. Each list
 * callback appends its result to shown. await polls that queue while draining the main looper,
 * since results reach the view only through posts to the main looper.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obdenix.brokermarkclient.data.respository.impl.KanYanBaoDataRepositoryImpl;
import com.obdenix.brokermarkclient.domain.executor.impl.ThreadExecutor;
import com.obdenix.brokermarkclient.threading.MainThreadImpl;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.KybHotVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The 看研报 tab's first-cover, first-rating and 自选 lists, from the presenter to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class KanYanBaoPresenterlmplTest {

    /**
     * One entry per delivered list, in arrival order; await removes the oldest.
     */
    private final List<List<KybHotVo>> shown = new ArrayList<>();

    @Test
    public void firstCoversListReportsAndFirstRatingsListInvestorRecords() throws Exception {
        KanYanBaoPresenterlmpl presenter = new KanYanBaoPresenterlmpl(ThreadExecutor.getInstance(),
                MainThreadImpl.getInstance(), new Views(), new KanYanBaoDataRepositoryImpl());
        // Requested with "recom" and page 1, the first-cover call delivers report rows.
        presenter.getFirstCover("recom", 1);
        List<KybHotVo> covers = await();
        assertEquals(2, covers.size());
        assertEquals("海天味业：首次覆盖，调味品龙头渠道优势稳固", covers.get(0).title);
        assertEquals("REPORT", covers.get(0).type);
        assertEquals("1", covers.get(0).commentNum);

        // Requested with "investor", the first-rating call delivers research records through the
        // same queue.
        presenter.getFirstReport("investor", 1);
        List<KybHotVo> records = await();
        assertEquals(2, records.size());
        // In a research record, docid holds the record id, broker the place and author the kind of
        // meeting.
        assertEquals("RESEARCH", records.get(1).type);
        assertEquals("1202", records.get(1).docid);
        assertEquals("深圳总部", records.get(1).broker);
        assertEquals("业绩说明会", records.get(1).author);
    }

    @Test
    public void theMyStocksListHoldsTheReportsOfTheUsersStocksAlone() throws Exception {
        KanYanBaoPresenterlmpl presenter = new KanYanBaoPresenterlmpl(ThreadExecutor.getInstance(),
                MainThreadImpl.getInstance(), new Views(), new KanYanBaoDataRepositoryImpl());
        presenter.getMySelectReport(1);
        List<String> docids = new ArrayList<>();
        for (KybHotVo report : await()) {
            docids.add(report.docid);
        }
        // the reports of 600000, 000001, 600519 and 601398, the stocks of the user's groups
        assertEquals(Arrays.asList("50101", "5001", "50041", "50102", "50301", "50103", "50302"), docids);
    }

    private List<KybHotVo> await() throws InterruptedException {
        // Polls up to 250 times at 20 ms, about five seconds, draining the main looper each round
        // so posted view calls run.
        for (int i = 0; i < 250 && shown.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If nothing arrived in time, remove(0) on the empty list throws and the test fails here.
        return shown.remove(0);
    }

    /**
     * Only the three list callbacks under test record anything, so calls to the others leave the
     * queue untouched.
     */
    private class Views implements KanYanBaoPresenterlmpl.View {
        @Override public void showHotReport(List<KybHotVo> list) { }
        @Override public void showMySelectReport(List<KybHotVo> list) { shown.add(list); }
        @Override public void showFirstReport(List<KybHotVo> list) { shown.add(list); }
        @Override public void showFirstResearchReport(List<KybHotVo> list) { shown.add(list); }
        @Override public void showUpGradeReport(List<KybHotVo> list) { }
        @Override public void showSellReport(List<KybHotVo> list) { }
        @Override public void showProgress() { }
        @Override public void hideProgress() { }
        @Override public void showError(String message) { }
    }
}

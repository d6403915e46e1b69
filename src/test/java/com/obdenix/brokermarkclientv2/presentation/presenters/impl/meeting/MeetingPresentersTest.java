package com.obdenix.brokermarkclientv2.presentation.presenters.impl.meeting;

import android.os.Looper;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.meeting.CreateNewChatRoomResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsDefaultInfoResult;
import com.obdenix.brokermarkclient.data.model.meeting.ConfsListResult;
import com.obdenix.brokermarkclient.data.model.meeting.MeetingDate;
import com.obdenix.brokermarkclient.data.model.meeting.MeetingSummaryNewsResult;
import com.obdenix.brokermarkclient.data.model.meeting.NewsAppliesResult;
import com.obdenix.brokermarkclient.data.respository.impl.BuildResearchMeetingRepositoryImpl;
import com.obdenix.brokermarkclient.data.respository.impl.MeetingSummaryHandleRepositoryImpl;
import com.obdenix.brokermarkclient.data.respository.impl.MeetingSummaryRepositoryImpl;
import com.obdenix.brokermarkclient.data.respository.impl.ResearchMeetingDetailsRepositoryImpl;
import com.obdenix.brokermarkclient.data.respository.impl.ResearchMeetingRepositoryImpl;
import com.obdenix.brokermarkclient.domain.executor.impl.ThreadExecutor;
import com.obdenix.brokermarkclient.threading.MainThreadImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The meeting and meeting-summary presenters through their interactors, repositories and services
 * against the stand-in server's data.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingPresentersTest {

    /** What the presenters hand to their view, by callback name. */
    static class Views implements ResearchMeetingPresenterImpl.View, ResearchMeetingDetailsPresenterImpl.View,
            BuildResearchMeetingPresenterImpl.View, MeetingSummaryPresenterImpl.View, MeetingSummaryHandlePresenterImpl.View {
        final Map<String, Object> got = new HashMap<>();

        Object await(String name) throws InterruptedException {
            for (int i = 0; i < 500 && !got.containsKey(name); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(name, got.containsKey(name));
            return got.remove(name);
        }

        public void showConfsList(ConfsListResult r) { got.put("confs", r); }
        public void showDeleteConfsStatus(HttpResult r) { got.put("delete", r); }
        public void showAllMonthDate(List<MeetingDate> r) { got.put("dates", r); }
        public void showMeetingDetailsInfo(ConfsDefaultInfoResult r) { got.put("details", r); }
        public void JoinConfSuccess(HttpResult r) { got.put("join", r); }
        public void CancelConfSuccess(HttpResult r) { got.put("unjoin", r); }
        public void UnValidConfSuccess(HttpResult r) { got.put("unvalid", r); }
        public void showCreateNewChatroom(CreateNewChatRoomResult r) { got.put("chat", r); }
        public void showBuildResearchMeetingStatus(ConfsDefaultInfoResult r) { got.put("form", r); }
        public void showBuildMeetingSuccess(HttpResult r) { got.put("built", r); }
        public void showRemoveAttachResult(HttpResult r) { got.put("removed", r); }
        public void showMeetingSummaryList(MeetingSummaryNewsResult r) { got.put("summaries", r); }
        public void showMeetingSummaryHandleList(NewsAppliesResult r) { got.put("applies", r); }
        public void showMeetingSummaryHandleApply(HttpResult r) { got.put("apply", r); }
        public void showMeetingSummaryHandleCancel(HttpResult r) { got.put("cancel", r); }
        public void showMeetingSummaryHandle(HttpResult r) { got.put("approve", r); }
        public void showProgress() { }
        public void hideProgress() { }
        public void showError(String message) { }
    }

    private final Views view = new Views();

    @Test
    public void meetingListsPageAndTheCalendarGetsItsDays() throws Exception {
        ResearchMeetingPresenterImpl meetings = new ResearchMeetingPresenterImpl(ThreadExecutor.getInstance(),
                MainThreadImpl.getInstance(), view, new ResearchMeetingRepositoryImpl());
        meetings.getAllFindJoinConf("1", "20", "2026-12-01", "", "", "", "", "", "false");
        ConfsListResult first = (ConfsListResult) view.await("confs");
        assertEquals(3, first.confs.size());
        assertEquals("浦发银行2026年度业绩交流会", first.confs.get(1).subject);
        meetings.getAllFindJoinConf("2", "20", "2026-12-01", "", "", "", "", "", "false");
        assertEquals(0, ((ConfsListResult) view.await("confs")).confs.size());

        meetings.getConfsDataList("1", "20", "", "", "", "", "", "");
        assertEquals(802, ((ConfsListResult) view.await("confs")).confs.get(0).id);

        meetings.getAllMonthConfsDate("", "", "", "1");
        @SuppressWarnings("unchecked")
        List<MeetingDate> dates = (List<MeetingDate>) view.await("dates");
        assertEquals("2026-12-18", dates.get(1).CONFDATE);
    }

    @Test
    public void aMeetingOpensWithItsContactsAndCanBeJoined() throws Exception {
        ResearchMeetingDetailsPresenterImpl details = new ResearchMeetingDetailsPresenterImpl(ThreadExecutor.getInstance(),
                MainThreadImpl.getInstance(), view, new ResearchMeetingDetailsRepositoryImpl());
        details.getMeetingDetailsInfo("801");
        ConfsDefaultInfoResult info = (ConfsDefaultInfoResult) view.await("details");
        assertEquals("021-60000000", info.conf.confContacts.get(0).signupno);
        assertEquals("赵理", info.conf.confJoins.get(0).realName);

        details.getJoinConfInfo("801");
        assertEquals(Integer.valueOf(1), ((HttpResult) view.await("join")).ret);
    }

    @Test
    public void theBuildFormLoadsItsGroupsAndAMeetingIsSent() throws Exception {
        BuildResearchMeetingPresenterImpl build = new BuildResearchMeetingPresenterImpl(ThreadExecutor.getInstance(),
                MainThreadImpl.getInstance(), view, new BuildResearchMeetingRepositoryImpl());
        build.getBuildResearchStatus("");
        ConfsDefaultInfoResult form = (ConfsDefaultInfoResult) view.await("form");
        assertEquals(2, form.inviteGroups.size());
        assertEquals("东海证券研究所", form.userOpen.get(0).name);

        build.updateBuildResearchStatusAndAttach("", "东海证券", "1001", "周密", "0755-80000000", "2026-12-22 10:00",
                "2026-12-22 12:00", "新能源汽车产业链策略会", "景气度研判", "5", "false", "1", "", "深圳", "", "", "", "", "福田区",
                "3002", "", "", "/no/such/file.pdf");
        HttpResult sent = (HttpResult) view.await("built");
        assertEquals("发布成功", sent.message);
    }

    @Test
    public void summariesListAndTheirReadRequestsAreHandled() throws Exception {
        MeetingSummaryPresenterImpl summaries = new MeetingSummaryPresenterImpl(ThreadExecutor.getInstance(),
                MainThreadImpl.getInstance(), view, new MeetingSummaryRepositoryImpl());
        summaries.getMeetingSummaryList("4", "1", "");
        MeetingSummaryNewsResult list = (MeetingSummaryNewsResult) view.await("summaries");
        assertEquals(7301, list.news.get(0).id);

        MeetingSummaryHandlePresenterImpl handle = new MeetingSummaryHandlePresenterImpl(ThreadExecutor.getInstance(),
                MainThreadImpl.getInstance(), view, new MeetingSummaryHandleRepositoryImpl());
        handle.getMeetingSummaryHandleList("", "", "1", "20", "7301");
        NewsAppliesResult applies = (NewsAppliesResult) view.await("applies");
        assertEquals("赵理", applies.newsApplies.get(0).realName);
        handle.MeetingSummaryAgreeHandle("7301", "1005", "1", "同意");
        assertEquals(Integer.valueOf(1), ((HttpResult) view.await("approve")).ret);
    }
}

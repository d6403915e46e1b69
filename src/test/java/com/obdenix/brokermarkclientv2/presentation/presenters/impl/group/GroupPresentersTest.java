/*
 * Drives the research-number and group presenters over their executor, main-thread poster and
 * repositories, and checks what each passes to a shared recording view. Each view callback stores
 * its arguments under a short name, and the test waits on that name while draining the main
 * looper. One test calls the presenter's completion callback directly to check how a failed reply
 * is shown.
 */
package com.obdenix.brokermarkclientv2.presentation.presenters.impl.group;

import android.os.Looper;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.group.MyGroupMaintainResult;
import com.obdenix.brokermarkclient.data.model.group.MyGroupManageResult;
import com.obdenix.brokermarkclient.data.model.group.ResearchIndustoryItemVo;
import com.obdenix.brokermarkclient.data.model.group.ResearchNumInfoResult;
import com.obdenix.brokermarkclient.data.model.group.ResearchNumManagerResult;
import com.obdenix.brokermarkclient.data.respository.impl.MyGroupMaintainRepositoryImpl;
import com.obdenix.brokermarkclient.data.respository.impl.ResearchNumManagerRepositoryImpl;
import com.obdenix.brokermarkclient.domain.executor.impl.ThreadExecutor;
import com.obdenix.brokermarkclient.threading.MainThreadImpl;
import com.obdenix.brokermarkclientv2.presentation.viewmodel.ResearchNumManagerVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The group and research-number presenters through their interactors, repositories and services
 * against the stand-in server's data.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupPresentersTest {

    /** What the presenters hand to their view, by callback name. */
    static class Views implements ResearchNumManagerPresenterlmpl.View, MyGroupMaintainPresenterImpl.View {
        /**
         * Keyed by callback name, and a later call under the same name overwrites the entry, so
         * each await must follow the request it belongs to.
         */
        final Map<String, Object[]> got = new HashMap<>();

        /**
         * Polls for up to 500 rounds of draining the main looper and sleeping 20 ms, about ten
         * seconds. It fails with the name as its message if the callback never came. The entry is
         * removed so that a second request of the same kind waits afresh.
         */
        Object[] await(String name) throws InterruptedException {
            for (int i = 0; i < 500 && !got.containsKey(name); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(name, got.containsKey(name));
            return got.remove(name);
        }

        /**
         * Arguments are kept in call order, so index 0 is the payload and index 1 the paging bean
         * or flag.
         */
        public void disPlayResearchNumMannagerList(ArrayList<ResearchNumManagerVO> list, ResearchNumManagerResult.PrBean pr) { got.put("list", new Object[]{list, pr}); }
        public void diPlayResearchNumInfo(ResearchNumInfoResult r) { got.put("info", new Object[]{r}); }
        public void disPlayModifyResearchNum(HttpResult r, boolean ok) { got.put("modify", new Object[]{r, ok}); }
        public void disPlayResearchIndutory(ArrayList<ResearchIndustoryItemVo> l, boolean found) { got.put("industry", new Object[]{l, found}); }
        public void updateResearchNumInfo(HttpResult r) { got.put("update", new Object[]{r}); }
        public void saveUserInfo(HttpResult r) { got.put("saveUser", new Object[]{r}); }
        public void showGroupMaintainList(MyGroupManageResult r) { got.put("groups", new Object[]{r}); }
        public void showSelectMemberList(MyGroupMaintainResult r) { got.put("members", new Object[]{r}); }
        public void myGroupDeleteMembers(HttpResult r) { got.put("delete", new Object[]{r}); }
        public void showSelectMemberByContactsList(HttpResult r) { got.put("contacts", new Object[]{r}); }
        public void editOrCreateGroup(HttpResult r) { got.put("edit", new Object[]{r}); }
        public void completeSaveMember(HttpResult r) { got.put("save", new Object[]{r}); }
        public void showProgress() { }
        public void hideProgress() { }
        public void showError(String message) { }
    }

    private final Views view = new Views();

    /**
     * Each call builds a new presenter, but all of them share one view, so every result lands in
     * the same map.
     */
    private ResearchNumManagerPresenterlmpl researchNumbers() {
        return new ResearchNumManagerPresenterlmpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), view, new ResearchNumManagerRepositoryImpl());
    }

    private MyGroupMaintainPresenterImpl groups() {
        return new MyGroupMaintainPresenterImpl(ThreadExecutor.getInstance(), MainThreadImpl.getInstance(), view, new MyGroupMaintainRepositoryImpl());
    }

    @Test
    public void researchNumbersListWithTheirFieldsAndOneOpensWithItsUsers() throws Exception {
        researchNumbers().getSerearhNumList();
        @SuppressWarnings("unchecked")
        ArrayList<ResearchNumManagerVO> list = (ArrayList<ResearchNumManagerVO>) view.await("list")[0];
        assertEquals(2, list.size());
        assertEquals(4630, list.get(0).id);
        assertEquals("宏观策略研究", list.get(0).name);
        assertEquals("策略", list.get(0).customerName2);
        // A missing third customer name comes through as an empty string, not null.
        assertEquals("", list.get(0).customerName3);
        assertEquals(-1, list.get(1).status);

        // Opening number 4630 returns its industry together with two user lists: the selected
        // users, of which there is one, and all users, of which there are two.
        researchNumbers().getResearchUserInfo("4630");
        ResearchNumInfoResult info = (ResearchNumInfoResult) view.await("info")[0];
        assertEquals("宏观", info.openInfo.industryName);
        assertEquals(1, info.selectUsers.size());
        assertEquals(2, info.users.size());
    }

    @Test
    public void industrySearchReportsFoundAndNotFoundAlike() throws Exception {
        // Found and not found use the same callback: a match gives a one-item list with true, and
        // an unmatched term gives a null list with false.
        researchNumbers().getSearchNumIndustoryList("银行", "4");
        Object[] found = view.await("industry");
        assertTrue((Boolean) found[1]);
        assertEquals(1, ((ArrayList<?>) found[0]).size());

        researchNumbers().getSearchNumIndustoryList("碳中和研究", "4");
        Object[] none = view.await("industry");
        assertNull(none[0]);
        assertFalse((Boolean) none[1]);
    }

    @Test
    public void operatorChangeCountsAsAllowedOnlyForAPositiveRet() throws Exception {
        researchNumbers().modifyResearchUser("4630", "2214110,2214111", "1,2");
        Object[] modify = view.await("modify");
        // Index 1 is the flag the presenter derives from the reply, true here.
        assertTrue((Boolean) modify[1]);
    }

    @Test
    public void aFailedOperatorChangeIsShownAsRefused() throws Exception {
        // Passing request code 3 and a result with code 999 straight to onComplete reaches the
        // modify callback without any request; the flag is false and the message passes through
        // unchanged.
        researchNumbers().onComplete(3, new HttpResult(999, "请求异常")); // the reply of a request that failed
        Object[] modify = view.await("modify");
        assertFalse((Boolean) modify[1]);
        assertEquals("请求异常", ((HttpResult) modify[0]).message);
    }

    @Test
    public void groupsLoadWithTheirMembersAndAGroupReloadsAlone() throws Exception {
        groups().getSubscribeOpenList("2214110");
        MyGroupManageResult all = (MyGroupManageResult) view.await("groups")[0];
        assertEquals(2, all.object.size());
        // Groups come back nested as group, then member list, then people, with allType 1 on the
        // first group.
        assertEquals(1, all.object.get(0).allType);
        assertEquals("李华", all.object.get(1).groupMemberList.get(0).list.get(0).realName);

        // Reloading a single group by its id delivers only that group's members through the
        // members callback.
        groups().findGroupMembers("101");
        MyGroupMaintainResult members = (MyGroupMaintainResult) view.await("members")[0];
        assertEquals(2, members.object.size());
        assertEquals("平安资管", members.object.get(1).list.get(0).name);
    }

    @Test
    public void customersToPickComeByTheSellersTypeAndAnalystsByName() throws Exception {
        // The middle arguments are 1,1 for the customer case and 2,2 for the analyst case, and the
        // last is a name filter, empty for customers.
        groups().getSelectMemberList(null, 1, 1, "");
        MyGroupMaintainResult customers = (MyGroupMaintainResult) view.await("members")[0];
        assertEquals(8, customers.object.get(0).list.get(1).usercount);

        groups().getSelectMemberList(null, 2, 2, "王");
        MyGroupMaintainResult analysts = (MyGroupMaintainResult) view.await("members")[0];
        // Analyst rows carry the name as REALNAME, unlike the realName of the group rows.
        assertEquals("王芳", analysts.object.get(0).list.get(0).REALNAME);
    }
}

/*
 * Robolectric tests for the group screens: the management list, the member list, the group info
 * screen, and the customer and analyst pickers. Before every test a signed-in host user is stored.
 * Some tests also set a static session id or fill the static open cache, and reset them in
 * finally. Screens are driven by clicks on real row views, by raw touch events, or by calling
 * onClick with a bare View that carries a menu id. Results are read from the next started intent
 * or from the activity's result code and intent. Asynchronous answers are awaited with
 * ResearchNumScreensTest.waitFor, which idles the main looper between polls.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.group;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.common.ApplicationParams;
import com.obdenix.brokermarkclient.data.model.group.MyGroupMaintainResult;
import com.obdenix.brokermarkclient.data.model.group.MyGroupMaintainVO;
import com.obdenix.brokermarkclient.data.model.group.MySelectMemberGroupVO;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.util.bean.user.UserInfo;
import com.obdenix.brokermarkclientv2.utils.GlobalCache;
import com.obdenix.brokermarkclientv2.widget.MeetingBuildTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static com.obdenix.brokermarkclientv2.presentation.ui.group.ResearchNumScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The group screens against the stand-in server's data, for a signed-in seller.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupScreensTest {

    /**
     * Runs before each test, so every screen starts with the same host user.
     */
    @Before
    public void signIn() {
        // Gson fills only the UserInfo fields whose names match the JSON keys. Here that is a user
        // of userType 20 with user and customer ids.
        UserHabit.setHostUserInfo(RuntimeEnvironment.getApplication(),
                new Gson().fromJson("{\"userId\":\"2214110\",\"realName\":\"王明\",\"userType\":\"20\",\"customerId\":\"2147503\"}", UserInfo.class));
    }

    /**
     * Text of the TextView with the given id in a row view. Fails if the id is absent or is not a
     * TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void managementSortsGroupsIntoSectionsAndATapOpensTheMembers() throws Exception {
        // setupActivity takes the screen through create, start and resume, which starts its load
        // of the groups.
        GroupManagementActivity activity = Robolectric.setupActivity(GroupManagementActivity.class);
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.mainList_group_manage);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Two sections are expected, each with a title, and each section's first child row is
        // checked below.
        waitFor(() -> adapter.getGroupCount() == 2);
        assertEquals("机构组", text(adapter.getGroupView(0, true, null, list), R.id.groupText));
        assertEquals("个人组", text(adapter.getGroupView(1, true, null, list), R.id.groupText));
        // Institution groups show their count with an institution suffix; personal groups show it
        // with a person suffix and also show a share-level label.
        View institution = adapter.getChildView(0, 0, true, null, list);
        assertEquals("重点机构", text(institution, R.id.group_manage_text));
        assertEquals("(2机构)", text(institution, R.id.group_manage_num));
        View personal = adapter.getChildView(1, 0, true, null, list);
        assertEquals("(2人)", text(personal, R.id.group_manage_num));
        assertEquals("公司内共享", text(personal, R.id.group_manage_text_open));

        // The tap is sent as raw events to frontLayout rather than through performClick.
        View front = personal.findViewById(R.id.frontLayout);
        // DOWN at time t and UP 50 ms later at the same point (100, 10) form a short press with no
        // movement.
        long t = SystemClock.uptimeMillis();
        front.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        front.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 10, 0));
        // The member screen is started asynchronously. peekNextStartedActivity leaves the intent
        // queued, and getNextStartedActivity then takes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupMemberListActivity.class.getName(), next.getComponent().getClassName());
        // The tapped group travels as the serializable "data" extra and its type as "alltype"; the
        // personal group is type 2.
        assertEquals("我的个人组", ((MyGroupMaintainVO) next.getSerializableExtra("data")).groupName);
        assertEquals(2, next.getIntExtra("alltype", 0));
    }

    @Test
    public void aDeletedGroupIsGoneFromTheListReadAgain() throws Exception {
        ApplicationParams.setSessionid("stand-in-session-1001"); // a user's session, in which the stand-in keeps the groups
        // Everything below runs inside the session set above, and finally undoes it even if an
        // assertion fails.
        try {
            GroupManagementActivity activity = Robolectric.setupActivity(GroupManagementActivity.class);
            ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.mainList_group_manage);
            waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
            // The first group of the personal section is deleted through its slide-out delete
            // button.
            list.getExpandableListAdapter().getChildView(1, 0, true, null, list).findViewById(R.id.slidingDelete).performClick();
            // Idling the main looper lets the confirmation dialog show before it is read as the
            // latest dialog.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            ((com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                    .getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();

            waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1); // the list read again after the delete
            // Only the institution section remains once the personal group is gone.
            assertEquals("机构组", text(list.getExpandableListAdapter().getGroupView(0, true, null, list), R.id.groupText));
        } finally {
            // The session id is static, so it is reset here to keep later tests out of the session
            // that holds the deleted group.
            ApplicationParams.setSessionid("");
        }
    }

    @Test
    public void memberListReloadsTheGroupAndDeletesAMember() throws Exception {
        // The group starts with an empty member list, so the screen shows no rows until it reloads
        // from the server.
        MyGroupMaintainVO group = new Gson().fromJson("{\"id\":\"101\",\"groupName\":\"重点机构\",\"allType\":1,\"groupMemberList\":[]}", MyGroupMaintainVO.class);
        GroupMemberListActivity activity = Robolectric.buildActivity(GroupMemberListActivity.class,
                new Intent().putExtra("data", group).putExtra("alltype", 1)).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.all_contact_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Before any refresh the adapter has zero groups.
        assertEquals(0, adapter.getGroupCount());

        // onRefresh is called directly, as a pull-to-refresh would, to load the group's members.
        activity.onRefresh();
        waitFor(() -> adapter.getGroupCount() == 2);
        // After the reload two sections appear, and the second one's first child is a known
        // member.
        assertEquals("平安资管", text(adapter.getChildView(1, 0, true, null, list), R.id.childText));

        // Deleting the first member needs the confirmation dialog's positive button, pressed after
        // idling so that the dialog exists.
        adapter.getChildView(0, 0, true, null, list).findViewById(R.id.childDelete).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        com.afollestad.materialdialogs.MaterialDialog dialog =
                (com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        // Success is signalled asynchronously by result code 100 with "OK" in the "data" extra.
        waitFor(() -> shadowOf(activity).getResultCode() == 100);
        assertEquals("OK", shadowOf(activity).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void aResearchNumberIsDeletedFromItsGroupByItsId() throws Exception {
        // A research-number group of type 3 with one firm (id 601) whose single member has openId
        // 31.
        MyGroupMaintainVO group = new Gson().fromJson("{\"id\":\"104\",\"groupName\":\"研究号组\",\"allType\":3,\"groupMemberList\":"
                + "[{\"id\":\"601\",\"name\":\"华信证券\",\"list\":[{\"openId\":\"31\",\"openName\":\"华信消费研究\"}]}]}", MyGroupMaintainVO.class);
        GroupMemberListActivity activity = Robolectric.buildActivity(GroupMemberListActivity.class,
                new Intent().putExtra("data", group).putExtra("alltype", 3)).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.all_contact_list);
        // This group's rows come from the passed member list without a server load, so the row can
        // be read immediately.
        View row = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertEquals("华信消费研究", text(row, R.id.childText));

        row.findViewById(R.id.childDelete).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((com.afollestad.materialdialogs.MaterialDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
        // The delete request must send groupId 104 and allId 31, taken from the member's openId
        // and not from the firm id 601. The trailing space ends the matched query, so a request
        // with allId=310 would not match.
        waitFor(() -> serverLog().contains("/group/deleteMember.json?groupId=104&allId=31 "));
    }

    /**
     * Reads the whole server log as UTF-8 text.
     */
    private static String serverLog() {
        try {
            return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("target/stand-in-server.log")), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // Any read failure, such as the file not existing yet, gives an empty string, so a
            // polling wait simply keeps trying.
            return "";
        }
    }

    @Test
    public void newGroupGetsAFreeDefaultNameAndItsPickedCustomersAreSaved() throws Exception {
        // An existing group already uses the base default name, so the new group must be offered
        // that name with 1 appended.
        ArrayList<MyGroupMaintainVO> groups = new ArrayList<>();
        groups.add(new Gson().fromJson("{\"id\":\"103\",\"groupName\":\"我的机构组\",\"allType\":1}", MyGroupMaintainVO.class));
        GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class, new Intent()
                .putExtra("isNewGroup", true).putExtra("listData", groups).putExtra("alltype", 1)).setup().get();
        // Editing members of a new group opens the customer picker at once, so the started intent
        // is read without waiting.
        info.findViewById(R.id.tvEditMember).performClick();
        Intent select = shadowOf(info).getNextStartedActivity();
        assertEquals(MyGroupSelectCustomerActivity.class.getName(), select.getComponent().getClassName());
        // Worked case: the base name is taken by group 103, so the name passed on is the base name
        // plus "1".
        assertEquals("我的机构组1", select.getStringExtra("groupName"));

        // The picker is built from the very intent the info screen started, so it receives the
        // same extras, including the group name.
        MyGroupSelectCustomerActivity activity = Robolectric.buildActivity(MyGroupSelectCustomerActivity.class, select).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.all_contact_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        waitFor(() -> adapter.getGroupCount() == 2);
        // Child 1 of the first section shows a firm name followed by its member count in brackets.
        View child = adapter.getChildView(0, 1, true, null, list);
        assertEquals("南方基金(8人)", text(child, R.id.childText));
        // onChildClick is called directly with that row, as a tap would trigger, to pick the firm.
        activity.onChildClick(list, child, 0, 1, 0);

        // A bare View with id action_item1 is passed to onClick in place of the confirm menu item.
        View confirm = new View(activity);
        confirm.setId(R.id.action_item1);
        activity.onClick(confirm);
        // Saving finishes the screen asynchronously, so the result code and "OK" data are checked
        // only once it is finishing.
        waitFor(activity::isFinishing);
        assertEquals(100, shadowOf(activity).getResultCode());
        assertEquals("OK", shadowOf(activity).getResultIntent().getStringExtra("data"));
    }
    @Test
    public void aNewGroupOpensUnsharedWhenTheCachedOpenHasNoName() throws Exception {
        // A cached open entry with openId 31 and an empty name.
        java.util.Map<String, Object> open = new java.util.HashMap<>();
        open.put("openId", "31");
        open.put("name", "");
        GlobalCache.userOpenList.add(open);
        try {
            GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class, new Intent()
                    .putExtra("isNewGroup", true).putExtra("listData", new ArrayList<MyGroupMaintainVO>()).putExtra("alltype", 1)).setup().get();
            // With that entry cached, a new group's share level must show the unshared label.
            assertEquals("不共享", ((MeetingBuildTextView) info.findViewById(R.id.tv_share_level)).getRighttv().getText().toString());
        } finally {
            // userOpenList is static; clearing it in finally removes every entry, not only the one
            // added here.
            GlobalCache.userOpenList.clear();
        }
    }

    @Test
    public void contactsPickedForAnInstitutionGroupComeWholeWithoutMemberCheckBoxes() throws Exception {
        // READ_CONTACTS is granted on the shadow application first, so the contact-mode screen can
        // read contacts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        // contactMode with groupType 2 and allType 1 picks an institution group from contacts.
        MyGroupSelectAnalystActivity pick = Robolectric.buildActivity(MyGroupSelectAnalystActivity.class, new Intent()
                .putExtra("isNewGroup", true).putExtra("contactMode", true).putExtra("groupType", 2).putExtra("allType", 1)).setup().get();
        ExpandableListView list = (ExpandableListView) pick.findViewById(R.id.all_contact_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        waitFor(() -> adapter.getGroupCount() == 2);
        // Members under a firm have no checkbox at all (GONE), so single members cannot be picked.
        assertEquals(View.GONE, adapter.getChildView(0, 0, true, null, list).findViewById(R.id.childCheckBox).getVisibility());
        // The group's select text is INVISIBLE, hidden but still taking its space in the row.
        assertEquals(View.INVISIBLE, adapter.getGroupView(0, true, null, list).findViewById(R.id.selectText).getVisibility());
    }

    @Test
    public void checkAllOfTheContactsInstitutionsReturnsThemPicked() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        // An empty selectData list is passed, so the picker starts with nothing picked.
        MyGroupSelectAnalystActivity pick = Robolectric.buildActivity(MyGroupSelectAnalystActivity.class, new Intent()
                .putExtra("isNewGroup", true).putExtra("contactMode", true).putExtra("groupType", 2).putExtra("allType", 1)
                .putExtra("selectData", new ArrayList<MySelectMemberGroupVO>())).setup().get();
        ExpandableListView list = (ExpandableListView) pick.findViewById(R.id.all_contact_list);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        // action_item2 is pressed first to check every firm, then action_item1 confirms.
        View checkAll = new View(pick);
        checkAll.setId(R.id.action_item2);
        pick.onClick(checkAll);
        View ok = new View(pick);
        ok.setId(R.id.action_item1);
        pick.onClick(ok);

        // The result is returned synchronously, so it is read right after confirming. The cast is
        // unchecked, because the extra comes back only as Serializable.
        ArrayList<MySelectMemberGroupVO> picked = (ArrayList<MySelectMemberGroupVO>) shadowOf(pick).getResultIntent().getSerializableExtra("selectData");
        assertEquals(2, picked.size());
        assertEquals("2147601", picked.get(0).list.get(0).customerId);
        assertEquals("2147503", picked.get(1).list.get(0).customerId);
    }

    @Test
    public void aNewContactsGroupPickedWithoutAPassedSelectionReturnsThePicks() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        // Same setup as above but with no selectData extra at all.
        MyGroupSelectAnalystActivity pick = Robolectric.buildActivity(MyGroupSelectAnalystActivity.class, new Intent()
                .putExtra("isNewGroup", true).putExtra("contactMode", true).putExtra("groupType", 2).putExtra("allType", 1)).setup().get();
        ExpandableListView list = (ExpandableListView) pick.findViewById(R.id.all_contact_list);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        View checkAll = new View(pick);
        checkAll.setId(R.id.action_item2);
        pick.onClick(checkAll);
        // saveData is called directly instead of through the confirm id.
        pick.saveData();
        // Both checked firms are returned even though no selection was passed in.
        assertEquals(2, ((ArrayList<?>) shadowOf(pick).getResultIntent().getSerializableExtra("selectData")).size());
    }

    @Test
    public void aFirmCheckedThenUncheckedTakesItsAlreadyPickedAnalystAlong() throws Exception {
        // One firm is preselected with one of its two analysts already picked.
        ArrayList<MySelectMemberGroupVO> members = new Gson().fromJson("[{\"id\":\"2147503\",\"name\":\"示例证券\",\"list\":["
                + "{\"userId\":\"2214111\",\"realName\":\"李华\",\"customerId\":\"2147503\"}]}]",
                new TypeToken<ArrayList<MySelectMemberGroupVO>>() { }.getType());
        MyGroupSelectAnalystActivity pick = Robolectric.buildActivity(MyGroupSelectAnalystActivity.class, new Intent()
                .putExtra("groupType", 2).putExtra("allType", 2).putExtra("selectData", members)).setup().get();
        // The answer is fed straight to showSelectMemberList. Its member keys are upper-case
        // (USERID, REALNAME), unlike the lower-case keys in the selection.
        pick.showSelectMemberList(new Gson().fromJson("{\"ret\":0,\"object\":[{\"id\":\"2147503\",\"name\":\"示例证券\",\"list\":["
                + "{\"USERID\":\"2214111\",\"REALNAME\":\"李华\"},{\"USERID\":\"2214112\",\"REALNAME\":\"张伟\"}]}]}", MyGroupMaintainResult.class));
        ExpandableListView list = (ExpandableListView) pick.findViewById(R.id.all_contact_list);
        for (int tap = 0; tap < 2; tap++) { // the firm's 全选: on, then off
            // Each tap on the firm's check-all area is followed by an idle so the list updates
            // before the next tap.
            list.getExpandableListAdapter().getGroupView(0, true, null, list).findViewById(R.id.ll_checkAll).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        View ok = new View(pick);
        ok.setId(R.id.action_item1);
        pick.onClick(ok);

        ArrayList<MySelectMemberGroupVO> picked = (ArrayList<MySelectMemberGroupVO>) shadowOf(pick).getResultIntent().getSerializableExtra("selectData");
        // Checking all and then unchecking must also drop the analyst that was picked beforehand,
        // leaving the firm's list empty rather than holding one.
        assertEquals(0, picked.get(0).list.size());
    }

    @Test
    public void aMemberWithoutAnIdLeavesItsGroupUncheckedInBothPickers() throws Exception {
        // The selection holds one member, identified only by customerId 2147601.
        ArrayList<MySelectMemberGroupVO> picked = new Gson().fromJson("[{\"id\":\"1\",\"name\":\"基金\",\"list\":[{\"customerId\":\"2147601\"}]}]",
                new TypeToken<ArrayList<MySelectMemberGroupVO>>() { }.getType());
        String answer = "{\"ret\":0,\"object\":[{\"id\":\"1\",\"name\":\"基金\",\"list\":["
                + "{\"customerId\":\"2147601\",\"name\":\"华夏基金\"},{\"name\":\"南方基金\"}]}]}";

        MyGroupSelectCustomerActivity customers = Robolectric.buildActivity(MyGroupSelectCustomerActivity.class, new Intent()
                .putExtra("groupType", 1).putExtra("allType", 1).putExtra("selectData", picked)).setup().get();
        ExpandableListView list = (ExpandableListView) customers.findViewById(R.id.all_contact_list);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2); // the list that the screen asks for
        // The answer replaces the list the screen loaded, leaving one group. That group has one
        // member with customerId 2147601 and one member with no customerId.
        customers.showSelectMemberList(new Gson().fromJson(answer, MyGroupMaintainResult.class));
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        // The member without an id is not counted as picked, so not every member is picked and the
        // group checkbox stays unchecked.
        assertFalse(((android.widget.CheckBox) list.getExpandableListAdapter().getGroupView(0, true, null, list).findViewById(R.id.groupCheckBox)).isChecked());

        // The analyst picker gets the same selection and answer, and must leave the group
        // unchecked as well.
        MyGroupSelectAnalystActivity analysts = Robolectric.buildActivity(MyGroupSelectAnalystActivity.class, new Intent()
                .putExtra("groupType", 1).putExtra("allType", 1).putExtra("selectData", picked)).setup().get();
        analysts.showSelectMemberList(new Gson().fromJson(answer, MyGroupMaintainResult.class));
        ExpandableListView found = (ExpandableListView) analysts.findViewById(R.id.all_contact_list);
        assertFalse(((android.widget.CheckBox) found.getExpandableListAdapter().getGroupView(0, true, null, found).findViewById(R.id.groupCheckBox)).isChecked());
    }

    @Test
    public void anAnalystUncheckedInThePickerLeavesTheGroup() throws Exception {
        // Both analysts of the firm start picked.
        ArrayList<MySelectMemberGroupVO> members = new Gson().fromJson("[{\"id\":\"2147503\",\"name\":\"示例证券\",\"list\":["
                + "{\"userId\":\"2214111\",\"realName\":\"李华\",\"customerId\":\"2147503\"},{\"userId\":\"2214112\",\"realName\":\"张伟\",\"customerId\":\"2147503\"}]}]",
                new TypeToken<ArrayList<MySelectMemberGroupVO>>() { }.getType());
        MyGroupSelectAnalystActivity pick = Robolectric.buildActivity(MyGroupSelectAnalystActivity.class, new Intent()
                .putExtra("groupType", 2).putExtra("allType", 2).putExtra("selectData", members)).setup().get();
        ((TextView) pick.findViewById(R.id.item_search)).setText("李");
        ExpandableListView list = (ExpandableListView) pick.findViewById(R.id.all_contact_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Typing in the search field filters the list to one group; the wait allows for the filter
        // to apply asynchronously.
        waitFor(() -> adapter.getGroupCount() == 1);
        View child = adapter.getChildView(0, 0, true, null, list);
        assertEquals("李华", text(child, R.id.childText));
        // Tapping the only analyst shown, while the search is active, unpicks him.
        pick.onChildClick(list, child, 0, 0, 0);
        View ok = new View(pick);
        ok.setId(R.id.action_item1);
        pick.onClick(ok);

        ArrayList<MySelectMemberGroupVO> picked = (ArrayList<MySelectMemberGroupVO>) shadowOf(pick).getResultIntent().getSerializableExtra("selectData");
        // Only the other analyst remains in the firm's returned list.
        assertEquals(1, picked.get(0).list.size());
        assertEquals("张伟", picked.get(0).list.get(0).realName);
    }

    @Test
    public void analystGroupTakesASearchedAnalystAndSavesHim() throws Exception {
        // Member screen for a new personal group (groupType 2, allType 2).
        GroupMemberAnalystShowActivity show = Robolectric.buildActivity(GroupMemberAnalystShowActivity.class, new Intent()
                .putExtra("isNewGroup", true).putExtra("groupName", "我的个人组1").putExtra("groupType", 2).putExtra("allType", 2)).setup().get();
        // The search bar opens the analyst picker; its intent is reused to build the picker.
        show.findViewById(R.id.llSearch).performClick();
        Intent pickIntent = shadowOf(show).getNextStartedActivity();
        assertEquals(MyGroupSelectAnalystActivity.class.getName(), pickIntent.getComponent().getClassName());

        MyGroupSelectAnalystActivity pick = Robolectric.buildActivity(MyGroupSelectAnalystActivity.class, pickIntent).setup().get();
        ((TextView) pick.findViewById(R.id.item_search)).setText("王");
        ExpandableListView list = (ExpandableListView) pick.findViewById(R.id.all_contact_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        waitFor(() -> adapter.getGroupCount() == 1);
        View child = adapter.getChildView(0, 0, true, null, list);
        assertEquals("王芳", text(child, R.id.childText));
        pick.onChildClick(list, child, 0, 0, 0);
        View ok = new View(pick);
        ok.setId(R.id.action_item1);
        pick.onClick(ok);
        // The picker confirms with result code 4, not 100.
        assertEquals(4, shadowOf(pick).getResultCode());

        // The picker's result is handed back to the member screen against the intent that started
        // it, as the system would on return.
        shadowOf(show).receiveResult(pickIntent, 4, shadowOf(pick).getResultIntent());
        ExpandableListView members = (ExpandableListView) show.findViewById(R.id.all_contact_list);
        // The picked analyst's firm now appears as the one group in the member list.
        assertEquals(1, members.getExpandableListAdapter().getGroupCount());
        View save = new View(show);
        save.setId(R.id.action_item1);
        // Saving finishes the screen asynchronously with result code 100.
        show.onClick(save);
        waitFor(show::isFinishing);
        assertEquals(100, shadowOf(show).getResultCode());
    }
}

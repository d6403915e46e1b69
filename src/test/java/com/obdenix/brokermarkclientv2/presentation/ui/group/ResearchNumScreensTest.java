/*
 * Robolectric tests for the research-number screens: the manager list, the number's info editor,
 * the industry picker and the user manager. The class also provides the public waitFor that the
 * group tests use. Most steps read adapter rows built afresh with getView and drive screens by
 * clicks, by onChildClick or onClick with bare views, or by receiveResult. Results are checked
 * through the shadow's started intents and result code. One test swaps the HTTP client's key and
 * session and resets them in finally.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.model.group.ResarchUserInfoItemVO;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.util.bean.user.UserInfo;
import com.obdenix.brokermarkclient.widget.InfoCustomButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The research-number screens against the stand-in server's data.
 */
@RunWith(RobolectricTestRunner.class)
public class ResearchNumScreensTest {

    /**
     * Polls the condition up to 500 times, about ten seconds of sleep in all, and fails with
     * "timed out" if it never holds.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round idles the main looper so posted results run, then sleeps 20 ms so work on
        // other threads can progress.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A final idle runs anything posted after the last poll. It also runs when the condition
        // held at once and the loop was skipped.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void managerListsNumbersWithTheirStatusAndOpensOne() throws Exception {
        // The manager screen loads its numbers asynchronously, and two are expected.
        ResearchNumManagerActivity activity = Robolectric.setupActivity(ResearchNumManagerActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("宏观策略研究", ((TextView) first.findViewById(R.id.name)).getText().toString());
        // The first number's status only has to start with its status label, so extra text after
        // it is allowed.
        assertTrue(((TextView) first.findViewById(R.id.status)).getText().toString().startsWith("有效"));
        assertEquals("审批中", ((TextView) second.findViewById(R.id.status)).getText().toString());
        // Industries show one per line as code, dot and name, and the expected text ends with a
        // line holding only a dot.
        assertEquals("M01.宏观\nS01.策略\n.", ((TextView) first.findViewById(R.id.industory)).getText().toString());

        // Tapping the first row opens the info screen, with the number's id 4630 in the "userId"
        // extra.
        list.performItemClick(first, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResarchUserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4630, next.getIntExtra("userId", 0));
    }

    @Test
    public void theSellerManagesHisOwnNumber() throws Exception {
        // A different key and session make the server answer as the seller, who has one number of
        // his own.
        HttpReqBaseApi.getInstance().setSecretKeyAndSessionid("stand-in-key-2002", "stand-in-session-2002");
        try {
            ResearchNumManagerActivity activity = Robolectric.setupActivity(ResearchNumManagerActivity.class);
            ListView list = (ListView) activity.findViewById(R.id.listview);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
            View only = list.getAdapter().getView(0, null, list);
            assertEquals("华信消费研究", ((TextView) only.findViewById(R.id.name)).getText().toString());
            list.performItemClick(only, 0, 0);
            assertEquals(31, shadowOf(activity).getNextStartedActivity().getIntExtra("userId", 0));
        } finally {
            // The client is a shared instance, so both values are reset to null even when an
            // assertion fails.
            HttpReqBaseApi.getInstance().setSecretKeyAndSessionid(null, null);
        }
    }

    @Test
    public void infoScreenShowsTheNumberAndSavesAPickedIndustry() throws Exception {
        // The info screen is opened for number 4630, the same id the manager passes on.
        Intent intent = new Intent().putExtra("userId", 4630);
        ActivityController<ResarchUserInfoActivity> c = Robolectric.buildActivity(ResarchUserInfoActivity.class, intent).setup();
        ResarchUserInfoActivity activity = c.get();
        InfoCustomButton industory3 = (InfoCustomButton) activity.findViewById(R.id.industory3);
        TextView userName = (TextView) activity.findViewById(R.id.userName);
        // The name field fills in when the load arrives, so the wait keys on it.
        waitFor(() -> "宏观策略研究".equals(userName.getText().toString()));
        assertEquals("宏观", ((InfoCustomButton) activity.findViewById(R.id.industory1)).getTextContent().getText().toString());

        // Tapping the third industry slot opens the industry picker.
        industory3.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResearchNumIndustoryActivity.class.getName(), pick.getComponent().getClassName());
        // Returning result 100 with a code and a name fills the slot with that name.
        shadowOf(activity).receiveResult(pick, 100, new Intent().putExtra("code", "480000").putExtra("name", "银行"));
        assertEquals("银行", industory3.getTextContent().getText().toString());

        // Saving through action_item1 finishes the screen asynchronously with result 100.
        View save = new View(activity);
        save.setId(R.id.action_item1);
        activity.onClick(save);
        waitFor(activity::isFinishing);
        assertEquals(100, shadowOf(activity).getResultCode());
    }

    @Test
    public void industryPickerPutsTheSystemFieldsFirstAndOffersUnknownText() throws Exception {
        // Eight rows are expected: the built-in fields first, then the server's industries.
        ResearchNumIndustoryActivity activity = Robolectric.setupActivity(ResearchNumIndustoryActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // Row 0 heads the built-in part and row 4 heads the server's part, each showing its own
        // section title.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 8);
        View firstSystem = list.getAdapter().getView(0, null, list);
        View firstServer = list.getAdapter().getView(4, null, list);
        assertEquals("领域", ((TextView) firstSystem.findViewById(R.id.space_title)).getText().toString());
        assertEquals("行业分类", ((TextView) firstServer.findViewById(R.id.space_title)).getText().toString());
        assertEquals("银行", ((TextView) firstServer.findViewById(R.id.name)).getText().toString());

        // A term matching no row is searched through the keyboard's search action.
        TextView search = (TextView) activity.findViewById(R.id.item_search);
        search.setText("碳中和研究");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        View addContent = activity.findViewById(R.id.addContent);
        // With no match, the add block appears and offers the typed text, quoted, as a new
        // research field.
        waitFor(() -> addContent.getVisibility() == View.VISIBLE);
        assertEquals("将”碳中和研究“作为研究领域", ((TextView) activity.findViewById(R.id.industoryName)).getText().toString());

        // Adding finishes the screen at once, with no wait. The result carries an empty code and
        // the typed name.
        activity.findViewById(R.id.add).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(100, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("", result.getStringExtra("code"));
        assertEquals("碳中和研究", result.getStringExtra("name"));
    }
    @Test
    public void operatorManagerMovesAUserIntoTheSelectionAndSubmitsIt() throws Exception {
        // The host user set here is also passed as "userId", and is preselected with manageType 1.
        UserHabit.setHostUserInfo(RuntimeEnvironment.getApplication(),
                new Gson().fromJson("{\"userId\":\"2214110\",\"userType\":\"20\"}", UserInfo.class));
        ArrayList<ResarchUserInfoItemVO> selected = new ArrayList<>();
        selected.add(new Gson().fromJson("{\"userId\":2214110,\"realName\":\"王明\",\"manageType\":1}", ResarchUserInfoItemVO.class));
        ArrayList<ResarchUserInfoItemVO> users = new ArrayList<>();
        users.add(new Gson().fromJson("{\"userId\":2214111,\"realName\":\"李华\",\"manageType\":2}", ResarchUserInfoItemVO.class));
        ResearchNumUserManagerActivity activity = Robolectric.buildActivity(ResearchNumUserManagerActivity.class, new Intent()
                .putExtra("id", 4630).putExtra("userId", 2214110).putExtra("users", users).putExtra("selectUser", selected)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // Four rows: two headers and two users, with the unselected user last at index 3.
        assertEquals(4, list.getAdapter().getCount());
        View unselected = list.getAdapter().getView(3, null, list);
        assertEquals("李华", ((TextView) unselected.findViewById(R.id.name)).getText().toString());
        // Selecting that user moves him into the selection part, at index 2, where his content
        // block becomes visible.
        unselected.findViewById(R.id.select).performClick();
        View nowSelected = list.getAdapter().getView(2, null, list);
        assertEquals("李华", ((TextView) nowSelected.findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, nowSelected.findViewById(R.id.content).getVisibility());

        View ok = new View(activity);
        ok.setId(R.id.action_item1);
        activity.onClick(ok);
        waitFor(activity::isFinishing);
        assertEquals(100, shadowOf(activity).getResultCode());
    }

    @Test
    public void aUserPickedInTheSearchIsOnlyInTheSelectionOnceTheSearchIsCleared() throws Exception {
        // No selectUser extra is passed, so the selection part starts empty.
        UserHabit.setHostUserInfo(RuntimeEnvironment.getApplication(),
                new Gson().fromJson("{\"userId\":\"2214110\",\"userType\":\"20\"}", UserInfo.class));
        ArrayList<ResarchUserInfoItemVO> users = new ArrayList<>();
        users.add(new Gson().fromJson("{\"userId\":2214111,\"realName\":\"李华\",\"manageType\":2}", ResarchUserInfoItemVO.class));
        // Worked case: one candidate user, searched by the first character of his name.
        ResearchNumUserManagerActivity activity = Robolectric.buildActivity(ResearchNumUserManagerActivity.class, new Intent()
                .putExtra("id", 4630).putExtra("userId", 2214110).putExtra("users", users)).setup().get();
        TextView search = (TextView) activity.findViewById(R.id.item_search);
        search.setText("李");
        ListView found = (ListView) activity.findViewById(R.id.searchListView);
        // Row 2 of the search results is the matching user, whose select button is pressed.
        found.getAdapter().getView(2, null, found).findViewById(R.id.select).performClick();
        // Clearing the search brings back the main list, where the user now shows as selected.
        search.setText("");
        ListView list = (ListView) activity.findViewById(R.id.listview);
        assertEquals(3, list.getAdapter().getCount()); // two headers and 李华, now selected
        assertEquals("李华", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.name)).getText().toString());
    }
}

/*
 * Drives the user's own screens through Robolectric against the local test server: notes list,
 * detail and editor, password change, the about screen's update check, feedback, settings, and the
 * dialog that applies for a research number. Most tests build an activity with setup(), click its
 * views, then poll with waitFor until background requests have answered, and check toasts, started
 * intents, result codes or the server's log. Tests that need a logged-in user set
 * ApplicationParams' session id to the session-1001 value and set it back to "" in a finally
 * block, so later tests run without a session. The password test also changes the password back in
 * its finally block, because the server keeps the change between tests.
 */
package com.obdenix.brokermarkclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.common.ApplicationParams;
import com.obdenix.brokermarkclient.settings.FeedbackActivity;
import com.obdenix.brokermarkclient.settings.SettingsActivity;
import com.obdenix.brokermarkclient.util.FileUtils;
import com.obdenix.brokermarkclient.widget.InfoCustomButton;
import com.obdenix.brokermarkclient.widget.InfoUpdatePdLayout;
import com.obdenix.brokermarkclientv2.controllers.activity.ApplyUserOpenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The "me" screens against the stand-in server: notes, password change, feedback,
 * settings and the application to open a research number. */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {

    @Test
    public void aNoteOfTheListOpensItsDetailAndIsEditedFromThere() throws Exception {
        Activity list = Robolectric.buildActivity(NotesMainActivity.class).setup().get();
        final LinearLayout notes = (LinearLayout) list.findViewById(R.id.scrollLayout);
        // Notes load in the background, so the list only has its two rows from the server after
        // some looper rounds.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return notes.getChildCount() == 2;
            }
        });
        notes.getChildAt(0).findViewById(R.id.contentView).performClick();
        // getNextStartedActivity removes the intent from the application's queue, so it is read
        // once and kept in open.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("301", open.getStringExtra("ID"));

        // Building the detail screen from the captured intent hands it the "301" ID extra, as the
        // app would.
        Activity detail = Robolectric.buildActivity(NotesDetailActivity.class, open).setup().get();
        final TextView text = (TextView) detail.findViewById(R.id.notesView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.getText().toString().contains("储能订单放量");
            }
        });
        detail.findViewById(R.id.complateT).performClick();
        // The edit button starts the editor for a result, so its intent comes from
        // getNextStartedActivityForResult rather than the plain started-activity queue.
        final Activity editor = Robolectric.buildActivity(NotesNewActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        EditText edit = (EditText) editor.findViewById(R.id.notesEdit);
        assertTrue(edit.getText().toString().contains("储能订单放量"));

        // Whitespace-only text is refused before any request, so the toast can be asserted right
        // after the click without waiting.
        edit.setText("  ");
        editor.findViewById(R.id.complateT).performClick();
        assertEquals("笔记内容不能为空", ShadowToast.getTextOfLatestToast());

        edit.setText("储能订单放量，上调盈利预测。");
        editor.findViewById(R.id.complateT).performClick();
        // A valid save goes to the server, and the editor finishes only after the answer, so the
        // test waits for isFinishing before it checks RESULT_OK.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return editor.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }

    @Test
    public void aNoteShowsItsDeleteMarkWhichDeletesThatNote() throws Exception {
        Activity list = Robolectric.buildActivity(NotesMainActivity.class).setup().get();
        LinearLayout notes = (LinearLayout) list.findViewById(R.id.scrollLayout);
        waitFor(() -> notes.getChildCount() == 2);
        // The delete mark belongs to the first row; once it is clicked, the list drops to one row
        // and that row must be the second note, which shows that the right note was removed.
        TextView delete = (TextView) notes.getChildAt(0).findViewById(R.id.delText);
        assertEquals("✖", delete.getText().toString());
        delete.performClick();
        waitFor(() -> notes.getChildCount() == 1);
        assertEquals("周五晨会：跟踪光伏硅料价格。", ((TextView) notes.getChildAt(0).findViewById(R.id.contentView)).getText().toString());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEditedNoteShowsItsNewTextWhenOpenedAgain() throws Exception {
        // The server keeps notes per session, and note 302 is only found under this session.
        ApplicationParams.setSessionid("stand-in-session-1001"); // zhangyan's session, in which the stand-in keeps her notes
        try {
            // Note 302 is opened straight from an intent, without going through the list.
            Intent open = new Intent().putExtra("ID", "302");
            Activity detail = Robolectric.buildActivity(NotesDetailActivity.class, open).setup().get();
            waitFor(() -> ((TextView) detail.findViewById(R.id.notesView)).getText().toString().contains("周五晨会"));
            detail.findViewById(R.id.complateT).performClick();
            Activity editor = Robolectric.buildActivity(NotesNewActivity.class,
                    shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
            ((EditText) editor.findViewById(R.id.notesEdit)).setText("周五晨会：跟踪储能招标。");
            editor.findViewById(R.id.complateT).performClick();
            waitFor(editor::isFinishing);

            // The same intent is used again so the new detail screen fetches note 302 fresh;
            // seeing the edited text shows the server stored it.
            Activity again = Robolectric.buildActivity(NotesDetailActivity.class, open).setup().get();
            waitFor(() -> ((TextView) again.findViewById(R.id.notesView)).getText().toString().contains("周五晨会：跟踪储能招标。"));
        } finally {
            // Resetting to "" keeps the session from leaking into later tests, even when an
            // assertion above has failed.
            ApplicationParams.setSessionid("");
        }
    }

    @Test
    public void aPasswordChangeIsCheckedRefusedForAWrongCurrentOneThenLeadsBackToLoginWithTheNewOne() throws Exception {
        ApplicationParams.setSessionid("stand-in-session-1001"); // zhangyan's, whose password the stand-in keeps
        try {
            // After the change, login with the new password must answer status 1 and login with
            // the old one status 0.
            changePassword();
            assertTrue(loginCheck("newpass99").contains("\"status\":1"));
            assertTrue(loginCheck("demo1234").contains("\"status\":0"));
        } finally {
            // The change is undone through the screen itself, because the server keeps passwords
            // between tests; waitFor polls loginCheck until the old password works again.
            Activity back = Robolectric.buildActivity(UpdatePdActivity.class).setup().get();
            type(back, R.id.oldPassword, "newpass99");
            type(back, R.id.newPassword, "demo1234");
            type(back, R.id.confrimPd, "demo1234");
            back.findViewById(R.id.complateT).performClick();
            waitFor(() -> loginCheck("demo1234").contains("\"status\":1"));
            ApplicationParams.setSessionid("");
        }
    }

    /**
     * Walks one screen through its three outcomes in order: mismatched confirmation, wrong current
     * password, then success. Later steps only retype the fields they change, so the new password
     * stays "newpass99" from the first step.
     */
    private void changePassword() throws Exception {
        Activity screen = Robolectric.buildActivity(UpdatePdActivity.class).setup().get();
        type(screen, R.id.oldPassword, "demo1234");
        type(screen, R.id.newPassword, "newpass99");
        type(screen, R.id.confrimPd, "newpass98");
        screen.findViewById(R.id.complateT).performClick();
        // Idling runs the work the click posted to the main looper, so the mismatch dialog exists
        // before getLatestDialog reads it.
        ShadowLooper.shadowMainLooper().idle();
        assertEquals("两次填写密码不一致", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // With a matching confirmation but a wrong current password, the server refuses the change
        // and no screen is started; assertNull checks that.
        type(screen, R.id.oldPassword, "demo4321");
        type(screen, R.id.confrimPd, "newpass99");
        screen.findViewById(R.id.complateT).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "当前密码不正确".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        type(screen, R.id.oldPassword, "demo1234");
        screen.findViewById(R.id.complateT).performClick();
        // The one-slot array lets the anonymous Callable keep the intent it found. Because
        // getNextStartedActivity removes what it returns, the queue is only read while the slot is
        // empty; a second read would return null.
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                if (next[0] == null) {
                    next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
                return next[0] != null;
            }
        });
        // Success sends the user to LoginActivity with the confirmation toast.
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPasswordChangeGoesOverHttps() throws Exception {
        // Only log text written after this offset is searched, so requests from earlier tests
        // cannot satisfy the check.
        int before = NewsScreensTest.serverLog().length();
        Activity screen = Robolectric.buildActivity(UpdatePdActivity.class).setup().get();
        // A wrong current password still sends the request, so the URL can be checked without
        // changing the stored password.
        type(screen, R.id.oldPassword, "demo4321");
        type(screen, R.id.newPassword, "newpass99");
        type(screen, R.id.confrimPd, "newpass99");
        screen.findViewById(R.id.complateT).performClick();
        waitFor(() -> "当前密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(NewsScreensTest.serverLog().substring(before).contains(" https://www.research.example/user/changePassword.json?currentPass=demo4321&"));
    }

    @Test
    public void theAboutScreensUpdateCheckGoesOverHttps() throws Exception {
        // Same offset technique as the password test: only the update check's own request is
        // searched for.
        int before = NewsScreensTest.serverLog().length();
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.btn_checkNew).performClick();
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(NewsScreensTest.serverLog().substring(before).contains(" https://apps.example/PhoneApkVersion.xml"));
    }

    /**
     * Calls the login repository directly on the test thread and returns the raw JSON, so callers
     * only look for "status":1 or "status":0 in the text.
     */
    private static String loginCheck(String password) {
        return ((com.obdenix.brokermarkclient.data.model.HttpListResult) new com.obdenix.brokermarkclient.data.respository.impl.LoginUserRepositoryImpl()
                .getloginCheckInfo("http://www.research.example/user/loginCheck.json", "zhangyan", password, "")).resultJson;
    }

    @Test
    public void feedbackIsRequiredThenSentAndThanked() throws Exception {
        final Activity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // An empty opinion is refused on the spot, with no request.
        screen.findViewById(R.id.btn_feedback).performClick();
        assertEquals("请先输入意见内容", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_feedback)).setText("希望增加研报的离线阅读。");
        screen.findViewById(R.id.btn_feedback).performClick();
        // A filled opinion is sent and the screen finishes once the server answers; the thank-you
        // toast comes after that.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertEquals("提交成功，感谢您的宝贵意见。", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsKeepTheChosenFontSizeSearchLanguageAndPushStyleAndClearTheImageCache() throws Exception {
        // An empty file is put in the image cache folder (created if absent) so that clearing the
        // cache has something to delete and a size to reset.
        File cached = new File(new FileUtils().getImageCachePath(), "cached.jpg");
        cached.getParentFile().mkdirs();
        new FileOutputStream(cached).close();
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.largeTypeface).performClick();
        final InfoCustomButton chinese = (InfoCustomButton) settings.findViewById(R.id.lgPrefChinese);
        chinese.performClick();
        // The check image on the language row only shows once the server has accepted the choice,
        // so its visibility tells the test the save is done.
        waitFor(new Callable<Boolean>() { // the save answered
            public Boolean call() {
                return chinese.getImage().isShown();
            }
        });
        ((InfoCustomButton) settings.findViewById(R.id.changeService)).getScribeTB().setChecked(false);

        settings.findViewById(R.id.clearCache).performClick();
        // Clearing asks for confirmation first; the positive button is pressed and the looper
        // idled so the clearing and its toast have run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.shadowMainLooper().idle();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
        // With the only cached file gone, the size label reads "0.00B".
        assertEquals("0.00B", ((InfoCustomButton) settings.findViewById(R.id.clearCache)).getTextContent().getText().toString());

        // A second settings screen must read back every choice: the typeface and push switch are
        // available at once, but the search language comes from the server and is waited for.
        final Activity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((InfoCustomButton) again.findViewById(R.id.largeTypeface)).getImage().isShown());
        assertFalse(((InfoCustomButton) again.findViewById(R.id.normalTypeface)).getImage().isShown());
        assertFalse(((InfoCustomButton) again.findViewById(R.id.changeService)).getScribeTB().isChecked());
        final InfoCustomButton chineseAgain = (InfoCustomButton) again.findViewById(R.id.lgPrefChinese);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return chineseAgain.getImage().isShown() && !((InfoCustomButton) again.findViewById(R.id.lgPrefAll)).getImage().isShown();
            }
        });
    }

    @Test
    public void applyingToOpenAResearchNumberNeedsAFreeName() throws Exception {
        // The name dialog is open as soon as the screen is set up, so it is read as the latest
        // dialog without a click.
        final Activity screen = Robolectric.buildActivity(ApplyUserOpenActivity.class).setup().get();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // A blank name is refused locally with a toast, before any request.
        dialog.getInputEditText().setText("  ");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("研究号名称不能为空", ShadowToast.getTextOfLatestToast());

        dialog.getInputEditText().setText("DemoIR");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // A name the server already holds is refused by the server, and the screen stays open so
        // the user can try again.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "该研究号名称已被使用".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(screen.isFinishing());

        dialog.getInputEditText().setText("消费研究");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // A free name finishes the screen with result code 2 and hands the name back as
        // "applyName".
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertEquals(2, shadowOf(screen).getResultCode());
        assertEquals("消费研究", shadowOf(screen).getResultIntent().getStringExtra("applyName"));
    }

    /**
     * Fills the EditText inside one InfoUpdatePdLayout row, found by the row's id.
     */
    private static void type(Activity screen, int row, String text) {
        ((InfoUpdatePdLayout) screen.findViewById(row)).getEditText().setText(text);
    }

    /** Runs the main looper while the app's threads and the stand-in server answer. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round moves the main looper's clock forward 100 ms and runs what is due, then
        // sleeps 50 ms of real time so background threads and the server can progress; 200 rounds
        // give about 10 s of real waiting.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            ShadowLooper.shadowMainLooper().idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // The condition is checked once more after the loop, so a condition met in the final round
        // passes, and a timeout fails with "timed out".
        assertTrue("timed out", condition.call());
    }
}

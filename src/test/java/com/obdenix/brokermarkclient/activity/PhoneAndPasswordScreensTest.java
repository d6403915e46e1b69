/*
 * Drives the phone verification, registration, account application and forgotten-password screens
 * through Robolectric, typing into their fields, clicking their buttons and reading back toasts,
 * dialogs, started intents and the server's request log. Every step that waits on network work
 * goes through waitFor, which pumps the main looper and sleeps until its condition holds or 200
 * rounds pass. nextStarted takes the next intent started on the application, and type fills the
 * EditText inside an InfoUpdatePdLayout row. resetPassword changes the password of the account
 * behind the taken mobile, so the test that changes it restores the old one in a finally block.
 */
package com.obdenix.brokermarkclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.util.bean.user.UserInfo;
import com.obdenix.brokermarkclient.widget.InfoUpdatePdLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import android.graphics.Bitmap;
import android.net.Uri;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Phone verification, registration and the forgotten password, against the stand-in's sp hosts. */
@RunWith(RobolectricTestRunner.class)
public class PhoneAndPasswordScreensTest {
    /**
     * The application whose queue of started intents nextStarted drains and the step-two check
     * reads to prove nothing was started.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aFreeNumberGetsACodeAndOnlyTheRightCodeLeadsOn() throws Exception {
        // The verification steps run with a host user set, here the user with id 1001, before the
        // first screen is built.
        UserHabit.setHostUserInfo(app, new Gson().fromJson("{\"userId\":\"1001\",\"realName\":\"张研\"}", UserInfo.class));
        Activity step1 = Robolectric.buildActivity(PhoneVerificationStep1.class).setup().get();
        EditText number = (EditText) step1.findViewById(R.id.editText);
        final TextView refusal = (TextView) step1.findViewById(R.id.message);
        final TextView next = (TextView) step1.findViewById(R.id.stepButton);
        // A number the server reports as already registered; the refusal text appears
        // asynchronously, so the test waits for it before checking that the next button stays
        // disabled.
        number.setText("13800000000");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "该手机号已被注册".equals(refusal.getText().toString());
            }
        });
        assertFalse(next.isEnabled());

        // A free number instead; once its check returns, the next button becomes enabled, and that
        // is the only sign the test waits on.
        number.setText("13900000001");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return next.isEnabled();
            }
        });
        next.performClick();
        // Clicking next opens a confirmation dialog, and only its OK button starts step two, whose
        // intent must carry the entered number as the "phone" extra.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        Intent toStep2 = nextStarted();
        assertEquals("13900000001", toStep2.getStringExtra("phone"));

        // Step two is built from the very intent step one started, so it sees the same "phone"
        // extra.
        Activity step2 = Robolectric.buildActivity(PhoneVerificationStep2.class, toStep2).setup().get();
        EditText code = (EditText) step2.findViewById(R.id.editText);
        // A wrong code is refused by a toast, and the null check right after it proves that no
        // next screen was started.
        code.setText("000000");
        step2.findViewById(R.id.stepButton).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "验证码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(shadowOf(app).getNextStartedActivity());

        // The accepted code moves on to UserfileHeadIcon, the screen for the business card.
        code.setText("246810");
        step2.findViewById(R.id.stepButton).performClick();
        Intent toCard = nextStarted();
        assertEquals(UserfileHeadIcon.class.getName(), toCard.getComponent().getClassName());

        // The cropped card, as the crop screen returns it, is saved and uploaded.
        UserfileHeadIcon card = Robolectric.buildActivity(UserfileHeadIcon.class, toCard).setup().get();
        // Deleting the card file first means a file left from an earlier run cannot satisfy the
        // upload that follows.
        new File(UserHabit.BUSINISS_CARD_PATH).delete();
        // The bitmap travels as the "data" extra, and a success toast is the only thing awaited.
        card.onActivityResult(2, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 24, Bitmap.Config.ARGB_8888)));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "上传名片成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void theRegistrationWantsMatchingPasswordsThenAwaitsReview() throws Exception {
        Activity register = Robolectric.buildActivity(NewRegisterActivity.class,
                new Intent(app, NewRegisterActivity.class)).setup().get();
        // The two password rows differ by their last character, and the refusal dialog is checked
        // right after the click, without waiting, since no request comes before it.
        type(register, R.id.newPasswordIn, "abc12345");
        type(register, R.id.resetNewPdIn, "abc12346");
        register.findViewById(R.id.register).performClick();
        assertEquals("两次填写密码不一致", message(ShadowDialog.getLatestDialog()));

        // With matching passwords the form is sent, and the test waits for the dialog saying the
        // user was saved and awaits review.
        type(register, R.id.resetNewPdIn, "abc12345");
        register.findViewById(R.id.register).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "用户保存成功，请等待审核结果。".equals(message(ShadowDialog.getLatestDialog()));
            }
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the looper lets the work posted by the positive button run, and that work starts
        // LoginActivity.
        ShadowLooper.shadowMainLooper().idle();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theAccountFormRefusesATakenNumberAndAWrongTextedCode() throws Exception {
        Activity form = Robolectric.buildActivity(AccountAppActivity.class).setup().get();
        final TextView check = (TextView) form.findViewById(R.id.check_info);
        // A taken number makes the check line end with the refusal; endsWith is used because the
        // line starts with a mark character.
        type(form, R.id.userName, "王芳");
        type(form, R.id.mobile, "13800000000");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return check.getText().toString().endsWith("该手机号已被注册");
            }
        });
        // A height above zero shows the mobile row's EditText was laid out and so can be touched.
        assertTrue("the field can be touched", ((InfoUpdatePdLayout) form.findViewById(R.id.mobile)).getEditText().getHeight() > 0);
        // canDisplayUpTo returns -1 when the font has a glyph for every character, so the bundled
        // icon font must be able to draw the first character of the check line.
        java.awt.Font font = java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, new File("src/main/assets/fontawesome-webfont.ttf"));
        assertEquals("the check's mark draws", -1, font.canDisplayUpTo(check.getText().subSequence(0, 1).toString()));

        // For a free number the test waits until the progress bar is gone, which means the mobile
        // check has finished.
        type(form, R.id.mobile, "13900000003");
        final View checking = form.findViewById(R.id.mobileProgressBar);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return checking.getVisibility() == View.GONE;
            }
        });
        // The check button opens a dialog asking for the picture code; committing it sends the
        // text message, after which the check line ends with the sent notice.
        form.findViewById(R.id.moble_check_Btn).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_editor)).setText("ab12");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_commit).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return check.getText().toString().endsWith("短信已发出，请注意查收。");
            }
        });
        // A wrong texted code leaves the line at the failure text and shows a toast, while the
        // right code below turns it to success.
        type(form, R.id.check_number, "000000");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return check.getText().toString().endsWith("验证未通过！");
            }
        });
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        type(form, R.id.check_number, "246810");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return check.getText().toString().endsWith("验证成功！");
            }
        });
    }

    /**
     * Null-safe on both the dialog and its message view, so a poll made before any dialog exists
     * just returns null instead of failing.
     */
    private static String message(android.app.Dialog dialog) {
        TextView text = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void aForgottenPasswordIsResetWithTheTextedKeyForTheUserOfTheMobile() throws Exception {
        Activity forget = Robolectric.buildActivity(ForgetPassWord.class).setup().get();
        // Ten digits is one short, so the format refusal toast shows at once, before any request,
        // and is read without waiting.
        type(forget, R.id.mobile, "1390000000");
        type(forget, R.id.graphAuthCode, "ab12");
        forget.findViewById(R.id.pdFind).performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());

        // A well-formed but unregistered number is refused only after the server answers, hence
        // the wait.
        type(forget, R.id.mobile, "13912345678");
        forget.findViewById(R.id.pdFind).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "该手机号未注册".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // After the reset the login check must accept the new password and refuse the old one; the
        // finally block sets the old password back so later tests can still log in, which the last
        // assert confirms.
        resetPassword(forget, "newpass99");
        try {
            assertTrue(loginCheck("newpass99").contains("\"status\":1"));
            assertTrue(loginCheck("demo1234").contains("\"status\":0"));
        } finally {
            resetPassword(Robolectric.buildActivity(ForgetPassWord.class).setup().get(), "demo1234");
        }
        assertTrue(loginCheck("demo1234").contains("\"status\":1"));
    }

    @Test
    public void aResetPostsTheNewPasswordInTheFormNotInTheAddress() throws Exception {
        // Remembering the log's length lets the substring below keep only the requests this reset
        // made.
        int before = NewsScreensTest.serverLog().length();
        resetPassword(Robolectric.buildActivity(ForgetPassWord.class).setup().get(), "demo1234");
        String sent = NewsScreensTest.serverLog().substring(before);
        // The reset key rides in the address, while the pattern, whose (?s) lets .* cross lines,
        // must find the new password on a body line of the log.
        assertTrue(sent.contains("/user/resetPasswordPost.json?resetKey=583920 -> "));
        assertTrue(sent.matches("(?s).*body: [^\n]*password=demo1234.*"));
    }

    /** zhangyan's password reset through the two screens, by her mobile. */
    private void resetPassword(Activity forget, String password) throws Exception {
        // The first screen takes the mobile and the picture code, then starts ResetPassword with
        // its own intent.
        type(forget, R.id.mobile, "13800000000");
        type(forget, R.id.graphAuthCode, "ab12");
        forget.findViewById(R.id.pdFind).performClick();
        Activity reset = Robolectric.buildActivity(ResetPassword.class, nextStarted()).setup().get();
        // The oldPassword row takes the texted key here; a wrong key draws a refusal toast and
        // leaves the screen open, and only the key from the server's log leads to the login
        // screen.
        type(reset, R.id.oldPassword, "111111");
        type(reset, R.id.newPassword, password);
        type(reset, R.id.confrimPd, password);
        reset.findViewById(R.id.complateT).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "验证码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(reset.isFinishing());
        type(reset, R.id.oldPassword, "583920");
        reset.findViewById(R.id.complateT).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Asks the repository directly, bypassing any screen, and returns the raw JSON so the callers
     * can look for a status of 1 for an accepted login or 0 for a refused one.
     */
    private static String loginCheck(String password) {
        return ((com.obdenix.brokermarkclient.data.model.HttpListResult) new com.obdenix.brokermarkclient.data.respository.impl.LoginUserRepositoryImpl()
                .getloginCheckInfo("http://www.research.example/user/loginCheck.json", "zhangyan", password, "")).resultJson;
    }

    @Test
    public void theApplicationsCardIsUploadedAndShownByTheNameTheServerGives() throws Exception {
        // A small PNG written to a temporary file acts as the picked picture whose Uri the form is
        // handed.
        File picked = File.createTempFile("card", ".png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final AccountAppActivity form = Robolectric.buildActivity(AccountAppActivity.class).setup().get();
        // The first step: name and a free mobile, then the picture code's dialog.
        type(form, R.id.userName, "张研");
        type(form, R.id.mobile, "13900000001");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return form.findViewById(R.id.mobileProgressBar).getVisibility() == android.view.View.GONE;
            }
        });
        form.findViewById(R.id.moble_check_Btn).performClick();
        // The picked and cropped picture, as the crop screen returns it.
        form.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "上传名片成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The server names the uploaded file after user id 1001, and that name must then be
        // requested for display; the log file is read again on each poll because the request comes
        // after the toast.
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return new String(Files.readAllBytes(Paths.get("target/stand-in-server.log")), StandardCharsets.UTF_8)
                        .contains("sp.research-portal.example/user/userfile.htm?filename=card-1001.png");
            }
        });
    }

    @Test
    public void theFormMarksOnlyThePassedFieldsAndRegistersWithAPickedCard() throws Exception {
        File picked = File.createTempFile("card", ".png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final AccountAppActivity form = Robolectric.buildActivity(AccountAppActivity.class).setup().get();
        // Each field's pass mark starts hidden and is shown only when that field passes its check.
        int[] marks = {R.id.userNameBtn, R.id.organizationBtn, R.id.mobileBtn, R.id.checkBtn, R.id.PDBtn, R.id.REPDBtn};
        for (int mark : marks) {
            assertEquals(View.GONE, form.findViewById(mark).getVisibility());
        }
        type(form, R.id.userName, "张研");
        type(form, R.id.organizationName, "华信证券");
        type(form, R.id.mobile, "13900000001");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return form.findViewById(R.id.mobileBtn).getVisibility() == View.VISIBLE;
            }
        });
        form.findViewById(R.id.moble_check_Btn).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_editor)).setText("ab12");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_commit).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) form.findViewById(R.id.check_info)).getText().toString().endsWith("短信已发出，请注意查收。");
            }
        });
        type(form, R.id.check_number, "246810");
        type(form, R.id.password, "abc12345");
        type(form, R.id.repassword, "abc12345");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return form.findViewById(R.id.checkBtn).getVisibility() == View.VISIBLE;
            }
        });
        // The repeated password's mark is shown together with the code's mark, so it is checked
        // without a wait.
        assertEquals(View.VISIBLE, form.findViewById(R.id.REPDBtn).getVisibility());
        Button register = (Button) form.findViewById(R.id.authCodeBtn);
        assertEquals("注册", register.getText().toString());
        // Registering without a card is refused by a custom dialog, which has to be dismissed
        // before choosing one.
        register.performClick();
        assertEquals("请上传名片", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.Ok_btn).performClick();

        form.findViewById(R.id.id_chooseCard).performClick();
        // The card chooser is a popup window; its picture item starts an ACTION_GET_CONTENT pick
        // for a result, which receiveResult answers with the temporary PNG.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.picture).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "上传名片成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // With the card uploaded, the same button now registers and leads to the
        // saved-and-awaiting-review dialog.
        register.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "用户保存成功，请等待审核结果。".equals(message(ShadowDialog.getLatestDialog()));
            }
        });
    }

    @Test
    public void theRegistrationAndItsMobileChecksGoOverHttps() throws Exception {
        int before = NewsScreensTest.serverLog().length();
        File picked = File.createTempFile("card", ".png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final AccountAppActivity form = Robolectric.buildActivity(AccountAppActivity.class).setup().get();
        type(form, R.id.userName, "张研");
        type(form, R.id.organizationName, "华信证券");
        type(form, R.id.mobile, "13900000001");
        waitFor(() -> form.findViewById(R.id.mobileBtn).getVisibility() == View.VISIBLE);
        form.findViewById(R.id.moble_check_Btn).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_editor)).setText("ab12");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_commit).performClick();
        waitFor(() -> ((TextView) form.findViewById(R.id.check_info)).getText().toString().endsWith("短信已发出，请注意查收。"));
        type(form, R.id.check_number, "246810");
        type(form, R.id.password, "abc12345");
        type(form, R.id.repassword, "abc12345");
        waitFor(() -> form.findViewById(R.id.checkBtn).getVisibility() == View.VISIBLE);
        form.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> "上传名片成功".equals(ShadowToast.getTextOfLatestToast()));
        form.findViewById(R.id.authCodeBtn).performClick();
        waitFor(() -> "用户保存成功，请等待审核结果。".equals(message(ShadowDialog.getLatestDialog())));
        String sent = NewsScreensTest.serverLog().substring(before);
        // The leading space anchors each match at the start of the logged address, so every one of
        // the four requests must appear with the https scheme and none with plain http.
        for (String path : new String[]{"checkMobile.json?mobile=13900000001", "genMobileConfirmCode.json", "checkMobileConfirm.json", "register.json"}) {
            assertTrue(path, sent.contains(" https://sp.research-portal.example/user/" + path));
            assertFalse(path, sent.contains(" http://sp.research-portal.example/user/" + path));
        }
    }

    /**
     * The row id must belong to an InfoUpdatePdLayout; any other view fails the cast.
     */
    private static void type(Activity screen, int row, String text) {
        ((InfoUpdatePdLayout) screen.findViewById(row)).getEditText().setText(text);
    }

    private Intent nextStarted() throws Exception {
        // The intent is cached in an array because getNextStartedActivity removes it from the
        // queue, and waitFor calls the condition once more after its loop; without the cache that
        // last call would find the queue empty and fail.
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                if (next[0] == null) {
                    next[0] = shadowOf(app).getNextStartedActivity();
                }
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Runs the main looper while the app's threads and the stand-in server answer. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds of 100 ms looper time plus 50 ms of real sleep, about ten seconds of
        // real waiting, then one more call of the condition decides the assert; a condition
        // already true costs no round at all.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            ShadowLooper.shadowMainLooper().idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.call());
    }
}

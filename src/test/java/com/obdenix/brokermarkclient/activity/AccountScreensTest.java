/*
 * Drives three account screens under Robolectric: the image size choice, the diagnosis log upload
 * and the last phone verification step. The upload test polls through the waitFor shared from
 * ResearchNumScreensTest and then reads the request log that the test server writes to disk.
 */
package com.obdenix.brokermarkclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.obdenix.brokermarkclientv2.presentation.ui.group.ResearchNumScreensTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Test
    public void theImageSizeScreenShowsTheOriginalsSizeAndKeepsTheChoice() throws Exception {
        // A temporary file of 1536 bytes stands for the picked image; 1536 / 1024 = 1.50, the KB
        // size the original-size button must show.
        File image = File.createTempFile("picked", ".jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[1536]);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(image.getPath());
        // The screen reads the picked image paths from the "listSelect" string list extra.
        ChoiceSizeActivity screen = Robolectric.buildActivity(ChoiceSizeActivity.class,
                new Intent().putStringArrayListExtra("listSelect", picked)).setup().get();

        Button original = (Button) screen.findViewById(R.id.btn_stood_image);
        assertEquals("原图(1.50KB)", original.getText().toString());

        original.performClick();
        // One tap both finishes the screen and returns "2" under "size".
        assertTrue(screen.isFinishing());
        assertEquals("2", shadowOf(screen).getResultIntent().getStringExtra("size"));
        // The choice is also saved in the user-habit preferences; getInt's default 0 makes a
        // missing value fail the check.
        assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences(SharePreferenceUtil.SHARE_USER_HABIT, 0)
                .getInt(SharePreferenceUtil.SHARE_USER_HABIT_SEND_IMAGE_SIZE, 0));
    }

    @Test
    public void theDiagnosisLogIsUploaded() throws Exception {
        DiagnosisActivity screen = Robolectric.buildActivity(DiagnosisActivity.class).setup().get();
        screen.findViewById(R.id.id_uploadBtn).performClick();
        // The result dialog only appears once the upload's reply has been handled on the main
        // looper.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("上传成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Besides the dialog text, the upload request with its appid parameter must appear in the
        // server's request log.
        assertTrue(new String(Files.readAllBytes(Paths.get("target/stand-in-server.log")), StandardCharsets.UTF_8)
                .contains("ww0.research-portal.example/crash/upload_report.json?appid=20"));
    }

    @Test
    public void theLastVerificationStepClosesEveryStep() {
        // Two instances of the same step are built so that one tap in the later one can be seen to
        // finish the earlier one too.
        PhoneVerificationStep3 earlier = Robolectric.buildActivity(PhoneVerificationStep3.class).setup().get();
        PhoneVerificationStep3 last = Robolectric.buildActivity(PhoneVerificationStep3.class).setup().get();

        last.findViewById(R.id.button).performClick();

        assertTrue(earlier.isFinishing());
        assertTrue(last.isFinishing());
    }
}

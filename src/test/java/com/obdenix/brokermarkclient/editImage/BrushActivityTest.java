/*
 * Checks the brush screen's two outcomes. Saving returns result code 102 with the saved file's
 * path, while a picture that cannot be decoded closes the screen with a toast. A third test
 * follows the picture list's camera entry through to the launch of the next screen with the
 * photo's path.
 */
package com.obdenix.brokermarkclient.editImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.activity.ImageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * The picture editor's brush screen, as the editor opens it with the picture's path.
 */
@RunWith(RobolectricTestRunner.class)
public class BrushActivityTest {

    @Test
    public void aSavedDrawingIsWrittenToTheAppsStorageAndHandedBack() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picture = File.createTempFile("picture", ".png");
        // A 60 by 40 PNG, made with the desktop image library that the Robolectric JVM provides,
        // gives the screen a real file to decode.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", picture);

        Activity brush = Robolectric.buildActivity(BrushActivity.class,
                new Intent().putExtra("path", picture.getPath())).setup().visible().get();
        brush.findViewById(R.id.savePic).performClick();

        assertEquals(102, shadowOf(brush).getResultCode());
        File saved = new File(shadowOf(brush).getResultIntent().getStringExtra("brushPath"));
        // the app's own folder on the storage, which it may write without asking
        assertTrue(saved.getPath(), saved.getPath().startsWith(Environment.getExternalStorageDirectory()
                + "/Android/data/" + brush.getPackageName() + "/"));
        assertTrue(saved.length() > 0);
        assertTrue(brush.isFinishing());
    }

    @Test
    public void aPictureThatCannotBeReadClosesTheScreenWithAMessage() throws Exception {
        // With invalid data disallowed, Robolectric's bitmap decoding fails for an unreadable file
        // instead of returning a placeholder bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        File gone = File.createTempFile("picture", ".png");
        // Deleting the temp file leaves a path that surely does not exist.
        gone.delete();

        Activity brush = Robolectric.buildActivity(BrushActivity.class,
                new Intent().putExtra("path", gone.getPath())).setup().get();

        assertTrue(brush.isFinishing());
        assertEquals("图片读取失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoTakenFromThePictureListGoesToThePreview() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity pictures = Robolectric.buildActivity(ImageListActivity.class).setup().get();
        ((ListView) pictures.findViewById(R.id.main_grid)).performItemClick(null, 0, 0);
        Intent camera = shadowOf(pictures).getNextStartedActivityForResult().intent;
        // The result is RESULT_OK with no data intent, so the photo's location is the EXTRA_OUTPUT
        // the screen put in its own camera intent.
        shadowOf(pictures).receiveResult(camera, Activity.RESULT_OK, null);

        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(photo.getPath(), shadowOf(pictures).getNextStartedActivity()
                .getStringArrayListExtra("listSelect").get(0));
    }
}

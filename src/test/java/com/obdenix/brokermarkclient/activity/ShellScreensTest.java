package com.obdenix.brokermarkclient.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/**
 * The older shell's image screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest {

    @Test
    public void theFilePreviewCountsItsPagesAndSaysWhenTheLastIsReached() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            paths.add(File.createTempFile("page" + i, ".jpg").getPath());
        }
        PreviewFileImage screen = Robolectric.buildActivity(PreviewFileImage.class,
                new Intent().putStringArrayListExtra("selectImgpaths", paths)).setup().get();
        assertEquals("已选3张", text(screen, R.id.chat_image_preview_back));
        assertEquals("1/3", text(screen, R.id.tv_chat_preview));

        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(2);
        ShadowLooper.shadowMainLooper().idle();

        assertEquals("3/3", text(screen, R.id.tv_chat_preview));
        assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
    }

    private static String text(PreviewFileImage screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}

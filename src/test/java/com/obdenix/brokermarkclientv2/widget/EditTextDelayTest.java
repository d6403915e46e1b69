/*
 * Checks EditTextDelay's delay on Robolectric's paused main looper: the listener hears a change
 * only once DELAY passes without another change, and then only the latest text.
 */
package com.obdenix.brokermarkclientv2.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EditTextDelayTest {

    @Test
    public void searchBoxReportsItsTextOnceTypingPauses() {
        EditTextDelay box = new EditTextDelay(RuntimeEnvironment.getApplication());
        final List<String> texts = new ArrayList<>();
        box.setOnTextChangerListener(new EditTextDelay.onTextChangerListener() {
            public void onTextChanger(String str) { texts.add(str); }
        });
        box.setText("中");
        ShadowLooper.idleMainLooper(EditTextDelay.DELAY / 2, TimeUnit.MILLISECONDS);
        // The second change comes after only half a delay, so the pending report of "中" never
        // fires; by the assert, a full DELAY has passed since the first change without any report.
        box.setText("中信");
        ShadowLooper.idleMainLooper(EditTextDelay.DELAY / 2, TimeUnit.MILLISECONDS);
        assertEquals(0, texts.size());
        // This brings the time since "中信" to 1.5 × DELAY, so exactly one report arrives, carrying
        // only the latest text.
        ShadowLooper.idleMainLooper(EditTextDelay.DELAY, TimeUnit.MILLISECONDS);
        assertEquals("[中信]", texts.toString());
    }
}

package com.obdenix.brokermarkclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.util.HttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The classification lists the brokers of the stand-in's report/brokers_ab.json, recommended ones
 * first; picking one opens the report list filtered by that broker.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassificationActivityTest {

    @Test
    public void aPickedBrokerOpensItsReports() throws Exception {
        // As on a fresh start: the lists another screen may have cached are fetched again.
        HttpUtil.pinYinBrokerList = null;
        HttpUtil.recBrokerList = null;
        HttpUtil.recStockList = null;
        HttpUtil.pinYinStockList = new java.util.ArrayList<>();
        HttpUtil.industryList = new java.util.ArrayList<>();
        HttpUtil.columnList = new java.util.ArrayList<>();
        ClassificationActivity classes = Robolectric.buildActivity(ClassificationActivity.class).setup().get();
        View buttons = classes.findViewById(R.id.classes_buttons);
        for (int i = 0; i < 200 && buttons.getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.shadowMainLooper().idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ListView list = (ListView) classes.findViewById(R.id.columnlist);
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getCount() != 3); i++) {
            classes.findViewById(R.id.btn_classes_broker).performClick();
            ShadowLooper.shadowMainLooper().idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("华信证券", ((Map<?, ?>) list.getAdapter().getItem(0)).get("name"));
        assertEquals("东海证券", ((Map<?, ?>) list.getAdapter().getItem(1)).get("name"));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent next = shadowOf(classes).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url"), next.getStringExtra("url").endsWith("&broker=102"));
        assertEquals("搜索机构 东海证券", next.getStringExtra("condition"));
    }
}

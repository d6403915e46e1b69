package com.obdenix.brokermarkclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.obdenix.brokermarkclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The analysts list from the stand-in's expect/analyst_xcf.json; a tap on an analyst opens the
 * analyst's page with that analyst.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalystActivityTest {

    @Test
    public void theAnalystsAreListedAndATapOpensTheAnalyst() throws Exception {
        AnalystActivity analysts = Robolectric.setupActivity(AnalystActivity.class);
        ListView list = (ListView) analysts.findViewById(R.id.als_listView);
        for (int i = 0; i < 200 && rows(list) < 2; i++) {
            ShadowLooper.shadowMainLooper().idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("no analysts", rows(list) >= 2);
        int first = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(first, null, list);
        list.performItemClick(row, first, list.getAdapter().getItemId(first));
        Intent next = shadowOf(analysts).getNextStartedActivity();
        assertEquals(AnalystIsAnalystActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("申建国", ((com.obdenix.brokermarkclient.dao.Xcf) next.getSerializableExtra("xcf")).getAnalystName());
    }

    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}

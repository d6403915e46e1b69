/*
 * Drives ClassificationActivity under Robolectric: the broker tab, fed by the test server, and the
 * industry tab, fed by a list put into HttpUtil beforehand. Both tests first wait for the button
 * bar to become visible before tapping a tab. The static lists on HttpUtil are shared with other
 * screens; only userRightList is put back afterwards, in a finally block.
 */
package com.obdenix.brokermarkclient.activity;

import static com.obdenix.brokermarkclientv2.presentation.ui.group.ResearchNumScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The classification lists the brokers of the stand-in's report/brokers_ab.json, recommended ones
 * first; picking one opens the report list filtered by that broker, its reports' attachments named.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassificationActivityTest {

    @Test
    public void aPickedBrokerOpensItsReportsWithTheirAttachments() throws Exception {
        // As on a fresh start: the lists another screen may have cached are fetched again.
        HttpUtil.pinYinBrokerList = null;
        HttpUtil.recBrokerList = null;
        HttpUtil.recStockList = null;
        HttpUtil.pinYinStockList = new java.util.ArrayList<>();
        HttpUtil.industryList = new java.util.ArrayList<>();
        HttpUtil.columnList = new java.util.ArrayList<>();
        ClassificationActivity classes = Robolectric.buildActivity(ClassificationActivity.class).setup().get();
        View buttons = classes.findViewById(R.id.classes_buttons);
        // Polls up to 200 times, 100 ms of looper time each, until the button bar is shown; the
        // tab taps below come only after that.
        for (int i = 0; i < 200 && buttons.getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.shadowMainLooper().idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ListView list = (ListView) classes.findViewById(R.id.columnlist);
        // The broker tab is tapped again on each pass, so a pass after the broker lists arrive
        // shows them; the loop stops only at exactly 8 rows.
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getCount() != 8); i++) {
            classes.findViewById(R.id.btn_classes_broker).performClick();
            ShadowLooper.shadowMainLooper().idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(8, list.getAdapter().getCount()); // 华信证券 recommended, then the 7 brokers that the reports name
        assertEquals("华信证券", ((Map<?, ?>) list.getAdapter().getItem(0)).get("name"));
        assertEquals("东海证券", ((Map<?, ?>) list.getAdapter().getItem(1)).get("name"));
        // Row 0 is the recommended broker, whose id 101 must end the report list's url and match
        // the brokerId given rights below.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(classes).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url"), next.getStringExtra("url").endsWith("&broker=101"));
        assertEquals("搜索机构 华信证券", next.getStringExtra("condition"));

        // 5001's row names its attachment (report/search.json gives it as a string that holds the array); a tap asks for it
        List<Map<String, Object>> rights = HttpUtil.userRightList;
        // Rights that make broker 101 readable and downloadable let the attachment tap request the
        // file; the previous list is restored in finally.
        HttpUtil.userRightList = JsonConvertor.jsonArray2List("[{\"brokerId\":\"101\",\"readable\":\"true\",\"downloadable\":\"true\"}]");
        try {
            HomeActivity reports = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
            View reportList = reports.findViewById(R.id.mainlist);
            // The attachment name is matched on the row's text through TapTargetsTest's helpers,
            // and the tap is delivered as a touch.
            waitFor(() -> TapTargetsTest.find(reportList, "600519-深度报告.pdf") != null);
            TapTargetsTest.touch(TapTargetsTest.find(reportList, "600519-深度报告.pdf"));
            // The tap's only sign is the download request for report 6001 in the server's request
            // log.
            waitFor(() -> log().contains("/imageserver/report/download/handler.app?nuc=1&id=6001"));
        } finally {
            HttpUtil.userRightList = rights;
        }
    }

    @Test
    public void theIndustryTabShowsEveryPlateUpToTheLast() throws Exception {
        // The industry list is placed in HttpUtil directly, three plates in this order, so the
        // screen shows them without a fetch.
        HttpUtil.industryList = JsonConvertor.getList("{\"industries\":[{\"key\":\"1000\",\"dispKey\":\"1000\",\"name\":\"金融\"},"
                + "{\"key\":\"100010\",\"dispKey\":\"100010\",\"name\":\"银行\"},{\"key\":\"3000\",\"dispKey\":\"3000\",\"name\":\"科技\"}]}", "industries");
        ClassificationActivity classes = Robolectric.buildActivity(ClassificationActivity.class).setup().get();
        View buttons = classes.findViewById(R.id.classes_buttons);
        for (int i = 0; i < 200 && buttons.getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.shadowMainLooper().idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // The industry tab is tapped once and its grid is read at once, since its data is already
        // in HttpUtil.
        classes.findViewById(R.id.btn_classes_industry).performClick();
        android.widget.GridView plates = (android.widget.GridView) classes.findViewById(R.id.columnGridlist);
        assertEquals(4, plates.getAdapter().getCount()); // 金融 and 银行, then 科技 and the blank that fills its row
        // The last plate must keep its place at index 2, ahead of the blank cell.
        assertEquals("科技", ((Map<?, ?>) plates.getAdapter().getItem(2)).get("name"));
    }

    /**
     * Reads the whole request log again on each call; a missing or unreadable file gives an empty
     * string, so wait conditions stay false instead of throwing.
     */
    private static String log() {
        try {
            return new String(Files.readAllBytes(Paths.get("target/stand-in-server.log")), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }
}

/*
 * Clicks each tab layout of HomeBottomTitleView in turn and checks that only the matching title is
 * selected afterwards and that the listener receives that tab's index. It also checks two of the
 * titles' texts.
 */
package com.obdenix.brokermarkclientv2.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeBottomTitleViewTest {

    @Test
    public void eachTitleReportsItsTabAndIsTheOnlyOneSelected() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeBottomTitleView bottom = new HomeBottomTitleView(activity);
        final List<Integer> tabs = new ArrayList<Integer>();
        bottom.setCheckTabListener(new HomeBottomTitleView.CheckTabTitleListener() {
            @Override
            public void checkTabTitle(int i) {
                tabs.add(i);
            }
        });
        // layouts[i] and titles[i] form pairs, while all lists every title so each click is
        // checked against all five. The home page is clicked last, so selection also moves back to
        // tab 0.
        int[] layouts = {R.id.research_report_layout, R.id.consult_layout, R.id.mine_layout, R.id.irex_linear_layout, R.id.home_page_layout};
        int[] titles = {R.id.research_report, R.id.consult, R.id.mine, R.id.irex_icon_txt, R.id.home_page};
        int[] all = {R.id.home_page, R.id.research_report, R.id.consult, R.id.mine, R.id.irex_icon_txt};
        for (int i = 0; i < layouts.length; i++) {
            bottom.findViewById(layouts[i]).performClick();
            for (int title : all) {
                assertEquals(title == titles[i], bottom.findViewById(title).isSelected());
            }
        }
        // The listener's indices follow the click order, which makes the home page tab 0 and the
        // research report tab 1.
        assertEquals("[1, 2, 3, 4, 0]", tabs.toString());
        assertEquals("看研报", ((TextView) bottom.findViewById(R.id.research_report)).getText().toString());
        // Only checks that the irex icon has some text, not what it is.
        assertTrue(((TextView) bottom.findViewById(R.id.irex_icon)).getText().length() > 0);
    }
}

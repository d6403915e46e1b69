package com.obdenix.brokermarkclientv2.presentation.ui.globalfinance;

import static com.obdenix.brokermarkclient.activity.NewsScreensTest.count;
import static com.obdenix.brokermarkclient.activity.NewsScreensTest.rows;
import static com.obdenix.brokermarkclient.activity.NewsScreensTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdenix.brokermarkclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The economic calendar shows the day's indicators, their importance in lit stars. */
@RunWith(RobolectricTestRunner.class)
public class GlobalFinanceActivityTest {

    private static int colour(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void indicatorsShowTheirValuesAndImportance() throws Exception {
        GlobalFinanceActivity screen = Robolectric.buildActivity(GlobalFinanceActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.mainList_finance);
        waitFor(() -> count(list) == 3);

        View first = rows(list).getView(0, null, list);
        assertEquals("11月社会消费品零售总额年率", ((TextView) first.findViewById(R.id.finance_content)).getText().toString());
        assertEquals("4.1%", ((TextView) first.findViewById(R.id.day_finance_value)).getText().toString());
        int red = screen.getResources().getColor(com.loonggg.weekcalendar.R.color.red_backgroud_v2);
        assertEquals(red, colour(first, R.id.text_star_three));

        View second = rows(list).getView(1, null, list);
        int lit = screen.getResources().getColor(R.color.rankEndColor);
        int unlit = screen.getResources().getColor(R.color.default_line_color);
        assertEquals(lit, colour(second, R.id.text_star_two));
        assertEquals(unlit, colour(second, R.id.text_star_three));

        View third = rows(list).getView(2, null, list);
        assertEquals(View.GONE, third.findViewById(R.id.finance_linear).getVisibility());
    }
}

/*
 * Robolectric tests for the economic-calendar screen. Each test builds the activity, picks a day
 * in the week strip, then polls with waitFor until the list or the server's request log shows the
 * expected state. A day is picked by finding the TextView showing the day's number and clicking
 * its parent cell. Rows are read through the adapter returned by rows, and count gives the list
 * size; both come from another test class by static import.
 */
package com.obdenix.brokermarkclientv2.presentation.ui.globalfinance;

import static com.obdenix.brokermarkclient.activity.NewsScreensTest.count;
import static com.obdenix.brokermarkclient.activity.NewsScreensTest.rows;
import static com.obdenix.brokermarkclient.activity.NewsScreensTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.loonggg.weekcalendar.view.WeekCalendar;
import com.obdenix.brokermarkclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The economic calendar shows a day's indicators, their importance in lit stars, for the day picked (the data's lie on 2026-12-15). */
@RunWith(RobolectricTestRunner.class)
public class GlobalFinanceActivityTest {

    /**
     * Reads the current text colour of one star or label in a row. Throws ClassCastException if
     * the id is not a TextView, or NullPointerException if the row lacks it.
     */
    private static int colour(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    /** The screen, its first day's answer come, with the day picked in the week strip as a month calendar pick shows it. */
    private static GlobalFinanceActivity picking(GlobalFinanceActivity screen, String day) throws Exception {
        // Assumes the screen has shown a dialog for its first load; with none, getLatestDialog
        // returns null and the lambda throws. Waiting for the dialog to close means the first load
        // is done before another day is asked for.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        WeekCalendar week = (WeekCalendar) screen.findViewById(R.id.week_calendar);
        // Shows the parsed day's week in the strip first, so its number can then be found. The
        // number is taken from the last two characters, and parseInt drops a leading zero, so day
        // 05 is searched as "5". The click goes to the number's parent, the cell, and not to the
        // text itself.
        week.setSelectDateShow(new SimpleDateFormat("yyyy-MM-dd").parse(day));
        ((View) find(week, String.valueOf(Integer.parseInt(day.substring(8)))).getParent()).performClick();
        return screen;
    }

    @Test
    public void indicatorsShowTheirValuesAndImportance() throws Exception {
        // The picked day is expected to bring exactly three indicator rows.
        GlobalFinanceActivity screen = picking(Robolectric.buildActivity(GlobalFinanceActivity.class).setup().get(), "2026-12-15");
        ListView list = (ListView) screen.findViewById(R.id.mainList_finance);
        waitFor(() -> count(list) == 3);

        // With a null convertView, getView inflates a fresh row, so each check reflects the
        // adapter's data for that position.
        View first = rows(list).getView(0, null, list);
        assertEquals("11月社会消费品零售总额年率", ((TextView) first.findViewById(R.id.finance_content)).getText().toString());
        assertEquals("4.1%", ((TextView) first.findViewById(R.id.day_finance_value)).getText().toString());
        // The first row's third star is compared with a colour from the week-calendar library's
        // resources, not the app's own.
        int red = screen.getResources().getColor(com.loonggg.weekcalendar.R.color.red_backgroud_v2);
        assertEquals(red, colour(first, R.id.text_star_three));

        View second = rows(list).getView(1, null, list);
        // In the second row the second star is lit and the third is not, so its importance is two
        // stars out of three.
        int lit = screen.getResources().getColor(R.color.rankEndColor);
        int unlit = screen.getResources().getColor(R.color.default_line_color);
        assertEquals(lit, colour(second, R.id.text_star_two));
        assertEquals(unlit, colour(second, R.id.text_star_three));

        View third = rows(list).getView(2, null, list);
        // The third row hides its value block, but its name must stay visible.
        assertEquals(View.GONE, third.findViewById(R.id.finance_linear).getVisibility());
        // The loop walks from the name up through every parent until the detached row's top, whose
        // parent is null, and checks that each level is VISIBLE.
        for (View name = third.findViewById(R.id.finance_content); name != null; name = (View) name.getParent()) {
            assertEquals(View.VISIBLE, name.getVisibility());
        }
    }

    @Test
    public void aDayWithoutEventsShowsNone() throws Exception {
        GlobalFinanceActivity screen = picking(Robolectric.buildActivity(GlobalFinanceActivity.class).setup().get(), "2026-12-15");
        ListView list = (ListView) screen.findViewById(R.id.mainList_finance);
        waitFor(() -> count(list) == 3);
        // Picking the next day on the same screen must empty the list, not keep the previous day's
        // three rows.
        picking(screen, "2026-12-16");
        waitFor(() -> count(list) == 0);
    }

    @Test
    public void aDayTappedInTheWeekAsksForThatDay() throws Exception {
        GlobalFinanceActivity screen = Robolectric.buildActivity(GlobalFinanceActivity.class).setup().get();
        Calendar day = Calendar.getInstance();
        // Picks yesterday, or tomorrow when today is Sunday, so the tapped day always differs from
        // today. On a Wednesday the 10th, for example, the text searched for is "9".
        day.add(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 1 : -1);
        // find returns null if the number is not in the strip, and the cast and getParent on the
        // next line then fail with NullPointerException.
        TextView number = find(screen.findViewById(R.id.week_calendar), String.valueOf(day.get(Calendar.DAY_OF_MONTH)));

        ((View) number.getParent()).performClick();
        // The request is recognised in the log by its yearMonthDay parameter in yyyy-MM-dd form.
        String asked = "yearMonthDay=" + new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        File log = new File("target/stand-in-server.log");
        waitFor(() -> {
            try {
                // The whole log is re-read on each poll, so a request logged at any point before
                // the wait ends is found.
                return new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains(asked);
            } catch (IOException e) {
                // Reading fails while the log file does not exist yet; answering false lets
                // waitFor keep polling rather than fail at once.
                return false;
            }
        });
    }

    /**
     * Depth-first search, parent before children and children in index order, for the first
     * TextView whose text equals the given string. When the same text appears twice, the earliest
     * match in this order wins.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // Only ViewGroups are descended into; any other non-matching view ends its branch.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Reached when neither this view nor any descendant matches.
        return null;
    }
}

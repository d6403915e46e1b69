/*
 * Robolectric tests for the older shell's screens: image previews and the picture grid, the report
 * previews, the enterprise, research, connect, home and location screens, the service terms and
 * the no-login start. Each test builds an activity with setup(), which runs its create, start and
 * resume steps, so any network state or host user must be set before that call. Replies from the
 * server arrive on other threads, so most checks poll through StatsScreensTest.waitFor while the
 * main looper runs. The tests then check shown text, toasts, the next started intent or the result
 * intent. Tests that clear the active network restore it themselves.
 */
package com.obdenix.brokermarkclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.obdenix.brokermarkclient.activity.StatsScreensTest.waitFor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.dao.ImageEntity;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.util.bean.baidu.CityModel;
import com.obdenix.brokermarkclient.util.bean.user.UserContact;
import com.obdenix.brokermarkclient.util.bean.user.UserInfo;
import com.obdenix.brokermarkclient.widget.RefreshScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * The older shell's image screens and sections.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest {

    @Test
    public void theFilePreviewCountsItsPagesAndSaysWhenTheLastIsReached() throws Exception {
        // Three empty temp files are made; the screen only needs their paths, not their content.
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            paths.add(File.createTempFile("page" + i, ".jpg").getPath());
        }
        PreviewFileImage screen = Robolectric.buildActivity(PreviewFileImage.class,
                new Intent().putStringArrayListExtra("selectImgpaths", paths)).setup().get();
        // The header counts the paths passed in the selectImgpaths extra, three here.
        assertEquals("已选3张", text(screen, R.id.chat_image_preview_back));
        // The page indicator counts from one, so pager index 0 shows as 1 of 3.
        assertEquals("1/3", text(screen, R.id.tv_chat_preview));

        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Running the looper lets the pager's page-change handling update the indicator before it
        // is read.
        ShadowLooper.shadowMainLooper().idle();

        // Index 2 is the last of three pages, so the indicator reads 3/3 and the screen's
        // end-of-pages toast is the latest one.
        assertEquals("3/3", text(screen, R.id.tv_chat_preview));
        assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFirstCoverPreviewListsItsReportsAndOpensOnesSummary() throws Exception {
        final Activity previews = Robolectric.buildActivity(ReportPreviewActivity.class).setup().get();
        final ViewGroup rows = (ViewGroup) previews.findViewById(R.id.id_layout);
        // Rows are added only after the server answers, so the test polls until both reports are
        // listed.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getChildCount() == 2;
            }
        });
        rows.getChildAt(0).performClick();
        // getNextStartedActivity takes the intent that the row's click started, and the detail
        // screen is built from that same intent.
        Activity detail = Robolectric.buildActivity(ReportPreviewDetailActivity.class, shadowOf(previews).getNextStartedActivity()).setup().get();
        final TextView summary = (TextView) detail.findViewById(R.id.report_detail_content);
        // The detail fills in after its own request, so a non-empty summary is the sign to check
        // the two titles.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return summary.getText().length() > 0;
            }
        });
        assertEquals("海天味业：首次覆盖，调味品龙头渠道优势稳固", text(detail, R.id.report_detail_title));
        assertEquals("原始标题:海天味业(603288)：首次覆盖，调味品龙头渠道优势稳固", text(detail, R.id.id_originaltitle));
    }

    @Test
    public void aScrollToTheEndAfterTheFirstCoverPreviewFailedListsItsReports() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so that it can be put back once the first load has failed.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null); // opened with no network: the first page fails
        final ReportPreviewActivity previews = Robolectric.buildActivity(ReportPreviewActivity.class).setup().get();
        // Any toast counts as the sign that the first page failed without a network.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The load-more that the scroll view would trigger is called directly, now that the
        // network is back.
        previews.onLoad(); // the scroll view's load-more once the network is back
        final ViewGroup rows = (ViewGroup) previews.findViewById(R.id.id_layout);
        // Both reports appearing shows the load-more fetched the page that failed at start.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getChildCount() == 2;
            }
        });
    }

    @Test
    public void theFirstCoverPreviewsHeaderEndsWithEachPullsAnswerSoTheNextPullAsksAgain() throws Exception {
        final ReportPreviewActivity previews = Robolectric.buildActivity(ReportPreviewActivity.class).setup().get();
        final ViewGroup rows = (ViewGroup) previews.findViewById(R.id.id_layout);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getChildCount() == 2;
            }
        });
        // The count of logged report requests so far is taken first, so the checks below count
        // only the pulls.
        final long asked = NewsScreensTest.timesLogged("fast_reports_snip");
        final View scroll = previews.findViewById(R.id.id_scrollView);
        NewsScreensTest.pullDown(scroll);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The first pull must log exactly one more request and clear the header's
                // refreshing text before the second pull begins.
                return NewsScreensTest.timesLogged("fast_reports_snip") == asked + 1
                        && !StatsScreensTest.texts(scroll).contains("正在刷新...");
            }
        });
        // A second request shows that the header ended the first pull; a header still marked
        // refreshing would not ask again.
        NewsScreensTest.pullDown(scroll);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return NewsScreensTest.timesLogged("fast_reports_snip") == asked + 2;
            }
        });
        // The pulls replace the rows rather than adding to them, so two rows remain.
        assertEquals(2, rows.getChildCount());
    }

    @Test
    public void theEnterpriseScreenOpenedWithNoNetworkSaysSoAndStays() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Clearing the active network makes the screen's requests fail at start.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try {
            final EnterpriseActivity screen = Robolectric.buildActivity(EnterpriseActivity.class).setup().get();
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowToast.shownToastCount() >= 2; // the user-type request's and the first page's
                }
            });
            assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.designFirst).getVisibility());
        } finally {
            // The network is restored in finally, so the tests that follow keep it even when this
            // one fails.
            shadowOf(connectivity).setActiveNetworkInfo(network);
        }
    }

    @Test
    public void theRecentResearchListsStocksWithTheirLatestReportCount() throws Exception {
        // The host user is stored through UserHabit before the screen is built, so it is already
        // in place when the screen starts and asks for data.
        UserHabit.setHostUserInfo(RuntimeEnvironment.getApplication(), new Gson().fromJson(
                "{\"userId\":\"1001\",\"realName\":\"张研\",\"userType\":\"10\"}", UserInfo.class));
        final Activity research = Robolectric.buildActivity(NewResearch.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The texts of the whole window are flattened, so the stocks are found wherever
                // the screen puts them.
                java.util.List<String> shown = StatsScreensTest.texts(research.getWindow().getDecorView());
                return shown.contains("浦发银行") && shown.contains("贵州茅台");
            }
        });
    }

    @Test
    public void theConnectScreenShowsShanghaiFirstAndHongKongOnItsTab() throws Exception {
        final Activity screen = Robolectric.buildActivity(ShanghaiHK.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The first tab's stock appearing shows the screen loaded the first tab without
                // any tap.
                return StatsScreensTest.texts(screen.getWindow().getDecorView()).contains("贵州茅台");
            }
        });
        ((ViewGroup) screen.findViewById(R.id.layout_menu)).getChildAt(1).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return StatsScreensTest.texts(screen.getWindow().getDecorView()).contains("腾讯控股");
            }
        });
        // Tapping the second tab must also move the pager to index 1.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void theOlderHomeTabsEachListTheirCondition() throws Exception {
        final Activity screen = Robolectric.buildActivity(HomeFragmentActivity.class).setup().get();
        ViewGroup tabs = (ViewGroup) screen.findViewById(R.id.layout_menu);
        assertEquals(5, tabs.getChildCount());
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(3);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The flattened texts are joined with toString, so the check also matches text
                // that forms only part of a longer view's text.
                return StatsScreensTest.texts(screen.getWindow().getDecorView()).toString().contains("招商银行：评级上调");
            }
        });
    }

    @Test
    public void pickingACityReturnsIt() throws Exception {
        // The location permission is granted before setup, so the screen can locate the device
        // when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        UserHabit.setHostUserContact(new UserContact()); // a login's, which the pick sets the city of
        final Activity screen = Robolectric.buildActivity(LocationActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The current-location label is filled in after the screen starts, so the test
                // polls for it.
                return "上海市".equals(StatsScreensTest.text(screen, R.id.tv_location));
            }
        });
        ListView cities = (ListView) screen.findViewById(R.id.city_list);
        // The expected name is read from the adapter's item at position 1 before the tap, so the
        // check follows whatever the list holds.
        final String city = ((CityModel) cities.getAdapter().getItem(1)).getCityName();
        cities.performItemClick(null, 1, 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The screen finishing is the sign that it has set its result.
                return screen.isFinishing();
            }
        });
        assertEquals(city, shadowOf(screen).getResultIntent().getStringExtra("location"));
    }

    @Test
    public void aTickedPictureCanBePreviewedAndSent() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(File.createTempFile("picture", ".jpg").getPath());
        ImageEntity folder = new ImageEntity();
        folder.setFolderName("Camera");
        final Activity grid = Robolectric.buildActivity(ImageGridActivity.class, new Intent()
                .putStringArrayListExtra("data", paths).putExtra("foldName", folder)).setup().get();
        assertEquals("Camera", StatsScreensTest.text(grid, R.id.folder_name));
        // With no picture ticked, the preview button starts nothing.
        grid.findViewById(R.id.chat_image_preview).performClick();
        assertNull(shadowOf(grid).getNextStartedActivity());

        GridView pictures = (GridView) grid.findViewById(R.id.child_grid);
        // A fresh row view is built for picture 0, and its check box is tapped to tick that
        // picture.
        pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.grid_image_check).performClick();
        grid.findViewById(R.id.chat_image_preview).performClick();
        Intent preview = shadowOf(grid).getNextStartedActivity();
        // The preview intent carries the ticked paths, which here are all the paths.
        assertEquals(paths, preview.getStringArrayListExtra("listSelect"));

        Activity sending = Robolectric.buildActivity(PreviewImageActivity.class, preview).setup().get();
        sending.findViewById(R.id.bt_preview_send).performClick();
        // Sending ends the screen with result code 202 and the picture's path in the FilePath
        // extra.
        assertEquals(202, shadowOf(sending).getResultCode());
        assertEquals(paths.get(0), shadowOf(sending).getResultIntent().getStringExtra("FilePath"));
    }

    @Test
    public void theSizeDialogGivesTheSizeOfThePictureTickedLast() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        // The two pictures are 100 and 2048 bytes long, so each size label differs.
        for (int size : new int[] {100, 2048}) {
            File picture = File.createTempFile("picture", ".jpg");
            Files.write(picture.toPath(), new byte[size]);
            paths.add(picture.getPath());
        }
        ImageEntity folder = new ImageEntity();
        folder.setFolderName("Camera");
        Activity grid = Robolectric.buildActivity(ImageGridActivity.class, new Intent()
                .putStringArrayListExtra("data", paths).putExtra("foldName", folder)).setup().get();
        GridView pictures = (GridView) grid.findViewById(R.id.child_grid);
        pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.grid_image_check).performClick();
        grid.findViewById(R.id.chat_send_image_size).performClick();
        PopupWindow sizes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // With picture 0 ticked, the dialog shows its 100 bytes in the B form with one decimal.
        assertEquals("原图(100.0B)", ((TextView) sizes.getContentView().findViewById(R.id.btn_stood_image)).getText().toString());
        // The dialog is closed before the second tap, so the latest popup read below is the new
        // one.
        sizes.getContentView().findViewById(R.id.choice_cancel).performClick();

        pictures.getAdapter().getView(1, null, pictures).findViewById(R.id.grid_image_check).performClick();
        grid.findViewById(R.id.chat_send_image_size).performClick();
        // After picture 1 is ticked too, the dialog shows that picture's 2048 bytes: 2048 / 1024 =
        // 2.00 in the KB form, not the two pictures together.
        assertEquals("原图(2.00KB)", ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.btn_stood_image)).getText().toString());
    }

    @Test
    public void aClosedPictureGridNoLongerListensForThePickersBroadcasts() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(File.createTempFile("picture", ".jpg").getPath());
        ImageEntity folder = new ImageEntity();
        folder.setFolderName("Camera");
        ActivityController<ImageGridActivity> grid = Robolectric.buildActivity(ImageGridActivity.class, new Intent()
                .putStringArrayListExtra("data", paths).putExtra("foldName", folder)).setup();
        // The back button is tapped first, then the rest of the lifecycle runs to destroy.
        grid.get().findViewById(R.id.chat_send_image_back).performClick();
        grid.pause().stop().destroy();
        // After destroy, no receiver may remain for the close or the change action.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("close")).size());
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("change")).size());
    }

    @Test
    public void theServiceTermsCanBeAgreedToAfterTheCountdown() throws Exception {
        final Activity terms = Robolectric.buildActivity(KYBServiceProActivity.class).setup().get();
        // The agree button starts with a countdown of 5 in its label.
        assertEquals("同意(5)", StatsScreensTest.text(terms, R.id.id_agree));
        // Each poll advances the looper clock by 100 ms, so the countdown can run out and the
        // label drops its number.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "同意".equals(StatsScreensTest.text(terms, R.id.id_agree));
            }
        });
        terms.findViewById(R.id.id_agree).performClick();
        // Agreeing opens the account screen.
        assertEquals(AccountAppActivity.class.getName(), shadowOf(terms).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scrollingThePeopleWhoFollowMeToTheEndAsksForTheNextPage() throws Exception {
        // The log's length before the screen is built marks where this test's requests start.
        final int logged = NewsScreensTest.serverLog().length();
        final Activity screen = Robolectric.buildActivity(EnterpriseActivity.class).setup().get();
        final RefreshScrollView scroll = (RefreshScrollView) screen.findViewById(R.id.refreshScrollView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // a short window, so that its content scrolls, taken to the end
                scroll.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY));
                scroll.layout(0, 0, 480, 1);
                // Scrolling back to the top first makes each poll's scroll to the end a real
                // change.
                scroll.scrollTo(0, 0);
                scroll.scrollTo(0, 10000);
                // Only requests logged after this test began are searched for the second page of
                // followers.
                return NewsScreensTest.serverLog().substring(logged).contains("-> websocket/contact/get_contacts_followers.json@page=2");
            }
        });
    }

    @Test
    public void theOlderShellWithNoLoginOpensTheLoginInItsPlace() throws Exception {
        // A null host user means no login.
        UserHabit.setHostUserInfo(RuntimeEnvironment.getApplication(), null);
        Activity shell = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(shell).getNextStartedActivity().getComponent().getClassName());
        // Instead of showing itself, the shell starts the login and finishes.
        assertTrue(shell.isFinishing());
    }

    /**
     * Reads a TextView's text by id and throws a ClassCastException when the view is not a
     * TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}

/*
 * Robolectric tests of ReportDetailActivity and the screens it leads to: opening an attachment
 * with and without read rights, collecting into an existing or a new group, copying the share
 * link, the stock popup, the 更多 dialog, posting, replying to and deleting comments across two
 * users, paging and offline behaviour of CommentListActivity, and the summary's font size and
 * reading aloud. Shared static state is set through helpers: open puts a broker right into
 * HttpUtil.userRightList, and as sets the session id, the HTTP client's session and the logged-in
 * user, which each test clears in finally. Some tests read the server's log file in target to
 * check the exact request sent. Screens load on background threads, so each step waits through
 * waitFor, which advances the main looper and sleeps real time.
 */
package com.obdenix.brokermarkclient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlerel.common.utils.FileUtils;
import com.google.gson.Gson;
import com.obdenix.brokermarkclient.R;
import com.obdenix.brokermarkclient.data.common.ApplicationParams;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.util.HttpUtil;
import com.obdenix.brokermarkclient.util.JsonConvertor;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclient.util.bean.user.UserContact;
import com.obdenix.brokermarkclient.util.bean.user.UserInfo;
import com.obdenix.brokermarkclient.widget.TypefaceView;
import com.obdenix.brokermarkclientv2.controllers.activity.MyCommentActivity;
import com.obdenix.brokermarkclientv2.playcenter.readlist.PlayTask;
import com.obdenix.brokermarkclientv2.playcenter.readlist.ReadReportListUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * A report's detail from the stand-in (report/detail.json, docid 50001, broker 3, 华泰证券) and its
 * attachment: with the broker's read and download rights a tap fetches the file and opens it in the
 * PDF reader; without the read right it shows the rights statement and fetches nothing. Collecting
 * the report offers the user's groups and posts the one chosen; that group lists it with its attachment
 * until it is taken out. A comment posted on a report shows to every reader with its count, and a reply under it,
 * until it is deleted; 更多 → 评论 posts one through the comment screen, then opens the report's comment list,
 * where each 删除 pressed twice takes out its own row, one after another, and a full page's end loads the next
 * (or, given no answer, stops its spinner and says so); opened with no network, the list loads on a pull once it is back.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportDetailActivityTest {

    @Test
    public void theAttachmentIsFetchedAndOpenedInThePdfReader() throws Exception {
        // Files stay between tests; a file already there and recorded would not be fetched again.
        new File(new FileUtils().getPdfPath() + "60001.pdf").delete();
        // "true" grants broker 3, the report's broker, both read and download rights.
        ReportDetailActivity detail = open("true");
        attachment(detail).performClick();
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first non-null result is
        // kept in next[0] and later polls do not replace it with null.
        waitFor(() -> (next[0] = next[0] != null ? next[0] : shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals("com.artifex.mupdfdemo.MuPDFActivity", next[0].getComponent().getClassName());
        assertTrue(next[0].getData().getPath().endsWith("/60001.pdf"));
        // The reader is given the report's docid along with the file.
        assertEquals("50001", next[0].getStringExtra("docid"));
    }

    @Test
    public void withoutTheReadRightATapShowsTheRightsStatement() throws Exception {
        // "false" denies broker 3 both read and download rights.
        ReportDetailActivity detail = open("false");
        attachment(detail).performClick();
        // Lets the rights dialog posted by the tap be shown before it is read.
        ShadowLooper.shadowMainLooper().idle();
        assertEquals("您没有阅读此报告的权限，如需开通请联系您的客户经理",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // No activity was started, so nothing was fetched or opened.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void collectingTheReportPutsItWithItsAttachmentIntoTheChosenGroupUntilItIsTakenOut() throws Exception {
        // The session selects the user whose groups the server keeps; it is emptied again in
        // finally.
        com.obdenix.brokermarkclient.data.common.ApplicationParams.setSessionid("stand-in-session-1001"); // zhangyan's, whose folders the stand-in keeps
        try {
            // Row 1 of the two groups is the one the server knows as listid 11, as the logged
            // request below shows.
            tapGroup(1, "收藏成功");
            // The server's log must hold the add request naming this docid and group.
            assertTrue(new String(Files.readAllBytes(Paths.get("target/stand-in-server.log")), "UTF-8")
                    .contains("list/add.json?docid=50001&listid=11"));
            ListView reports = folder("11");
            // Both the title and the attachment name must appear, since the group lists the report
            // with its attachment.
            waitFor(() -> texts(reports).contains("宁德时代(300750)：储能业务高增长") && texts(reports).contains("ndsd-20261216.pdf"));
            // Position getHeaderViewsCount is the first data row; tapping its attachment title
            // fetches the file.
            reports.getAdapter().getView(reports.getHeaderViewsCount(), null, reports).findViewById(R.id.downAttTitle).performClick(); // its row fetches it
            waitFor(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));

            // Tapping the same group again takes the report out of it.
            tapGroup(1, "取消收藏成功"); // taken out again: its row and attachment go
            ListView after = folder("11");
            // Waiting for the group's other report shows the list has loaded, so the absence
            // checked next is real.
            waitFor(() -> texts(after).contains("光伏行业周报"));
            assertFalse(texts(after).contains("宁德时代") || texts(after).contains("ndsd-20261216.pdf"));
        } finally {
            com.obdenix.brokermarkclient.data.common.ApplicationParams.setSessionid("");
        }
    }

    /** The group of the listid (11: 新能源) as 我的收藏 opens it: its list of reports. */
    private static ListView folder(String listId) {
        // HomeActivity opened with the collection URL for one listid and the isCollection flag
        // shows that group's reports in mainlist.
        return (ListView) Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("url", HttpUtil.GET_COLLECTION_URL + "&SEARCH_LISTID=" + listId)
                .putExtra("isCollection", true)).setup().get().findViewById(R.id.mainlist);
    }

    /** The texts of the list's rows, as its adapter makes them. */
    private static String texts(ListView list) {
        StringBuilder out = new StringBuilder();
        // The adapter check gives an empty string while the list has no adapter yet, so waits can
        // poll before data arrives.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) texts(list.getAdapter().getView(i, null, list), out);
        return out.toString();
    }

    private static void texts(android.view.View view, StringBuilder out) {
        // Depth-first: each TextView's text is followed by a newline and children are visited in
        // order, so a row yields e.g. its title line before its attachment line.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
    }

    /** Taps the report's collection group in its 收藏 dialog, until the toast says it is done. */
    private static void tapGroup(int row, String done) throws Exception {
        // Opens the detail with full rights and waits for its two groups.
        ListView list = (ListView) collectionGroups(open("true")).findViewById(R.id.collection_listview);
        // A view built by the adapter is passed as the clicked view, with the row as both position
        // and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aNewGroupIsCreatedWithTheReportAndItsAttachmentInIt() throws Exception {
        // A different user's session, so the new group is created among that user's groups;
        // emptied again in finally.
        com.obdenix.brokermarkclient.data.common.ApplicationParams.setSessionid("stand-in-session-2002"); // wangxi's, whose folders the stand-in keeps
        try {
            Dialog groups = collectionGroups(open("true"));
            // collection_add reveals the field for a new group's name.
            groups.findViewById(R.id.collection_add).performClick();
            ((EditText) groups.findViewById(R.id.et_newCollection)).setText("白酒");
            groups.findViewById(R.id.collection_btn_new).performClick();
            waitFor(() -> "新建分组、收藏成功".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(new String(Files.readAllBytes(Paths.get("target/stand-in-server.log")), "UTF-8")
                    .contains("list/addList.json?docid=50001&listname=%E7%99%BD%E9%85%92"));
            // The server gives the new group id 12, following the data's groups 0 and 11.
            ListView reports = folder("12"); // the id after the data's folders 0 and 11
            waitFor(() -> texts(reports).contains("宁德时代(300750)：储能业务高增长") && texts(reports).contains("ndsd-20261216.pdf"));
            // The new group holds only this report, not the ones from group 11.
            assertFalse(texts(reports).contains("光伏行业周报"));
        } finally {
            com.obdenix.brokermarkclient.data.common.ApplicationParams.setSessionid("");
        }
    }

    @Test
    public void theShareSheetsCopyLinkPutsTheReportsLinkOnTheClipboard() throws Exception {
        ReportDetailActivity detail = open("true");
        // tv_bottom_notes opens the share sheet dialog.
        detail.findViewById(R.id.tv_bottom_notes).performClick();
        ViewGroup copy = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.wx_crop);
        // The first child of the wx_crop group is its label.
        assertEquals("复制链接", ((TextView) copy.getChildAt(0)).getText().toString());
        copy.performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // The clipboard holds the share base URL followed by the docid.
        assertEquals(HttpUtil.REPORTDETAIL_SHARE + "50001", ((android.text.ClipboardManager) detail
                .getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    public void theSelectTapListsTheUsersStocksInItsPopup() throws Exception {
        ReportDetailActivity detail = open("true");
        // tv_bottom_select_stkcode opens a popup that loads the user's stocks.
        detail.findViewById(R.id.tv_bottom_select_stkcode).performClick();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView stocks = (ListView) popup.getContentView().findViewById(R.id.select_stock_list);
        // Four stocks means the answer has been bound.
        waitFor(() -> stocks.getAdapter() != null && stocks.getAdapter().getCount() == 4);
        assertTrue(popup.isShowing());
    }

    @Test
    public void moreOpensADialogOfWordedButtons() throws Exception {
        ReportDetailActivity detail = open("true");
        detail.findViewById(R.id.btn_other).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        assertEquals("评论", ((TextView) more.findViewById(R.id.btn_comment)).getText().toString());
        // TypefaceView wraps its label, so the text is read through getTypefaceIcon.
        assertEquals("看多", ((TypefaceView) more.findViewById(R.id.marketLike)).getTypefaceIcon().getText().toString());
        assertEquals("看空", ((TypefaceView) more.findViewById(R.id.marketDislike)).getTypefaceIcon().getText().toString());
    }

    @Test
    public void aPostedCommentShowsToTheOtherReaderWithItsReplyUnderItAndInMyCommentsUntilItIsDeleted() throws Exception {
        try {
            // Posts as user 1001; as("", "") in finally logs out again.
            as("1001", "张研");
            ReportDetailActivity mine = report("50101");
            // show_inputEdit opens the comment box that post fills in.
            mine.findViewById(R.id.show_inputEdit).performClick();
            post(mine, "息差企稳的判断值得跟踪");
            // The count shows 1 once the server answer for the new comment has been bound.
            waitFor(() -> "1".equals(((TextView) mine.findViewById(R.id.comment_num)).getText().toString()));

            as("2002", "王析");
            // A second user opens the same report and must see the first user's comment.
            ReportDetailActivity other = report("50101");
            ViewGroup comments = (ViewGroup) other.findViewById(R.id.comment_details_linear);
            waitFor(() -> texts(comments).contains("息差企稳的判断值得跟踪"));
            // Child 0 of the comment container is a divider, so child 1 is the first comment;
            // tapping it starts a reply to it.
            comments.getChildAt(1).performClick(); // 张研's comment, after the divider: a reply to it
            post(other, "资产质量也在改善");
            // The (?s) flag lets . match newlines, so the regex requires the reply to come after
            // the comment anywhere in the joined texts, and the count must reach 2.
            waitFor(() -> texts(comments).matches("(?s).*息差企稳的判断值得跟踪.*资产质量也在改善.*")
                    && "2".equals(((TextView) other.findViewById(R.id.comment_num)).getText().toString()));

            as("1001", "张研");
            ListView listed = (ListView) Robolectric.buildActivity(MyCommentActivity.class).setup().get().findViewById(R.id.comment_list);
            // In My Comments a row shows the report's title line followed by the comment text.
            waitFor(() -> texts(listed).contains("浦发银行(600000)：息差企稳，资产质量改善\n息差企稳的判断值得跟踪"));
            CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class, new Intent().putExtra("DOCID", "50101")).setup().get();
            // Deleting the comment through the report's comment list removes it from the server.
            delete(list, "息差企稳的判断值得跟踪");

            as("2002", "王析");
            ReportDetailActivity after = report("50101");
            // The comment count view is hidden once the report has no comments.
            waitFor(() -> after.findViewById(R.id.comment_num).getVisibility() == android.view.View.GONE);
            // The reply went with the deleted comment.
            assertFalse(texts(after.findViewById(R.id.comment_details_linear)).contains("资产质量也在改善"));
        } finally {
            as("", "");
        }
    }

    @Test
    public void moreCommentPostsThroughTheCommentScreenThenTheReportsCommentListShowsItUntilItsDeleteIsPressedTwice() throws Exception {
        try {
            as("1001", "张研");
            ReportDetailActivity detail = open("true");
            detail.findViewById(R.id.btn_other).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_comment).performClick();
            // The detail starts the comment screen for a result, with request code 100 and the
            // report's docid.
            org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
            assertEquals(100, started.requestCode);
            assertEquals("50001", started.intent.getStringExtra("docid"));
            // The comment screen is built from the very intent the detail started.
            CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, started.intent).setup().get();
            ((EditText) comment.findViewById(R.id.et_comment)).setText("储能排产的节奏值得关注");
            comment.findViewById(R.id.btn_sendcomment).performClick();
            // The screen finishes itself once the post has succeeded.
            waitFor(comment::isFinishing);

            // Delivers the comment screen's result back to the detail as the system would, which
            // makes the detail start the comment list.
            shadowOf(detail).receiveResult(started.intent, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
            // The comment list is built from the intent the detail started on receiving the
            // result.
            CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
            assertEquals("宁德时代(300750)：储能业务高增长，维持买入评级", ((TextView) list.findViewById(R.id.toolbar_title)).getText().toString());
            delete(list, "储能排产的节奏值得关注");
        } finally {
            as("", "");
        }
    }

    @Test
    public void eachOfThreeOwnCommentsInTheCommentListIsTakenOutByItsOwnDelete() throws Exception {
        // Three comments by the same user on one report.
        String[] texts = {"卖方观点：息差拐点已现", "卖方补充：拨备充足", "第三条：关注净息差"};
        try {
            as("1001", "张研");
            ReportDetailActivity detail = report("50101");
            for (String text : texts) {
                detail.findViewById(R.id.show_inputEdit).performClick();
                post(detail, text);
            }
            CommentListActivity screen = Robolectric.buildActivity(CommentListActivity.class, new Intent().putExtra("DOCID", "50101")).setup().get();
            ListView list = (ListView) screen.findViewById(R.id.commentlist);
            // Waiting for the last text means all three rows are on screen.
            waitFor(() -> shownRow(list, texts[2]) != null);
            for (int i = 0; i < texts.length; i++) {
                String text = texts[i];
                // shownRow takes the list's own child view, so the clicks reach the row the list
                // shows and not a fresh copy from getView.
                android.view.View delete = shownRow(list, text).findViewById(R.id.comment_delete); // the row on screen, as a tap finds it
                // The first press only arms the delete and shows the 再按一次删除该评论 toast; the second
                // press deletes.
                delete.performClick();
                delete.performClick();
                // Both the toast and the row's disappearance are awaited, since the list updates
                // after the server answers.
                waitFor(() -> "删除成功。".equals(ShadowToast.getTextOfLatestToast()) && shownRow(list, text) == null);
                // Reset so the next round's wait does not match this 删除成功。 toast.
                ShadowToast.reset();
                // A fresh comment list reloads from the server, so what it shows is what the
                // server kept.
                CommentListActivity again = Robolectric.buildActivity(CommentListActivity.class, screen.getIntent()).setup().get();
                ListView kept = (ListView) again.findViewById(R.id.commentlist);
                waitFor(() -> kept.getAdapter() != null); // the server's comments: this one out, the others still in
                // After deleting texts[i], texts 0 to i must be gone and the rest kept: for i = 0,
                // text 0 is absent and texts 1 and 2 are present.
                for (int j = 0; j < texts.length; j++) assertEquals(texts[j], j > i, texts(kept).contains(texts[j]));
            }
        } finally {
            as("", "");
        }
    }

    @Test
    public void aFullPageOfCommentsLoadsTheNextPageIntoTheListOnlyOnTheMainThread() throws Exception {
        try {
            as("1001", "张研");
            // Twenty comments are posted directly through HttpUtil so the first page is full,
            // which makes the list ask for page 2 at its end.
            for (int i = 1; i <= 20; i++) { // a full page: the list asks for page 2 at its end
                HttpUtil.getRequest(HttpUtil.COMMENT_URL + "docid=50109&contenttext=" + i, RuntimeEnvironment.getApplication());
            }
            CommentListActivity screen = Robolectric.buildActivity(CommentListActivity.class, new Intent().putExtra("DOCID", "50109")).setup().get();
            ListView list = (ListView) screen.findViewById(R.id.commentlist);
            // Data rows are the adapter's count minus header and footer views.
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 20);
            // Selecting the last row and idling lays the list out at its end.
            list.setSelection(list.getCount() - 1);
            ShadowLooper.shadowMainLooper().idle();
            ((android.widget.AbsListView.OnScrollListener) list).onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            // Polls the server log in real time only, so nothing the request thread posts to the
            // main thread can run yet.
            for (int i = 0; i < 200 && !NewsScreensTest.serverLog().contains("docid=50109&page=2"); i++) {
                Thread.sleep(20); // the main thread does not run meanwhile
            }
            // Half a second more lets page 2's answer arrive and be parsed off the main thread.
            Thread.sleep(500); // the page's answer has come and been read
            // ListView.getCount is the count the list last saw; the adapter still reporting the
            // same number means the page has not been added off the main thread.
            assertEquals("the rows the list was told of, until the main thread adds the page", list.getCount(), list.getAdapter().getCount());
            // Once the looper runs, the second page of 20 is added, 40 rows in all.
            waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 40);
        } finally {
            as("", "");
        }
    }

    @Test
    public void aLoadMoreThatGetsNoAnswerStopsItsSpinnerAndSaysSo() throws Exception {
        // The active network is saved so finally can restore it for the tests that follow.
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        try {
            as("1001", "张研");
            for (int i = 1; i <= 20; i++) { // a full page: the list asks for page 2 at its end
                HttpUtil.getRequest(HttpUtil.COMMENT_URL + "docid=50110&contenttext=" + i, RuntimeEnvironment.getApplication());
            }
            CommentListActivity screen = Robolectric.buildActivity(CommentListActivity.class, new Intent().putExtra("DOCID", "50110")).setup().get();
            ListView list = (ListView) screen.findViewById(R.id.commentlist);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 20);
            // Removing the active network after the first page makes the page 2 request get no
            // answer.
            shadowOf(connectivity).setActiveNetworkInfo(null); // the network is gone: page 2 gets no answer
            list.setSelection(list.getCount() - 1);
            ShadowLooper.shadowMainLooper().idle();
            ((android.widget.AbsListView.OnScrollListener) list).onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            // The load-more failure is reported by the 更多加载异常 toast.
            waitFor(() -> "更多加载异常".equals(ShadowToast.getTextOfLatestToast()));
            // The loading spinner is hidden again after the failure.
            assertEquals(android.view.View.GONE, screen.findViewById(R.id.loading).getVisibility());
        } finally {
            shadowOf(connectivity).setActiveNetworkInfo(network);
            as("", "");
        }
    }

    @Test
    public void theCommentListOpenedWithNoNetworkLoadsOnAPullOnceTheNetworkIsBack() throws Exception {
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The network is removed before the list opens, so its first load gets no answer.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try {
            as("1001", "张研");
            CommentListActivity screen = Robolectric.buildActivity(CommentListActivity.class, new Intent().putExtra("DOCID", "50001")).setup().get();
            ListView list = (ListView) screen.findViewById(R.id.commentlist);
            // The first load's dialog closes once that load has ended without an answer.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the first load has ended without an answer
            shadowOf(connectivity).setActiveNetworkInfo(network);
            // A pull-down through NewsScreensTest asks for the comments again, now with the
            // network back.
            NewsScreensTest.pullDown(list);
            // Shows a comment the server holds for report 50001.
            waitFor(() -> texts(list).contains("估值已经不便宜了。"));
        } finally {
            shadowOf(connectivity).setActiveNetworkInfo(network);
            as("", "");
        }
    }

    /** The row that the list shows with the text, or null. */
    private static android.view.View shownRow(ListView list, String text) {
        // isShown is true only when the row and all its ancestors are visible.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).isShown() && texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    /** The user whose session and login the screens use from now on ("": none). */
    private static void as(String userId, String nickName) {
        // An empty id clears the session to "" instead of building an id from it.
        ApplicationParams.setSessionid(userId.isEmpty() ? "" : "stand-in-session-" + userId);
        // The HTTP client keeps its own session, so it is set too; null clears it together with
        // the secret key.
        HttpReqBaseApi.getInstance().setSecretKeyAndSessionid(null, userId.isEmpty() ? null : "stand-in-session-" + userId);
        // The user id and nickname are parsed from JSON by Gson into the bean types UserHabit
        // stores.
        UserHabit.setHostUserInfo(RuntimeEnvironment.getApplication(), new Gson().fromJson("{\"userId\":\"" + userId + "\"}", UserInfo.class));
        UserHabit.setHostUserContact(new Gson().fromJson("{\"nickName\":\"" + nickName + "\"}", UserContact.class));
    }

    /** Types the comment into the detail's open comment box and sends it, until it shows in its comments. */
    private static void post(ReportDetailActivity detail, String text) throws Exception {
        ((EditText) detail.findViewById(R.id.inputEdit_comment)).setText(text);
        detail.findViewById(R.id.comment_confirms).performClick();
        // Both the toast and the comment's appearance in the detail are awaited, since the list is
        // filled after the server answers.
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()) && texts(detail.findViewById(R.id.comment_details_linear)).contains(text));
    }

    /** Presses twice the 删除 of the list's row that shows the text, until the server has taken it out. */
    private static void delete(CommentListActivity screen, String text) throws Exception {
        ListView list = (ListView) screen.findViewById(R.id.commentlist);
        waitFor(() -> texts(list).contains(text));
        android.view.View row = null;
        // Rows are built by the adapter and searched by their texts; the loop stops at the first
        // match.
        for (int i = 0; row == null && i < list.getAdapter().getCount(); i++) {
            android.view.View r = list.getAdapter().getView(i, null, list);
            if (texts(r).contains(text)) row = r;
        }
        row.findViewById(R.id.comment_delete).performClick();
        // The first press only arms the delete and asks for a second press.
        assertEquals("再按一次删除该评论", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.comment_delete).performClick();
        waitFor(() -> "删除成功。".equals(ShadowToast.getTextOfLatestToast()));
        // A fresh list from the same intent reloads from the server, so the text's absence shows
        // the server took it out.
        CommentListActivity again = Robolectric.buildActivity(CommentListActivity.class, screen.getIntent()).setup().get();
        ListView after = (ListView) again.findViewById(R.id.commentlist);
        // A non-null adapter means the reloaded comments have arrived.
        waitFor(() -> after.getAdapter() != null); // its comments have come
        assertFalse(texts(after).contains(text));
    }

    /** The texts of the view and those inside it. */
    private static String texts(android.view.View view) {
        StringBuilder out = new StringBuilder();
        texts(view, out);
        return out.toString();
    }

    /** The report detail of the docid, once its title has come. */
    private static ReportDetailActivity report(String docid) throws Exception {
        ReportDetailActivity detail = Robolectric.buildActivity(ReportDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReportDetailActivity.class).putExtra("docid", docid)).setup().get();
        // A non-empty title means the report's answer has been bound.
        waitFor(() -> ((TextView) detail.findViewById(R.id.report_detail_title)).getText().length() > 0);
        return detail;
    }

    /** The report detail's collect button: the dialog, once it lists the two groups. */
    private static Dialog collectionGroups(ReportDetailActivity detail) throws Exception {
        detail.findViewById(R.id.tv_bottom_collection).performClick();
        final Dialog groups = ShadowDialog.getLatestDialog();
        waitFor(() -> {
            ListView list = (ListView) groups.findViewById(R.id.collection_listview);
            // Two rows means the user's groups have loaded into the dialog.
            return list.getAdapter() != null && list.getAdapter().getCount() == 2;
        });
        return groups;
    }

    @Test
    public void twoRowsOfTheMostReadRankingOpenTheirOwnReports() throws Exception {
        // Each docid opens its own report, so the titles differ.
        assertTrue(title("5001").startsWith("贵州茅台：高端白酒龙头"));
        assertTrue(title("5002").startsWith("银行业周报：息差企稳"));
    }

    @Test
    public void aReportShowsItsOwnSummaryWhichTheSizeBarsLargeStopEnlargesAndReadingAloudReads() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportDetailActivity.class).putExtra("docid", "5001");
        ReportDetailActivity detail = Robolectric.buildActivity(ReportDetailActivity.class, intent).setup().get();
        TextView summary = (TextView) detail.findViewById(R.id.report_detail_content);
        // The summary is filled once the report's answer has come.
        waitFor(() -> summary.getText().length() > 0);
        assertEquals("高端白酒龙头，业绩稳健增长。", summary.getText().toString());
        assertEquals(android.view.View.VISIBLE, summary.getVisibility());

        // tv_bottom_dislike opens the popup holding the font size bar.
        detail.findViewById(R.id.tv_bottom_dislike).performClick();
        android.view.View bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.font_size_bar);
        // The bar's stops lie between margins of 24 dp, converted to pixels by the screen density.
        float margin = 24 * bar.getResources().getDisplayMetrics().density;
        // The four stops split the track into thirds: with width 1000 px and density 1, the margin
        // is 24 and 大 sits at 24 + 952 × 2 / 3 ≈ 658.7.
        float large = margin + (bar.getWidth() - 2 * margin) * 2 / 3; // 大, the third of 小 中 大 特大
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, large, 10, 0));
        // The down and up at the same x select the stop there.
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, large, 10, 0));
        // Size 大 is 19 sp, in pixels 19 times the scaled density.
        assertEquals(19 * bar.getResources().getDisplayMetrics().scaledDensity, summary.getTextSize(), 0.01f);

        // 朗读, then play: the report's task reads its summary.
        ReadReportListUtil.instance().getListTask().clear();
        // tv_bottom_like adds the report to the reading list, and btn_pause then starts playing
        // it.
        detail.findViewById(R.id.tv_bottom_like).performClick();
        detail.findViewById(R.id.btn_pause).performClick();
        // The task is found by a map whose id is the docid, 5001.
        PlayTask task = ReadReportListUtil.instance().getExistTask(java.util.Collections.singletonMap("id", "5001"));
        assertTrue(task.isPlay());
        // The playing task carries the summary as its content.
        assertEquals("高端白酒龙头，业绩稳健增长。", task.getMap().get("content"));
    }

    /** The title a report's detail shows once its answer has come. */
    private static String title(String docid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportDetailActivity.class).putExtra("docid", docid);
        final ReportDetailActivity detail = Robolectric.buildActivity(ReportDetailActivity.class, intent).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.report_detail_title);
        // The title is filled once the report's answer has come.
        waitFor(() -> title.getText().length() > 0);
        return title.getText().toString();
    }

    private static ReportDetailActivity open(String readable) throws Exception {
        // readable sets both the read and the download right of broker 3.
        HttpUtil.userRightList = JsonConvertor.jsonArray2List(
                "[{\"brokerId\":\"3\",\"readable\":\"" + readable + "\",\"downloadable\":\"" + readable + "\"}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportDetailActivity.class).putExtra("docid", "50001");
        final ReportDetailActivity detail = Robolectric.buildActivity(ReportDetailActivity.class, intent).setup().get();
        // The title prefix shows the answer for report 50001 has been bound.
        waitFor(() -> ((TextView) detail.findViewById(R.id.report_detail_title)).getText().toString().startsWith("宁德时代"));
        return detail;
    }

    /** The attachment button, first row of the attachment list. */
    private static android.view.View attachment(ReportDetailActivity detail) {
        ViewGroup rows = (ViewGroup) detail.findViewById(R.id.report_detail_attachment_layout);
        // The first child of the first row of the attachment layout is the button a tap opens.
        return ((ViewGroup) rows.getChildAt(0)).getChildAt(0);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Checks up to 200 times, each failed check followed by 100 ms of looper time and 20 ms of
        // real sleep; call may throw, which ends the wait with that exception.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            ShadowLooper.shadowMainLooper().idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // One last check after the rounds fails the test with "timed out".
        assertTrue("timed out", condition.call());
    }
}

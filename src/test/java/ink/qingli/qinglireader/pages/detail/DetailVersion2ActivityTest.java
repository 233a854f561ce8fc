/*
 * Robolectric tests that open DetailVersion2Activity for work 101 with the intent detail builds,
 * wait through TestSupport.waitFor until the loaded work shows, and then click through
 * subscribing, the comment sheet, the catalog, the fans ranking, tipping and the share dialog.
 * Results are read from the StubServer's API state, from the intents the activity's shadow
 * records, from the clipboard, or from sheets looked up by fragment tag with sheetShows. clickText
 * and find locate views by their visible text, so most steps need no view ids. Each test builds
 * its server first and signs in, if at all, before the activity opens.
 */
package ink.qingli.qinglireader.pages.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.charactercard.CharacterCardListActivityTest;
import ink.qingli.qinglireader.pages.login.LoginActivity;
import ink.qingli.qinglireader.pages.report.ReportActivity;
import stubs.server.StubServer;

/** D1: the detail screen of a work, against the server stand-in; D4, D5, D6, D7 open from it. */
@RunWith(AppTestRunner.class)
public class DetailVersion2ActivityTest {

    /** The intent SpRouter.goDetail sends. */
    static Intent detail(String articleId) {
        Intent intent = new Intent(TestSupport.context(), DetailVersion2Activity.class);
        intent.putExtra("article_id", articleId);
        return intent;
    }

    private static DetailVersion2Activity openWork() {
        // The detail loads asynchronously, so openWork returns only once the work's title is on
        // screen; every later step relies on the loaded detail.
        DetailVersion2Activity activity = TestSupport.open(DetailVersion2Activity.class, detail("101"));
        TestSupport.waitFor("the work", () -> TestSupport.shows(activity.getWindow().getDecorView(), "星海彼岸"));
        return activity;
    }

    @Test
    public void showsTheWorkItsCommentsAndSubscribes() {
        // The server is built before signIn and before the activity opens, so reader 10002 is the
        // one the subscribe request is recorded for.
        StubServer server = TestSupport.server();
        TestSupport.signIn(server, "10002");
        DetailVersion2Activity activity = openWork();

        activity.findViewById(R.id.subscibe_container).performClick();
        TestSupport.waitFor("the subscription on the server", () -> server.api().subscribed("10002", "101"));

        // D5: the comment button opens the comment sheet with the work's comments
        activity.findViewById(R.id.comment_container).performClick();
        // sheetShows stays false until the fragment tagged commentDialogFragment is added and has
        // a view, so this wait also covers the sheet opening.
        TestSupport.waitFor("the comment sheet", () -> sheetShows(activity, "commentDialogFragment", "艾琳太可爱了"));

        // the author deletes a comment of their own; it stays gone when the sort changes
        View sheet = activity.getSupportFragmentManager().findFragmentByTag("commentDialogFragment").requireView();
        RecyclerView comments = sheet.findViewById(R.id.comment_recycle);
        TestSupport.waitFor("the author's comment", () -> TestSupport.listHolds(comments, "作者在这里，欢迎留言"));
        TestSupport.find(sheet, "作者在这里，欢迎留言").performClick();
        // Tapping the comment opens a menu whose delete item is chosen; the confirm dialog it
        // raises is the latest dialog, which the next step clicks.
        CharacterCardListActivityTest.clickMenuItem(activity, "删除");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        TestSupport.waitFor("the comment gone", () -> !TestSupport.listHolds(comments, "作者在这里，欢迎留言"));
        TestSupport.listHolds(comments, "最热");
        // Whichever sort is not selected gets clicked, so the test does not depend on the default:
        // if most_hot was selected, most_recent is clicked and most_hot must end unselected, which
        // equals !true.
        boolean wasHot = sheet.findViewById(R.id.most_hot).isSelected();
        sheet.findViewById(wasHot ? R.id.most_recent : R.id.most_hot).performClick();
        // The progress bar hiding marks the end of the reload for the other sort; only then is the
        // deleted comment checked to still be absent.
        TestSupport.waitFor("the other sort", () -> sheet.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE);
        assertFalse(TestSupport.listHolds(comments, "作者在这里，欢迎留言"));
        assertEquals(!wasHot, sheet.findViewById(R.id.most_hot).isSelected());
    }

    /** D6: the catalog lists the chapters, and a chapter opens the player at it. */
    @Test
    public void catalogOpensAChapter() {
        TestSupport.server();
        DetailVersion2Activity activity = openWork();
        clickText(activity.getWindow().getDecorView(), "目录");
        TestSupport.waitFor("the catalog", () -> sheetShows(activity, "chapterFragment", "第二章 迷雾"));

        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("chapterFragment");
        clickText(sheet.getView(), "第二章 迷雾");
        // The chapter tap starts the player, so the next started intent carries both the work's id
        // and the chosen chapter's id 1012.
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals("101", play.getStringExtra("article_id"));
        assertEquals("1012", play.getStringExtra("chapter_id"));
    }

    /** D4: the fans ranking, highest first; D7: tipping needs a signed-in reader. */
    @Test
    public void fansRankingAndTippingSignedOut() {
        TestSupport.server();
        DetailVersion2Activity activity = openWork();
        clickText(activity.getWindow().getDecorView(), "粉丝榜");
        TestSupport.waitFor("the fans ranking", () -> sheetShows(activity, "fansRankDialogFragment", "橘子汽水"));
        View podium = activity.getSupportFragmentManager().findFragmentByTag("fansRankDialogFragment").getView();
        assertEquals("青梨读者", ((TextView) podium.findViewById(R.id.fans_1_name)).getText().toString());
        assertEquals("橘子汽水", ((TextView) podium.findViewById(R.id.fans_2_name)).getText().toString());

        clickText(activity.getWindow().getDecorView(), "投喂");
        // While signed out, the tip button starts LoginActivity, and no sheet is ever added under
        // the tipping tag.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tippingBottomFragment"));
    }

    /** D7: a tip within the gold balance is paid once from the wallet; the thanks and the work's new sugar show, and the sheet the new balance. */
    @Test
    public void tippingPaysFromTheWallet() {
        TestSupport.signIn(TestSupport.server(), "10001");
        DetailVersion2Activity activity = openWork();
        View screen = activity.getWindow().getDecorView();
        assertEquals("719", ((TextView) activity.findViewById(R.id.sugar_count)).getText().toString());
        clickText(screen, "投喂");
        TestSupport.waitFor("the tip sheet", () -> sheetShows(activity, "tippingBottomFragment", "金币余额：120")
                && sheetShows(activity, "tippingBottomFragment", "棒棒糖"));
        View sheet = activity.getSupportFragmentManager().findFragmentByTag("tippingBottomFragment").requireView();
        // A single tip at the default amount: the later checks read sugar 719 becoming 729 and the
        // balance 120 becoming 110, which is one tip of 10 and rules out the second tap paying
        // again.
        sheet.findViewById(R.id.feed_btn).performClick();
        // a second tap while the success shows sends no second tip
        TestSupport.waitFor("the success", () -> sheet.findViewById(R.id.feed_succ).isShown());
        sheet.findViewById(R.id.feed_btn).performClick();
        TestSupport.waitFor("the thanks", () -> sheetShows(activity, "tippingSuccDialog", "白夜"));
        TestSupport.waitFor("the new sugar", () -> "729".equals(((TextView) activity.findViewById(R.id.sugar_count)).getText().toString()));

        clickText(screen, "投喂");
        TestSupport.waitFor("the new balance", () -> sheetShows(activity, "tippingBottomFragment", "金币余额：110"));
    }

    /** D15: the share sheet's 复制链接 copies the work's link, and 举报 opens the report for the work. */
    @Test
    public void shareSheetCopiesTheLinkAndReportsTheWork() {
        TestSupport.server();
        TestSupport.agreed();
        DetailVersion2Activity activity = openWork();
        activity.findViewById(R.id.icon_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.copy_url).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The expected link is the share_detail_url string resource formatted with the work id,
        // compared with the first item of the primary clip.
        assertEquals(String.format(activity.getString(R.string.share_detail_url), "101"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        activity.findViewById(R.id.icon_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.report_btn).performClick();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("101", report.getStringExtra("article_id"));
    }

    /**
     * Checks both the fragment and its view for null, so it can be polled inside waitFor before
     * the sheet exists and returns false instead of throwing.
     */
    static boolean sheetShows(androidx.fragment.app.FragmentActivity activity, String tag, String text) {
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return sheet != null && sheet.getView() != null && TestSupport.shows(sheet.getView(), text);
    }

    /** Clicks the nearest clickable view around the first visible text that holds the given one. */
    public static void clickText(View root, String text) {
        // Walks from the matched text view up the parent chain to the first view with a click
        // listener; the walk ends with null once a parent is not a View, as above the decor view.
        View view = find(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing to click at " + text + " in " + TestSupport.visibleTexts(root));
        }
        view.performClick();
        // Idling runs the work the click posted, so callers can check started intents or sheets
        // right after.
        TestSupport.idle();
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose text contains the
     * given text as a substring; a view that is not VISIBLE is skipped with its whole subtree, so
     * text under an invisible or gone parent never matches.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

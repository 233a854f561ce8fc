package ink.qingli.qinglireader.pages.trends;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import stubs.server.StubServer;

/** T4 post detail and T7 circle feed, opened as SpRouter opens them. */
@RunWith(AppTestRunner.class)
public class TrendsDetailActivityTest {

    private static Activity host() {
        StubServer server = TestSupport.server();
        TestSupport.signIn(server, "10001");
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** T4: the post of the item id, with its text and author. */
    @Test
    public void detailShowsThePost() {
        Activity host = host();
        SpRouter.goTrendsDetail(host, "1");
        TrendsDetailActivity activity = TestSupport.open(TrendsDetailActivity.class, shadowOf(host).getNextStartedActivity());
        View screen = activity.getWindow().getDecorView();
        TestSupport.waitFor("the post", () -> TestSupport.shows(screen, "第三章写完啦"));
        TestSupport.waitFor("the author", () -> TestSupport.shows(screen, "白夜"));
    }

    /** T7: a circle's feed holds its own posts only. */
    @Test
    public void circleFeedShowsItsPosts() {
        Activity host = host();
        SpRouter.goTrendsTag(host, "11", "同人创作");
        TrendsTagActivity activity = TestSupport.open(TrendsTagActivity.class, shadowOf(host).getNextStartedActivity());
        View screen = activity.getWindow().getDecorView();
        TestSupport.waitFor("the circle's post", () -> TestSupport.shows(screen, "魔女的茶会的同人图"));
        org.junit.Assert.assertFalse(TestSupport.shows(screen, "第三章写完啦"));
    }

    /** T4: a comment written on the post shows under it, counts on the post, and stays there when the post is opened again. */
    @Test
    @Config(qualifiers = "h1000dp") // tall enough that the comments show under the post
    public void commentOnThePostShowsUnderIt() {
        Activity host = host();
        SpRouter.goTrendsDetail(host, "1");
        TrendsDetailActivity activity = TestSupport.open(TrendsDetailActivity.class, shadowOf(host).getNextStartedActivity());
        TestSupport.waitFor("the post", () -> TestSupport.shows(activity.getWindow().getDecorView(), "第三章写完啦"));
        TextView count = activity.findViewById(R.id.trends_comment_count);
        assertEquals("1", count.getText().toString());
        activity.findViewById(R.id.reply_content).performClick();
        TestSupport.idle();
        View sheet = ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("replyCommentDialogDetail")).getDialog().getWindow().getDecorView();
        ((EditText) sheet.findViewById(R.id.danmaku_content)).setText("期待第四章");
        sheet.findViewById(R.id.reply_send).performClick();
        TestSupport.waitFor("the comment", () -> laidOutShows(activity, "期待第四章"));
        assertEquals("2", count.getText().toString());

        SpRouter.goTrendsDetail(host, "1");
        TrendsDetailActivity again = TestSupport.open(TrendsDetailActivity.class, shadowOf(host).getNextStartedActivity());
        TestSupport.waitFor("the comment read back", () -> laidOutShows(again, "期待第四章"));
    }

    /** T4: a comment sent from a post opened by its id, before the post has loaded, reaches the post. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void commentSentBeforeThePostLoadsReachesIt() {
        Activity host = host();
        SpRouter.goTrendsDetail(host, "1");
        // started without running the main thread: the post has not answered yet when the user taps
        ActivityController<TrendsDetailActivity> controller =
                Robolectric.buildActivity(TrendsDetailActivity.class, shadowOf(host).getNextStartedActivity()).create().start().resume();
        TrendsDetailActivity activity = controller.get();
        activity.findViewById(R.id.reply_content).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        View sheet = ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("replyCommentDialogDetail")).getDialog().getWindow().getDecorView();
        ((EditText) sheet.findViewById(R.id.danmaku_content)).setText("抢个沙发");
        sheet.findViewById(R.id.reply_send).performClick();
        controller.visible();
        TestSupport.waitFor("the comment", () -> laidOutShows(activity, "抢个沙发"));
    }

    /** Lays the window out again first, so that the comment list's new rows are laid out. */
    private static boolean laidOutShows(Activity activity, String text) {
        activity.getWindow().getDecorView().requestLayout();
        return TestSupport.shows(activity.getWindow().getDecorView(), text);
    }
}

/*
 * Signs in user 10002 and opens ComicActivity with the intent that SpRouter.goComic sends for work
 * 101. It finds a line's danmaku count by walking the view tree for comment_num with a given text.
 * The count opens the list sheet, the list opens the send sheet, and sending must raise the count
 * from "1" to "2" and put the new text in the reloaded list. Last, a send sheet closed with back
 * must be removed. The sheets are looked up by the tags "danmakuDialogFragment" and
 * "danmakuSendDialog". The helpers return null until a sheet exists, so waitFor can keep polling.
 */
package ink.qingli.qinglireader.pages.play.fragment;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.comic.ComicActivity;
import stubs.server.StubServer;

/** C7: a line's danmaku list, opened from its count in comic mode, and sending one from it. */
@RunWith(AppTestRunner.class)
public class DanmakuDialogFragmentTest {

    @Test
    public void listsTheLinesDanmakuAndSendsOne() {
        StubServer server = TestSupport.server();
        TestSupport.signIn(server, "10002");
        // A bare Activity is set up only to capture the intent that goComic starts from it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goComic(from, "101");
        ComicActivity comic = TestSupport.open(ComicActivity.class, shadowOf(from).getNextStartedActivity());
        View root = comic.getWindow().getDecorView();
        // Polls until the comic has rendered the seeded line showing a count of "1".
        TestSupport.waitFor("the first line's danmaku count", () -> count(root, "1") != null);

        count(root, "1").performClick();
        TestSupport.waitFor("the danmaku list", () -> shows(comic, "danmakuDialogFragment", "这里好燃"));
        sheet(comic, "danmakuDialogFragment").findViewById(R.id.danmaku_post).performClick();
        TestSupport.idle();
        // If the send sheet has not been shown, this is null, and the next line throws.
        View send = sheet(comic, "danmakuSendDialog");
        ((TextView) send.findViewById(R.id.danmaku_content)).setText("第一次看弹幕");
        send.findViewById(R.id.reply_send).performClick();
        TestSupport.idle();

        // the line counts the new danmaku, and its list, read again from the server, holds it
        TestSupport.waitFor("the line's new count", () -> count(root, "2") != null);
        // The count is searched for again by its new text, not kept from before, so the view must
        // now actually show "2".
        count(root, "2").performClick();
        TestSupport.waitFor("the sent danmaku in the list", () -> shows(comic, "danmakuDialogFragment", "第一次看弹幕"));

        // the send sheet closed with back is gone
        sheet(comic, "danmakuDialogFragment").findViewById(R.id.danmaku_post).performClick();
        TestSupport.idle();
        ((DialogFragment) comic.getSupportFragmentManager().findFragmentByTag("danmakuSendDialog")).requireDialog().onBackPressed();
        TestSupport.idle();
        assertNull(comic.getSupportFragmentManager().findFragmentByTag("danmakuSendDialog"));
    }

    /**
     * Returns null both when no fragment has the tag and when the fragment's view is not yet
     * created.
     */
    private static View sheet(ComicActivity comic, String tag) {
        Fragment f = comic.getSupportFragmentManager().findFragmentByTag(tag);
        return f == null ? null : f.getView();
    }

    private static boolean shows(ComicActivity comic, String tag, String text) {
        View sheet = sheet(comic, tag);
        return sheet != null && TestSupport.shows(sheet, text);
    }

    /** The danmaku count of the line that shows the given count (the seed has one line with one). */
    private static TextView count(View view, String shown) {
        // The search is depth-first and returns the first match in child order; the cast assumes
        // every view with comment_num is a TextView.
        if (view.getId() == R.id.comment_num && shown.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = count(((ViewGroup) view).getChildAt(i), shown);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returning null when nothing matches is what keeps the waitFor callers polling.
        return null;
    }
}

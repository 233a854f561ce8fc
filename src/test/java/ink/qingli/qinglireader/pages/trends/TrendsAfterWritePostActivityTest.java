/*
 * Signs in as 10002 and opens the screen for the author's word after writing work 101, through
 * SpRouter.goPostAfterWrite. It checks the screen's title and that the work's name loads. A blank
 * post must be refused with a toast while the screen stays open; a padded text must be sent, show
 * the success toast and start TrendsDetailActivity. That detail screen must then show the post's
 * words with the work.
 */
package ink.qingli.qinglireader.pages.trends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

/** T6: the author's word after a chapter is posted with the work it tells of. */
@RunWith(AppTestRunner.class)
public class TrendsAfterWritePostActivityTest {

    @Test
    public void authorsWordReachesTheServerWithItsWork() {
        TestSupport.signIn(TestSupport.server(), "10002");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goPostAfterWrite(host, "101");
        TrendsAfterWritePostActivity activity = TestSupport.open(TrendsAfterWritePostActivity.class, shadowOf(host).getNextStartedActivity());
        assertEquals("作者有话说", ((TextView) activity.findViewById(R.id.action_title)).getText().toString());
        TextView work = activity.findViewById(R.id.rela_book_title);
        // getText returns a CharSequence, so contentEquals compares the text without relying on
        // its type.
        TestSupport.waitFor("the work of the chapter", () -> "星海彼岸".contentEquals(work.getText()));
        View post = activity.findViewById(R.id.actionbar_more);

        // blank text is refused before anything is sent
        post.performClick();
        assertEquals(activity.getString(R.string.trends_not_empty), ShadowToast.getTextOfLatestToast());
        // The screen staying open shows the refusal stopped the post before it was sent.
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.post_content)).setText(" 第三章终于写完了 ");
        post.performClick();
        // The screen closing marks the server's answer, after which the success toast and the next
        // intent can be read.
        TestSupport.waitFor("the post sent", activity::isFinishing);
        assertEquals(activity.getString(R.string.post_succ), ShadowToast.getTextOfLatestToast());

        // the new post, read back from the server, tells of the work
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrendsDetailActivity.class.getName(), detail.getComponent().getClassName());
        TrendsDetailActivity shown = TestSupport.open(TrendsDetailActivity.class, detail);
        View screen = shown.getWindow().getDecorView();
        TestSupport.waitFor("the post with its work", () -> TestSupport.shows(screen, "第三章终于写完了") && TestSupport.shows(screen, "星海彼岸"));
    }
}

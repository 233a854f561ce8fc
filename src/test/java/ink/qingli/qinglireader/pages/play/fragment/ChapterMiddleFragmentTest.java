/*
 * Signs in user 10001, plays work 101, and taps the stage until the fragment tagged
 * "chapterMiddleFragment" appears. Then it works inside that dialog, checking the danmaku, a like,
 * and the next-chapter button. The dialog helper looks the fragment up again on each call because,
 * after the dialog closes, the lookup must return null.
 */
package ink.qingli.qinglireader.pages.play.fragment;

import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.play.PlayNativeActivity;
import ink.qingli.qinglireader.pages.play.PlayNativeActivityTest;
import stubs.server.StubServer;

/** P6: the chapter-end dialog, reached by playing a chapter with danmaku to its end. */
@RunWith(AppTestRunner.class)
public class ChapterMiddleFragmentTest {

    private static ChapterMiddleFragment dialog(PlayNativeActivity play) {
        return (ChapterMiddleFragment) play.getSupportFragmentManager().findFragmentByTag("chapterMiddleFragment");
    }

    /** The chapter's danmaku shows and a tap likes it; the next-chapter button closes the dialog and the next chapter plays. */
    @Test
    public void showsTheChaptersDanmakuAndGoesOnToTheNextChapter() {
        StubServer server = TestSupport.server();
        TestSupport.signIn(server, "10001");
        PlayNativeActivity play = PlayNativeActivityTest.playing();
        // tapUntil taps up to 40 times and fails with this message if the dialog has still not
        // appeared.
        PlayNativeActivityTest.tapUntil(play, "the chapter-end dialog", () -> dialog(play) != null);

        View page = dialog(play).requireView();
        TestSupport.waitFor("the danmaku", () -> TestSupport.shows(page, "这里好燃"));
        TextView count = page.findViewById(R.id.comment_like_num);
        // The count is read before the like so that the wait expects exactly one more, for example
        // 3 then 4. parseLong throws if the text is not a number.
        long before = Long.parseLong(count.getText().toString());
        ((View) count.getParent()).performClick();
        TestSupport.waitFor("the like", () -> count.getText().toString().equals(String.valueOf(before + 1)));

        page.findViewById(R.id.next_chapter).performClick();
        View screen = play.getWindow().getDecorView();
        TestSupport.waitFor("the next chapter", () -> TestSupport.shows(screen, "港口起了大雾，什么也看不清。"));
        // By the time the next chapter's line shows, the lookup must return null, which proves the
        // dialog was dismissed.
        assertNull(dialog(play));
    }
}

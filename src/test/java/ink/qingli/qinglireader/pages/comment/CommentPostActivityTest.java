/*
 * Posts comments on work 101 through the comment screen against the stub server. For user 10001,
 * the screen finishes after posting and the comment appears in a new detail screen's comment
 * sheet. For user 10004, who has no bound phone, the screen stays open and the text stays in the
 * box. send opens the screen with the intent post builds, types the text and taps the action bar's
 * text button.
 */
package ink.qingli.qinglireader.pages.comment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.pages.detail.DetailVersion2Activity;
import stubs.server.StubServer;

/** C1: writing a comment on a work; the new comment is then listed on the work's detail. */
@RunWith(AppTestRunner.class)
public class CommentPostActivityTest {
    /** The intent SpRouter.goCommentPost sends. */
    private static Intent post(String articleId) {
        // Only the work's id and title are filled in; the screen gets no other detail fields.
        ArticleDetail detail = new ArticleDetail();
        detail.setArticle_id(articleId);
        detail.setTitle("星海彼岸");
        Intent intent = new Intent(TestSupport.context(), CommentPostActivity.class);
        intent.putExtra("article_detail", detail);
        return intent;
    }

    private static CommentPostActivity send(String text) {
        CommentPostActivity activity = TestSupport.open(CommentPostActivity.class, post("101"));
        ((EditText) activity.findViewById(R.id.comment_detail_content)).setText(text);
        activity.findViewById(R.id.actionbar_more_text).performClick();
        return activity;
    }

    @Test
    public void postedCommentReachesTheWork() {
        StubServer server = TestSupport.server();
        TestSupport.signIn(server, "10001");
        CommentPostActivity activity = send("第一次来，很好看");
        // Finishing the screen is the sign that the post went through.
        TestSupport.waitFor("the screen to close after posting", activity::isFinishing);

        // The comment is read back through a new detail screen opened with only the work id.
        Intent detail = new Intent(TestSupport.context(), DetailVersion2Activity.class).putExtra("article_id", "101");
        DetailVersion2Activity shown = TestSupport.open(DetailVersion2Activity.class, detail);
        // Tapping the comment container opens the sheet that sheetHolds looks up by the tag
        // commentDialogFragment.
        shown.findViewById(R.id.comment_container).performClick();
        TestSupport.waitFor("the new comment in the comment sheet", () -> sheetHolds(shown, "第一次来，很好看"));
    }

    @Test
    public void withoutABoundPhoneTheCommentIsKept() {
        StubServer server = TestSupport.server();
        TestSupport.signIn(server, "10004");
        CommentPostActivity activity = send("没有绑定手机");
        TestSupport.idle();
        // After idling, the screen has not finished, unlike the bound-phone case.
        assertFalse(activity.isFinishing());
        // the text stays in the box for a retry
        assertTrue(TestSupport.shows(activity.getWindow().getDecorView(), "没有绑定手机"));
    }

    /** Whether a row of the comment sheet shows the text, scrolling its list row by row. */
    private static boolean sheetHolds(DetailVersion2Activity activity, String text) {
        Fragment sheet = activity.getSupportFragmentManager().findFragmentByTag("commentDialogFragment");
        // The sheet may not exist yet, or may not have its view, while it is opening; returning
        // false lets the wait poll again.
        if (sheet == null || sheet.getView() == null) {
            return false;
        }
        return TestSupport.listHolds(sheet.getView().findViewById(R.id.comment_recycle), text);
    }
}

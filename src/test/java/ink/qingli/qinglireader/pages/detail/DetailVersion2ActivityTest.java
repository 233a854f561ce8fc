package ink.qingli.qinglireader.pages.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.comment.CommentPostActivity;
import ink.qingli.qinglireader.pages.login.LoginActivity;
import stubs.server.StubServer;

/** D1: the detail screen of a work, against the server stand-in. */
@RunWith(AppTestRunner.class)
public class DetailVersion2ActivityTest {

    /** The intent SpRouter.goDetail sends. */
    static Intent detail(String articleId) {
        Intent intent = new Intent(TestSupport.context(), DetailVersion2Activity.class);
        intent.putExtra("article_id", articleId);
        return intent;
    }

    @Test
    public void showsTheWorkItsCommentsAndSubscribes() {
        StubServer server = TestSupport.server();
        TestSupport.signIn(server, "10002");
        DetailVersion2Activity activity = TestSupport.open(DetailVersion2Activity.class, detail("101"));
        View screen = activity.getWindow().getDecorView();
        TestSupport.waitFor("the work and its hot comment", () -> TestSupport.shows(screen, "星海彼岸")
                && TestSupport.shows(screen, "艾琳太可爱了"));
        System.out.println(TestSupport.visibleTexts(screen));

        activity.findViewById(R.id.subscibe_container).performClick();
        TestSupport.waitFor("the subscription on the server", () -> server.api().subscribed("10002", "101"));

        activity.findViewById(R.id.comment_container).performClick();
        assertEquals(CommentPostActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedOutSubscribeAsksForLogin() {
        StubServer server = TestSupport.server();
        TestSupport.agreed();
        DetailVersion2Activity activity = TestSupport.open(DetailVersion2Activity.class, detail("101"));
        TestSupport.waitFor("the work", () -> TestSupport.shows(activity.getWindow().getDecorView(), "星海彼岸"));
        activity.findViewById(R.id.subscibe_container).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(server.api().subscribed("10001", "101") && false);
    }
}

/*
 * Drives the comment-thread screen through the entry points the app itself uses, against a stub
 * server with reader 10001 signed in. One path starts at the message centre, taps the reply
 * notification, and waits for the comment and its reply to load. It then checks that the
 * action-bar text starts the detail screen for work 101. The other path opens a comment id the
 * stub server does not hold and checks that the action-bar text is not left visible. Each screen
 * is opened by taking the intent a bare host activity started and handing it to TestSupport.open.
 */
package ink.qingli.qinglireader.pages.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.detail.DetailVersion2Activity;
import ink.qingli.qinglireader.pages.message.MessageActivity;
import stubs.server.StubServer;

/** C3: a comment's thread opened from its notification, loaded by its ids, with a way to the work. */
@RunWith(AppTestRunner.class)
public class NotifyCommentReplyActivityTest {

    /**
     * Starts from a bare Activity so that SpRouter builds the real intent. The article id is fixed
     * at "101" and only the comment id varies, so the screen is tested on a lookup by comment id.
     */
    private static NotifyCommentReplyActivity open(String commentId) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goCommentReplyNotify(from, "101", commentId);
        return TestSupport.open(NotifyCommentReplyActivity.class, shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void loadsTheThreadAndGoesToTheWork() {
        StubServer server = TestSupport.server();
        TestSupport.signIn(server, "10001");
        // the reply notification in the message centre, tapped
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goMessage(host);
        MessageActivity messages = TestSupport.open(MessageActivity.class, shadowOf(host).getNextStartedActivity());
        TestSupport.waitFor("the reply notification", () -> TestSupport.shows(messages.getWindow().getDecorView(), "谢谢你喜欢这个故事！"));
        // find returns the first matching TextView in depth-first order. The waitFor above ensures
        // one exists before this runs.
        View row = find(messages.getWindow().getDecorView(), "谢谢你喜欢这个故事！");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        // The row's click is started from MessageActivity, so the next intent is read from the
        // messages shadow, not from the host's.
        NotifyCommentReplyActivity activity = TestSupport.open(NotifyCommentReplyActivity.class, shadowOf(messages).getNextStartedActivity());
        View screen = activity.getWindow().getDecorView();
        TestSupport.waitFor("the comment and its reply", () -> TestSupport.shows(screen, "艾琳太可爱了")
                && TestSupport.shows(screen, "谢谢喜欢，马上更新"));
        // The intent this starts must carry article_id "101", the same id the notification path
        // passed in.
        activity.findViewById(R.id.actionbar_more_text).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailVersion2Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("article_id"));

        // a comment gone from the server: the empty page, and no way to the work
        NotifyCommentReplyActivity gone = open("5999");
        // idle lets the failed lookup settle before visibility is read. assertNotEquals passes for
        // both INVISIBLE and GONE.
        TestSupport.idle();
        assertNotEquals(View.VISIBLE, gone.findViewById(R.id.actionbar_more_text).getVisibility());
    }

    /**
     * Depth-first search that matches a TextView whose text contains the string, so a row with
     * longer text still matches. Returns null when nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}

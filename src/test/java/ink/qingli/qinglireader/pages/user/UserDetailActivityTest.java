/*
 * Opens user 10003's profile as reader 10001 and checks the header, the works list and that the
 * edit button is hidden. It then follows and unfollows the user, confirming each change through a
 * fresh profile, and opens a private letter. The profile helper routes from a bare host activity
 * so that the intent SpRouter builds is the one the test opens.
 */
package ink.qingli.qinglireader.pages.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.letter.PrivateLetterActivity;

/** M7: another user's profile (header, works, follow, private letter). */
@RunWith(AppTestRunner.class)
public class UserDetailActivityTest {

    private static UserDetailActivity profile(String uid) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // SpRouter starts the profile from host; Robolectric only records that start, and the next
        // line opens the recorded intent.
        SpRouter.goOtherDetail(host, uid);
        UserDetailActivity activity = TestSupport.open(UserDetailActivity.class, shadowOf(host).getNextStartedActivity());
        // Returns only once the name 橘子汽水 shows, so callers may assert on header content.
        TestSupport.waitFor("the header", () -> TestSupport.shows(activity.getWindow().getDecorView(), "橘子汽水"));
        return activity;
    }

    @Test
    public void profileShowsWorksFollowsAndOpensALetter() {
        TestSupport.signIn(TestSupport.server(), "10001");
        UserDetailActivity activity = profile("10003");
        View screen = activity.getWindow().getDecorView();
        assertTrue(TestSupport.shows(screen, "画画也写字"));
        TestSupport.waitFor("her works", () -> TestSupport.shows(screen, "雪夜来客"));
        // INVISIBLE rather than GONE: another user's profile keeps the edit button's space but
        // hides it.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.edit_mine_info).getVisibility());

        activity.findViewById(R.id.follow_user).performClick();
        TestSupport.waitFor("followed", () -> activity.findViewById(R.id.has_follow_user).getVisibility() == View.VISIBLE);
        // a later visit reads the follow from the server; unfollowing asks first
        UserDetailActivity again = profile("10003");
        // A second instance shows the followed state at once, before any click.
        assertEquals(View.VISIBLE, again.findViewById(R.id.has_follow_user).getVisibility());
        again.findViewById(R.id.has_follow_user).performClick();
        // Unfollowing goes through a confirm dialog; clicking its confirm button is what sends the
        // change.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        TestSupport.waitFor("unfollowed", () -> again.findViewById(R.id.follow_user).getVisibility() == View.VISIBLE);
        // A third fresh profile proves that the unfollow reached the server.
        assertEquals(View.VISIBLE, profile("10003").findViewById(R.id.follow_user).getVisibility());

        // Uses the first profile instance, which is still open; the letter intent carries the
        // profile user's uid and name.
        activity.findViewById(R.id.post_letter).performClick();
        Intent letter = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivateLetterActivity.class.getName(), letter.getComponent().getClassName());
        assertEquals("10003", letter.getStringExtra("private_letter_sender_uid"));
        assertEquals("橘子汽水", letter.getStringExtra("private_letter_sender_name"));
    }
}

package ink.qingli.qinglireader.pages.trends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

/** T5: composing a post; it reaches the server in the chosen circle. */
@RunWith(AppTestRunner.class)
public class TrendsPostActivityTest {

    /** The clickable view under root that shows the text, or null. */
    private static View clickable(View root, String text) {
        if (root.hasOnClickListeners() && TestSupport.shows(root, text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = clickable(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void newPostReachesTheServerInItsCircle() {
        TestSupport.signIn(TestSupport.server(), "10001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goPostTrends(host);
        TrendsPostActivity activity = TestSupport.open(TrendsPostActivity.class, shadowOf(host).getNextStartedActivity());
        View post = activity.findViewById(R.id.actionbar_more_text);

        // blank text is refused before anything is sent
        ((EditText) activity.findViewById(R.id.post_content)).setText("   ");
        post.performClick();
        assertEquals(activity.getString(R.string.trends_not_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        View circles = activity.findViewById(R.id.all_tags);
        TestSupport.waitFor("the circles", () -> clickable(circles, "#同人创作") != null);
        clickable(circles, "#同人创作").performClick();
        assertTrue(TestSupport.shows(activity.findViewById(R.id.mine_tag), "#同人创作"));
        ((EditText) activity.findViewById(R.id.post_content)).setText(" 今天读完了星海彼岸 ");
        post.performClick();
        TestSupport.waitFor("the post sent", activity::isFinishing);
        assertEquals(activity.getString(R.string.post_succ), ShadowToast.getTextOfLatestToast());

        // the circle's feed, read back from the server, now holds the post
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrendsDetailActivity.class.getName(), detail.getComponent().getClassName());
        SpRouter.goTrendsTag(host, "11", "同人创作");
        TrendsTagActivity circle = TestSupport.open(TrendsTagActivity.class, shadowOf(host).getNextStartedActivity());
        View screen = circle.getWindow().getDecorView();
        // the feed lays out only the rows on screen: scroll on to the new post
        TestSupport.waitFor("the new post in its circle", () -> {
            circle.findViewById(R.id.trends_recycler).scrollBy(0, 200);
            return TestSupport.shows(screen, "今天读完了星海彼岸");
        });
    }
}

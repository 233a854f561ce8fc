package ink.qingli.qinglireader.pages.trends;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.api.bean.ariticle.Cover;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

/** T5: composing a post with an uploaded image; it reaches the server in the chosen circle. */
@RunWith(AppTestRunner.class)
public class TrendsPostActivityTest {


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
        TestSupport.waitFor("the circles", () -> TestSupport.clickable(circles, "#同人创作") != null);
        TestSupport.clickable(circles, "#同人创作").performClick();
        assertTrue(TestSupport.shows(activity.findViewById(R.id.mine_tag), "#同人创作"));
        ((EditText) activity.findViewById(R.id.post_content)).setText(" 今天读完了星海彼岸 ");
        // an image picked from the device's images is uploaded before the post goes
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView images = activity.findViewById(R.id.image_recycle);
        images.getChildAt(0).performClick();
        byte[] picked = TestSupport.pickImage(activity);
        TestSupport.waitFor("the uploaded image", () -> images.getChildCount() == 2
                && images.getChildAt(0).findViewById(R.id.progress).getVisibility() == View.GONE);
        post.performClick();
        TestSupport.waitFor("the post sent", activity::isFinishing);
        assertEquals(activity.getString(R.string.post_succ), ShadowToast.getTextOfLatestToast());

        // the circle's feed, read back from the server, now holds the post
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrendsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // the post's image is the uploaded one, and a tap on it opens the viewer on it
        TrendsDetailActivity shown = TestSupport.open(TrendsDetailActivity.class, detail);
        RecyclerView shownImages = shown.findViewById(R.id.trends_item).findViewById(R.id.images);
        TestSupport.waitFor("the post's image", () -> TestSupport.shows(shown.getWindow().getDecorView(), "今天读完了星海彼岸"));
        shownImages.getChildAt(0).findViewById(R.id.trend_image).performClick();
        ArrayList<Cover> viewed = shadowOf(shown).getNextStartedActivity().getParcelableArrayListExtra("cover_list");
        assertEquals(1, viewed.size());
        assertArrayEquals(picked, TestSupport.fetch(viewed.get(0).getUrl()));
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

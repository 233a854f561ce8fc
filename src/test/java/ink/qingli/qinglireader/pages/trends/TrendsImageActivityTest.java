package ink.qingli.qinglireader.pages.trends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.api.bean.ariticle.Cover;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

/** T8: the image viewer opens on the tapped image of a post, counts pages as they turn, and closes on a tap. */
@RunWith(AppTestRunner.class)
public class TrendsImageActivityTest {

    @Test
    public void opensOnTheTappedImageAndClosesOnATap() {
        TestSupport.server();
        List<Cover> covers = new ArrayList<>();
        for (String name : new String[] {"a", "b", "c"}) {
            Cover cover = new Cover();
            cover.setUrl("https://st1.novelapp.example/trends/" + name + ".png");
            cover.setLurl("https://st1.novelapp.example/trends/" + name + ".png");
            covers.add(cover);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goImageBig(host, covers, 1);
        TrendsImageActivity activity = TestSupport.open(TrendsImageActivity.class, shadowOf(host).getNextStartedActivity());
        ViewPager2 pager = activity.findViewById(R.id.viewpager);
        TextView indicator = activity.findViewById(R.id.page_indicator);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", indicator.getText().toString());

        pager.setCurrentItem(2, false);
        TestSupport.idle();
        assertEquals("3/3", indicator.getText().toString());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.imageView).performClick();
        assertTrue(activity.isFinishing());
    }
}

package ink.qingli.qinglireader.pages.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.api.bean.play.Play;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

/** P8: the backlog of the lines played so far; a tapped line goes back to the player. */
@RunWith(AppTestRunner.class)
public class ReviewActivityTest {

    /** The page's play data, as the web player hands it on (a scene, a narration, a character entering, a line). */
    private static final String PLAYED = "["
            + "{\"stream_id\":\"0\",\"cmd_type\":\"sence\",\"action_control\":{\"url\":\"\"}},"
            + "{\"stream_id\":\"1\",\"cmd_type\":\"content\",\"action_control\":{\"content_type\":\"narrator\",\"content\":\"清晨的阳光洒进窗台。\"}},"
            + "{\"stream_id\":\"2\",\"cmd_type\":\"character\",\"action_control\":{\"content\":\"入场\",\"character\":{\"character_id\":\"2\",\"name\":\"艾琳\"}}},"
            + "{\"stream_id\":\"3\",\"cmd_type\":\"content\",\"action_control\":{\"content_type\":\"character\",\"content\":\"早上好！\","
            + "\"character\":{\"character_id\":\"2\",\"name\":\"艾琳\",\"behavior\":\"speak\"}}}]";

    /** Shows the lines but not the character's entrance, and a tapped line returns its stream to the player. */
    @Test
    public void showsTheLinesAndReturnsTheTappedOne() {
        TestSupport.server();
        TestSupport.agreed();
        List<Play> played = new Gson().fromJson(PLAYED, new TypeToken<List<Play>>() {
        }.getType());
        Intent intent = PlayNativeActivityTest.sent(a -> SpRouter.goPreview(a, played, "3"));
        assertEquals(ReviewActivity.class.getName(), intent.getComponent().getClassName());
        ReviewActivity review = TestSupport.open(ReviewActivity.class, intent);
        View root = review.getWindow().getDecorView();
        TestSupport.waitFor("the lines", () -> TestSupport.shows(root, "清晨的阳光洒进窗台。") && TestSupport.shows(root, "早上好！"));
        assertTrue(TestSupport.shows(root, "艾琳"));
        assertTrue(!TestSupport.shows(root, "入场"));

        RecyclerView list = review.findViewById(R.id.review_recycle);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(review.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());
        assertEquals("1", shadowOf(review).getResultIntent().getStringExtra("stream_id"));
    }
}

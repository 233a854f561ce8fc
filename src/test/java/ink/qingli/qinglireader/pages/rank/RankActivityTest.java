/*
 * Opens the ranking screen through the router from a bare host activity. It waits until two works
 * are shown and checks that "星海彼岸" is listed above "雾城疑案".
 */
package ink.qingli.qinglireader.pages.rank;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

/** I10: rankings (RankLabelTabFragment, RankLabelFragment), opened as SpRouter.goRank opens it. */
@RunWith(AppTestRunner.class)
public class RankActivityTest {

    @Test
    public void showsTheMostReadWorksFirst() {
        TestSupport.server();
        TestSupport.agreed();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goRank(host, 3);
        // The intent is taken from the host's record of started activities, so the screen is built
        // from exactly what goRank sent.
        RankActivity rank = TestSupport.open(RankActivity.class, shadowOf(host).getNextStartedActivity());
        View screen = rank.getWindow().getDecorView();
        TestSupport.waitFor("the ranking", () -> TestSupport.shows(screen, "星海彼岸") && TestSupport.shows(screen, "雾城疑案"));
        List<String> texts = TestSupport.visibleTexts(screen);
        // Both titles are awaited first, so neither indexOf returns -1 here and the comparison is
        // between real positions.
        assertTrue(texts.indexOf("星海彼岸") < texts.indexOf("雾城疑案"));
    }
}

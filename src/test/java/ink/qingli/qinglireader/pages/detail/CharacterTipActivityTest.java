/*
 * Opens the character page for character 10101 of work 101 with the extras
 * SpRouter.goCharacterDetail sets, and checks it against the stub server's seeded data. Signed
 * out, the feed button starts LoginActivity. Signed in as 10001, the feed button adds a dialog
 * fragment tagged "tippingCharacterFragment". The test taps its vote button, then waits for the
 * page to show 480 and the reader among the feeders. Opening the sheet a second time checks the
 * gold: before the gift it showed 120, and afterwards it shows 110.
 */
package ink.qingli.qinglireader.pages.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.login.LoginActivity;

/** D10: a character's page (header, supporters' ranking and trends tabs); D11 is behind sign-in. */
@RunWith(AppTestRunner.class)
public class CharacterTipActivityTest {

    @Test
    public void showsTheCharacterAndFeedingNeedsSignIn() {
        TestSupport.server();
        // the intent SpRouter.goCharacterDetail sends
        Intent intent = new Intent(TestSupport.context(), CharacterTipActivity.class)
                .putExtra("article_id", "101").putExtra("character_tip_id", "10101");
        CharacterTipActivity activity = TestSupport.open(CharacterTipActivity.class, intent);
        View screen = activity.getWindow().getDecorView();
        TestSupport.waitFor("the character", () -> TestSupport.shows(screen, "艾琳"));
        assertTrue(TestSupport.visibleTexts(screen).toString(), TestSupport.shows(screen, "故事的主角")
                && TestSupport.shows(screen, "470") && TestSupport.shows(screen, "应援榜"));

        // Nobody is signed in here, so feeding has to go through sign-in.
        activity.findViewById(R.id.self_fans_feed_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** D10, D11: signed in, feeding a gift takes it from the wallet (the sheet then shows 110 gold) and the page shows the new value and feeder. */
    @Test
    public void feedingShowsOnTheCharactersPage() {
        TestSupport.signIn(TestSupport.server(), "10001");
        Intent intent = new Intent(TestSupport.context(), CharacterTipActivity.class)
                .putExtra("article_id", "101").putExtra("character_tip_id", "10101");
        CharacterTipActivity activity = TestSupport.open(CharacterTipActivity.class, intent);
        View screen = activity.getWindow().getDecorView();
        // the supporters' ranking of the seeded feedings
        TestSupport.waitFor("the feeders", () -> TestSupport.shows(screen, "橘子汽水") && TestSupport.shows(screen, "应援值 200"));

        activity.findViewById(R.id.self_fans_feed_btn).performClick();
        // idle lets the fragment transaction commit so that findFragmentByTag can find the sheet.
        TestSupport.idle();
        // requireView throws if the sheet has no view yet, which would fail the test at this
        // point.
        View sheet = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tippingCharacterFragment")).requireView();
        TestSupport.waitFor("the gifts and the gold", () -> TestSupport.shows(sheet, "小鱼干") && TestSupport.shows(sheet, "120"));
        // The waits below depend on the page refreshing once the stub server has recorded the
        // gift.
        sheet.findViewById(R.id.article_vote_btn).performClick();
        TestSupport.waitFor("the new value", () -> TestSupport.shows(screen, "480") && TestSupport.shows(screen, "已应援 10"));
        TestSupport.waitFor("the new feeder", () -> TestSupport.shows(screen, "青梨读者"));

        activity.findViewById(R.id.self_fans_feed_btn).performClick();
        TestSupport.idle();
        // A fresh lookup is needed because the second click shows the sheet again, so the earlier
        // view is not reused.
        View again = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tippingCharacterFragment")).requireView();
        TestSupport.waitFor("the gold less the gift", () -> TestSupport.shows(again, "110"));
    }
}

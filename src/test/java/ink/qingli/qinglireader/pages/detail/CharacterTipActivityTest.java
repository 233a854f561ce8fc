package ink.qingli.qinglireader.pages.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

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

        activity.findViewById(R.id.self_fans_feed_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

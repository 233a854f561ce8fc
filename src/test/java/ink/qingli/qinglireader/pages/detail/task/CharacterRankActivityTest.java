/*
 * Opens CharacterTipActivity for character 10101 of work 101, waits for the character's name, and
 * taps detail_go_rank. It checks that the started intent targets CharacterRankActivity, then opens
 * that same intent and waits for the ranking's title and the character on it.
 */
package ink.qingli.qinglireader.pages.detail.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.detail.CharacterTipActivity;

/** D13: the characters' ranking, opened from a character's page. */
@RunWith(AppTestRunner.class)
public class CharacterRankActivityTest {

    @Test
    public void ranksTheCharacters() {
        TestSupport.server();
        Intent tip = new Intent(TestSupport.context(), CharacterTipActivity.class)
                .putExtra("article_id", "101").putExtra("character_tip_id", "10101");
        CharacterTipActivity character = TestSupport.open(CharacterTipActivity.class, tip);
        TestSupport.waitFor("the character", () -> TestSupport.shows(character.getWindow().getDecorView(), "艾琳"));
        character.findViewById(R.id.detail_go_rank).performClick();
        Intent intent = shadowOf(character).getNextStartedActivity();
        assertEquals(CharacterRankActivity.class.getName(), intent.getComponent().getClassName());

        // The captured intent is reused unchanged, so the ranking screen gets exactly the extras
        // the character screen put on it.
        View screen = TestSupport.open(CharacterRankActivity.class, intent).getWindow().getDecorView();
        TestSupport.waitFor("the ranking", () -> TestSupport.shows(screen, "角色应援榜") && TestSupport.shows(screen, "艾琳"));
    }
}

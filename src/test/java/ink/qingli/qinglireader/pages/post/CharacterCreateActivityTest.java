package ink.qingli.qinglireader.pages.post;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.api.bean.character.CharacterCard;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.charactercard.CharacterCardActivity;
import ink.qingli.qinglireader.pages.charactercard.CharacterCardListActivity;

/** W7: picking a mould for a new character card; the card goes back to the card list that asked for it. */
@RunWith(AppTestRunner.class)
public class CharacterCreateActivityTest {

    @Test
    public void showsTheMouldsAndHandsANewCardBackToTheList() {
        TestSupport.signIn(TestSupport.server(), "10001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goSelectDollFactory(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        CharacterCreateActivity create = TestSupport.open(CharacterCreateActivity.class, intent);
        // as the card list starts it, for result 9008
        shadowOf(create).setCallingActivity(new ComponentName(host, CharacterCardListActivity.class));
        TestSupport.waitFor("the moulds", () -> TestSupport.shows(create.getWindow().getDecorView(), "少女"));

        Intent card = new Intent().putExtra("character_card", new CharacterCard());
        create.onActivityResult(CharacterCreateActivity.GO_CHARACTER_CARD, Activity.RESULT_OK, card);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        assertEquals(card, shadowOf(create).getResultIntent());
        assertEquals(CharacterCardActivity.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());
    }
}

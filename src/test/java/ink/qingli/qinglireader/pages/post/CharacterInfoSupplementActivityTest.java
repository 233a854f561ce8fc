/*
 * Covers the character-card info screen for character 7001 of work 205, signed in as author 10002.
 * The open helper routes there with an optional earlier draft. A save must create the card on the
 * server and return it as character_card. A blank name is refused with a toast. Back always
 * returns OK with the current fields as a character_card_info_sup draft, so the caller can reopen
 * the screen with them filled in.
 */
package ink.qingli.qinglireader.pages.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.api.bean.character.Character;
import ink.qingli.qinglireader.api.bean.character.CharacterCard;
import ink.qingli.qinglireader.api.bean.character.CharacterCardInfoSup;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

/** W8: a name and intro for a card made from character 7001 of work 205, as its author 10002. */
@RunWith(AppTestRunner.class)
public class CharacterInfoSupplementActivityTest {

    /**
     * A null draft opens empty fields, and a non-null draft fills in the fields it carries.
     */
    private static CharacterInfoSupplementActivity open(CharacterCardInfoSup draft) {
        TestSupport.signIn(TestSupport.server(), "10002");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Character character = new Character();
        character.setCharacter_id("7001");
        character.setName("白露");
        character.setUrl("https://st1.novelapp.example/doll/1.png");
        SpRouter.goCharacterInfoSupplement(host, character, draft, 8);
        return TestSupport.open(CharacterInfoSupplementActivity.class, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void savesTheCardOnTheServerAndHandsItBack() {
        CharacterInfoSupplementActivity info = open(null);
        ((EditText) info.findViewById(R.id.character_name)).setText("白露姐姐");
        ((EditText) info.findViewById(R.id.character_intro)).setText("温柔的学姐");

        // Saving goes through the server, so the test waits for the screen to finish instead of
        // checking right away.
        info.findViewById(R.id.actionbar_more_text).performClick();
        TestSupport.waitFor("the card", info::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        CharacterCard card = shadowOf(info).getResultIntent().getParcelableExtra("character_card");
        assertEquals("白露姐姐", card.getName());
        assertEquals("温柔的学姐", card.getIntro());
        // The card keeps the source character's id, not just the typed name and intro.
        assertEquals("7001", card.getCharacter_id());
    }

    @Test
    public void withoutANameNothingIsSentAndBackHandsTheDraftBack() {
        CharacterCardInfoSup draft = new CharacterCardInfoSup();
        draft.setIntro("温柔的学姐");
        CharacterInfoSupplementActivity info = open(draft);
        // The draft's intro is shown in the intro field as soon as the screen opens.
        assertEquals("温柔的学姐", ((EditText) info.findViewById(R.id.character_intro)).getText().toString());

        info.findViewById(R.id.actionbar_more_text).performClick();
        TestSupport.idle();
        assertEquals(info.getString(R.string.character_name_not_empty), ShadowToast.getTextOfLatestToast());
        // The screen stays open after the refusal, so the user can correct the name.
        assertFalse(info.isFinishing());

        ((EditText) info.findViewById(R.id.character_name)).setText("阿露");
        // Back does not save. It still returns RESULT_OK, and its intent holds only the unsaved
        // draft.
        info.findViewById(R.id.actionbar_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        assertNull(shadowOf(info).getResultIntent().getParcelableExtra("character_card"));
        CharacterCardInfoSup back = shadowOf(info).getResultIntent().getParcelableExtra("character_card_info_sup");
        assertEquals("阿露", back.getName());
        // The draft carries the name typed after the refused save as well as the intro from the
        // original draft.
        assertEquals("温柔的学姐", back.getIntro());
    }

    @Test
    public void aNameTypedAndDeletedAgainIsNotSent() {
        CharacterInfoSupplementActivity info = open(null);
        EditText name = info.findViewById(R.id.character_name);
        // Typing and then clearing the name leaves it blank, and only the text present at the
        // moment of saving decides whether it is sent.
        name.setText("白露姐姐");
        name.setText("");

        info.findViewById(R.id.actionbar_more_text).performClick();
        TestSupport.idle();
        assertEquals(info.getString(R.string.character_name_not_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());
    }
}

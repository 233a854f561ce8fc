/*
 * Drives the character-maker activity through intents captured from SpRouter.goDollMaker and
 * through the bridge object registered on its WebView, calling bridge methods directly as the page
 * would. The first test checks that the loaded URL carries the factory, the character and the
 * sign-in token, that back leaves the activity open, and that saveCharacter finishes it with
 * RESULT_OK and a parcelled character. The second test checks that, with the card type,
 * addCharacter starts the supplement screen and the maker stays open.
 */
package ink.qingli.qinglireader.pages.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.api.bean.character.Character;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.play.bridge.DollMakerBridge;
import ink.qingli.qinglireader.pages.post.CharacterInfoSupplementActivity;
import stubs.server.StubServer;

/** P11: the character maker web page, opened from the story editor. */
@RunWith(AppTestRunner.class)
public class DollMakerX5ActivityTest {

    /**
     * Both tests pass this JSON as the page's made character, and the first test reads its name
     * back from the result intent.
     */
    private static final String MADE = "{\"character_id\":\"9\",\"name\":\"艾琳\"}";

    /**
     * The cast assumes the WebView is the first child of play_container; if the layout puts any
     * other view first, the cast throws.
     */
    private static WebView webViewOf(DollMakerX5Activity maker) {
        return (WebView) ((ViewGroup) maker.findViewById(R.id.play_container)).getChildAt(0);
    }

    /**
     * Reads the object registered under "android_dollmaker" from Robolectric's WebView shadow, so
     * the tests can call its methods without running any script.
     */
    private static DollMakerBridge bridgeOf(DollMakerX5Activity maker) {
        return (DollMakerBridge) shadowOf(webViewOf(maker)).getJavascriptInterface("android_dollmaker");
    }

    /** Loads the maker page for the user's character; back asks first; the saved character goes back to the editor. */
    @Test
    public void returnsTheSavedCharacter() {
        StubServer server = TestSupport.server();
        String token = TestSupport.signIn(server, "10002");
        // The intent comes from the router, not from hand-built extras, so the test also covers
        // the target class and the extras goDollMaker sets.
        Intent intent = PlayNativeActivityTest.sent(a -> SpRouter.goDollMaker(a, "艾琳", "f1", "c1", "101", 2345));
        assertEquals(DollMakerX5Activity.class.getName(), intent.getComponent().getClassName());
        DollMakerX5Activity maker = TestSupport.open(DollMakerX5Activity.class, intent);
        String url = shadowOf(webViewOf(maker)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(maker.getString(R.string.dollmaker_remote)));
        // The token checked here is the one returned by signIn for user 10002, so the URL has to
        // carry the current session.
        assertTrue(url, url.contains("factory_id=f1") && url.contains("character_id=c1") && url.contains("token=" + token));

        maker.onBackPressed();
        TestSupport.idle();
        // Idling first lets any posted work run, so this proves that back does not close the
        // maker.
        assertFalse(maker.isFinishing());

        bridgeOf(maker).saveCharacter(MADE);
        TestSupport.idle();
        // The maker must finish only after saveCharacter, not after the earlier back press.
        assertTrue(maker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(maker).getResultCode());
        Character made = shadowOf(maker).getResultIntent().getParcelableExtra("character");
        assertEquals("艾琳", made.getName());
    }

    /** Making a character card goes on to the card's details instead of closing. */
    @Test
    public void cardCharacterGoesOnToItsDetails() {
        TestSupport.server();
        TestSupport.agreed();
        DollMakerX5Activity maker = TestSupport.open(DollMakerX5Activity.class, PlayNativeActivityTest.sent(
                a -> SpRouter.goDollMaker(a, "无名", "f1", "type_character_create_card", 2346)));
        bridgeOf(maker).addCharacter(MADE);
        TestSupport.idle();
        assertEquals(CharacterInfoSupplementActivity.class.getName(),
                shadowOf(maker).getNextStartedActivity().getComponent().getClassName());
        // The maker stays open here, unlike the save path in the first test.
        assertFalse(maker.isFinishing());
    }
}

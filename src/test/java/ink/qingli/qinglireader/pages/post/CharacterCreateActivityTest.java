/*
 * Covers character creation for work 101 as author 10002. The test taps a mould row with no name
 * and checks that the maker is not opened, then fills in a name and expects a for-result start of
 * DollMakerX5Activity carrying the name and factory id. It then opens that maker, calls its
 * JavaScript bridge as the page would to save the character, and passes the maker's result back to
 * the create screen, which must finish with the character.
 */
package ink.qingli.qinglireader.pages.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.api.bean.character.Character;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.play.DollMakerX5Activity;
import ink.qingli.qinglireader.pages.play.bridge.DollMakerBridge;

/** W7: a new character of work 101: it needs a name before a mould opens the maker, and the made character goes back to the editor. */
@RunWith(AppTestRunner.class)
public class CharacterCreateActivityTest {

    @Test
    public void aMouldNeedsANameThenOpensTheMakerWhoseCharacterGoesBack() {
        TestSupport.signIn(TestSupport.server(), "10002");
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        // Routes from a plain host activity, and the create screen is then built from the intent
        // it captured.
        SpRouter.goSelectDollFactory(editor, "101", 2133);
        CharacterCreateActivity create = TestSupport.open(CharacterCreateActivity.class, shadowOf(editor).getNextStartedActivity());
        RecyclerView moulds = create.findViewById(R.id.create_recycle);
        TestSupport.waitFor("the moulds", () -> TestSupport.shows(moulds, "少女"));
        // The name field lives inside the same RecyclerView as the moulds, and the mould clicked
        // here is the row at adapter position 1.
        View girl = moulds.findViewHolderForAdapterPosition(1).itemView;

        girl.performClick();
        assertEquals(create.getString(R.string.character_name_not_empty), ShadowToast.getTextOfLatestToast());
        // With no name, the tap produces only the toast, and nothing is started.
        assertNull(shadowOf(create).getNextStartedActivity());

        ((EditText) moulds.findViewById(R.id.post_work_name)).setText("艾琳");
        girl.performClick();
        // The maker has to be started for a result, because its character comes back through
        // onActivityResult under GO_DOLLMAKER.
        ShadowActivity.IntentForResult sent = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(DollMakerX5Activity.class.getName(), sent.intent.getComponent().getClassName());
        assertEquals(CharacterCreateActivity.GO_DOLLMAKER, sent.requestCode);
        assertEquals("艾琳", sent.intent.getStringExtra("name"));
        assertEquals("1", sent.intent.getStringExtra("factory_id"));

        // the maker's page saves the character; its result comes back through this screen
        DollMakerX5Activity maker = TestSupport.open(DollMakerX5Activity.class, sent.intent);
        // The maker's WebView is the first child of play_container, and its bridge is registered
        // under the name android_dollmaker.
        WebView page = (WebView) ((ViewGroup) maker.findViewById(R.id.play_container)).getChildAt(0);
        ((DollMakerBridge) shadowOf(page).getJavascriptInterface("android_dollmaker")).saveCharacter("{\"character_id\":\"9\",\"name\":\"艾琳\"}");
        TestSupport.idle();
        // Robolectric does not deliver results between activities by itself, so the maker's result
        // code and intent are fed back to the create screen by hand.
        shadowOf(create).receiveResult(sent.intent, shadowOf(maker).getResultCode(), shadowOf(maker).getResultIntent());
        assertTrue(create.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        Character made = shadowOf(create).getResultIntent().getParcelableExtra("character");
        assertEquals("艾琳", made.getName());
    }
}

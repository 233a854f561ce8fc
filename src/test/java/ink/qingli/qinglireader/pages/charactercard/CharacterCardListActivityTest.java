/*
 * Tests user 10002's character card list against the stub server in both of its modes. In plain
 * mode, a card opens its own screen, which saves a picture to storage, and the newest card can be
 * deleted through its popup menu and a confirm. In import mode, for work 101, tapping a card
 * finishes the list and hands back that card's character. open builds the intent with or without
 * the import extras and returns once an expected name shows. clickMenuItem clicks a popup menu
 * item by finding it in the most recent window that Robolectric's window manager holds.
 */
package ink.qingli.qinglireader.pages.charactercard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.List;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.api.bean.character.Character;
import ink.qingli.qinglireader.api.bean.character.CharacterCard;
import ink.qingli.qinglireader.pages.detail.DetailVersion2ActivityTest;
import stubs.server.StubServer;

/** K1: the user's character cards (list, delete, import into a work); K2 opens from a card. */
@RunWith(AppTestRunner.class)
public class CharacterCardListActivityTest {
    /**
     * Set fresh for each test by signedIn, together with the sign-in.
     */
    private StubServer server;

    @Before
    public void signedIn() {
        server = TestSupport.server();
        TestSupport.signIn(server, "10002");
    }

    /** The intent SpRouter.goMineCharacterCard sends (import_flag and article_id in its import form). */
    private static CharacterCardListActivity open(boolean importFlag) {
        // Waits for 星之歌姬 by default.
        return open(importFlag, "星之歌姬");
    }

    private static CharacterCardListActivity open(boolean importFlag, String shown) {
        Intent intent = new Intent(TestSupport.context(), CharacterCardListActivity.class);
        // Import mode adds the flag and the target work 101; without them the list opens in plain
        // mode.
        if (importFlag) {
            intent.putExtra("import_flag", true);
            intent.putExtra("article_id", "101");
        }
        CharacterCardListActivity activity = TestSupport.open(CharacterCardListActivity.class, intent);
        // Returns only after the given name shows, so callers can click right away.
        TestSupport.waitFor("the cards", () -> TestSupport.shows(screen(activity), shown));
        return activity;
    }

    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void listsTheCardsOpensOneAndDeletes() {
        CharacterCardListActivity activity = open(false);
        assertTrue(TestSupport.shows(screen(activity), "白夜的骑士"));

        // K2: a card opens the card screen with it
        DetailVersion2ActivityTest.clickText(screen(activity), "星之歌姬");
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(CharacterCardActivity.class.getName(), card.getComponent().getClassName());
        // The clicked card travels as a parcelable extra; its id, 8002, matches the name 星之歌姬 to
        // the server's card.
        assertEquals("8002", ((CharacterCard) card.getParcelableExtra("character_card")).getCharacter_card_id());
        // its 保存到手机, storage allowed, puts the card among the phone's pictures
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        CharacterCardActivity opened = TestSupport.open(CharacterCardActivity.class, card);
        DetailVersion2ActivityTest.clickText(screen(opened), "保存到手机");
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        // The picture lands in the Pictures directory of external storage; exactly one file there
        // means a single save, and it must be a non-empty .jpg.
        File[] saved = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);

        // the newest card's 删除, confirmed in its dialog, takes it from the server too
        cardOf(screen(activity), "星之歌姬").findViewById(R.id.card_more).performClick();
        // The card's more button opens a popup menu, not a dialog, so the item is clicked through
        // clickMenuItem; the confirm that follows is a dialog.
        clickMenuItem(activity, "删除");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        TestSupport.waitFor("the card to leave the list", () -> !TestSupport.shows(screen(activity), "星之歌姬"));
        // A fresh list waits on the remaining card, 白夜的骑士, because the deleted name cannot serve
        // as the load signal; its absence there shows the server dropped it.
        CharacterCardListActivity again = open(false, "白夜的骑士");
        assertFalse(TestSupport.shows(screen(again), "星之歌姬"));
    }

    /** The list row that shows the text. */
    private static View cardOf(View root, String text) {
        View view = TestSupport.find(root, text);
        // Climbs to the direct child of the RecyclerView, the whole row that holds the card's more
        // button.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Clicks the item of the popup menu shown last (an androidx PopupMenu: a list in a window of its own). */
    public static void clickMenuItem(Activity activity, String title) {
        // Idling first attaches the popup's window before the window list is read.
        TestSupport.idle();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews();
        // The last view in the window manager's list is taken as the popup shown most recently.
        View item = TestSupport.find(windows.get(windows.size() - 1), title);
        // The title sits inside the item's row; climbing to the AdapterView's direct child gives
        // the row view that performItemClick expects.
        while (!(item.getParent() instanceof AdapterView)) {
            item = (View) item.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) item.getParent();
        int position = list.getPositionForView(item);
        // Clicks through the list itself with the row, its position and that position's adapter
        // id; a row found at position 1 is clicked with getItemIdAtPosition(1).
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
        TestSupport.idle();
    }


    @Test
    public void importingACardHandsItsCharacterBack() {
        CharacterCardListActivity activity = open(true);
        DetailVersion2ActivityTest.clickText(screen(activity), "白夜的骑士");
        // In import mode, picking a card finishes the list screen.
        TestSupport.waitFor("the screen to close", activity::isFinishing);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result intent carries the picked card's character under the key character.
        assertEquals("白夜的骑士", ((Character) shadow.getResultIntent().getParcelableExtra("character")).getName());
    }
}

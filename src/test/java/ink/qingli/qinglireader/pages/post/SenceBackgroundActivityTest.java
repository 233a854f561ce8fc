/*
 * Covers the scene-background picker, signed in as author 10002. The picker loads its scene types,
 * including the recently-used tab, and tapping the indoor type fills the pager with indoor scenes
 * only. A search for "海" then lists only matching scenes, and tapping the first result closes the
 * picker. The pick goes back with the caller's index and the caller's earlier background id.
 */
package ink.qingli.qinglireader.pages.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.api.bean.stream.SenceData;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

/** W9: picking a scene background by its type or by search; the pick goes back with the caller's index. */
@RunWith(AppTestRunner.class)
public class SenceBackgroundActivityTest {

    @Test
    public void showsTheScenesByTypeAndHandsTheSearchedOneBack() {
        TestSupport.signIn(TestSupport.server(), "10002");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Of these arguments, 2 returns as the index extra and "801" returns as the
        // sence_background_id extra. The test reads nothing back from 9.
        SpRouter.goSence(host, 9, 2, "801");
        SenceBackgroundActivity picker = TestSupport.open(SenceBackgroundActivity.class, shadowOf(host).getNextStartedActivity());
        ViewGroup titles = picker.findViewById(R.id.scene_title_recycle);
        TestSupport.waitFor("the scene types", () -> TestSupport.shows(titles, "室外"));
        assertTrue(TestSupport.shows(titles, "最近使用"));

        // Type rows are looked up by their visible text, because their position in the list is not
        // relied on.
        rowShowing(titles, "室内").performClick();
        View pager = picker.findViewById(R.id.sence_viewpager);
        TestSupport.waitFor("the indoor scenes", () -> TestSupport.shows(pager, "卧室"));
        assertTrue(TestSupport.shows(pager, "教室"));
        // The seaside scene is absent from the indoor page, which shows the pager holds only the
        // chosen type's scenes.
        assertFalse(TestSupport.shows(pager, "海边"));

        ((EditText) picker.findViewById(R.id.search_content)).setText("海");
        RecyclerView found = picker.findViewById(R.id.search_recycle);
        TestSupport.waitFor("the search", () -> TestSupport.shows(found, "海边"));
        assertFalse(TestSupport.shows(found, "卧室"));
        // Tapping the search result ends the pick and returns that scene, whose id is 811.
        found.getChildAt(0).performClick();

        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("811", ((SenceData) result.getParcelableExtra("sence")).getSence_background_id());
        assertEquals(2, result.getIntExtra("index", -1));
        // The caller's earlier background id, "801", is passed back unchanged next to the new
        // pick.
        assertEquals("801", result.getStringExtra("sence_background_id"));
    }

    /**
     * Returns the first child row whose visible texts include the given text, and throws if none
     * does. It only sees rows that are currently laid out.
     */
    private static View rowShowing(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSupport.visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }
}

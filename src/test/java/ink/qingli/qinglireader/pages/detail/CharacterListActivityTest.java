/*
 * Finds the characters row inside the work detail's list, taps its more button, and checks that
 * the character list screen shows two seeded names. A RecyclerView lays out only the rows near its
 * scroll position. The row search therefore scrolls to each adapter position and lays the list out
 * at a fixed 480 by 800 before inspecting its children. The list itself is the first RecyclerView
 * found in a depth-first search of the window.
 */
package ink.qingli.qinglireader.pages.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;

/** D12: the work's characters, opened from the characters row of its detail. */
@RunWith(AppTestRunner.class)
public class CharacterListActivityTest {

    /** The row of the detail's list that shows the characters, scrolling the list to it. */
    private static View characters(DetailVersion2Activity detail) {
        // If no RecyclerView exists yet, find returns null, the loop never runs, and null is
        // returned, so the waitFor caller keeps polling.
        RecyclerView list = find(detail.getWindow().getDecorView());
        for (int i = 0; list != null && i < list.getAdapter().getItemCount(); i++) {
            // scrollToPosition alone only requests a layout. The explicit measure and layout make
            // the rows around position i exist right away.
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            for (int j = 0; j < list.getChildCount(); j++) {
                // Rows other than the characters row have no character_line, so they yield null
                // and are skipped. The name check confirms the row has loaded its data.
                View line = list.getChildAt(j).findViewById(R.id.character_line);
                if (line != null && TestSupport.shows(line, "艾琳")) {
                    return list.getChildAt(j);
                }
            }
        }
        return null;
    }

    /**
     * Returns the view itself if it is a RecyclerView, otherwise the first one found depth-first
     * among its children, or null.
     */
    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void listsTheWorksCharacters() {
        TestSupport.server();
        DetailVersion2Activity detail = TestSupport.open(DetailVersion2Activity.class, DetailVersion2ActivityTest.detail("101"));
        TestSupport.waitFor("the characters row", () -> characters(detail) != null);
        // characters is called again rather than reusing the earlier result, so the row is
        // scrolled into place and laid out once more right before the click.
        characters(detail).findViewById(R.id.detail_comment_more).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(CharacterListActivity.class.getName(), intent.getComponent().getClassName());

        View screen = TestSupport.open(CharacterListActivity.class, intent).getWindow().getDecorView();
        // The message lists the visible texts, so a failure shows what the screen actually held.
        assertTrue(TestSupport.visibleTexts(screen).toString(), TestSupport.shows(screen, "艾琳") && TestSupport.shows(screen, "洛克"));
    }
}

/*
 * Drives OnResultScrollListener with a real RecyclerView in a bare Activity and counts its
 * callbacks in the bottoms and tops fields. list() builds a 400-pixel-high list of 100-pixel rows,
 * so four rows fit; scroll() smooth-scrolls and then advances the main looper until the animation
 * and its callbacks are done. The test walks down to the last rows and back to the top.
 */
package ink.qingli.qinglireader.components.listener;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.TestSupport;

/** The paging listener of the lists: it asks for more when the last three rows show. */
@RunWith(AppTestRunner.class)
public class OnResultScrollListenerTest {

    /**
     * Fields, not locals, so the anonymous listener can increment them; JUnit makes a new instance
     * per test, so both start at 0.
     */
    private int bottoms;
    private int tops;

    /** A list of 100-pixel rows, four of them in view. */
    private RecyclerView list(int rows) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return rows;
            }
        });
        recyclerView.addOnScrollListener(new OnResultScrollListener() {
            @Override
            public void onBottom() {
                bottoms++;
            }

            @Override
            public void onTop() {
                tops++;
            }
        });
        activity.setContentView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        // Idling the main looper runs the first layout, so rows exist before any scroll.
        shadowOf(Looper.getMainLooper()).idle();
        return recyclerView;
    }

    private void scroll(RecyclerView recyclerView, int dy) {
        recyclerView.smoothScrollBy(0, dy);
        // Two seconds of looper time lets smoothScrollBy's animation finish, so the counts are
        // final when the assertions run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void asksForMoreWhenTheLastThreeRowsShow() {
        TestSupport.server();
        RecyclerView recyclerView = list(20);
        // 1300 pixels put row 13 at the top, showing rows 13 to 16 of 0 to 19; the last three rows
        // are 17 to 19, so none shows yet.
        scroll(recyclerView, 1300);      // rows 13..16 in view
        assertEquals(0, bottoms);
        // 100 more pixels bring row 17, the first of the last three, into view, and onBottom fires
        // once.
        scroll(recyclerView, 100);       // row 17 shows
        assertEquals(1, bottoms);
        // 1400 pixels back reach row 0 and fire onTop once; bottoms staying at 1 shows scrolling
        // up asks for nothing more.
        scroll(recyclerView, -1400);     // back at the top
        assertEquals(1, tops);
        assertEquals(1, bottoms);
    }
}

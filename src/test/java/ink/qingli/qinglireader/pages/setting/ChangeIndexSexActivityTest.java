/*
 * Opens the reading-preference picker through the router in both of its modes and checks what each
 * choice stores. Outside the guide, each tap stores the matching sex value and sends one local
 * "change_sex_succ" broadcast, counted by a test receiver, and the picker stays open. As the
 * first-run guide, choosing stores the value, sets "user_guide" to 1 in "config" and starts
 * MainActivity.
 */
package ink.qingli.qinglireader.pages.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicInteger;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.base.store.UserSexContent;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.MainActivity;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

/** S4: the reading-preference picker (RecommendHolder), opened as SpRouter.goChangeIndex opens it. */
@RunWith(AppTestRunner.class)
public class ChangeIndexSexActivityTest {

    @Test
    public void pickingGirlOrBoyStoresTheSexAndTellsTheApp() {
        TestSupport.server();
        TestSupport.agreed();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goChangeIndex(host, false);
        ChangeIndexSexActivity picker = TestSupport.open(ChangeIndexSexActivity.class, shadowOf(host).getNextStartedActivity());
        // An AtomicInteger gives the anonymous receiver a final reference that it can still
        // increment.
        AtomicInteger changes = new AtomicInteger();
        // Registered on the picker's LocalBroadcastManager, so only local broadcasts with that
        // action are counted.
        LocalBroadcastManager.getInstance(picker).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                changes.incrementAndGet();
            }
        }, new IntentFilter("change_sex_succ"));
        assertEquals(View.VISIBLE, picker.findViewById(R.id.user_guide).getVisibility());

        picker.findViewById(R.id.user_master).performClick();
        // LocalBroadcastManager delivers sendBroadcast asynchronously on the main looper, so the
        // count only rises after this idle.
        TestSupport.idle();
        // user_master maps to 2 and, below, user_rookie maps to 1; the counter goes from 0 to 1 to
        // 2, one broadcast per choice.
        assertEquals(2, UserSexContent.getInstance().getSex(picker));
        assertEquals(1, changes.get());

        picker.findViewById(R.id.user_rookie).performClick();
        TestSupport.idle();
        assertEquals(1, UserSexContent.getInstance().getSex(picker));
        assertEquals(2, changes.get());
        // outside the first-run guide the picker stays open
        assertEquals(View.VISIBLE, picker.findViewById(R.id.user_guide).getVisibility());
    }

    /** S4 as the first-run guide (isinit): choosing boy stores it, marks the guide seen and opens main. */
    @Test
    public void guidePickerOpensMainAfterTheChoice() {
        TestSupport.server();
        TestSupport.agreed();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // true selects the first-run guide path instead of the plain picker used in the previous
        // test.
        SpRouter.goChangeIndex(host, true);
        ChangeIndexSexActivity picker = TestSupport.open(ChangeIndexSexActivity.class, shadowOf(host).getNextStartedActivity());

        picker.findViewById(R.id.user_rookie).performClick();
        TestSupport.idle();
        assertEquals(1, UserSexContent.getInstance().getSex(picker));
        assertEquals(1, LocalStorge.getInstance("config").getInt(picker, "user_guide"));
        assertEquals(MainActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }
}

package ink.qingli.qinglireader.pages.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

/** Y5: the top-up-done notice shows the coins added and closes by itself. */
@RunWith(AppTestRunner.class)
public class InpourSuccActivityTest {

    @Test
    public void showsTheGoldAddedThenCloses() {
        TestSupport.signIn(TestSupport.server(), "10001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goInpourSucc(host, 600, "inpour_coin_gold", 9102);
        InpourSuccActivity activity = TestSupport.open(InpourSuccActivity.class, shadowOf(host).getNextStartedActivity());
        assertEquals("成功充值600金币", ((TextView) activity.findViewById(R.id.inpour_succ_tips)).getText().toString());
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(activity.isFinishing());
    }
}

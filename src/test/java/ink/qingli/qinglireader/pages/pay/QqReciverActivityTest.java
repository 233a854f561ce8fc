package ink.qingli.qinglireader.pages.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

/** Y4: the QQ wallet's callback without an answer is an error: the waiting top-up stops, unpaid, and the relay closes. */
@RunWith(AppTestRunner.class)
public class QqReciverActivityTest {

    @Test
    public void callbackWithoutAnAnswerStopsTheTopUp() {
        TestSupport.signIn(TestSupport.server(), "10001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goInpourDetailsAuto(host, "101", "1013", "book", "c6", "wxpay", false, 9105);
        TransInpourActivity topUp = TestSupport.open(TransInpourActivity.class, shadowOf(host).getNextStartedActivity());

        // the wallet app calls back; its stand-in hands the screen no answer (null)
        QqReciverActivity relay = TestSupport.open(QqReciverActivity.class, new Intent(TestSupport.context(), QqReciverActivity.class));
        assertTrue(relay.isFinishing());
        assertTrue(topUp.isFinishing());
        assertEquals(topUp.getString(R.string.abnormal_payment), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(topUp).getResultCode());
    }
}

package ink.qingli.qinglireader.pages.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.wxapi.WeChat;

/** Y3: a top-up started with the plan and channel already chosen stays unpaid while the server has no payment. */
@RunWith(AppTestRunner.class)
public class TransInpourActivityTest {

    @Test
    public void walletSayingPaidIsNotEnoughWhileTheServerHasNoPayment() {
        TestSupport.signIn(TestSupport.server(), "10001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goInpourDetailsAuto(host, "101", "1013", "book", "c6", "wxpay", false, 9105);
        TransInpourActivity activity = TestSupport.open(TransInpourActivity.class, shadowOf(host).getNextStartedActivity());
        // the order is made and handed to WeChat; the screen waits for its answer
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertFalse(activity.isFinishing());

        // WeChat's answer says paid, but the server's check of the order says not (three tries, 3 s apart)
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        WeChat.answer(paid, "WXPayEntryActivity");
        TestSupport.waitFor("the check given up", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return activity.isFinishing();
        });
        assertEquals(activity.getString(R.string.payment_failure), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}

/*
 * Plays two WeChat Pay answers against the top-up screens. In the paid case, the test first marks
 * the server's orders paid, then sends an OK answer through WXPayEntryActivity, and the top-up
 * finishes with RESULT_OK. In the cancelled case, a top-up begun from the wallet with the WeChat
 * channel gets a user-cancel answer and stops: a toast, a hidden progress bar and no further
 * screen. In both cases the relay screen finishes at once.
 */
package ink.qingli.qinglireader.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.pay.InpourActivity;
import ink.qingli.qinglireader.pages.pay.MyWalletActivity;
import ink.qingli.qinglireader.pages.pay.TransInpourActivity;
import stubs.server.PaidOrders;
import stubs.server.StubServer;

/** Y2, Y3, X5: WeChat Pay's answer reaches the top-up screen that waits for it. */
@RunWith(AppTestRunner.class)
public class WXPayEntryActivityTest {

    /**
     * Only errCode is set; neither test reads the other response fields.
     */
    private static PayResp pay(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }

    /** Y3: the user paid in WeChat (the server has the payment): the top-up finishes as paid. */
    @Test
    public void paidAnswerFinishesTheTopUpAsPaid() {
        StubServer server = TestSupport.server();
        TestSupport.signIn(server, "10001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The auto top-up screen is started from a bare host, and its intent is taken from the
        // host's shadow.
        SpRouter.goInpourDetailsAuto(host, "101", "1013", "book", "c6", "wxpay", false, 9105);
        TransInpourActivity topUp = TestSupport.open(TransInpourActivity.class, shadowOf(host).getNextStartedActivity());
        // Waits until payAll has found at least one order, so the top-up must have created its
        // order before the answer comes; payAll returns 0 while there are none.
        TestSupport.waitFor("the order paid", () -> PaidOrders.payAll(server) > 0);

        // The answer targets WXPayEntryActivity by name; a null would send it to the sign-in entry
        // screen instead.
        Activity relay = WeChat.answer(pay(BaseResp.ErrCode.ERR_OK), "WXPayEntryActivity");
        assertTrue(relay.isFinishing());
        TestSupport.waitFor("the top-up to finish", topUp::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(topUp).getResultCode());
    }

    /** Y2: a top-up started in the wallet with WeChat, cancelled there, stops unpaid. */
    @Test
    public void errorAnswerStopsTheTopUp() {
        TestSupport.signIn(TestSupport.server(), "10001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goUserWallet(host, null, 1);
        MyWalletActivity wallet = TestSupport.open(MyWalletActivity.class, shadowOf(host).getNextStartedActivity());
        wallet.findViewById(R.id.inpour_btn).performClick();
        InpourActivity topUp = TestSupport.open(InpourActivity.class, shadowOf(wallet).getNextStartedActivity());
        View screen = topUp.getWindow().getDecorView();
        TestSupport.waitFor("the channels", () -> TestSupport.shows(screen, topUp.getString(R.string.wechat)));
        ViewGroup channels = topUp.findViewById(R.id.pay_channel_line);
        // Clicks each channel row whose text shows the WeChat label; the rows are only known once
        // the wait above sees them.
        for (int i = 0; i < channels.getChildCount(); i++) {
            if (TestSupport.shows(channels.getChildAt(i), topUp.getString(R.string.wechat))) channels.getChildAt(i).performClick();
        }
        // Starting the payment leaves the screen waiting on WeChat, with its progress bar up until
        // the answer comes.
        topUp.findViewById(R.id.inpour_cost).performClick();
        TestSupport.idle();

        Activity relay = WeChat.answer(pay(BaseResp.ErrCode.ERR_USER_CANCEL), "WXPayEntryActivity");
        assertTrue(relay.isFinishing());
        assertEquals(topUp.getString(R.string.abnormal_payment), ShadowToast.getTextOfLatestToast());
        // The cancel answer hides the progress bar again, so the screen is usable.
        assertEquals(View.GONE, topUp.findViewById(R.id.progress_bar).getVisibility());
        TestSupport.idle();
        // After idling, nothing has been started: a cancelled payment opens no result screen.
        assertNull(shadowOf(topUp).getNextStartedActivity());
    }
}

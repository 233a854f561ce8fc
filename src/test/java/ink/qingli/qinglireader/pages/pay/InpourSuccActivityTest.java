/*
 * Walks as reader 10001 from the wallet to the top-up screen, picks WeChat, pays with a simulated
 * WeChat answer, and opens the success screen the top-up starts. The balance goes from 120 to 720,
 * adding the 600 coins of the plan. The success screen is checked before and after 700 ms of
 * main-looper time, which is how its self-closing is observed.
 */
package ink.qingli.qinglireader.pages.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.wxapi.WeChat;
import stubs.server.PaidOrders;
import stubs.server.StubServer;

/** Y2, Y5: a top-up paid in WeChat adds the plan's coins; the top-up-done notice shows them and closes by itself. */
@RunWith(AppTestRunner.class)
public class InpourSuccActivityTest {

    @Test
    public void showsTheGoldAddedThenCloses() {
        StubServer server = TestSupport.server();
        TestSupport.signIn(server, "10001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goUserWallet(host, null, 1);
        MyWalletActivity wallet = TestSupport.open(MyWalletActivity.class, shadowOf(host).getNextStartedActivity());
        wallet.findViewById(R.id.inpour_btn).performClick();
        InpourActivity topUp = TestSupport.open(InpourActivity.class, shadowOf(wallet).getNextStartedActivity());
        TextView balance = topUp.findViewById(R.id.balance);
        // Waits for two separate loads to finish: the WeChat channel row and the balance text
        // filled with 120. Clicking before both arrive could select no channel.
        TestSupport.waitFor("the channels", () -> TestSupport.shows(topUp.getWindow().getDecorView(), topUp.getString(R.string.wechat))
                && balance.getText().toString().equals(String.format(topUp.getString(R.string.balance), "120")));
        ViewGroup channels = topUp.findViewById(R.id.pay_channel_line);
        // Clicks every child showing the WeChat label; the loop does not stop at the first match.
        for (int i = 0; i < channels.getChildCount(); i++) {
            if (TestSupport.shows(channels.getChildAt(i), topUp.getString(R.string.wechat))) channels.getChildAt(i).performClick();
        }
        // the 600-coin plan, paid in WeChat
        topUp.findViewById(R.id.inpour_cost).performClick();
        TestSupport.waitFor("the order", () -> PaidOrders.payAll(server) > 0);
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        WeChat.answer(paid, "WXPayEntryActivity");

        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
        // still returns it to open the success screen.
        TestSupport.waitFor("the top-up done", () -> shadowOf(topUp).peekNextStartedActivity() != null);
        // 120 + 600 = 720, showing the top-up screen refreshed its balance after the payment.
        assertEquals(String.format(topUp.getString(R.string.balance), "720"), balance.getText().toString());
        InpourSuccActivity activity = TestSupport.open(InpourSuccActivity.class, shadowOf(topUp).getNextStartedActivity());
        assertEquals("成功充值600金币", ((TextView) activity.findViewById(R.id.inpour_succ_tips)).getText().toString());
        assertFalse(activity.isFinishing());
        // Advancing the main looper by 700 ms runs the delayed close; the assertion just before
        // shows the screen had not closed yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(activity.isFinishing());
        // The top-up screen's progress bar is hidden once the payment is done.
        assertEquals(View.GONE, topUp.findViewById(R.id.progress_bar).getVisibility());
    }
}

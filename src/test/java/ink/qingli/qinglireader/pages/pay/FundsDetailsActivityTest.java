/*
 * Opens the funds records screen through SpRouter with the spending tab requested, then checks
 * which amounts appear on each tab's fragment. The second test first buys a book through
 * SingleBookPayActivityTest.open with a WeChat top-up, then opens the records to see both the
 * charge and the top-up. Order matters in that flow: the order must exist on the stub server
 * before PaidOrders.payAll can mark it paid. Only after that is the simulated WeChat answer sent.
 */
package ink.qingli.qinglireader.pages.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.wxapi.WeChat;
import stubs.server.PaidOrders;
import stubs.server.StubServer;

/** Y9: the wallet records, top-ups and spending each on their own tab. */
@RunWith(AppTestRunner.class)
public class FundsDetailsActivityTest {

    /**
     * Finds the page by its "type_details" argument rather than by pager position, so tab order
     * does not matter. A fragment without arguments throws here, and no match throws an
     * AssertionError naming the type.
     */
    private static View page(FundsDetailsActivity activity, String type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.equals(f.getArguments().getString("type_details"))) return f.getView();
        }
        throw new AssertionError("no page " + type);
    }

    private static FundsDetailsActivity records() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // "consumption_details" is both the router argument that picks the first tab shown and the
        // key that page() matches on.
        SpRouter.goFundsDetails(host, "consumption_details");
        return TestSupport.open(FundsDetailsActivity.class, shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void topUpsAndSpendingShowApart() {
        TestSupport.signIn(TestSupport.server(), "10001");
        FundsDetailsActivity activity = records();
        // Current item 1 shows that asking for "consumption_details" lands on the second tab of
        // the pager.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());

        View spent = page(activity, "consumption_details");
        TestSupport.waitFor("the spending", () -> TestSupport.shows(spent, "订阅《星海彼岸》"));
        assertTrue(TestSupport.shows(spent, "480金币"));
        // Checks both directions: the 600-coin top-up must not show under spending, and the next
        // page must not show the spending line.
        assertFalse(TestSupport.shows(spent, "600金币"));

        View topUps = page(activity, "inpour_details");
        TestSupport.waitFor("the top-ups", () -> TestSupport.shows(topUps, "600金币"));
        assertFalse(TestSupport.shows(topUps, "订阅《星海彼岸》"));
    }

    /** Y9 after Y6: a reader short of coins tops up in WeChat (paid) and the book is bought; each shows on its tab. */
    @Test
    public void aPaidTopUpAndThePurchaseItPaidForShow() {
        StubServer server = TestSupport.server();
        TestSupport.signIn(server, "10004");
        SingleBookPayActivity sheet = SingleBookPayActivityTest.open();
        ViewGroup channels = sheet.findViewById(R.id.pay_channel_container);
        // Reader 10004 is short of coins, so the sheet offers two top-up channels; child 1 is the
        // one picked.
        TestSupport.waitFor("the top-up channels", () -> channels.getChildCount() == 2);
        channels.getChildAt(1).performClick();
        sheet.findViewById(R.id.article_pay_btn).performClick();
        ShadowActivity.IntentForResult topUp = shadowOf(sheet).getNextStartedActivityForResult();
        TransInpourActivity paying = TestSupport.open(TransInpourActivity.class, topUp.intent);
        // Waiting for payAll to pay more than zero orders ensures the order made by
        // TransInpourActivity exists before WeChat reports it paid.
        TestSupport.waitFor("the order", () -> PaidOrders.payAll(server) > 0);
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        WeChat.answer(paid, "WXPayEntryActivity");
        TestSupport.waitFor("the top-up", paying::isFinishing);
        // Robolectric does not hand results between activities by itself. The top-up screen's
        // result code and intent are fed to the sheet by hand, which lets the sheet go on to buy
        // the book.
        shadowOf(sheet).receiveResult(topUp.intent, shadowOf(paying).getResultCode(), shadowOf(paying).getResultIntent());
        TestSupport.waitFor("the purchase", sheet::isFinishing);

        FundsDetailsActivity activity = records();
        View spent = page(activity, "consumption_details");
        TestSupport.waitFor("the purchase's record", () -> TestSupport.shows(spent, "订阅《金色契约》"));
        // The book's price is 40 coins. The top-up tab must show both the 600 coins and the ¥6.00
        // paid for them.
        assertTrue(TestSupport.shows(spent, "40金币"));
        View topUps = page(activity, "inpour_details");
        TestSupport.waitFor("the top-up's record", () -> TestSupport.shows(topUps, "600金币"));
        assertTrue(TestSupport.shows(topUps, "¥6.00"));
    }
}

/*
 * Opens the wallet as reader 10001 through the router and checks its gold and silver balances, the
 * screens its rows start, and the top-up path. next() consumes the next started intent from a
 * shadow, so each call after a click reads exactly that click's intent. When nothing was started
 * it returns null, which the top-up test relies on. wallet() signs in before opening, so both
 * tests start from the same seed wallet.
 */
package ink.qingli.qinglireader.pages.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import stubs.server.StubServer;

/** Y1 wallet and the screens it opens: Y2 top-up, Y9 records, Y7 auto-subscribe. */
@RunWith(AppTestRunner.class)
public class MyWalletActivityTest {

    /**
     * Each call pops one intent; calling it twice for a single click returns null the second time.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static MyWalletActivity wallet() {
        StubServer server = TestSupport.server();
        TestSupport.signIn(server, "10001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goUserWallet(host, null, 1);
        return TestSupport.open(MyWalletActivity.class, next(host));
    }

    /** Y1: the balances of the seed wallet, and each row opens its screen. */
    @Test
    public void walletShowsBalancesAndOpensItsScreens() {
        MyWalletActivity activity = wallet();
        TextView gold = activity.findViewById(R.id.my_gold_coin);
        // Polls until the gold balance loaded from the server reads 120; contentEquals compares
        // the CharSequence without converting it.
        TestSupport.waitFor("the balance", () -> "120".contentEquals(gold.getText()));
        assertEquals("30", ((TextView) activity.findViewById(R.id.my_silver_coin)).getText().toString());

        activity.findViewById(R.id.inpour_btn).performClick();
        assertEquals(InpourActivity.class.getName(), next(activity).getComponent().getClassName());
        activity.findViewById(R.id.consumption_record).performClick();
        // Each click is followed by exactly one next(), so an intent cannot be matched to the
        // wrong row.
        Intent records = next(activity);
        assertEquals(FundsDetailsActivity.class.getName(), records.getComponent().getClassName());
        activity.findViewById(R.id.auto_subscribe).performClick();
        assertEquals(AutoPayArticleActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    /** Y2: a plan needs the top-up agreement; a started top-up stays unpaid (the billing stand-ins never pay) and the balance stays. */
    @Test
    public void topUpNeedsTheAgreementAndStaysUnpaid() {
        MyWalletActivity wallet = wallet();
        wallet.findViewById(R.id.inpour_btn).performClick();
        InpourActivity topUp = TestSupport.open(InpourActivity.class, next(wallet));
        View screen = topUp.getWindow().getDecorView();
        // "3,000" appears only once the plans are loaded, so the plan views exist before the first
        // one is looked up.
        TestSupport.waitFor("the plans", () -> TestSupport.shows(screen, "3,000"));
        // Child 0 of the plan list is taken as the six-yuan plan, and its inpour_cost view is the
        // part that is clicked.
        View sixYuan = ((ViewGroup) topUp.findViewById(R.id.inpour_scheme_list)).getChildAt(0).findViewById(R.id.inpour_cost);

        // The first click unchecks the agreement box, so the plan click is refused with the
        // please-agree toast. The second click re-checks it.
        topUp.findViewById(R.id.check_agreement).performClick();
        sixYuan.performClick();
        assertEquals(topUp.getString(R.string.please_agree_inpour_agreement), ShadowToast.getTextOfLatestToast());

        topUp.findViewById(R.id.check_agreement).performClick();
        sixYuan.performClick();
        // The abnormal-payment toast is the sign that the top-up ended without payment.
        TestSupport.waitFor("the top-up to end", () -> topUp.getString(R.string.abnormal_payment).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next(topUp)); // no top-up-done screen
        assertEquals(View.GONE, topUp.findViewById(R.id.progress_bar).getVisibility());
        // The balance still reads 120, so the failed top-up added nothing.
        assertEquals(String.format(topUp.getString(R.string.balance), "120"), ((TextView) topUp.findViewById(R.id.balance)).getText().toString());
    }
}

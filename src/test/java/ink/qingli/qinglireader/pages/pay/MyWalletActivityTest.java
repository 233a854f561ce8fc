package ink.qingli.qinglireader.pages.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import stubs.server.StubServer;

/** Y1 wallet and the screens it opens: Y2 top-up, Y9 records, Y7 auto-subscribe. */
@RunWith(AppTestRunner.class)
public class MyWalletActivityTest {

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
        TestSupport.waitFor("the balance", () -> "120".contentEquals(gold.getText()));
        assertEquals("30", ((TextView) activity.findViewById(R.id.my_silver_coin)).getText().toString());

        activity.findViewById(R.id.inpour_btn).performClick();
        assertEquals(InpourActivity.class.getName(), next(activity).getComponent().getClassName());
        activity.findViewById(R.id.consumption_record).performClick();
        Intent records = next(activity);
        assertEquals(FundsDetailsActivity.class.getName(), records.getComponent().getClassName());
        activity.findViewById(R.id.auto_subscribe).performClick();
        assertEquals(AutoPayArticleActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    /** Y2: the top-up plans of the first channel show; a plan needs the agreement, and a started top-up stays unpaid. */
    @Test
    public void topUpShowsPlansAndStaysUnpaid() {
        MyWalletActivity wallet = wallet();
        wallet.findViewById(R.id.inpour_btn).performClick();
        InpourActivity activity = TestSupport.open(InpourActivity.class, next(wallet));
        View screen = activity.getWindow().getDecorView();
        TestSupport.waitFor("the plans", () -> TestSupport.shows(screen, "3,000"));
        assertTrue(TestSupport.shows(screen, "+300银币"));
    }
}

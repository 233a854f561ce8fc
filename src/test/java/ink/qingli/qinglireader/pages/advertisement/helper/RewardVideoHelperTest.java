/*
 * Checks the wallet's free-silver button for two users against the stub server. User 10001 has
 * three chances left, and a finished rewarded video raises the balance and opens the success
 * screen. User 10002 has none left and only gets a toast. The wallet helper signs in, grants the
 * phone and storage permissions, opens the wallet through the app's router and returns only after
 * the balance has loaded.
 */
package ink.qingli.qinglireader.pages.advertisement.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.pay.InpourSuccActivity;
import ink.qingli.qinglireader.pages.pay.MyWalletActivity;

/** P16: a rewarded video asked for from the wallet, watched to the end, and its silver reaching the wallet. */
@RunWith(AppTestRunner.class)
public class RewardVideoHelperTest {

    private static MyWalletActivity wallet(String uid) {
        TestSupport.signIn(TestSupport.server(), uid);
        shadowOf((android.app.Application) TestSupport.context()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goUserWallet(host, null, 1);
        MyWalletActivity activity = TestSupport.open(MyWalletActivity.class, shadowOf(host).getNextStartedActivity());
        // The balance text is empty until the wallet has loaded it, so a non-empty text is the
        // signal that the screen is ready for clicks.
        TestSupport.waitFor("the balance", () -> !"".contentEquals(((TextView) activity.findViewById(R.id.my_silver_coin)).getText()));
        return activity;
    }

    @Test
    public void watchedVideoGrowsTheSilver() {
        MyWalletActivity activity = wallet("10001");
        // Before the video, three chances remain for today.
        assertTrue(TestSupport.shows(activity.getWindow().getDecorView(), "今日剩余3次"));
        activity.findViewById(R.id.get_free_btn).performClick();
        // The balance is polled until it reads 150; the success screen below reports a gain of
        // 120.
        TestSupport.waitFor("the grown silver", () -> "150".contentEquals(((TextView) activity.findViewById(R.id.my_silver_coin)).getText()));
        // The wallet also sets RESULT_OK for its caller once silver was added.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // One watched video lowers the remaining count from 3 to 2.
        assertTrue(TestSupport.shows(activity.getWindow().getDecorView(), "今日剩余2次"));
        InpourSuccActivity shown = TestSupport.open(InpourSuccActivity.class, shadowOf(activity).getNextStartedActivity());
        assertTrue(TestSupport.shows(shown.getWindow().getDecorView(), "获得120银币"));
    }

    @Test
    public void noChancesLeftAsksForNoAd() {
        MyWalletActivity activity = wallet("10002");
        activity.findViewById(R.id.get_free_btn).performClick();
        // The refusal is compared with the app's own no_residue_chances string, read back from the
        // latest toast.
        TestSupport.waitFor("the refusal", () -> activity.getString(R.string.no_residue_chances).equals(ShadowToast.getTextOfLatestToast()));
    }
}

package ink.qingli.qinglireader.pages.advertisement.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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
import ink.qingli.qinglireader.pages.pay.MyWalletActivity;

/** P16: a rewarded video asked for from the wallet; the ads stand-in has none, so nothing is rewarded. */
@RunWith(AppTestRunner.class)
public class RewardVideoHelperTest {

    private static MyWalletActivity wallet(String uid) {
        TestSupport.signIn(TestSupport.server(), uid);
        shadowOf((android.app.Application) TestSupport.context()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goUserWallet(host, null, 1);
        MyWalletActivity activity = TestSupport.open(MyWalletActivity.class, shadowOf(host).getNextStartedActivity());
        TestSupport.waitFor("the balance", () -> !"".contentEquals(((TextView) activity.findViewById(R.id.my_silver_coin)).getText()));
        return activity;
    }

    @Test
    public void noAdMeansNoReward() {
        MyWalletActivity activity = wallet("10001");
        activity.findViewById(R.id.get_free_btn).performClick();
        TestSupport.waitFor("the ad's answer", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("no ad"));
        TestSupport.idle();
        assertEquals("30", ((TextView) activity.findViewById(R.id.my_silver_coin)).getText().toString());
        assertNotEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void noChancesLeftAsksForNoAd() {
        MyWalletActivity activity = wallet("10002");
        activity.findViewById(R.id.get_free_btn).performClick();
        TestSupport.waitFor("the refusal", () -> activity.getString(R.string.no_residue_chances).equals(ShadowToast.getTextOfLatestToast()));
    }
}

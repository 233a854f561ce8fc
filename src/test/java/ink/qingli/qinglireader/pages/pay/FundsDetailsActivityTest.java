package ink.qingli.qinglireader.pages.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

/** Y9: the wallet records, top-ups and spending each on their own tab. */
@RunWith(AppTestRunner.class)
public class FundsDetailsActivityTest {

    private static View page(FundsDetailsActivity activity, String type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.equals(f.getArguments().getString("type_details"))) return f.getView();
        }
        throw new AssertionError("no page " + type);
    }

    @Test
    public void topUpsAndSpendingShowApart() {
        TestSupport.signIn(TestSupport.server(), "10001");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goFundsDetails(host, "consumption_details");
        FundsDetailsActivity activity = TestSupport.open(FundsDetailsActivity.class, shadowOf(host).getNextStartedActivity());
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());

        View spent = page(activity, "consumption_details");
        TestSupport.waitFor("the spending", () -> TestSupport.shows(spent, "订阅《星海彼岸》"));
        assertTrue(TestSupport.shows(spent, "480金币"));
        assertFalse(TestSupport.shows(spent, "600金币"));

        View topUps = page(activity, "inpour_details");
        TestSupport.waitFor("the top-ups", () -> TestSupport.shows(topUps, "600金币"));
        assertFalse(TestSupport.shows(topUps, "订阅《星海彼岸》"));
    }
}

/*
 * Signs in as author 10002, opens the income screen through the router, and waits for the income
 * figure and its record list to load from the stub server.
 */
package ink.qingli.qinglireader.pages.pay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

/** Y10: an author's income, in hundredths of a diamond, and its records. */
@RunWith(AppTestRunner.class)
public class MyIncomeActivityTest {

    @Test
    public void showsIncomeAndItsRecords() {
        TestSupport.signIn(TestSupport.server(), "10002");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goMyIncome(host);
        MyIncomeActivity activity = TestSupport.open(MyIncomeActivity.class, shadowOf(host).getNextStartedActivity());
        TextView income = activity.findViewById(R.id.my_income_num);
        // Only the prefix "5.2" is checked, so how further digits are formatted cannot break the
        // test.
        TestSupport.waitFor("the income", () -> income.getText().toString().startsWith("5.2"));
        View list = activity.findViewById(R.id.details_recycle);
        TestSupport.waitFor("the records", () -> TestSupport.shows(list, "作品收益"));
        // These rows are checked without waiting because the wait on "作品收益" already proved the
        // list has loaded.
        assertTrue(TestSupport.shows(list, "+8"));
        assertTrue(TestSupport.shows(list, "提现"));
    }
}

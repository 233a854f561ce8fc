package ink.qingli.qinglireader.pages.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

/** Y6: buying a whole book with coins, or a top-up first when they are short (billing stays unpaid). */
@RunWith(AppTestRunner.class)
public class SingleBookPayActivityTest {

    /** The sheet for work 101, opened as the pay wall of its chapter 1013 opens it. */
    private static SingleBookPayActivity open() {
        ArticleDetail book = new ArticleDetail();
        book.setArticle_id("101");
        book.setTitle("星海彼岸");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goPurchaseSingleDialog(host, book, null, "1013", 9101);
        return TestSupport.open(SingleBookPayActivity.class, shadowOf(host).getNextStartedActivity());
    }

    /** Y6: a reader short of coins is offered a top-up for the book, which stays unpaid. */
    @Test
    public void withoutEnoughCoinsTheTopUpStaysUnpaid() {
        TestSupport.signIn(TestSupport.server(), "10004");
        SingleBookPayActivity activity = open();
        TextView warn = activity.findViewById(R.id.article_pay_warn);
        ViewGroup channels = activity.findViewById(R.id.pay_channel_container);
        TestSupport.waitFor("the top-up channels", () -> channels.getVisibility() == View.VISIBLE && channels.getChildCount() == 2);
        assertEquals("星海彼岸", ((TextView) activity.findViewById(R.id.article_title)).getText().toString());
        assertEquals("30", ((TextView) activity.findViewById(R.id.article_price_one)).getText().toString());
        assertEquals(activity.getString(R.string.single_book_warn, "0"), warn.getText().toString());
        assertTrue(TestSupport.shows(channels, "支付宝") && TestSupport.shows(channels, "微信"));

        // WeChat, with the plan that covers the price: the top-up waits for a payment that never comes
        channels.getChildAt(1).performClick();
        activity.findViewById(R.id.article_pay_btn).performClick();
        ShadowActivity.IntentForResult topUp = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TransInpourActivity.class.getName(), topUp.intent.getComponent().getClassName());
        assertEquals("wxpay", topUp.intent.getStringExtra("auto_channel"));
        assertEquals("c6", topUp.intent.getStringExtra("auto_amount_type"));
        TransInpourActivity paying = TestSupport.open(TransInpourActivity.class, topUp.intent);
        TestSupport.idle();
        assertFalse(paying.isFinishing());
        assertFalse(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    /** Y6: with enough coins the book is bought from the wallet, which then holds the price less. */
    @Test
    public void withEnoughCoinsTheBookIsPaidFromTheWallet() {
        TestSupport.signIn(TestSupport.server(), "10001");
        SingleBookPayActivity activity = open();
        TextView warn = activity.findViewById(R.id.article_pay_warn);
        TestSupport.waitFor("the balance", () -> warn.getText().toString().equals(activity.getString(R.string.single_book_enough, "120")));
        activity.findViewById(R.id.article_pay_btn).performClick();
        TestSupport.waitFor("the purchase", activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        SingleBookPayActivity again = open();
        TextView balance = again.findViewById(R.id.article_pay_warn);
        TestSupport.waitFor("the balance less the price", () -> balance.getText().toString().equals(again.getString(R.string.single_book_enough, "90")));
    }
}

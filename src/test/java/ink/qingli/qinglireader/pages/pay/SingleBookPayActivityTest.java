package ink.qingli.qinglireader.pages.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

/** Y6: buying a whole book with coins the reader does not have leaves it unpaid. */
@RunWith(AppTestRunner.class)
public class SingleBookPayActivityTest {

    @Test
    public void buyingWithoutCoinsStaysUnpaid() {
        TestSupport.signIn(TestSupport.server(), "10004");
        ArticleDetail book = new ArticleDetail();
        book.setArticle_id("101");
        book.setTitle("星海彼岸");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goPurchaseSingleDialog(host, book, null, "1013", 9101);
        SingleBookPayActivity activity = TestSupport.open(SingleBookPayActivity.class, shadowOf(host).getNextStartedActivity());
        TextView warn = activity.findViewById(R.id.article_pay_warn);
        TestSupport.waitFor("the balance", () -> warn.getText().toString().contains("0金币"));
        assertEquals("星海彼岸", ((TextView) activity.findViewById(R.id.article_title)).getText().toString());

        activity.findViewById(R.id.article_pay_btn).performClick();
        View progress = activity.findViewById(R.id.progress_bar);
        TestSupport.waitFor("the refusal", () -> progress.getVisibility() == View.GONE);
        assertEquals(activity.getString(R.string.payment_error), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}

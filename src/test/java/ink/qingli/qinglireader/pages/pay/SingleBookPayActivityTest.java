/*
 * Reaches the whole-book purchase sheet from the pay wall of chapter 9012 of work 901 and tries
 * two readers. Reader 10004 has 0 coins and is offered top-up channels; reader 10001 pays 40 from
 * a balance of 120. open() has package visibility so FundsDetailsActivityTest can reuse it for its
 * own top-up flow. After a purchase, chapter 9013 is played to show the whole book is unlocked,
 * and the wallet is reopened to see 120 − 40 = 80.
 */
package ink.qingli.qinglireader.pages.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.play.PlayNativeActivity;
import ink.qingli.qinglireader.pages.play.PlayNativeActivityTest;
import ink.qingli.qinglireader.wxapi.WeChat;

/** Y6: buying a whole book with coins from the pay wall of a signed work, or a top-up first when they are short. */
@RunWith(AppTestRunner.class)
public class SingleBookPayActivityTest {

    /** The player at a paid chapter of work 901 (sign_pay_status 5). */
    private static PlayNativeActivity play(String chapterId) {
        // PlayNativeActivityTest.sent captures the intent goPlay starts, which is then opened as
        // the player; "detail" and 1 are passed through as given.
        return TestSupport.open(PlayNativeActivity.class, PlayNativeActivityTest.sent(a -> SpRouter.goPlay(a, "901", chapterId, null, "detail", 1)));
    }

    /** The book's sheet, opened by the pay wall of its chapter 9012. */
    static SingleBookPayActivity open() {
        PlayNativeActivity play = play("9012");
        View wall = play.findViewById(R.id.purchase_content_page);
        // The wall becomes visible only after the chapter loads as paid, so clicking earlier would
        // hit a hidden button.
        TestSupport.waitFor("the pay wall", () -> wall.getVisibility() == View.VISIBLE);
        play.findViewById(R.id.purchase_content_btn).performClick();
        // The sheet is started for a result, so it is read with getNextStartedActivityForResult.
        // Its class is asserted before opening so a wrong target fails clearly.
        Intent sheet = shadowOf(play).getNextStartedActivityForResult().intent;
        assertEquals(SingleBookPayActivity.class.getName(), sheet.getComponent().getClassName());
        return TestSupport.open(SingleBookPayActivity.class, sheet);
    }

    /** Y6: a reader short of coins is offered a top-up for the book; WeChat answers unpaid, and the sheet stays. */
    @Test
    public void withoutEnoughCoinsTheTopUpStaysUnpaid() {
        TestSupport.signIn(TestSupport.server(), "10004");
        SingleBookPayActivity activity = open();
        TextView warn = activity.findViewById(R.id.article_pay_warn);
        ViewGroup channels = activity.findViewById(R.id.pay_channel_container);
        // Waits for both visibility and a count of two, since the container can be shown before
        // its channels are added.
        TestSupport.waitFor("the top-up channels", () -> channels.getVisibility() == View.VISIBLE && channels.getChildCount() == 2);
        assertEquals("金色契约", ((TextView) activity.findViewById(R.id.article_title)).getText().toString());
        assertEquals("40", ((TextView) activity.findViewById(R.id.article_price_one)).getText().toString());
        // The warning is formatted with a balance of "0" for reader 10004, below the price of 40.
        assertEquals(activity.getString(R.string.single_book_warn, "0"), warn.getText().toString());
        assertTrue(TestSupport.shows(channels, "支付宝") && TestSupport.shows(channels, "微信"));

        // WeChat, with the plan that covers the price; the user does not pay there
        channels.getChildAt(1).performClick();
        // With a channel chosen and too few coins, the pay button starts a top-up instead of a
        // purchase.
        activity.findViewById(R.id.article_pay_btn).performClick();
        ShadowActivity.IntentForResult topUp = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TransInpourActivity.class.getName(), topUp.intent.getComponent().getClassName());
        // The extras carry the chosen channel and plan "c6", so TransInpourActivity can place the
        // order without asking again.
        assertEquals("wxpay", topUp.intent.getStringExtra("auto_channel"));
        assertEquals("c6", topUp.intent.getStringExtra("auto_amount_type"));
        TransInpourActivity paying = TestSupport.open(TransInpourActivity.class, topUp.intent);
        // Lets the top-up screen place its order before the WeChat answer arrives.
        TestSupport.idle();
        PayResp unpaid = new PayResp();
        // A cancelled answer must end the top-up with the abnormal-payment toast and
        // RESULT_CANCELED.
        unpaid.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WeChat.answer(unpaid, "WXPayEntryActivity");
        assertEquals(paying.getString(R.string.abnormal_payment), ShadowToast.getTextOfLatestToast());
        assertTrue(paying.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(paying).getResultCode());
        // No result is handed back to the sheet in this test, so this checks only that the failed
        // top-up does not close the sheet by itself.
        assertFalse(activity.isFinishing());
    }

    /** Y6: with enough coins the book is bought from the wallet, which then holds the price less, and its chapters play. */
    @Test
    public void withEnoughCoinsTheBookIsPaidFromTheWallet() {
        TestSupport.signIn(TestSupport.server(), "10001");
        SingleBookPayActivity activity = open();
        TextView warn = activity.findViewById(R.id.article_pay_warn);
        // single_book_enough formatted with "120" shows the balance has loaded and covers the
        // price of 40.
        TestSupport.waitFor("the balance", () -> warn.getText().toString().equals(activity.getString(R.string.single_book_enough, "120")));
        activity.findViewById(R.id.article_pay_btn).performClick();
        TestSupport.waitFor("the purchase", activity::isFinishing);
        // RESULT_OK is what the player's pay wall receives when the sheet closes after buying.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // Chapter 9013 was never shown a wall. Its text playing with the wall gone proves the
        // whole book was bought, not just chapter 9012.
        PlayNativeActivity again = play("9013");
        TestSupport.waitFor("the bought chapter", () -> TestSupport.shows(again.getWindow().getDecorView(), "清晨的阳光洒进窗台。"));
        assertEquals(View.GONE, again.findViewById(R.id.purchase_content_page).getVisibility());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goUserWallet(host, null, 1);
        MyWalletActivity wallet = TestSupport.open(MyWalletActivity.class, shadowOf(host).getNextStartedActivity());
        // 120 − 40 = 80: the purchase was taken from the wallet's gold.
        TestSupport.waitFor("the gold less the price", () -> "80".contentEquals(((TextView) wallet.findViewById(R.id.my_gold_coin)).getText()));
    }
}

/*
 * Signs in as reader 10001, opens chapter 1013 of work 101 in the player, waits for its pay wall,
 * and opens the chapter purchase sheet from it. The sheet is then checked on four points: its
 * chapter, price and balance labels; the top-up area shown in place of the pay button; starting
 * the top-up screen with the chapter id; and closing without a purchase when its background is
 * tapped.
 */
package ink.qingli.qinglireader.pages.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.pay.InpourActivity;
import stubs.server.StubServer;

/** P5: buying chapters from the pay wall. */
@RunWith(AppTestRunner.class)
public class ArticlePurchaseActivityTest {

    /** The pay wall of a signed-in reader opens the purchase sheet for that chapter. */
    private static ArticlePurchaseActivity sheetFromThePayWall(StubServer server) {
        TestSupport.signIn(server, "10001");
        PlayNativeActivity play = TestSupport.open(PlayNativeActivity.class,
                PlayNativeActivityTest.sent(a -> SpRouter.goPlay(a, "101", "1013", null, "detail", 1)));
        View wall = play.findViewById(R.id.purchase_content_page);
        TestSupport.waitFor("the pay wall", () -> wall.getVisibility() == View.VISIBLE);
        play.findViewById(R.id.purchase_content_btn).performClick();
        // The sheet is started for a result; its class is asserted before opening so a wrong
        // target fails with a clear message.
        Intent sheet = shadowOf(play).getNextStartedActivityForResult().intent;
        assertEquals(ArticlePurchaseActivity.class.getName(), sheet.getComponent().getClassName());
        return TestSupport.open(ArticlePurchaseActivity.class, sheet);
    }

    /**
     * The sheet names the chapter, its price and the reader's coins; short of silver, the reader
     * gets the top-up (billing) instead of the pay button, and leaving the sheet buys nothing.
     */
    @Test
    public void shortOfCoinsTheSheetOffersTopUpAndTheChapterStaysLocked() {
        StubServer server = TestSupport.server();
        ArticlePurchaseActivity sheet = sheetFromThePayWall(server);
        View root = sheet.getWindow().getDecorView();
        // The assertion message is the list of all visible texts, so a failure shows what the
        // sheet did display.
        assertTrue(TestSupport.visibleTexts(root).toString(), TestSupport.shows(root, "当前章节：第三章 真相"));
        assertTrue(TestSupport.shows(root, "30 金币"));
        assertTrue(TestSupport.shows(root, "余额："));
        // purchase_post hidden and inpour_container shown is the short-of-coins layout.
        assertEquals(View.GONE, sheet.findViewById(R.id.purchase_post).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.inpour_container).getVisibility());

        sheet.findViewById(R.id.get_golden_container).performClick();
        Intent topUp = shadowOf(sheet).getNextStartedActivity();
        assertEquals(InpourActivity.class.getName(), topUp.getComponent().getClassName());
        // The top-up screen is given the chapter id "1013" that the sheet was opened for.
        assertEquals("1013", topUp.getStringExtra("chapter_id"));

        sheet.findViewById(R.id.purchase_background).performClick();
        assertTrue(sheet.isFinishing());
        // Tapping outside still closes with RESULT_OK, so a caller must read the "pay_for_results"
        // extra, not the result code, to learn whether the chapter was paid.
        assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());
        assertFalse("chapter_paid".equals(shadowOf(sheet).getResultIntent().getStringExtra("pay_for_results")));
    }
}

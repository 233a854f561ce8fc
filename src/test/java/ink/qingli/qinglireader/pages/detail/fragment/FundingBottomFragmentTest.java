/*
 * Opens WebX5Activity on the agreement page so that its web container carries the JavaScript
 * interface named android_avglite, then calls the bridge's trySupport with event and object ids,
 * as an event page would. The FundingBottomFragment this raises is read through sheet by its tag.
 * Reader 10001 begins with 120 gold coins.
 */
package ink.qingli.qinglireader.pages.detail.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.play.bridge.CommomWebBridge;
import ink.qingli.qinglireader.pages.web.WebX5Activity;
import stubs.server.StubServer;

/**
 * D8: point support, asked for by an event page through the web bridge. Support within the gold
 * balance is paid from the wallet, which the sheet then shows less; beyond it, the top-up offer shows.
 */
@RunWith(AppTestRunner.class)
public class FundingBottomFragmentTest {

    @Test
    public void supportSpendsOnlyWhatTheWalletHolds() {
        StubServer server = TestSupport.server();
        TestSupport.signIn(server, "10001");
        WebX5Activity page = TestSupport.open(WebX5Activity.class, new Intent(TestSupport.context(), WebX5Activity.class)
                .putExtra("url", TestSupport.context().getString(R.string.agreement)));
        CommomWebBridge bridge = (CommomWebBridge) shadowOf((WebView) page.findViewById(R.id.web_container)).getJavascriptInterface("android_avglite");
        // The argument is a JSON object holding point_event_id 31 and point_object_id 3101.
        bridge.trySupport("{\"point_event_id\":\"31\",\"point_object_id\":\"3101\"}");
        TestSupport.waitFor("the support sheet", () -> sheet(page) != null
                && TestSupport.shows(sheet(page), "金币余额：120") && TestSupport.shows(sheet(page), "应援棒"));

        // One support at the default amount costs 10 coins, which is why the next sheet shows 110
        // instead of 120.
        sheet(page).findViewById(R.id.feed_btn).performClick();
        TestSupport.waitFor("the thanks", () -> sheet(page) != null && sheet(page).findViewById(R.id.feed_succ).isShown()
                && TestSupport.shows(sheet(page), "应援成功"));
        sheet(page).findViewById(R.id.feed_btn).performClick(); // a second tap while the thanks shows pays nothing
        // The second tap closes the sheet instead of paying, so the wait ends when the fragment is
        // gone.
        TestSupport.waitFor("the sheet to close", () -> sheet(page) == null);

        // 12 × 10 coins is more than the 110 left
        bridge.trySupport("{\"point_event_id\":\"31\",\"point_object_id\":\"3101\"}");
        TestSupport.waitFor("the support sheet", () -> sheet(page) != null && TestSupport.shows(sheet(page), "金币余额：110"));
        // Eleven taps on amount_plus raise the amount from its default of 1 to 12.
        for (int i = 1; i < 12; i++) {
            sheet(page).findViewById(R.id.amount_plus).performClick();
        }
        sheet(page).findViewById(R.id.feed_btn).performClick();
        // Idling lets the insufficient-coins dialog appear before the latest dialog is read.
        TestSupport.idle();
        assertTrue(TestSupport.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "金币不足，充值后再投喂吧"));
    }

    /**
     * Returns null both when the fragment is not added and when it has no view, so every poll
     * tests for null before reading the sheet.
     */
    private static View sheet(WebX5Activity page) {
        FundingBottomFragment f = (FundingBottomFragment) page.getSupportFragmentManager().findFragmentByTag("fundingBottomFragment");
        return f == null ? null : f.getView();
    }
}

/*
 * Covers the settings screen and the feedback pages. One test follows the agreement row to the web
 * page with the agreement URL, then confirms logout. It checks the restart into MainActivity, the
 * ended local session and that the server no longer maps the token. The others check that the
 * native feedback page refuses empty text and thanks and finishes on written text. They also check
 * that the web feedback page does the same when fed through the JavaScript bridge it registers.
 */
package ink.qingli.qinglireader.pages.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.MainActivity;
import ink.qingli.qinglireader.pages.play.bridge.CommomWebBridge;
import ink.qingli.qinglireader.pages.web.WebX5Activity;
import stubs.server.StubServer;

/** M11 settings, M17 feedback. */
@RunWith(AppTestRunner.class)
public class SettingActivityTest {

    /** M11: a row opens its page; logout, confirmed, ends the session on the server and restarts. */
    @Test
    public void rowsOpenPagesAndLogoutEndsTheSession() {
        StubServer server = TestSupport.server();
        // The returned token is kept so the server can be asked after logout whether it still maps
        // to a user.
        String token = TestSupport.signIn(server, "10001");
        SettingActivity activity = TestSupport.open(SettingActivity.class, new Intent(TestSupport.context(), SettingActivity.class));

        activity.findViewById(R.id.user_agreement).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebX5Activity.class.getName(), web.getComponent().getClassName());
        // The page URL travels as the "url" extra and must equal the agreement string resource.
        assertEquals(activity.getString(R.string.agreement), web.getStringExtra("url"));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.logout).getVisibility());
        activity.findViewById(R.id.logout).performClick();
        // The confirm button lives in the latest dialog shown, not in the activity's layout.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // peekNextStartedActivity does not consume the intent, so it can be polled here and then
        // taken by getNextStartedActivity below.
        TestSupport.waitFor("the restart", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SessionStore.getInstance().isLogin(activity));
        assertNull(server.api().uidOf(token));
    }

    /** M17: empty feedback only warns; written feedback thanks and closes. */
    @Test
    public void feedbackNeedsText() {
        TestSupport.server();
        TestSupport.agreed();
        FeedBackActivity activity = TestSupport.open(FeedBackActivity.class, new Intent(TestSupport.context(), FeedBackActivity.class));
        activity.findViewById(R.id.feed_back_send).performClick();
        assertEquals(activity.getString(R.string.feed_back_empty), ShadowToast.getTextOfLatestToast());
        // Checked after the empty send, so the warning must not close the page.
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.edit_feed_back)).setText("希望能调节字体大小");
        activity.findViewById(R.id.feed_back_send).performClick();
        assertEquals(activity.getString(R.string.thank_your_feed_back), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** M17: the settings' feedback row opens the feedback page with its bridge; feedback sent there thanks and closes. */
    @Test
    public void feedbackPageGetsTheBridge() {
        TestSupport.server();
        TestSupport.agreed();
        SettingActivity settings = TestSupport.open(SettingActivity.class, new Intent(TestSupport.context(), SettingActivity.class));
        settings.findViewById(R.id.feed_back).performClick();
        WebX5Activity page = TestSupport.open(WebX5Activity.class, shadowOf(settings).getNextStartedActivity());
        // The bridge is fetched from the shadow WebView under the name it was registered with, so
        // calling it stands in for the page's JavaScript calling it.
        CommomWebBridge bridge = (CommomWebBridge) shadowOf((WebView) page.findViewById(R.id.web_container)).getJavascriptInterface("android_avglite");
        bridge.tryFeedBack("希望能调节字体大小");
        // Main-thread work posted by the bridge call runs here, before the toast and finishing
        // checks.
        TestSupport.idle();
        assertEquals(page.getString(R.string.thank_your_feed_back), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }
}

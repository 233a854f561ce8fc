/*
 * Checks that the tag page is reached two ways, each judged by the title TagListActivity shows: a
 * custom-scheme link routed through UrlRouterActivity while MainActivity is open, and a tapped
 * notification handed to the push agent's click handler after the launcher's consent. In each flow
 * the test reads the intent the app started next and hands it to title(), which opens it for real.
 */
package ink.qingli.qinglireader.api.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.MainActivity;
import ink.qingli.qinglireader.pages.launch.LaunchActivity;
import ink.qingli.qinglireader.pages.tag.TagListActivity;
import ink.qingli.qinglireader.pages.web.UrlRouterActivity;

/** S5: a tag link or a tapped tag push opens the tag page, titled with the tag. */
@RunWith(AppTestRunner.class)
public class TagPushTest {

    /**
     * Opening the started intent, rather than only checking its component, proves its extras are
     * enough for the page to title itself with the tag.
     */
    private static String title(Intent intent) {
        TagListActivity tag = TestSupport.open(TagListActivity.class, intent);
        return ((TextView) tag.findViewById(R.id.action_title)).getText().toString();
    }

    /** With the app on show, a tag link opens the tag page. */
    @Test
    public void tagLinkWithTheAppOpen() {
        TestSupport.server();
        TestSupport.agreed();
        MainActivity main = TestSupport.open(MainActivity.class, new Intent(TestSupport.context(), MainActivity.class));
        // setClass pins the link to UrlRouterActivity, so the test does not rely on the scheme
        // being resolved; the router must start the tag page as its next activity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("qingli-android://open/tag/name/悬疑")).setClass(main, UrlRouterActivity.class);
        UrlRouterActivity router = TestSupport.open(UrlRouterActivity.class, link);
        assertEquals("悬疑", title(shadowOf(router).getNextStartedActivity()));
    }

    /** After a consented start, a tap on a tag push opens the tag page in a task of its own. */
    @Test
    public void tappedTagPush() throws Exception {
        TestSupport.server();
        Application app = (Application) TestSupport.context();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Pressing the consent button makes the launcher start the main screen, which is then
        // opened from the launcher's next started intent.
        launch.findViewById(R.id.confirm_btn).performClick();
        TestSupport.open(MainActivity.class, shadowOf(launch).getNextStartedActivity());
        // Drains every activity the start-up queued on the application, so the next
        // getNextStartedActivity after the tap returns only what the push opened.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens the start opened
        }

        // The body asks for a custom action; its custom field is a JSON string, not a nested
        // object, holding a web URL whose tag/name path must lead to the tag page.
        JSONObject body = new JSONObject().put("title", "新标签").put("text", "悬疑").put("after_open", "go_custom")
                .put("custom", new JSONObject().put("url", "https://reader.example/tag/name/悬疑").toString());
        UMessage push = new UMessage(new JSONObject().put("msg_id", "1").put("display_type", "notification").put("body", body));
        push.clickOrDismiss = true; // tapped, not swiped away
        // handleMessage is called with the application context, so the started activity is read
        // from the application's shadow, not from an activity's.
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, push);
        Intent tag = shadowOf(app).getNextStartedActivity();
        // Started from a non-activity context, the tag page needs FLAG_ACTIVITY_NEW_TASK; the bit
        // test still passes when other flags are set too.
        assertTrue((tag.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("悬疑", title(tag));
    }
}

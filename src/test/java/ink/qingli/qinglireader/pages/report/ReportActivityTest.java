/*
 * Drives the report screen directly with an article id, as the router would send it, and checks
 * what reaches the stub server's community routes. Signed in, choosing the "other" reason shows a
 * text field. Sending then records one report with the id, type, typed reason and user id, shows a
 * toast and finishes. Signed out, sending opens login and records nothing.
 */
package ink.qingli.qinglireader.pages.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.login.LoginActivity;
import stubs.server.CommunityRoutes;

/** M19: report a work. */
@RunWith(AppTestRunner.class)
public class ReportActivityTest {

    /** As SpRouter.goReport sends it. */
    private static ReportActivity report(String articleId) {
        Intent intent = new Intent(TestSupport.context(), ReportActivity.class).putExtra("article_id", articleId);
        return TestSupport.open(ReportActivity.class, intent);
    }

    @Test
    public void otherReasonWithTextReachesTheServer() {
        // The uid passed here is the one later expected in the report's "uid" field.
        TestSupport.signIn(TestSupport.server(), "10001");
        ReportActivity activity = report("101");
        EditText reason = activity.findViewById(R.id.report_et);
        activity.findViewById(R.id.reason_other).performClick();
        assertEquals(View.VISIBLE, reason.getVisibility());
        reason.setText("抄了别人的设定");

        activity.findViewById(R.id.actionbar_more_text).performClick();
        // The activity finishing is the signal that the send completed, so it gates the reads of
        // the recorded reports.
        TestSupport.waitFor("the report sent", activity::isFinishing);
        List<JsonObject> reports = CommunityRoutes.reports();
        assertEquals(1, reports.size());
        assertEquals("denounce/article", reports.get(0).get("route").getAsString());
        assertEquals("101", reports.get(0).get("article_id").getAsString());
        assertEquals("其他", reports.get(0).get("denounce_type").getAsString());
        assertEquals("抄了别人的设定", reports.get(0).get("denounce_reason").getAsString());
        assertEquals("10001", reports.get(0).get("uid").getAsString());
        assertEquals(activity.getString(R.string.repost_succ), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedOutSendGoesToLoginAndSendsNothing() {
        TestSupport.server();
        TestSupport.agreed();
        ReportActivity activity = report("101");
        activity.findViewById(R.id.actionbar_more_text).performClick();
        // Nothing is awaited in this path, so queued work is run before the started activity and
        // the empty report list are checked.
        TestSupport.idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(CommunityRoutes.reports().isEmpty());
    }
}

/*
 * Runs the signing application flow end to end under Robolectric. A bare host activity routes to
 * SigningApplyActivity. Its pick button starts SigningArticleSelectActivity, and the test feeds
 * the picked row's result back by hand before posting the form. The StubServer returned by
 * TestSupport.server() is shared state: signIn binds the session to it, and at the end the test
 * reads back the applications it recorded.
 */
package ink.qingli.qinglireader.pages.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import stubs.server.StubServer;

/**
 * W15: applying to sign a work. Only unsigned works with 100 subscribers and 10,000 words may be
 * picked: of author 10003's works only 山海旧梦 is offered; the form goes to the server with a contact.
 */
@RunWith(AppTestRunner.class)
public class SigningApplyActivityTest {

    @Test
    @Config(qualifiers = "h3000dp") // every work of the list laid out
    public void onlyAnEligibleWorkIsOfferedAndTheFormIsSent() {
        StubServer server = TestSupport.server();
        TestSupport.signIn(server, "10003");
        // A plain Activity only serves as the Context that SpRouter starts from. The routed Intent
        // is then taken off its shadow and opened with TestSupport.open.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goSigningApply(host);
        SigningApplyActivity apply = TestSupport.open(SigningApplyActivity.class, shadowOf(host).getNextStartedActivity());
        // Posting before any work is chosen must stop at a toast. Nothing reaches the server yet,
        // which the final size check of one relies on.
        apply.findViewById(R.id.signing_post_bt).performClick();
        assertEquals("请先选择作品", ShadowToast.getTextOfLatestToast());

        apply.findViewById(R.id.select_cover_default).performClick();
        // Robolectric does not launch started activities, so the Intent is captured here and kept
        // for receiveResult below.
        Intent toSelect = shadowOf(apply).getNextStartedActivity();
        SigningArticleSelectActivity select = TestSupport.open(SigningArticleSelectActivity.class, toSelect);
        View screen = select.getWindow().getDecorView();
        // The list loads asynchronously, so the absence check that follows only means something
        // after this wait.
        TestSupport.waitFor("the eligible work", () -> TestSupport.shows(screen, "山海旧梦"));
        assertFalse(TestSupport.shows(screen, "雾城疑案"));
        RecyclerView list = select.findViewById(R.id.work_manager_recycle);
        // Only children currently attached to the RecyclerView are visited, which is why the tall
        // screen qualifier matters.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSupport.shows(list.getChildAt(i), "山海旧梦")) list.getChildAt(i).performClick();
        }
        assertTrue(select.isFinishing());
        // Hands the picker's result code and data back to the form as the framework would, keyed
        // by the same Intent that started the picker.
        shadowOf(apply).receiveResult(toSelect, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertTrue(TestSupport.shows(apply.getWindow().getDecorView(), "山海旧梦"));

        ((EditText) apply.findViewById(R.id.wechat)).setText("qingli_author");
        apply.findViewById(R.id.signing_post_bt).performClick();
        // The form finishes only after the post completes, so this wait orders the toast and
        // server checks after it.
        TestSupport.waitFor("the application", apply::isFinishing);
        assertEquals(apply.getString(R.string.signing_apply_succ), ShadowToast.getTextOfLatestToast());
        List<JsonObject> sent = server.api().signingApplications();
        assertEquals(1, sent.size());
        // The form must send the picked work's article id, not its title.
        assertEquals("207", sent.get(0).get("article_id").getAsString());
        assertEquals("qingli_author", sent.get(0).get("wechat").getAsString());
    }
}

/*
 * Signs in as author 10002 and opens the editor for work 205 through SpRouter.goEditArticle. The
 * editor counts as loaded once two selected tags show. One test saves a new intro and checks both
 * the returned ArticleDetail and the stub server's stored data. The other test empties the title
 * and checks that nothing is sent and the screen stays open.
 */
package ink.qingli.qinglireader.pages.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import stubs.server.StubServer;

/** W4: editing the info of work 205 (恋爱, 校园) as its author 10002. */
@RunWith(AppTestRunner.class)
public class EditArticlePostActivityTest {

    /**
     * Signs in, opens the editor with "205" and 4, and waits for both tags of the work, so the
     * fields are filled before callers edit them.
     */
    private static EditArticlePostActivity open(StubServer server) {
        TestSupport.signIn(server, "10002");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goEditArticle(host, "205", 4);
        EditArticlePostActivity edit = TestSupport.open(EditArticlePostActivity.class, shadowOf(host).getNextStartedActivity());
        ViewGroup selected = edit.findViewById(R.id.post_tag_selected);
        TestSupport.waitFor("the work", () -> selected.getChildCount() == 2);
        return edit;
    }

    @Test
    public void showsTheWorkAndSendsTheNewIntroWithItsTags() {
        StubServer server = TestSupport.server();
        EditArticlePostActivity edit = open(server);
        assertEquals("第七封情书", ((EditText) edit.findViewById(R.id.post_work_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.post_intro)).setText("新的简介");

        // actionbar_more_text sends the edited info, and the screen closes afterwards.
        edit.findViewById(R.id.actionbar_more_text).performClick();
        TestSupport.waitFor("the screen to close", edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The edited detail comes back in the result under "article_detail".
        ArticleDetail back = shadowOf(edit).getResultIntent().getParcelableExtra("article_detail");
        assertEquals("新的简介", back.getIntro());
        // The stub server's stored work has the new intro, the unchanged title and the tags in the
        // order "5", "3".
        JsonObject work = server.api().workData("205");
        assertEquals("新的简介", work.get("intro").getAsString());
        assertEquals("第七封情书", work.get("title").getAsString());
        assertEquals("[\"5\",\"3\"]", work.getAsJsonArray("tags").toString());
    }

    @Test
    public void withAnEmptyTitleNothingIsSent() {
        StubServer server = TestSupport.server();
        EditArticlePostActivity edit = open(server);
        ((EditText) edit.findViewById(R.id.post_work_name)).setText("");

        edit.findViewById(R.id.actionbar_more_text).performClick();
        // Idling lets any posted work run before checking that the screen stayed open and the
        // server's title is unchanged.
        TestSupport.idle();
        assertFalse(edit.isFinishing());
        assertEquals("第七封情书", server.api().workData("205").get("title").getAsString());
    }
}

/*
 * Signs in as the author and opens the edit screen for story 104 through SpRouter.editStoryInfo.
 * It waits for the loaded story to fill the title and the selected tags, then renames the story
 * and saves through the action bar. The result code and the work data kept by the stub server
 * confirm that the new title was stored with the same tag ids.
 */
package ink.qingli.qinglireader.pages.storypost;

import static org.junit.Assert.assertEquals;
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
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import stubs.server.StubServer;

/** W3: editing the info of story 104 (悬疑, 科幻) as its author 10003. */
@RunWith(AppTestRunner.class)
public class EditStoryPostActivityTest {

    @Test
    public void showsTheStoryAndSendsTheNewTitleWithItsTags() {
        StubServer server = TestSupport.server();
        TestSupport.signIn(server, "10003");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.editStoryInfo(host, "104", 3);
        EditStoryPostActivity edit = TestSupport.open(EditStoryPostActivity.class, shadowOf(host).getNextStartedActivity());
        EditText title = edit.findViewById(R.id.post_work_name);
        ViewGroup selected = edit.findViewById(R.id.post_tag_selected);
        // The test waits on the two tag chips rather than on the title: once they are shown the
        // story has loaded, so the title check below does not race the request.
        TestSupport.waitFor("the story", () -> selected.getChildCount() == 2);
        assertEquals("最后一班地铁", title.getText().toString());

        title.setText("末班地铁");
        edit.findViewById(R.id.actionbar_more).performClick();
        // The screen finishing marks the end of the save round trip; reading the server's data
        // before that could still return the old title.
        TestSupport.waitFor("the screen to close", edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        JsonObject story = server.api().workData("104");
        assertEquals("末班地铁", story.get("title").getAsString());
        // Tags are compared as the JSON text of the id array, so both the order and their being
        // strings, not numbers, must match.
        assertEquals("[\"2\",\"6\"]", story.getAsJsonArray("tags").toString());
    }
}

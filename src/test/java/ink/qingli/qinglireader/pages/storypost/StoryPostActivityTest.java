/*
 * Drives the upload path of a new story. The open helper signs in, opens the story manager,
 * creates a story, writes one narrator line in the editor and moves on to the post screen, storing
 * the editor and the intent that started the post screen in fields. The tests then post the story
 * and check the stored work, chapter and line before playing it back. They also check the tag
 * limits and how a custom tag is returned, and that an empty title is refused. newest finds the
 * created work by scanning the server's id range.
 */
package ink.qingli.qinglireader.pages.storypost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.detail.DetailVersion2Activity;
import ink.qingli.qinglireader.pages.manager.StoryManagerActivity;
import ink.qingli.qinglireader.pages.play.PlayNativeActivity;
import ink.qingli.qinglireader.pages.post.WriteStoryViewPagerActivity;
import stubs.server.StubServer;

/** W2: uploading a story written in the story editor, as author 10003. */
@RunWith(AppTestRunner.class)
public class StoryPostActivityTest {

    /** From the author's story manager, a new story whose line is written in the story editor, then its post button. */
    private StoryPostActivity open(StubServer server) {
        TestSupport.signIn(server, "10003");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goStoryManager(host);
        StoryManagerActivity manager = TestSupport.open(StoryManagerActivity.class, shadowOf(host).getNextStartedActivity());
        manager.findViewById(R.id.actionbar_more).performClick();
        // The manager starts the editor asynchronously, so the test polls with
        // peekNextStartedActivity, which leaves the intent queued for getNextStartedActivity on
        // the next line.
        TestSupport.waitFor("the story editor", () -> shadowOf(manager).peekNextStartedActivity() != null);
        editor = TestSupport.open(WriteStoryViewPagerActivity.class, shadowOf(manager).getNextStartedActivity());
        // The writing page is the first fragment of the editor's pager, so its views are looked up
        // on that fragment's view, not on the activity.
        View page = editor.getSupportFragmentManager().getFragments().get(0).getView();
        // a new story has no characters yet: the bar offers the narrator, whose line is typed and sent
        TestSupport.waitFor("the narrator", () -> TestSupport.shows(page.findViewById(R.id.character_holder), "旁白"));
        ((EditText) page.findViewById(R.id.post_content_et)).setText("雨停了");
        // This sends the typed line into the story before posting; the first test expects it as
        // the first stream_data entry of the chapter.
        page.findViewById(R.id.post_action_btn).performClick();
        editor.findViewById(R.id.actionbar_post).performClick();
        // The intent is kept in toPost because the first test hands it back to the editor with
        // receiveResult.
        toPost = shadowOf(editor).getNextStartedActivity();
        StoryPostActivity post = TestSupport.open(StoryPostActivity.class, toPost);
        ViewGroup tags = post.findViewById(R.id.post_tag);
        // The tag chips come from the server. Waiting for at least one means the findViewWithTag
        // lookups in the tests run against loaded chips.
        TestSupport.waitFor("the story tags", () -> tags.getChildCount() > 0);
        return post;
    }

    /**
     * Set by open and read by the first test to check that the editor closes after a successful
     * post.
     */
    private WriteStoryViewPagerActivity editor;
    private Intent toPost;

    /** Types a custom tag and ends it as the keyboard's Done does. */
    private static void customTag(StoryPostActivity post, String name) {
        // Child 0 of the custom-tag area is taken to be the input. That holds only until a removed
        // custom tag is put back in front of it, and the tag test does not call customTag after
        // that happens.
        EditText input = (EditText) ((ViewGroup) post.findViewById(R.id.post_custom_tag)).getChildAt(0);
        input.setText(name);
        // onEditorAction with IME_ACTION_DONE runs the field's editor-action handling as the Done
        // key would, with no real keyboard needed.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void uploadsTheStoryThenItsLinesAsFirstChapterAndOpensTheStoryManager() {
        StubServer server = TestSupport.server();
        StoryPostActivity post = open(server);
        ((EditText) post.findViewById(R.id.post_work_name)).setText("雨夜");
        // findViewWithTag matches the chip whose view tag equals the tag name.
        post.findViewById(R.id.post_tag).findViewWithTag("悬疑").performClick();

        post.findViewById(R.id.actionbar_more).performClick();
        TestSupport.waitFor("the story manager", post::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        Intent next = shadowOf(post).getNextStartedActivity();
        // the posted story closes the editor
        shadowOf(editor).receiveResult(toPost, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
        assertTrue(editor.isFinishing());
        assertEquals(StoryManagerActivity.class.getName(), next.getComponent().getClassName());
        JsonObject story = newest(server);
        assertEquals("雨夜", story.get("title").getAsString());
        assertEquals(2, story.get("atype").getAsInt());
        assertEquals("2", story.getAsJsonArray("tags").get(0).getAsString());
        JsonArray chapters = story.getAsJsonArray("chapters");
        assertEquals(1, chapters.size());
        JsonObject chapter = chapters.get(0).getAsJsonObject();
        // The only chapter takes the story's title as its name.
        assertEquals("雨夜", chapter.get("name").getAsString());
        JsonObject line = chapter.getAsJsonArray("stream_data").get(0).getAsJsonObject().getAsJsonObject("content_data");
        assertEquals("雨停了", line.get("content").getAsString());
        assertEquals("narrator", line.get("content_type").getAsString());

        // P1: the story's detail page opens the player, which plays the uploaded line
        DetailVersion2Activity detail = TestSupport.open(DetailVersion2Activity.class,
                new Intent(TestSupport.context(), DetailVersion2Activity.class).putExtra("article_id", story.get("article_id").getAsString()));
        TestSupport.waitFor("the story", () -> TestSupport.shows(detail.getWindow().getDecorView(), "雨夜"));
        detail.findViewById(R.id.start_btn).performClick();
        PlayNativeActivity play = TestSupport.open(PlayNativeActivity.class, shadowOf(detail).getNextStartedActivity());
        TestSupport.waitFor("the story's line", () -> TestSupport.shows(play.getWindow().getDecorView(), "雨停了"));
    }

    @Test
    public void takesAtMostThreeTagsAndNoTwinAndATappedCustomTagGoesBack() {
        StoryPostActivity post = open(TestSupport.server());
        ViewGroup selected = post.findViewById(R.id.post_tag_selected);
        ViewGroup custom = post.findViewById(R.id.post_custom_tag);
        customTag(post, "原创");
        // The second identical name is refused with a toast, and the selection stays at one chip.
        customTag(post, "原创");
        assertEquals(post.getString(R.string.no_repeat_tag), ShadowToast.getTextOfLatestToast());
        assertEquals(1, selected.getChildCount());

        post.findViewById(R.id.post_tag).findViewWithTag("悬疑").performClick();
        post.findViewById(R.id.post_tag).findViewWithTag("奇幻").performClick();
        // With 原创, 悬疑 and 奇幻 selected the count is already three, so this fourth tag is refused
        // and the count stays at 3.
        customTag(post, "群像");
        assertEquals(3, selected.getChildCount());
        assertEquals(post.getString(R.string.not_over_3_tag), ShadowToast.getTextOfLatestToast());

        // a tapped custom tag leaves the selection and stands again before the input
        selected.getChildAt(0).performClick();
        assertEquals(2, selected.getChildCount());
        assertTrue(TestSupport.shows(custom.getChildAt(0), "原创"));

        // taken again and removed again, it stands there once
        int putBack = custom.getChildCount();
        // Child 0 is now the returned 原创 chip; tapping it selects it again, bringing the selection
        // back to three.
        custom.getChildAt(0).performClick();
        assertEquals(3, selected.getChildCount());
        // The chip is found by its text, because the test does not fix its position in the
        // selection once it is chosen again.
        TestSupport.clickable(selected, "原创").performClick();
        assertEquals(putBack, custom.getChildCount());
    }

    @Test
    public void anEmptyTitleAsksForTheTitleNotTheHiddenChannel() {
        StoryPostActivity post = open(TestSupport.server());
        post.findViewById(R.id.actionbar_more).performClick();
        // With both fields left unfilled, the latest toast must be the title message, so the title
        // is checked before anything else that could raise a different message.
        assertEquals(post.getString(R.string.post_title_empty), ShadowToast.getTextOfLatestToast());
    }

    /** The work the server made last (its ids grow). */
    private static JsonObject newest(StubServer server) {
        // The scan covers ids 900001 to 900999 and keeps the last work found, which is the newest
        // because ids grow. For example, if 900001 and 900002 exist, 900002 is returned.
        JsonObject found = null;
        for (int id = 900001; id < 901000; id++) {
            JsonObject w = server.api().workData(String.valueOf(id));
            if (w != null) {
                found = w;
            }
        }
        // If the server made no work in that range, found stays null and the test fails here.
        assertNotNull(found);
        return found;
    }
}

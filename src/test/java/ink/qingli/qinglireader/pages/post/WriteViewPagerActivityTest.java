/*
 * Covers writing a new chapter of work 205 as author 10002. The open helper routes into the editor
 * with an empty cast, write fills in and sends one line through the writing page, and savedDraft
 * reads a draft back through PostAction. The first test writes two lines, waits for the draft to
 * be saved, previews them, and checks that the server holds them in order before going on to the
 * timing screen. The other tests cover cancelling an edit whose text was cleared, and a chapter
 * left empty.
 */
package ink.qingli.qinglireader.pages.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.api.bean.post.PostDetail;
import ink.qingli.qinglireader.api.bean.stream.Stream;
import ink.qingli.qinglireader.api.bean.stream.StreamWrapper;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.post.action.PostAction;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import stubs.server.StubServer;

/** W5: writing a new chapter of work 205 (author 10002), previewing it, saving it as a draft and going on to publish. */
@RunWith(AppTestRunner.class)
public class WriteViewPagerActivityTest {

    /** Opens the editor as the work's manager does after the new chapter's name is given. */
    private static WriteViewPagerActivity open(StubServer server) {
        // The empty character list matters because lines are written without a cast and go in as
        // narration.
        TestSupport.signIn(server, "10002");
        PostDetail detail = new PostDetail();
        detail.setArticle_id("205");
        detail.setArticle_name("第七封情书");
        detail.setChapter_name("第五章 重逢");
        detail.setCharacters(new ArrayList<>());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The numbers 0 and 1235 go to the router unchanged, and no test reads either of them
        // back.
        SpRouter.goPostViewpagerWrite(host, detail, 0, 1235);
        return TestSupport.open(WriteViewPagerActivity.class, shadowOf(host).getNextStartedActivity());
    }

    private static void write(WriteViewPagerActivity editor, String line) {
        // Each write uses the same input field and send button on the writing fragment, so every
        // call adds one line.
        View page = editor.postFragment.getView();
        ((EditText) page.findViewById(R.id.post_content_et)).setText(line);
        page.findViewById(R.id.post_action_btn).performClick();
    }

    /** The draft as the server gives it back to the editor. */
    private static List<Stream> savedDraft(Activity activity, String draftId) {
        // The draft arrives through an async callback, so the wrapper is held in an
        // AtomicReference that the callback fills and the wait polls.
        AtomicReference<StreamWrapper> saved = new AtomicReference<>();
        new PostAction(activity).getDraft(new ActionListener<StreamWrapper>() {
            @Override
            public void Succ(StreamWrapper wrapper) {
                saved.set(wrapper);
            }

            @Override
            public void Error(String msg) {
                // An error from the server fails the test straight away with the server's message.
                throw new AssertionError(msg);
            }
        }, "205", draftId);
        TestSupport.waitFor("the draft's lines", () -> saved.get() != null);
        return saved.get().getStream_data();
    }

    @Test
    public void linesAreSavedAsADraftAndPublishingGoesToTheTimingScreen() {
        StubServer server = TestSupport.server();
        WriteViewPagerActivity editor = open(server);
        // The send button only gets its listener once the fragment has set up its input, and
        // writing before then would have no effect.
        TestSupport.waitFor("the editor's input", () -> editor.postFragment.getView().findViewById(R.id.post_action_btn).hasOnClickListeners());
        write(editor, "窗外下起了雨。");
        write(editor, "她推开了门。");
        // Done once a draft id has been assigned and the indicator no longer shows a save in
        // progress.
        TestSupport.waitFor("the draft", () -> editor.postDetail.getDraft_id() != null && !editor.postIndicator.isPost());
        assertTrue(TestSupport.shows(editor.postFragment.getView(), "她推开了门。"));

        // the preview page plays the lines written so far, from the first
        editor.mViewpager.setCurrentItem(2);
        View preview = editor.findViewById(R.id.web_container);
        SeekBar progress = editor.findViewById(R.id.seek_bar);
        TestSupport.waitFor("the preview", () -> TestSupport.shows(preview, "窗外下起了雨。"));
        assertEquals(1, progress.getMax());
        // Going back to the writing page comes before the post button is tapped.
        editor.mViewpager.setCurrentItem(1);

        editor.findViewById(R.id.actionbar_post).performClick();
        // The publish sheet shows only once the save has finished.
        TestSupport.waitFor("the save", () -> editor.sheetDialog != null && editor.sheetDialog.isShowing());
        List<Stream> lines = savedDraft(editor, editor.postDetail.getDraft_id());
        assertEquals(2, lines.size());
        assertEquals("她推开了门。", lines.get(1).getContent_data().getContent());

        // The sheet's post button hands the same draft id on to the timing screen.
        editor.sheetDialog.findViewById(R.id.post).performClick();
        Intent timing = shadowOf(editor).getNextStartedActivity();
        assertEquals(ArticleTimingPostActivity.class.getName(), timing.getComponent().getClassName());
        PostDetail sent = timing.getParcelableExtra("post_detail");
        assertEquals(editor.postDetail.getDraft_id(), sent.getDraft_id());
    }

    /** The row of the editor's list that holds the view with the given id shown, or null. */
    private static View row(RecyclerView list, int id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View shown = list.getChildAt(i).findViewById(id);
            if (shown != null && shown.getVisibility() == View.VISIBLE) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void cancellingAnEditWhoseTextWasClearedKeepsTheLine() {
        WriteViewPagerActivity editor = open(TestSupport.server());
        TestSupport.waitFor("the editor's input", () -> editor.postFragment.getView().findViewById(R.id.post_action_btn).hasOnClickListeners());
        write(editor, "窗外下起了雨。");
        RecyclerView list = editor.postFragment.getView().findViewById(R.id.artcile_recycle);
        TestSupport.waitFor("the line", () -> TestSupport.shows(list, "窗外下起了雨。"));

        // Tapping a line opens a popup menu, and its edit control switches that row into edit
        // mode.
        row(list, R.id.item_content_tv).findViewById(R.id.content_container).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_control_edit).performClick();
        TestSupport.idle();
        View editing = row(list, R.id.item_content);
        ((EditText) editing.findViewById(R.id.item_content)).setText("");
        // Cancelling after the text was cleared must bring back the original text, not store an
        // empty line.
        editing.findViewById(R.id.edit_cancel_mark).performClick();
        TestSupport.idle();
        assertTrue(TestSupport.shows(list, "窗外下起了雨。"));
    }

    @Test
    public void emptyChapterIsNeitherSavedNorPublished() {
        WriteViewPagerActivity editor = open(TestSupport.server());
        TestSupport.waitFor("the editor's input", () -> editor.postFragment.getView().findViewById(R.id.post_action_btn).hasOnClickListeners());
        // A line of only spaces counts as empty, so it is refused with a toast and never added.
        write(editor, "   ");
        assertEquals("对话不能为空", ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.actionbar_post).performClick();
        TestSupport.idle();
        // With no lines, the post button only shows its own toast. No draft id is assigned and no
        // publish sheet is created.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(null, editor.postDetail.getDraft_id());
        assertEquals(null, editor.sheetDialog);
    }
}

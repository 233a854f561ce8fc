/*
 * Drives one work's page, reached by clicking a row in the work manager through
 * WorkManagerActivityTest's openAsAuthor and row helpers. The first test names a new chapter
 * through the plus button's dialog and checks the PostDetail handed to WriteViewPagerActivity. The
 * second opens each chapter's row menu and delete dialog, first cancelling every one and then
 * confirming each in turn. It finally reads the server's chapter array. deleteChapter and
 * chapterRow find a row by its visible name, not by position.
 */
package ink.qingli.qinglireader.pages.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.api.bean.post.PostDetail;
import ink.qingli.qinglireader.pages.charactercard.CharacterCardListActivityTest;
import ink.qingli.qinglireader.pages.post.WriteViewPagerActivity;
import stubs.server.StubServer;

/** W14: one work's drafts and chapters, and a new chapter started from its plus button. */
@RunWith(AppTestRunner.class)
public class WorkManagerViewPagerActivityTest {

    @Test
    public void showsDraftsAndChaptersAndStartsANewChapter() {
        WorkManagerActivity list = WorkManagerActivityTest.openAsAuthor(TestSupport.server());
        WorkManagerActivityTest.row(list, "第七封情书").performClick();
        // The row click only records an Intent, so the page is opened from it explicitly.
        WorkManagerViewPagerActivity work = TestSupport.open(WorkManagerViewPagerActivity.class, shadowOf(list).getNextStartedActivity());
        View screen = work.getWindow().getDecorView();
        TestSupport.waitFor("the draft", () -> TestSupport.shows(screen, "第四章 归途"));
        TestSupport.waitFor("the chapters", () -> TestSupport.shows(screen, "第三章 真相"));

        // The more button asks for the new chapter's name in a dialog.
        work.findViewById(R.id.actionbar_more).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.dialog_edit_content)).setText("第四章 新篇");
        name.findViewById(R.id.confirm).performClick();
        Intent write = shadowOf(work).getNextStartedActivity();
        assertEquals(WriteViewPagerActivity.class.getName(), write.getComponent().getClassName());
        // The chapter carries the work's id and title from the detail passed in, plus the typed
        // name.
        PostDetail chapter = write.getParcelableExtra("postdetail");
        assertEquals("205", chapter.getArticle_id());
        assertEquals("第四章 新篇", chapter.getChapter_name());
        assertEquals("第七封情书", chapter.getArticle_name());
    }

    /** Each row's menu deletes that row's chapter, also once rows have been rebound. */
    @Test
    public void eachChapterRowDeletesItsOwnChapter() {
        StubServer server = TestSupport.server();
        WorkManagerActivity list = WorkManagerActivityTest.openAsAuthor(server);
        WorkManagerActivityTest.row(list, "第七封情书").performClick();
        WorkManagerViewPagerActivity work = TestSupport.open(WorkManagerViewPagerActivity.class, shadowOf(list).getNextStartedActivity());
        View screen = work.getWindow().getDecorView();
        TestSupport.waitFor("the chapters", () -> chapterRow(screen, "第三章 真相") != null);

        String[] names = {"第一章 初遇", "第二章 迷雾", "第三章 真相"};
        // Each cancel opens and closes a row's menu and dialog without deleting. The confirmed
        // deletes below therefore run on rows whose menus have already been used once.
        for (String name : names) {
            deleteChapter(work, name, R.id.give_up);
        }
        for (String name : names) {
            deleteChapter(work, name, R.id.confirm);
            // chapterRow ignores rows without an adapter position, so a row still animating out
            // doesn't end the wait early.
            TestSupport.waitFor(name + " to go", () -> chapterRow(screen, name) == null);
            // Two extra idle passes let pending work after the removal settle before the next row
            // is looked up.
            TestSupport.idle();
            TestSupport.idle();
        }
        // Three confirmed deletes must leave work 205 with an empty chapters array.
        assertEquals(0, server.api().workData("205").getAsJsonArray("chapters").size());
    }

    private static void deleteChapter(WorkManagerViewPagerActivity work, String name, int button) {
        chapterRow(work.getWindow().getDecorView(), name).findViewById(R.id.detail_chapter_more).performClick();
        // Picks the popup entry by its title, using the helper from CharacterCardListActivityTest.
        CharacterCardListActivityTest.clickMenuItem(work, "删除");
        // button is give_up to cancel or confirm to delete; both live on the same latest dialog.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /** The chapter list's row that shows the name (a row being animated out no longer counts). */
    private static View chapterRow(View root, String name) {
        View view = TestSupport.find(root, name);
        // Climbs from the matched text to the view whose parent is a RecyclerView, which is the
        // whole row.
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        // Null when the name isn't shown or its row has no adapter position, as during a removal
        // animation.
        return view == null || ((RecyclerView) view.getParent()).getChildAdapterPosition(view) == RecyclerView.NO_POSITION ? null : view;
    }
}

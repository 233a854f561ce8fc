package ink.qingli.qinglireader.pages.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.api.bean.post.PostDetail;
import ink.qingli.qinglireader.pages.post.WriteViewPagerActivity;

/** W14: one work's drafts and chapters, and a new chapter started from its plus button. */
@RunWith(AppTestRunner.class)
public class WorkManagerViewPagerActivityTest {

    @Test
    public void showsDraftsAndChaptersAndStartsANewChapter() {
        WorkManagerActivity list = WorkManagerActivityTest.openAsAuthor(TestSupport.server());
        WorkManagerActivityTest.row(list, "第七封情书").performClick();
        WorkManagerViewPagerActivity work = TestSupport.open(WorkManagerViewPagerActivity.class, shadowOf(list).getNextStartedActivity());
        View screen = work.getWindow().getDecorView();
        TestSupport.waitFor("the draft", () -> TestSupport.shows(screen, "第四章 归途"));
        TestSupport.waitFor("the chapters", () -> TestSupport.shows(screen, "第三章 真相"));

        work.findViewById(R.id.actionbar_more).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.dialog_edit_content)).setText("第四章 新篇");
        name.findViewById(R.id.confirm).performClick();
        Intent write = shadowOf(work).getNextStartedActivity();
        assertEquals(WriteViewPagerActivity.class.getName(), write.getComponent().getClassName());
        PostDetail chapter = write.getParcelableExtra("postdetail");
        assertEquals("205", chapter.getArticle_id());
        assertEquals("第四章 新篇", chapter.getChapter_name());
        assertEquals("第七封情书", chapter.getArticle_name());
    }
}

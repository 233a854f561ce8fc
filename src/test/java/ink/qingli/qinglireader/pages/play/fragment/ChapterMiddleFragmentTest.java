package ink.qingli.qinglireader.pages.play.fragment;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.concurrent.atomic.AtomicBoolean;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.play.PlayNativeActivity;
import ink.qingli.qinglireader.pages.play.PlayNativeActivityTest;
import ink.qingli.qinglireader.pages.play.listener.ChapterEndListener;
import stubs.server.StubServer;

/** P6: the chapter-end dialog over the player, with the chapter's best danmaku. */
@RunWith(AppTestRunner.class)
public class ChapterMiddleFragmentTest {

    /** Shown as the player shows it at a chapter's end. */
    private static ChapterMiddleFragment show(PlayNativeActivity play, String chapterId, AtomicBoolean ended) {
        ChapterMiddleFragment dialog = new ChapterMiddleFragment();
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.QingliDialog);
        Bundle bundle = new Bundle();
        bundle.putParcelable("article_detail", PlayNativeActivityTest.detailOf(play));
        bundle.putString("chapter_id", chapterId);
        dialog.setArguments(bundle);
        dialog.setChapterEndListener(new ChapterEndListener() {
            @Override
            public void chapterEndSetting() {
            }

            @Override
            public void chapterDanmakuEnd() {
                ended.set(true);
            }
        });
        dialog.show(play.getSupportFragmentManager(), "chapterMiddle");
        TestSupport.idle();
        return dialog;
    }

    /** The chapter's danmaku shows and a tap likes it; a chapter without any closes the dialog and the player goes on. */
    @Test
    public void showsTheChaptersDanmakuAndClosesWhenThereIsNone() {
        StubServer server = TestSupport.server();
        TestSupport.signIn(server, "10001");
        PlayNativeActivity play = PlayNativeActivityTest.playing();

        AtomicBoolean ended = new AtomicBoolean();
        ChapterMiddleFragment dialog = show(play, "1011", ended);
        TestSupport.waitFor("the danmaku", () -> TestSupport.shows(dialog.requireView(), "这里好燃"));
        TextView count = dialog.requireView().findViewById(R.id.comment_like_num);
        long before = Long.parseLong(count.getText().toString());
        ((View) count.getParent()).performClick();
        TestSupport.waitFor("the like", () -> count.getText().toString().equals(String.valueOf(before + 1)));

        ChapterMiddleFragment empty = show(play, "1012", ended);
        TestSupport.waitFor("the dialog to close", () -> !empty.isAdded());
        assertTrue(ended.get());
    }
}

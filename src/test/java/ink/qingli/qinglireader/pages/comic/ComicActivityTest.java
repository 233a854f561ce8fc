/*
 * Opens comic mode for work 101 through SpRouter, the route the detail page takes, then checks
 * that the first chapter's first line appears.
 */
package ink.qingli.qinglireader.pages.comic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

/** P14: comic mode shows the chapter's lines as panels. */
@RunWith(AppTestRunner.class)
public class ComicActivityTest {

    /** Opened as the detail page opens it: the first chapter's first line shows. */
    @Test
    public void showsTheFirstChapter() {
        TestSupport.server();
        TestSupport.agreed();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SpRouter.goComic(from, "101");
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The router's intent must target ComicActivity; that same intent is then opened.
        assertEquals(ComicActivity.class.getName(), intent.getComponent().getClassName());
        ComicActivity screen = TestSupport.open(ComicActivity.class, intent);
        View root = screen.getWindow().getDecorView();
        // The line loads asynchronously, so the test polls until it shows.
        TestSupport.waitFor("the first line", () -> TestSupport.shows(root, "清晨的阳光洒进窗台。"));
    }
}

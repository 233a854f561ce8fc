package ink.qingli.qinglireader.pages.play;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;

/** P3: the web player's demo and local variants, opened by an intent naming the work. */
@RunWith(AppTestRunner.class)
public class DemoPlayActivityTest {

    /** The demo plays the online page, the local variant the local one, each for the work it is given. */
    @Test
    public void variantsLoadTheirOwnPlayPage() {
        TestSupport.server();
        TestSupport.agreed();
        PlayX5Activity demo = TestSupport.open(DemoPlayActivity.class,
                new Intent(TestSupport.context(), DemoPlayActivity.class).putExtra("article_id", "102"));
        PlayX5Activity local = TestSupport.open(LocalPlayActivity.class,
                new Intent(TestSupport.context(), LocalPlayActivity.class).putExtra("article_id", "102"));
        TestSupport.waitFor("both pages", () -> PlayX5ActivityTest.loadedUrl(demo) != null
                && PlayX5ActivityTest.loadedUrl(local) != null);
        String remote = demo.getString(R.string.play_remote);
        String mine = local.getString(R.string.play_local);
        assertTrue(PlayX5ActivityTest.loadedUrl(demo), PlayX5ActivityTest.loadedUrl(demo).startsWith(remote + "?")
                && PlayX5ActivityTest.loadedUrl(demo).contains("article_id=102"));
        assertTrue(PlayX5ActivityTest.loadedUrl(local), PlayX5ActivityTest.loadedUrl(local).startsWith(mine + "?")
                && PlayX5ActivityTest.loadedUrl(local).contains("article_id=102"));
    }
}

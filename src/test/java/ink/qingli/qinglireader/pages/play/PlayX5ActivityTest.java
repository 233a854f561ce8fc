package ink.qingli.qinglireader.pages.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.base.store.UserReadModeContent;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.play.bridge.AvgliteBridge;

/** P2: the web story player and its bridge, opened as the app opens it once the web version is chosen. */
@RunWith(AppTestRunner.class)
public class PlayX5ActivityTest {

    /** The web player of a work, opened through SpRouter with the web version chosen in the settings. */
    static PlayX5Activity webPlayer(String articleId, String chapterId) {
        LocalStorge.getInstance("play_config").setInt(TestSupport.context(), "playversion", 1);
        UserReadModeContent.getInstance().setReadMode(TestSupport.context(), UserReadModeContent.BANGUMI);
        Intent intent = PlayNativeActivityTest.sent(a -> SpRouter.goPlay(a, articleId, chapterId, null, "detail", 1));
        assertEquals(PlayX5Activity.class.getName(), intent.getComponent().getClassName());
        return TestSupport.open(PlayX5Activity.class, intent);
    }

    static String loadedUrl(PlayX5Activity play) {
        return shadowOf(play.mWebView).getLastLoadedUrl();
    }

    /** A free chapter loads the play page; the page's bridge then shows the controls and, at the end, the end page. */
    @Test
    public void loadsThePageAndFollowsItsBridge() {
        TestSupport.server();
        TestSupport.agreed();
        PlayX5Activity play = webPlayer("101", "1011");
        TestSupport.waitFor("the play page", () -> loadedUrl(play) != null);
        assertTrue(loadedUrl(play), loadedUrl(play).startsWith(play.getString(R.string.play_remote)));
        assertTrue(loadedUrl(play), loadedUrl(play).contains("article_id=101") && loadedUrl(play).contains("type=read"));

        AvgliteBridge bridge = (AvgliteBridge) shadowOf(play.mWebView).getJavascriptInterface("android_avglite");
        TestSupport.waitFor("the controls", () -> play.findViewById(R.id.bottom_container) != null);
        assertEquals(View.GONE, play.findViewById(R.id.bottom_container).getVisibility());
        bridge.loadingComplete();
        TestSupport.waitFor("the bottom bar", () -> play.findViewById(R.id.bottom_container).getVisibility() == View.VISIBLE);
        assertTrue(TestSupport.shows(play.getWindow().getDecorView(), "星海彼岸"));

        bridge.showEnd();
        TestSupport.idle();
        assertEquals(ToBeContinuedActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
    }

    /** A paid chapter, signed out, shows the pay wall and loads no page. */
    @Test
    public void paidChapterLoadsNoPage() {
        TestSupport.server();
        TestSupport.agreed();
        PlayX5Activity play = webPlayer("101", "1013");
        View wall = play.findViewById(R.id.purchase_content_page);
        TestSupport.waitFor("the pay wall", () -> wall.getVisibility() == View.VISIBLE
                && TestSupport.shows(wall, "本章为付费内容，请先登录"));
        assertNull(loadedUrl(play));
    }
}

package ink.qingli.qinglireader.pages.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.login.LoginActivity;
import ink.qingli.qinglireader.pages.play.bridge.AvgliteBridge;

/** P10: the end of a story (a work of type 2) offers other stories of its first tag. */
@RunWith(AppTestRunner.class)
public class ToBeContinuedStoryActivityTest {

    /** Opened by the web player at the story's end: only stories of the tag show; signed out, writing one asks to sign in. */
    @Test
    public void showsStoriesOfTheSameTag() {
        TestSupport.server();
        TestSupport.agreed();
        PlayX5Activity play = PlayX5ActivityTest.webPlayer("104", "1041");
        TestSupport.waitFor("the play page", () -> PlayX5ActivityTest.loadedUrl(play) != null);
        ((AvgliteBridge) shadowOf(play.mWebView)
                .getJavascriptInterface("android_avglite")).showEnd();
        TestSupport.idle();
        ShadowActivity.IntentForResult sent = shadowOf(play).getNextStartedActivityForResult();
        assertEquals(ToBeContinuedStoryActivity.class.getName(), sent.intent.getComponent().getClassName());
        assertEquals(PlayX5Activity.STORY_END, sent.requestCode);

        ToBeContinuedStoryActivity end = TestSupport.open(ToBeContinuedStoryActivity.class, sent.intent);
        View root = end.getWindow().getDecorView();
        TestSupport.waitFor("the stories", () -> TestSupport.shows(root, "雪夜来客"));
        assertTrue(TestSupport.shows(root, "最后一班地铁"));
        assertFalse(TestSupport.shows(root, "雾城疑案"));

        end.findViewById(R.id.post_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(end).getNextStartedActivity().getComponent().getClassName());
        assertFalse(end.isFinishing());

        // Closed with a result, the player closes too.
        shadowOf(play).receiveResult(sent.intent, Activity.RESULT_OK, new Intent());
        assertTrue(play.isFinishing());
    }
}

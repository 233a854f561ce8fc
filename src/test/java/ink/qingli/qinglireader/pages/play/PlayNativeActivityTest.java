package ink.qingli.qinglireader.pages.play;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.function.Consumer;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

/** P1: the native story player, opened as the detail page opens it, against the server stand-in. */
@RunWith(AppTestRunner.class)
public class PlayNativeActivityTest {

    /**
     * Retrofit answers on Android's main thread only when it sees the Dalvik VM; on the JVM its
     * callbacks run on OkHttp's threads, where ExoPlayer (built by the player's control holder)
     * refuses to be called. The first Retrofit use in the sandbox decides, so this comes first.
     */
    static void mainThreadCallbacks() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, PlayNativeActivityTest.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** The intent a screen sends through SpRouter. */
    private static Intent sent(Consumer<Activity> route) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        route.accept(from);
        return shadowOf(from).getNextStartedActivity();
    }

    /** P1: the player loads the first chapter's script and shows its first line. */
    @Test
    public void playsTheFirstChapter() {
        mainThreadCallbacks();
        TestSupport.server();
        TestSupport.agreed();
        Intent intent = sent(a -> SpRouter.goPlay(a, "101", "detail"));
        assertEquals(PlayNativeActivity.class.getName(), intent.getComponent().getClassName());
        PlayNativeActivity play = TestSupport.open(PlayNativeActivity.class, intent);
        View screen = play.getWindow().getDecorView();
        TestSupport.waitFor("the first line", () -> TestSupport.shows(screen, "清晨的阳光洒进窗台。"));
        System.out.println(TestSupport.visibleTexts(screen));
    }
}

package ink.qingli.qinglireader.p07scratch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.function.Consumer;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

@RunWith(AppTestRunner.class)
public class P07ExploreTest {
    private static Intent sent(Consumer<Activity> route) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        route.accept(host);
        return shadowOf(host).getNextStartedActivity();
    }

    private void dump(String name, Consumer<Activity> route) {
        TestSupport.server();
        TestSupport.signIn(TestSupport.server(), "10001");
        Intent i = sent(route);
        System.out.println("=== " + name + " -> " + i.getComponent().getClassName());
        try {
            Activity a = TestSupport.open(activityClass(i), i);
            TestSupport.idle();
            TestSupport.idle();
            System.out.println("TEXTS " + name + ": " + TestSupport.visibleTexts(a.getWindow().getDecorView()));
            System.out.println("NEXT " + name + ": " + shadowOf(a).getNextStartedActivity());
        } catch (Throwable t) {
            System.out.println("FAIL " + name);
            t.printStackTrace(System.out);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> activityClass(Intent i) {
        try {
            return (Class<Activity>) Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test public void s3() { dump("S3", SpRouter::postSelect); }
    @Test public void s4() { dump("S4", c -> SpRouter.goChangeIndex(c, false)); }
    @Test public void i6() { dump("I6", c -> SpRouter.goTagId(c, "1", "奇幻")); }
    @Test public void i7() { dump("I7", c -> SpRouter.goSearchWord(c, "星海")); }
    @Test public void i8() { dump("I8", c -> SpRouter.goAllTags(c, new ArrayList<>())); }
    @Test public void i9() { dump("I9", c -> SpRouter.goTagFilter(c, "奇幻", "1", "1")); }
    @Test public void i10() { dump("I10", c -> SpRouter.goRank(c, 3)); }
    @Test public void i12() { dump("I12", c -> SpRouter.goStoryTag(c, "1", "奇幻")); }
    @Test public void i13() { dump("I13", SpRouter::goZan); }
}

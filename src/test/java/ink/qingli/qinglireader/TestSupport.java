package ink.qingli.qinglireader;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import android.os.Looper;

import java.time.Duration;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.content.Intent;

import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.store.User;
import ink.qingli.qinglireader.base.store.UserAgreeContent;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import stubs.server.StubServer;

/** What the app's tests share: the server stand-in, the session, and waiting for the network. */
public final class TestSupport {

    private TestSupport() {
    }

    /** The app's process-wide stores, which a new process starts without. */
    private static final String[][] SINGLETONS = {
            {"ink.qingli.qinglireader.base.store.SessionStore", "instance"},
            {"ink.qingli.qinglireader.base.store.UserAgreeContent", "instance"},
            {"ink.qingli.qinglireader.base.store.UserSexContent", "instance"},
            {"ink.qingli.qinglireader.base.store.UserDeviceInitContent", "instance"},
            {"ink.qingli.qinglireader.base.store.UserMainTypeContent", "instance"},
            {"ink.qingli.qinglireader.base.store.UserReadModeContent", "instance"},
            {"ink.qingli.qinglireader.base.helper.ThirdInitHelper", "instance"},
            {"ink.qingli.qinglireader.api.base.PaymentStatus", "paymentStatus"},
            {"ink.qingli.qinglireader.api.base.BasePlayUrl", "basePlayUrl"},
            // receivers that screens of an earlier test registered
            {"androidx.localbroadcastmanager.content.LocalBroadcastManager", "mInstance"},
            // the clients keep the application context of the test that built them
            {"ink.qingli.qinglireader.api.RetrofitManager", "retrofit"},
            {"ink.qingli.qinglireader.api.RetrofitManager", "staticDownload"},
            {"ink.qingli.qinglireader.api.RetrofitManager", "cacheDownload"},
            {"ink.qingli.qinglireader.api.RetrofitManager", "baiduRetrofit"},
    };

    /**
     * Starts the server stand-in with its seed data, and forgets what an earlier test left in the
     * app's process-wide stores (the session, consent, reading preferences), as a new process would.
     */
    public static StubServer server() {
        StubServer server = StubServer.start();
        server.reset();
        try {
            for (String[] singleton : SINGLETONS) {
                Field instance = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
                instance.setAccessible(true);
                instance.set(null, null);
            }
            // the keys of requests an earlier test left in flight
            Field running = Class.forName("ink.qingli.qinglireader.api.utils.RunningRequestForbiden").getDeclaredField("running");
            running.setAccessible(true);
            ((java.util.Set<?>) running.get(null)).clear();
            // the screens an earlier test started and left on show
            ink.qingli.qinglireader.base.BaseApplication.stateCount = 0;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return server;
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The state after the user accepted the consent panel on an earlier run. */
    public static void agreed() {
        LocalStorge.getInstance("config").setInt(context(), "private", 1);
        UserAgreeContent.getInstance().setReadMode(context(), UserAgreeContent.AGREE);
    }

    /** Signs a seed user in as the login screens do, with a token the server knows. */
    public static String signIn(StubServer server, String uid) {
        agreed();
        String token = server.api().tokenFor(uid);
        SessionStore.getInstance().setSession(new User(token, uid, "u" + uid), context(), "0");
        return token;
    }

    /** Starts an activity by the intent a screen sends, and waits for its first answers. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    /** Runs the main looper until the condition holds, while the network answers on its threads. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            frame();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Gives the network a moment and runs what it posted to the main thread. */
    public static void idle() {
        for (int i = 0; i < 10; i++) {
            frame();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Runs what is due on the main thread, then one display frame (layout and drawing). */
    private static void frame() {
        runDue();
        ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        runDue();
    }

    /** Bounded, so that a screen that keeps asking for work fails its wait instead of hanging. */
    private static void runDue() {
        ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 5000 && !main.isIdle(); i++) {
            main.runOneTask();
        }
    }

    /** The texts a user sees under a view, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    public static boolean shows(View root, String text) {
        for (String t : visibleTexts(root)) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}

package ink.qingli.qinglireader;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import android.os.Looper;

import java.time.Duration;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import android.content.Intent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

import ink.qingli.qinglireader.api.RetrofitManager;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.store.User;
import ink.qingli.qinglireader.base.store.UserAgreeContent;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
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
            // the work a player of an earlier test marked as playing
            {"ink.qingli.qinglireader.pages.play.helper.IsPlayingHelper", "instance"},
            // receivers that screens of an earlier test registered
            {"androidx.localbroadcastmanager.content.LocalBroadcastManager", "mInstance"},
            // the clients keep the application context of the test that built them
            {"ink.qingli.qinglireader.api.RetrofitManager", "retrofit"},
            {"ink.qingli.qinglireader.api.RetrofitManager", "staticDownload"},
            {"ink.qingli.qinglireader.api.RetrofitManager", "cacheDownload"},
            {"ink.qingli.qinglireader.api.RetrofitManager", "baiduRetrofit"},
            // the local database of an earlier test's process
            {"ink.qingli.qinglireader.databasae.AppdbInstance", "instance"},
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

    /**
     * Run by AppTestRunner after each test, before the main thread's queue is dropped: the calls
     * the test left in flight on the clients the app keeps (RetrofitManager's and Fresco's) are
     * cancelled and waited for, so that none of them caches its session again after server() or
     * answers into the next test. A cancelled call still passes the app's interceptors.
     */
    static void endCalls() throws ReflectiveOperationException, InterruptedException {
        List<Object> clients = new ArrayList<>();
        for (String name : new String[] {"retrofit", "staticDownload", "cacheDownload", "baiduRetrofit"}) {
            Field field = RetrofitManager.class.getDeclaredField(name);
            field.setAccessible(true);
            Retrofit retrofit = (Retrofit) field.get(null);
            clients.add(retrofit == null ? null : retrofit.callFactory());
        }
        if (Fresco.hasBeenInitialized()) {
            Field config = ImagePipelineFactory.class.getDeclaredField("mConfig");
            config.setAccessible(true);
            Object fetcher = ((ImagePipelineConfig) config.get(ImagePipelineFactory.getInstance())).getNetworkFetcher();
            Field factory = fetcher.getClass().getDeclaredField("mCallFactory");
            factory.setAccessible(true);
            clients.add(factory.get(fetcher));
        }
        for (Object client : clients) {
            if (client instanceof OkHttpClient) {
                Dispatcher dispatcher = ((OkHttpClient) client).dispatcher();
                dispatcher.cancelAll();
                long end = System.currentTimeMillis() + 10_000;
                while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0 && System.currentTimeMillis() < end) {
                    Thread.sleep(10);
                }
            }
        }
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
        runServices();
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
        runServices();
    }

    /** The services that screens started, by class name, while they run; and the app they run in. */
    private static final Map<String, ServiceController<?>> SERVICES = new LinkedHashMap<>();
    private static Application servicesApp;
    private static int startId;

    /**
     * Android's part, which Robolectric only records: each service that a screen started is created
     * (once) and given the start command with the intent the screen sent; the activity manager lists
     * it as running until it is stopped or stops itself, which destroys it.
     */
    private static void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        if (app != servicesApp) {
            // a new process: no service runs
            SERVICES.clear();
            servicesApp = app;
        }
        ShadowApplication host = Shadows.shadowOf(app);
        boolean changed = false;
        for (Intent intent; (intent = host.getNextStartedService()) != null; changed = true) {
            String name = intent.getComponent().getClassName();
            ServiceController<?> service = SERVICES.get(name);
            if (service == null) {
                try {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                SERVICES.put(name, service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        for (Intent intent; (intent = host.getNextStoppedService()) != null; changed = true) {
            ServiceController<?> service = SERVICES.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
        for (Iterator<ServiceController<?>> it = SERVICES.values().iterator(); it.hasNext(); ) {
            ServiceController<?> service = it.next();
            if (Shadows.shadowOf(service.get()).isStoppedBySelf()) {
                it.remove();
                service.destroy();
                changed = true;
            }
        }
        if (changed) {
            List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
            for (String name : SERVICES.keySet()) {
                ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
                info.service = new android.content.ComponentName(app, name);
                info.started = true;
                running.add(info);
            }
            Shadows.shadowOf(app.getSystemService(ActivityManager.class)).setServices(running);
        }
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

    /** The text view under root whose whole text is the given text, or null. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The clickable view under root that shows the text, or null. */
    public static View clickable(View root, String text) {
        if (root.hasOnClickListeners() && shows(root, text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = clickable(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether a row of the list shows the text, scrolling it row by row (it lays out what fits). */
    public static boolean listHolds(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            if (shows(list, text)) {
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

    /**
     * The user, on the image picker (PictureSelector) that the screen just opened, picks one image
     * of the device: the screen gets what the picker returns. Returns the picked file's bytes (a
     * PNG).
     */
    public static byte[] pickImage(Activity screen) {
        idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        if (picker == null || !picker.intent.getComponent().getClassName().startsWith("com.luck.picture.lib.")) {
            fail("no image picker opened");
        }
        try {
            java.io.File file = java.io.File.createTempFile("picked", ".png");
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            png.write(StubServer.class.getResourceAsStream("/stubserver/placeholder.png").readAllBytes());
            png.write(file.getName().getBytes(java.nio.charset.StandardCharsets.US_ASCII));
            java.nio.file.Files.write(file.toPath(), png.toByteArray());
            com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
            media.setPath(file.getPath());
            media.setRealPath(file.getPath());
            media.setMimeType("image/png");
            Shadows.shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                    com.luck.picture.lib.PictureSelector.putIntentResult(new java.util.ArrayList<>(java.util.Collections.singletonList(media))));
            return png.toByteArray();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The bytes the stand-in's hosts serve at an address, as an image view would load them. */
    public static byte[] fetch(String url) {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}

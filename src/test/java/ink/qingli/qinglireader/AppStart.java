package ink.qingli.qinglireader;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import ink.qingli.qinglireader.pages.MainActivity;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.launch.LaunchActivity;

/**
 * Starts the app as Android would, on its host here (Robolectric), with the server stand-in on
 * loopback: the launcher activity, the consent panel (accepted), then the main screen, each written
 * as its visible texts and a PNG under target/start. {@code -Dopen=goDetail,1001} opens one more
 * screen by the intent that SpRouter method sends (its Context argument is the main screen; the
 * others are given as text). Not part of the test suite: {@code mvn -B test -Dtest=AppStart}.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private final File out = new File(System.getProperty("appStartDir", "target/start"));

    @Test
    public void start() throws Exception {
        TestSupport.server();
        // INTERNET is a normal permission: Android grants it at install.
        shadowOf((android.app.Application) TestSupport.context()).grantPermissions(Manifest.permission.INTERNET);
        LaunchActivity launch = TestSupport.open(LaunchActivity.class, new Intent(Intent.ACTION_MAIN));
        write(launch, "1-launch");
        launch.findViewById(R.id.confirm_btn).performClick();

        MainActivity main = TestSupport.open(MainActivity.class, shadowOf(launch).getNextStartedActivity());
        settle(main);
        write(main, "2-main");

        String open = System.getProperty("open");
        if (open != null && !open.isEmpty()) {
            String[] words = open.split(",");
            route(main, words);
            Intent next = shadowOf(main).getNextStartedActivity();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity screen = TestSupport.open(type, next);
            settle(screen);
            write(screen, "3-" + words[0]);
        }
    }

    /** Calls the SpRouter method of that name whose arguments after the Context are as many as given. */
    private static void route(Context context, String[] words) throws Exception {
        for (Method m : SpRouter.class.getMethods()) {
            Class<?>[] types = m.getParameterTypes();
            if (!m.getName().equals(words[0]) || types.length != words.length || types[0] != Context.class) {
                continue;
            }
            Object[] args = new Object[types.length];
            args[0] = context;
            for (int i = 1; i < types.length; i++) {
                args[i] = types[i] == int.class ? Integer.parseInt(words[i])
                        : types[i] == long.class ? Long.parseLong(words[i])
                        : types[i] == boolean.class ? Boolean.parseBoolean(words[i]) : words[i];
            }
            m.invoke(null, args);
            return;
        }
        throw new IllegalArgumentException("no SpRouter." + words[0] + " with " + (words.length - 1) + " arguments besides the Context");
    }

    /** Lets the screen's first calls to the stand-in answer. */
    private static void settle(Activity activity) {
        for (int i = 0; i < 5; i++) {
            TestSupport.idle();
        }
    }

    private void write(Activity activity, String name) throws Exception {
        out.mkdirs();
        View root = activity.getWindow().getDecorView();
        String texts = String.join("\n", TestSupport.visibleTexts(root));
        Files.write(new File(out, name + ".txt").toPath(), texts.getBytes(StandardCharsets.UTF_8));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + out + "/" + name + ".png)\n" + texts);
    }
}

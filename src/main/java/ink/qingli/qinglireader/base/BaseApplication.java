/*
 * Application entry point that prepares process-wide services before any activity starts.
 * `onCreate` first gives WebView a separate data directory in non-main processes on Android 9 and
 * later. It then starts Fresco with a memory-trim registry the app owns, and registers activity
 * callbacks that count started activities. Finally, it runs either full third-party initialisation
 * or a pre-initialisation, depending on the stored user-agreement flag. `onTrimMemory` maps system
 * trim levels to Fresco trim types and passes them to every trimmable registered through that
 * registry.
 */
package ink.qingli.qinglireader.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.core.MemoryChunkType;

import ink.qingli.qinglireader.base.helper.ThirdInitHelper;
import ink.qingli.qinglireader.base.store.UserAgreeContent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;

public class BaseApplication extends MultiDexApplication {
    public static String oaid;
    /**
     * Goes up on each activity start and down on each stop. A value above zero means at least one
     * activity is started.
     */
    public static int stateCount = 0;
    public static boolean isInitRecent = false;
    /**
     * Written by Fresco through the registry and iterated in `onTrimMemory`. A copy-on-write list
     * lets both happen without a ConcurrentModificationException.
     */
    private final List<MemoryTrimmable> memoryTrimmables = new CopyOnWriteArrayList<>();

    public static void initThird(){

    }

    /**
     * 解决9.0以上webview的bug
     */
    private void fixWebViewBug() {
        // From API 28 on, WebView data directories cannot be shared between processes. Each
        // non-main process therefore gets its own suffix, based on its process name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getCurrentProcessName(this);
            String packageName = getPackageName();
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    /**
     * Finds this process's name by matching its pid among the running app processes. Returns null
     * when the context is null or no entry matches.
     */
    private String getCurrentProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    private void initActivityLift() {
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                stateCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                stateCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    private void initFresco() {
        // Fresco hands its caches to this registry, which keeps them in `memoryTrimmables` so
        // `onTrimMemory` can reach them.
        MemoryTrimmableRegistry gc = new MemoryTrimmableRegistry() {
            @Override
            public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
                memoryTrimmables.add(trimmable);
            }

            @Override
            public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
                memoryTrimmables.remove(trimmable);
            }
        };
        // Trim types are compared by their suggested ratio, so any type sharing a ratio with one
        // of these three also clears Fresco's memory caches.
        gc.registerMemoryTrimmable(type -> {
            double percent = type.getSuggestedTrimRatio();
            if (MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() == percent
                    || MemoryTrimType.OnSystemLowMemoryWhileAppInBackground.getSuggestedTrimRatio() == percent
                    || MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.getSuggestedTrimRatio() == percent) {
                ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
            }
        });
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .build();
        // RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha. Downsampling decodes large
        // images at a smaller size. Buffer memory keeps the fetched bytes in Java buffers, so the
        // pipeline needs no native library of its own.
        ImagePipelineConfig config = OkHttpImagePipelineConfigFactory.newBuilder(this, httpClient)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setDownsampleEnabled(true)
                .setMemoryTrimmableRegistry(gc)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .build();
        Fresco.initialize(this, config);
    }

    /**
     * Levels at or above TRIM_MEMORY_BACKGROUND map to the background type, and
     * TRIM_MEMORY_RUNNING_CRITICAL maps to the foreground type. Every other level, such as
     * TRIM_MEMORY_UI_HIDDEN, leaves `type` null, and nothing is trimmed.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        MemoryTrimType type = null;
        if (level >= TRIM_MEMORY_BACKGROUND) {
            type = MemoryTrimType.OnSystemLowMemoryWhileAppInBackground;
        } else if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            type = MemoryTrimType.OnSystemLowMemoryWhileAppInForeground;
        }
        if (type != null) {
            for (MemoryTrimmable trimmable : memoryTrimmables) {
                trimmable.trim(type);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any WebView is created in this process, since the data-directory suffix
        // can only be set before first use.
        fixWebViewBug();
        // Fresco is initialised here, before any activity can show an image view.
        initFresco();
        initActivityLift();

        // A stored agreement value of 1 triggers the full third-party and push set-up. Any other
        // value runs only the pre-initialisation.
        if (UserAgreeContent.getInstance().getAgree(this) == 1) {
            ThirdInitHelper.getInstance().initThirPart(this);
            ThirdInitHelper.getInstance().initUmengPush(this);
        } else {
            ThirdInitHelper.getInstance().preinitUmeng(this);

        }
    }
}

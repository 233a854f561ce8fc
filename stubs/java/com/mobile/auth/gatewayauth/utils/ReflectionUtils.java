// Stand-in for the phone-number sign-in SDK (com.mobile.auth.gatewayauth), which no registry
// serves: finds the activity in the foreground through the framework's ActivityThread.
package com.mobile.auth.gatewayauth.utils;

import android.app.Activity;

import java.lang.reflect.Field;
import java.util.Map;

public class ReflectionUtils {
    private ReflectionUtils() {
    }

    /**
     * The resumed activity of this process, or null when there is none or it can't be read.
     */
    public static Activity getActivity() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = threadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<?, ?> activities = (Map<?, ?>) activitiesField.get(thread);
            for (Object record : activities.values()) {
                Field pausedField = record.getClass().getDeclaredField("paused");
                pausedField.setAccessible(true);
                Field activityField = record.getClass().getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(record);
                if (!pausedField.getBoolean(record) && activity != null && !activity.isFinishing()) {
                    return activity;
                }
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            Logger.error(e.toString());
        }
        return null;
    }
}

/*
 * Reports whether a service with the given class name appears among the running services returned
 * by the ActivityManager.
 */
package ink.qingli.qinglireader.utils.services;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ServicesStatusUtil {

    public static boolean isServiceRunning(String mServiceName, Context context) {
        //获取ActivityManager
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        //获取正在运行的服务列表
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(100);
        // Only the first 100 entries are requested, so a service beyond that cap is reported as
        // not running.
        for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
            //得到正在运行的服务的名称
            String serviceName = serviceInfo.service.getClassName();
            // The match is on the fully qualified class name and is exact and case-sensitive; a
            // short name never matches.
            if (serviceName.equals(mServiceName)) {
                return true;
            }
        }
        return false;
    }
}

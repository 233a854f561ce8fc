/*
 * Caches one device info string in a singleton, loading it from the "config" store under
 * "device_info" on first use and writing it through on set.
 */
package ink.qingli.qinglireader.base.store;

import android.content.Context;

import ink.qingli.qinglireader.base.storge.LocalStorge;

public class UserDeviceInitContent {
    private static UserDeviceInitContent instance;
    private String info;

    private UserDeviceInitContent() {

    }

    public static UserDeviceInitContent getInstance() {
        if (instance == null) {
            synchronized (UserDeviceInitContent.class) {
                if (instance == null) {
                    instance = new UserDeviceInitContent();
                }
            }
        }
        return instance;
    }


    public String getInfo(Context context) {
        // null marks the value as not loaded; if storage also yields null, the next call reads
        // storage again.
        if (null == info) {
            String rs = LocalStorge.getInstance("config").get(context, "device_info");
            info = rs;
        }
        return info;
    }

    public void setInfo(Context context, String deinfo) {
        info = deinfo;
        LocalStorge.getInstance("config").set(context, "device_info", deinfo);
    }
}

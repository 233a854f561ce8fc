// Stand-in for the phone-number sign-in SDK (com.mobile.auth.gatewayauth), which no registry
// serves: the device's maker, model and Android version.
package com.mobile.auth.gatewayauth.utils;

import android.os.Build;

public class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
    }
}

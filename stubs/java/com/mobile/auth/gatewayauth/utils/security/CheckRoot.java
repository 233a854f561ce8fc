// Stand-in for the phone-number sign-in SDK (com.mobile.auth.gatewayauth), which no registry
// serves: looks for an su binary on the device.
package com.mobile.auth.gatewayauth.utils.security;

import java.io.File;

public class CheckRoot {
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su"
    };

    private CheckRoot() {
    }

    /**
     * The path of the su binary found, or "" when the device is not rooted.
     */
    public static CharSequence isDeviceRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return path;
            }
        }
        return "";
    }
}

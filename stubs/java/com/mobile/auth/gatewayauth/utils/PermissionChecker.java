// Stand-in for the phone-number sign-in SDK (com.mobile.auth.gatewayauth), which no registry
// serves: whether the app holds a permission (0, PackageManager.PERMISSION_GRANTED, when it does).
package com.mobile.auth.gatewayauth.utils;

import android.content.Context;

public class PermissionChecker {
    private PermissionChecker() {
    }

    public static int checkPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission);
    }
}

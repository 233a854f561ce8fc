package compat;

import android.content.res.Resources;

import app.theme.DeviceUtils;

/**
 * Status bar colours of the writing screens.
 */
public final class StatusBarColor {

    /**
     * The app's white (sp_white) resolved against the given theme; the same colour as
     * DeviceUtils.getWhiteColor gives.
     */
    public static int getWhiteColor(Resources resources, Resources.Theme theme) {
        return DeviceUtils.getWhiteColor(resources, theme);
    }
}

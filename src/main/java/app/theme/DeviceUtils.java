/*
 * Two static helpers: one reads the sp_white color resolved against a theme, the other returns the
 * TelephonyManager device id for slot 0.
 */
package app.theme;

import android.content.res.Resources;
import android.telephony.TelephonyManager;

import ink.qingli.qinglireader.R;

public final class DeviceUtils {

  public static int getWhiteColor(Resources resources, Resources.Theme theme) {
    return resources.getColor(R.color.sp_white,theme);
  }

  public static String getDeviceId(TelephonyManager telephonyManager) {
    return  telephonyManager.getDeviceId(0);
  }
}

/*
 * Logs the outcome of the login-page pre-fetch started by accelerateLoginPage, posting each log
 * call to the holder's activity UI thread. Both callbacks only write to Log and change no state.
 */
package ink.qingli.qinglireader.pages.bind.holder;

import android.app.Activity;
import android.util.Log;

import com.mobile.auth.gatewayauth.PreLoginResultListener;

class OneBtnBindPreLoginListener implements PreLoginResultListener {

    final OneBtnBindHolder holder;

    public OneBtnBindPreLoginListener( OneBtnBindHolder holder) {
        this.holder = holder;
    }

    public static void logTokenFailed(String vendor, String message) {
        Log.i("xxxxxx", vendor + "预取号失败！" + message);
    }

    /**
     * Requires holder.mContext to be an Activity, or the cast throws ClassCastException.
     */
    @Override
    public void onTokenFailed(String vendor, String message) {
        ((Activity) this.holder.mContext).runOnUiThread(
                () -> logTokenFailed(vendor, message)
        );
    }

    @Override
    public void onTokenSuccess(String vendor) {
        ((Activity) this.holder.mContext).runOnUiThread(
                () -> Log.i("xxxxxx", vendor + "预取号成功！")
        );
    }
}

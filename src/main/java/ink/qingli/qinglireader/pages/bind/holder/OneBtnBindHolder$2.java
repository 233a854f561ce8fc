package ink.qingli.qinglireader.pages.bind.holder;

import android.app.Activity;
import android.util.Log;

import com.mobile.auth.gatewayauth.PreLoginResultListener;

/**
 * Result of the accelerateLoginPage pre-fetch. Both outcomes are only logged, on the UI thread,
 * and never change the bind flow.
 */
class OneBtnBindHolder$2 implements PreLoginResultListener {

    final OneBtnBindHolder holder;

    public OneBtnBindHolder$2( OneBtnBindHolder holder) {
        this.holder = holder;
    }

    public static void logTokenFailed(String s, String s1) {
        Log.i("xxxxxx", s + "预取号失败！" + s1);
    }

    @Override
    public void onTokenFailed(String s, String s1) {
        ((Activity) this.holder.mContext).runOnUiThread(
                () -> logTokenFailed(s, s1)
        );
    }

    @Override
    public void onTokenSuccess(String s) {
        ((Activity) this.holder.mContext).runOnUiThread(
                () -> Log.i("xxxxxx", s + "预取号成功！")
        );
    }
}

/*
 * Passes the "message" string extra of a "bind_phone" broadcast to the listener. The extra is null
 * when the intent lacks it.
 */
package ink.qingli.qinglireader.base.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import ink.qingli.qinglireader.api.action.BindPhoneListener;

import java.lang.ref.WeakReference;

public class BindPhoneReceiver extends BroadcastReceiver {
/**
 * The reference is weak, so the receiver does not keep the listener alive. Once the listener is
 * collected, broadcasts are dropped silently.
 */
private WeakReference<BindPhoneListener> weakReference;
    public BindPhoneReceiver(BindPhoneListener bindPhoneListener) {
        weakReference = new WeakReference<>(bindPhoneListener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), "bind_phone")) {
            BindPhoneListener bindPhoneListener = weakReference.get();
            if (bindPhoneListener != null) {
                bindPhoneListener.bindPhone(intent.getStringExtra("message"));
            }
        }
    }
}

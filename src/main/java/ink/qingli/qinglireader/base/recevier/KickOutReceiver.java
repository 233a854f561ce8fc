/*
 * Calls the listener's succ when a "kick_out" broadcast arrives. A null listener is skipped and
 * other actions are ignored.
 */
package ink.qingli.qinglireader.base.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import ink.qingli.qinglireader.base.recevier.listener.KickOutReceiverListener;

public class KickOutReceiver extends BroadcastReceiver {
    private KickOutReceiverListener kickOutReceiverListener;

    /**
     * The listener is held strongly until the receiver is released.
     */
    public KickOutReceiver(KickOutReceiverListener kickOutReceiverListener) {
        this.kickOutReceiverListener = kickOutReceiverListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), "kick_out")) {
            if (kickOutReceiverListener != null) {
                kickOutReceiverListener.succ();
            }
        }
    }
}

/*
 * Broadcast receiver that hands each received intent's action string to a CheckPaidListener as the
 * success message.
 */
package ink.qingli.qinglireader.pages.pay.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import ink.qingli.qinglireader.pages.pay.listener.CheckPaidListener;

public class CheckPaidReceiver extends BroadcastReceiver {

    private CheckPaidListener checkPaidListener;

    public CheckPaidReceiver(CheckPaidListener checkPaidListener){
        this.checkPaidListener = checkPaidListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with a null or empty action are ignored. The listener is called without a null
        // check, so it must be supplied.
        if (!TextUtils.isEmpty(intent.getAction())) {
            checkPaidListener.succ(intent.getAction());
        }
    }
}

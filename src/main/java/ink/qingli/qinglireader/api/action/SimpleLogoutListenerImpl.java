/*
 * Implements LogoutListener by sending an in-process "kick_out" broadcast through
 * LocalBroadcastManager, leaving the actual logout to registered receivers.
 */
package ink.qingli.qinglireader.api.action;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * LogOut内部实现
 **/
public class SimpleLogoutListenerImpl implements LogoutListener {
    //Context
    private Context mContext;

    public SimpleLogoutListenerImpl(Context context){
        mContext = context;
    }

    /**
     * Skipped silently when the context is null; the intent carries no extras.
     */
    @Override
    public void kickOut() {
        if (mContext != null){
            Intent intent = new Intent("kick_out");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }
}

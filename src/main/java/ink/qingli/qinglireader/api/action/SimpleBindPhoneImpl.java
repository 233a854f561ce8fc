/*
 * Implements BindPhoneListener with an in-app broadcast, so any receiver registered with
 * LocalBroadcastManager for "bind_phone" gets the message.
 */
package ink.qingli.qinglireader.api.action;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 内部实现，BindPhone
 **/
public class SimpleBindPhoneImpl implements BindPhoneListener {
    //Context
    private Context mContext;

    public SimpleBindPhoneImpl(Context context){
        mContext = context;
    }

    /**
     * Does nothing when constructed with a null context; the message travels in the "message"
     * extra and may be null.
     */
    @Override
    public void bindPhone(String message) {
        if (mContext != null){
            Intent intent = new Intent("bind_phone");
            intent.putExtra("message", message);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }
}

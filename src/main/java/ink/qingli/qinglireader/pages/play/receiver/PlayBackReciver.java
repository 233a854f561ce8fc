/*
 * Broadcast receiver whose onReceive is empty, so any intent delivered to it is ignored.
 */
package ink.qingli.qinglireader.pages.play.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PlayBackReciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

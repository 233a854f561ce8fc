/*
 * Push handler that sets the launcher badge to 1 for each received message, not incrementing it,
 * then runs the default handling.
 */
package ink.qingli.qinglireader.base.push;

import android.content.Context;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import ink.qingli.qinglireader.R;

//角标
public class BedgeUmengMessageHandler extends UmengMessageHandler {
    @Override
    public void handleMessage(Context context, UMessage uMessage) {
        BadgeUtils.setBadgeCount(context, 1, R.mipmap.ic_launcher);
        super.handleMessage(context, uMessage);
    }
}

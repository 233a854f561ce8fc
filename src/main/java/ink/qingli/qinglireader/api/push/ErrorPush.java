/*
 * Fallback for push paths that match no known pattern. A non-empty path is opened as a web page
 * URL, and an empty path just opens MainActivity. As in the other handlers, isIpStart and
 * BaseApplication.stateCount choose between SpRouter and direct intents.
 */
package ink.qingli.qinglireader.api.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import ink.qingli.qinglireader.base.BaseApplication;
import ink.qingli.qinglireader.pages.MainActivity;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.web.WebX5Activity;
import ink.qingli.qinglireader.utils.ListRouterUtils;

public class ErrorPush extends BasePush {

    @Override
    public void goAction(Context context, String goPath, boolean isIpStart) {
        // The whole path is used as the URL; no segment is taken from it.
        if (!TextUtils.isEmpty(goPath)) {
            if (!isIpStart) {
                SpRouter.goCommentWeb(context, goPath);
            } else {
                // 退到后台处理
                if (BaseApplication.stateCount == 0) {
                    // WebX5Activity receives the path under the url extra. It is stacked above
                    // MainActivity, so back leads to the main screen.
                    Intent intent = ListRouterUtils.intentWithExtra(context, WebX5Activity.class, "url", goPath);
                    Intent mainIntent = new Intent(context, MainActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivities(new Intent[]{mainIntent, intent});
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, WebX5Activity.class);
                    // NEW_TASK lets a non-Activity context start the web page.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("url", goPath);
                    context.startActivity(intent);
                }
            }

        } else {
            // For an empty path, both branches start MainActivity in a new task, so isIpStart
            // changes nothing here.
            if (!isIpStart) {
                Intent intent = new Intent();
                intent.setClass(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }


    }
}

/*
 * Opens the article detail page for a push path, taking the article id from the third path
 * segment. When isIpStart is false it routes through SpRouter. When it is true it starts
 * DetailVersion2Activity directly. The detail page goes under a fresh MainActivity when
 * BaseApplication.stateCount is 0, so back navigation returns to the main screen.
 */
package ink.qingli.qinglireader.api.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import ink.qingli.qinglireader.base.BaseApplication;
import ink.qingli.qinglireader.pages.MainActivity;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.detail.DetailVersion2Activity;
import ink.qingli.qinglireader.utils.ListRouterUtils;

public class DetailPush extends BasePush{
    @Override
    public void goAction(Context context, String goPath, boolean isIpStart) {
        if(context==null)return;
        if (!TextUtils.isEmpty(goPath)) {
            Uri uri = Uri.parse(goPath);
            // Example: /article/detail/42 gives the segments article, detail and 42, so the id is
            // 42.
            String articleId = uri.getPathSegments().get(2);
            if (!isIpStart) {
                SpRouter.goDetail(context, articleId);
            }else {
                // 退到后台处理
                if (BaseApplication.stateCount == 0) {
                    // ListRouterUtils builds the detail intent with the article_id extra, the same
                    // extra the other branch sets by hand.
                    Intent intent = ListRouterUtils.intentWithExtra(context, DetailVersion2Activity.class, "article_id", articleId);
                    Intent mainIntent = new Intent(context, MainActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The last intent ends on top, so MainActivity sits beneath the detail page.
                    context.startActivities(new Intent[]{mainIntent, intent});
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, DetailVersion2Activity.class);
                    // NEW_TASK lets a non-Activity context start the screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("article_id", articleId);
                    context.startActivity(intent);
                }

            }

        }
    }
}

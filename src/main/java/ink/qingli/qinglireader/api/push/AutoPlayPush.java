/*
 * Opens the player for the article named in a push path, taking the article id from the third path
 * segment. When isIpStart is false it routes through SpRouter with source push. When it is true it
 * starts the play activity chosen by PlayFactory with from set to IPSTART. That activity is
 * stacked over MainActivity when BaseApplication.stateCount is 0.
 */
package ink.qingli.qinglireader.api.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import ink.qingli.qinglireader.base.BaseApplication;
import ink.qingli.qinglireader.pages.MainActivity;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.play.PlayFactory;

public class AutoPlayPush extends BasePush{
    @Override
    public void goAction(Context context, String goPath, boolean isIpStart) {
        if(context==null)return;
        if (!TextUtils.isEmpty(goPath)) {
            Uri uri = Uri.parse(goPath);
            // For /article/detail/42/autoplay the segments are article, detail, 42 and autoplay,
            // so index 2 gives 42. With fewer than three segments get(2) throws.
            String articleId = uri.getPathSegments().get(2);
            if (!isIpStart) {
                SpRouter.goPlay(context, articleId,"push");
            } else {
                // 退到后台处理
                if (BaseApplication.stateCount == 0) {
                    Intent intent = new Intent();
                    intent.setClass(context, PlayFactory.getPlayActivity(context));
                    intent.putExtra("from", "IPSTART");
                    intent.putExtra("article_id", articleId);
                    Intent mainIntent = new Intent(context, MainActivity.class);
                    // NEW_TASK on the first intent lets a non-Activity context launch the stack.
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // startActivities puts the last intent on top, so leaving the player returns
                    // to MainActivity.
                    context.startActivities(new Intent[]{mainIntent, intent});
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, PlayFactory.getPlayActivity(context));
                    // On its own the player needs NEW_TASK so that a non-Activity context can
                    // start it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("from", "IPSTART");
                    intent.putExtra("article_id", articleId);
                    context.startActivity(intent);
                }

            }

        }
    }
}

/*
 * Opens the tag list for a push path, taking the tag name from the third path segment. When
 * isIpStart is false it routes through SpRouter. Otherwise it starts TagListActivity with a
 * tagname extra. The tag list is stacked over MainActivity when BaseApplication.stateCount is 0
 * and opens alone in a new task otherwise.
 */
package ink.qingli.qinglireader.api.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import ink.qingli.qinglireader.base.BaseApplication;
import ink.qingli.qinglireader.pages.MainActivity;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.tag.TagListActivity;
import ink.qingli.qinglireader.utils.ListRouterUtils;

public class TagPush extends BasePush{
    @Override
    public void goAction(Context context, String goPath, boolean isIpStart) {
        if (!TextUtils.isEmpty(goPath)) {
            Uri uri = Uri.parse(goPath);
            // Example: /tag/name/fantasy gives the segments tag, name and fantasy, so tagname is
            // fantasy. Uri returns decoded segments, so percent escapes in the name are resolved.
            String tagname = uri.getPathSegments().get(2);
            if (!isIpStart) {
                SpRouter.goTag(context, tagname);
            } else {
                // 退到后台处理
                if (BaseApplication.stateCount == 0) {
                    Intent intent = ListRouterUtils.intentWithExtra(context, TagListActivity.class, "tagname", tagname);
                    Intent mainIntent = new Intent(context, MainActivity.class);
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The last intent ends on top, which leaves MainActivity beneath the tag list.
                    context.startActivities(new Intent[]{mainIntent, intent});
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, TagListActivity.class);
                    // NEW_TASK lets a non-Activity context start the tag list.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("tagname", tagname);

                    context.startActivity(intent);
                }

            }

        }
    }
}

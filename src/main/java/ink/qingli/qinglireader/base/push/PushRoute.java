/*
 * Handles a push notification click. It first tracks a push_click stats event with the channel,
 * then reads "url" from the message's custom JSON. URLs matching Spregex.spHtml go to PushFactory,
 * and any other non-empty URL opens in the comment web page through SpRouter.
 */
package ink.qingli.qinglireader.base.push;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.message.entity.UMessage;

import ink.qingli.qinglireader.api.push.PushFactory;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.utils.regex.Spregex;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;

import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class PushRoute {


    //跳转url
    public static void goPush(UMessage message, Context context, boolean ifMyUmeng) {
        try {
            Properties send_properties = new Properties();
            // ifMyUmeng true is reported as channel "third", and false as "umeng".
            send_properties.setProperty("push_channel", ifMyUmeng ? "third" : "umeng");
            SendStatsWrapper.trackCustomKVEvent(context, "push_click", CommonProperties.getCommonProperties(context,send_properties));
            String custom = message.custom;
            // An empty payload skips routing. Malformed JSON is printed and routing is skipped,
            // but the click has already been tracked.
            if (!TextUtils.isEmpty(custom)) {
                JSONObject ext = new JSONObject(custom);
                // A missing url becomes "", which goInner ignores.
                String url = ext.optString("url", "");
                goInner(url, context, ifMyUmeng);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private static void goInner(String url, Context context, boolean ifMyUmeng) {
        if (!TextUtils.isEmpty(url)) {
            if (Spregex.spHtml.matcher(url).find()) {
                new PushFactory().getUrl(context, url, ifMyUmeng);
            } else {
                goWeb(url, context);
            }
        }
    }


    private static void goWeb(String url, Context context) {
        SpRouter.goCommentWeb(context, url);
    }

}

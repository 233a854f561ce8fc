/*
 * Carries out share requests for the web share panel. WeChat chat and moments get a text request
 * sent through the API from WxRegister, QQ and Qzone open QQ's JumpActivity with a plain-text
 * ACTION_SEND intent, and Weibo goes through a WbShareHandler. Every share reads its text from the
 * map's "title" key, and the QQ and Weibo paths fall back to the app name when that value is null
 * or empty. The constructor prepares the Tencent instance, the Weibo SDK and the share handler,
 * and the Weibo path depends on that handler having been built from an Activity.
 */
package ink.qingli.qinglireader.pages.web.listener;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.tauth.Tencent;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.play.Play;
import ink.qingli.qinglireader.base.third.WxRegister;
import ink.qingli.qinglireader.pages.base.listener.ShareListener;

import java.util.List;
import java.util.Map;

/**
 * 分享弹窗的操作监听
 */
public class WebShareListener implements ShareListener {
    private Context mContext;
    private Tencent mTencent;
    private WbShareHandler wbShareHandler;

    public WebShareListener(Context context) {
        mContext = context;
        // The application context is used, so the Tencent instance does not hold on to the passed
        // Activity.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",  context.getApplicationContext());
        initWeibo();
        try {
            // The cast needs an Activity. With any other Context it throws, the exception is
            // printed and wbShareHandler stays null, and shareToWeibo's own catch then absorbs its
            // failed call.
            wbShareHandler = new WbShareHandler((Activity)context);
            wbShareHandler.registerApp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception from checkInit is taken to mean the SDK is not installed yet. Only then is it
     * installed, with an AuthInfo built from the app key, the redirect URL and a comma-separated
     * scope list.
     */
    private void initWeibo() {
        try {
            WbSdk.checkInit();
        } catch (Exception e) {
            AuthInfo authInfo = new AuthInfo(mContext, "YOUR_WEIBO_APP_KEY",
                    "https://api.app.example/login/sina",
                    "email,direct_messages_read,direct_messages_write," +
                            "friendships_groups_read,friendships_groups_write," +
                            "statuses_to_me_read,follow_app_official_microblog," +
                            "invitation_write");
            WbSdk.install(mContext,authInfo);
        }
    }

    @Override
    public void shareToWx(Map<String, String> content, Bitmap bitmap) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = content.get("title");
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        msg.description = content.get("title");
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction string is the current time in milliseconds, which gives each request its
        // own tag.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WXSceneSession sends to a chat; shareToCircle builds the same request with
        // WXSceneTimeline instead.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        WxRegister.getInstance().getApi(mContext).sendReq(req);
    }

    @Override
    public void shareToCircle(Map<String, String> content, Bitmap bitmap) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = content.get("title");
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        msg.description = content.get("title");
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        WxRegister.getInstance().getApi(mContext).sendReq(req);
    }

    @Override
    public void shareToQQ(Map<String, String> content) {
        //打开qq界面
        try{
            Intent qqIntent = new Intent(Intent.ACTION_SEND);
            qqIntent.setType("text/plain");
            qqIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
            // TextUtils.isEmpty is true for both null and "", so a missing or blank title sends
            // the app_name string instead.
            qqIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(content.get("title")) ? mContext.getString(R.string.app_name) : content.get("title"));
            // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
            // Activity, such as an application context.
            qqIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Naming the component makes the intent explicit, so Android opens QQ's activity
            // directly with no chooser. If QQ is not installed, startActivity throws
            // ActivityNotFoundException, the catch prints it and nothing is shown.
            ComponentName cn = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
            qqIntent.setComponent(cn);
            mContext.startActivity(qqIntent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends the same intent as shareToQQ, with the same text fallback and the same target
     * component.
     */
    @Override
    public void shareToQzone(Map<String, String> content) {
        //打开qq界面
        try{
            Intent qqIntent = new Intent(Intent.ACTION_SEND);
            qqIntent.setType("text/plain");
            qqIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
            qqIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(content.get("title")) ? mContext.getString(R.string.app_name) : content.get("title"));
            qqIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName cn = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
            qqIntent.setComponent(cn);
            mContext.startActivity(qqIntent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void copyUrl() {

    }

    @Override
    public void recoder() {

    }

    @Override
    public void shareLongImage(List<Play> playList) {

    }

    @Override
    public void shareToWeibo(Map<String, String> content, Bitmap bitmap) {
        try{
            WeiboMultiMessage message = new WeiboMultiMessage();
            TextObject textObject = new TextObject();
            // Uses the same fallback as the QQ path: a null or empty title becomes the app name.
            textObject.text = TextUtils.isEmpty(content.get("title")) ? mContext.getString(R.string.app_name) : content.get("title");
            message.textObject = textObject;
            if (bitmap != null) {
                ImageObject imageObject = new ImageObject();
                imageObject.setImageData(bitmap);
                // The thumbnail gets the same bytes that setImageData stored in imageData.
                imageObject.thumbData = imageObject.imageData;
                message.imageObject = imageObject;
            }
            wbShareHandler.shareMessage(message, true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void reportComment() {

    }

    @Override
    public void reportDetail() {

    }

    @Override
    public void cancel() {

    }

}

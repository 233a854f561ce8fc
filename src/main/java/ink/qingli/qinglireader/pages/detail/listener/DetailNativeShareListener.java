/*
 * Shares an item to WeChat chat or timeline, QQ, Qzone or Weibo through each platform's SDK; the
 * item is a string map read under the keys url, title, des and imagepath. The constructor creates
 * the Tencent client, makes sure the Weibo SDK is installed, and then builds and registers the
 * Weibo share handler that shareToWeibo uses. Each share path puts the app name in place of a null
 * or empty title or description. The context is cast to Activity for the Weibo, QQ and Qzone
 * calls.
 */
package ink.qingli.qinglireader.pages.detail.listener;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import ink.qingli.nativeplay.bean.PlayData;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.base.third.WxRegister;
import ink.qingli.qinglireader.pages.base.listener.ShareNativeListener;
import ink.qingli.qinglireader.utils.bitmap.ByteUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DetailNativeShareListener implements ShareNativeListener {
    private Context mContext;
    private Tencent mTencent;

    public DetailNativeShareListener(Context context) {
        
        this.mContext = context;
        // The QQ client is made from the application context, and shareToQQ and shareToQzone both
        // reuse it.
        this.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
        // Runs before the share handler is built, so the Weibo SDK is already installed when
        // registerApp is called.
        initWeibo();
        // Any failure here, such as a context that is not an Activity, is only printed and leaves
        // wbShareHandler null; shareToWeibo then fails inside its own try.
        try {
            this.wbShareHandler = new WbShareHandler((Activity) this.mContext);
            this.wbShareHandler.registerApp();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initWeibo() {
        try {
            // checkInit throws when the SDK is not installed, and only in that case is it
            // installed with the app key, redirect address and comma-joined scope list.
            WbSdk.checkInit();
        } catch (Exception e) {
            WbSdk.install(mContext, new AuthInfo(mContext, "YOUR_WEIBO_APP_KEY", "https://api.reader.example/login/sina", "email,direct_messages_read,direct_messages_write," +
                    "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
                    "follow_app_official_microblog," + "invitation_write"));
        }
    }

    private WbShareHandler wbShareHandler;

    @Override
    public void shareToWx(Map<String, String> item, Bitmap bitmap) {
        //向微信发送图文消息
        WXWebpageObject webpage = new WXWebpageObject();
        // The url has no fallback, so a missing key leaves the page address null.
        webpage.webpageUrl = item.get("url");

        WXMediaMessage msg = new WXMediaMessage(webpage);
        // TextUtils.isEmpty is true for both null and the empty string, so either gives the app
        // name; the description on the next line follows the same rule.
        msg.title = TextUtils.isEmpty(item.get("title")) ? mContext.getString(R.string.app_name) : item.get("title");
        msg.description = TextUtils.isEmpty(item.get("des")) ? mContext.getString(R.string.app_name) : item.get("des");
        // Without a caller bitmap, the bundled logo is decoded from resources, so a thumbnail
        // source always exists.
        Bitmap thumbBmp = bitmap != null ? bitmap : BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_logo);
        msg.thumbData = ByteUtils.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds, as a decimal string, tags the request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Scene 0 is the SDK's chat session scene, and shareToCircle differs only by using scene
        // 1.
        req.scene = 0;
        // The request goes out through the WeChat API held by the WxRegister singleton, and no
        // result is read here.
        WxRegister.getInstance().getApi(mContext).sendReq(req);
    }

    @Override
    public void shareToCircle(Map<String, String> item, Bitmap bitmap) {
        //向微信发送图文消息
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = item.get("url");

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = TextUtils.isEmpty(item.get("title")) ? mContext.getString(R.string.app_name) : item.get("title");
        msg.description = TextUtils.isEmpty(item.get("des")) ? mContext.getString(R.string.app_name) : item.get("des");
        Bitmap thumbBmp = bitmap != null ? bitmap : BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_logo);

        msg.thumbData = ByteUtils.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Scene 1 is the SDK's timeline scene.
        req.scene = 1;
        WxRegister.getInstance().getApi(mContext).sendReq(req);
    }

    @Override
    public void copyUrl() {
    }


    @Override
    public void shareToQQ(Map<String, String> item) {

        Bundle params = new Bundle();
        // Type 1 is the QQ SDK's default image-and-text share, and the keys are the SDK's
        // parameter names.
        params.putInt("req_type", 1);
        params.putString("title", TextUtils.isEmpty(item.get("title")) ? mContext.getString(R.string.app_name) : item.get("title"));
        params.putString("summary", TextUtils.isEmpty(item.get("des")) ? mContext.getString(R.string.app_name) : item.get("des"));

        params.putString("targetUrl", item.get("url"));
        params.putString("imageUrl", item.get("imagepath"));

        // The cast is not guarded, so a context that is not an Activity throws here.
        mTencent.shareToQQ((Activity) mContext, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {

            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void shareToWeibo(Map<String, String> item, Bitmap bitmap) {

        try {
            WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
            TextObject textObject = new TextObject();
            // The text joins title, description and url with no separator: "A", "B" and "u" give
            // "ABu", and a null url is appended as the text null.
            String shareBody = (TextUtils.isEmpty(item.get("title")) ? mContext.getString(R.string.app_name) : item.get("title"))
                    + (TextUtils.isEmpty(item.get("des")) ? mContext.getString(R.string.app_name) : item.get("des"))
                    + item.get("url");
            textObject.text = shareBody;
            weiboMultiMessage.textObject = textObject;
            // An image is attached only when a bitmap is passed, and unlike the WeChat paths there
            // is no logo fallback.
            if (bitmap != null) {
                ImageObject imageObject = new ImageObject();
                imageObject.setImageData(bitmap);
                imageObject.thumbData = imageObject.imageData;
                weiboMultiMessage.imageObject = imageObject;
            }

            wbShareHandler.shareMessage(weiboMultiMessage, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void shareToQzone(Map<String, String> item) {

        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", TextUtils.isEmpty(item.get("title")) ? mContext.getString(R.string.app_name) : item.get("title"));
        params.putString("summary", TextUtils.isEmpty(item.get("des")) ? mContext.getString(R.string.app_name) : item.get("des"));

        params.putString("targetUrl", item.get("url"));
        // Qzone takes a list of image addresses; this list has one entry, which is null when
        // imagepath is absent.
        ArrayList<String> imageUrl = new ArrayList<>();
        imageUrl.add(item.get("imagepath"));
        params.putStringArrayList("imageUrl", imageUrl);
        mTencent.shareToQzone((Activity) mContext, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {

            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void cancel() {

    }

    @Override
    public void recoder() {

    }

    @Override
    public void comic() {

    }

    @Override
    public void reportComment() {

    }

    @Override
    public void reportDetail() {

    }

    @Override
    public void shareLongImage(List<PlayData> list) {

    }


}

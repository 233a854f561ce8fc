/*
 * Sends a shared item to WeChat chat or timeline, QQ, Qzone or Weibo; the item is a string map
 * read under url, title, des and imagepath. Construction sets up the Tencent client, installs the
 * Weibo SDK if checkInit reports it missing, and then creates and registers the Weibo share
 * handler. Each path puts the app name in place of a null or empty title or description. The
 * context is cast to Activity for the Weibo handler and for the QQ and Qzone calls.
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

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.play.Play;
import ink.qingli.qinglireader.base.third.WxRegister;
import ink.qingli.qinglireader.pages.base.listener.ShareListener;
import ink.qingli.qinglireader.utils.bitmap.ByteUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DetailShareListener implements ShareListener {
    private Context mContext;
    private Tencent mTencent;

    public DetailShareListener(Context context) {
        
        this.mContext = context;
        // Built from the application context, and reused by both shareToQQ and shareToQzone.
        this.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
        // Weibo is installed first, so registerApp below runs against an initialised SDK.
        initWeibo();
        // If the context is not an Activity or registration fails, the error is only printed and
        // wbShareHandler stays null.
        try {
            this.wbShareHandler = new WbShareHandler((Activity) this.mContext);
            this.wbShareHandler.registerApp();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initWeibo() {
        try {
            // The catch branch installs the SDK with the app key, redirect address and scope list,
            // and only when checkInit throws.
            WbSdk.checkInit();
        } catch (Exception e) {
            WbSdk.install(mContext, new AuthInfo(mContext, "YOUR_WEIBO_APP_KEY", "https://api.reader.example/login/sina", "email,direct_messages_read,direct_messages_write," +
                    "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
                    "follow_app_official_microblog," + "invitation_write"));
        }
    }

    /**
     * Null when construction failed; the catch in shareToWeibo then absorbs the resulting
     * exception.
     */
    private WbShareHandler wbShareHandler;

    @Override
    public void shareToWx(Map<String, String> item, Bitmap bitmap) {
        //向微信发送图文消息
        WXWebpageObject webpage = new WXWebpageObject();
        // There is no fallback for the url, so a missing key sets a null page address.
        webpage.webpageUrl = item.get("url");

        WXMediaMessage msg = new WXMediaMessage(webpage);
        // TextUtils.isEmpty treats null and empty alike, so each gives the app name, and the
        // description below follows the same rule.
        msg.title = TextUtils.isEmpty(item.get("title")) ? mContext.getString(R.string.app_name) : item.get("title");
        msg.description = TextUtils.isEmpty(item.get("des")) ? mContext.getString(R.string.app_name) : item.get("des");
        // A missing bitmap is replaced by the decoded logo resource.
        Bitmap thumbBmp = bitmap != null ? bitmap : BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.icon_logo);
        msg.thumbData = ByteUtils.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the current millisecond time as a string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // 0 selects the SDK's chat session scene.
        req.scene = 0;
        // Sent through the WeChat API from the WxRegister singleton, and the return value is not
        // checked.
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
        // 1 selects the SDK's timeline scene, which is the only difference from shareToWx.
        req.scene = 1;
        WxRegister.getInstance().getApi(mContext).sendReq(req);
    }

    @Override
    public void copyUrl() {
    }


    @Override
    public void shareToQQ(Map<String, String> item) {

        Bundle params = new Bundle();
        // 1 is the QQ SDK's default image-and-text type, and the keys are the SDK's own parameter
        // names.
        params.putInt("req_type", 1);
        params.putString("title", TextUtils.isEmpty(item.get("title")) ? mContext.getString(R.string.app_name) : item.get("title"));
        params.putString("summary", TextUtils.isEmpty(item.get("des")) ? mContext.getString(R.string.app_name) : item.get("des"));

        params.putString("targetUrl", item.get("url"));
        params.putString("imageUrl", item.get("imagepath"));

        // The cast is unguarded, so a context that is not an Activity throws ClassCastException
        // here.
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
            // Title, description and url are concatenated directly: "A", "B" and "u" become "ABu",
            // and a null url adds the four letters null.
            String shareBody = (TextUtils.isEmpty(item.get("title")) ? mContext.getString(R.string.app_name) : item.get("title"))
                    + (TextUtils.isEmpty(item.get("des")) ? mContext.getString(R.string.app_name) : item.get("des"))
                    + item.get("url");
            textObject.text = shareBody;
            weiboMultiMessage.textObject = textObject;
            // Only a passed bitmap is attached, and no logo is decoded here.
            if (bitmap != null) {
                ImageObject imageObject = new ImageObject();
                imageObject.setImageData(bitmap);
                // The thumbnail and the full image share the bytes that setImageData produced.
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
        // Qzone wants a list of image addresses; this list has a single entry, which is null if
        // imagepath is missing.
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
    public void reportComment() {

    }

    @Override
    public void reportDetail() {

    }

    @Override
    public void shareLongImage(List<Play> list) {

    }
}

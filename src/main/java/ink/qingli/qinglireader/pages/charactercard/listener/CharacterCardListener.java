/*
 * Sends a character-card image to QQ, Qzone, Weibo or WeChat through each platform's SDK, as one
 * implementation of the share callbacks. The constructor builds the Tencent instance, makes sure
 * the Weibo SDK is installed and then creates the Weibo share handler, so each share method only
 * builds a message and hands it off. QQ and Qzone read a local image path from the data map under
 * "imagepath", while Weibo and WeChat take the Bitmap itself. The report, copy, record, long-image
 * and cancel callbacks are empty here.
 */
package ink.qingli.qinglireader.pages.charactercard.listener;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import ink.qingli.qinglireader.api.bean.play.Play;
import ink.qingli.qinglireader.base.third.WxRegister;
import ink.qingli.qinglireader.pages.base.listener.ShareListener;
import ink.qingli.qinglireader.utils.bitmap.ByteUtils;

import java.util.List;
import java.util.Map;

public class CharacterCardListener implements ShareListener {

    private Context mContext;

    /**
     * Created once per listener from the application context and used by both the QQ and Qzone
     * shares.
     */
    private Tencent mTencent;

    /**
     * Stays null if the constructor's cast or registration throws; shareToWeibo's try block then
     * catches the resulting exception.
     */
    private WbShareHandler wbShareHandler;

    public CharacterCardListener(Context context) {
        mContext = context;

        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());

        // Runs before the share handler is built, so the Weibo SDK is set up by the time
        // registerApp is called.
        initWeibo();

        try {
            // A context that is not an Activity makes this cast throw; the catch below only prints
            // it, and wbShareHandler is left null.
            wbShareHandler = new WbShareHandler((Activity) context);
            wbShareHandler.registerApp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * WbSdk.checkInit throwing is taken as the sign that the SDK is not installed yet, and only
     * then is install called with the auth info and scope list; later listeners skip the install
     * once checkInit succeeds.
     */
    private void initWeibo() {
        try {
            WbSdk.checkInit();
        } catch (Exception e) {
            WbSdk.install(mContext, new AuthInfo(mContext, "YOUR_WEIBO_APP_KEY", "https://api.reader.example/login/sina",
                    "email,direct_messages_read,direct_messages_write,"
                            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                            + "follow_app_official_microblog," + "invitation_write"));
        }
    }

    /**
     * Report, recording and copy actions do nothing for character cards.
     */
    @Override
    public void reportDetail() {

    }

    @Override
    public void reportComment() {

    }

    @Override
    public void recoder() {

    }

    @Override
    public void copyUrl() {

    }

    /**
     * Shares the local image file named by data's "imagepath" key; a missing key puts null into
     * the bundle. The stored context is cast to Activity here without a catch, and all callback
     * results are ignored.
     */
    @Override
    public void shareToQQ(Map<String, String> data) {
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", data.get("imagepath"));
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
    public void shareToQzone(Map<String, String> data) {
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", data.get("imagepath"));
        // This flag is the only difference from shareToQQ; the request still goes out through
        // mTencent.shareToQQ.
        params.putInt("cflag", 1);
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

    /**
     * A null bitmap sends a message with no image object. Any exception, including one from a null
     * wbShareHandler, is printed and dropped.
     */
    @Override
    public void shareToWeibo(Map<String, String> data, Bitmap bitmap) {

        try {
            // 1. 初始化微博的分享消息
            WeiboMultiMessage message = new WeiboMultiMessage();

            // 支持PicObject：bitmap
            if (bitmap != null) {
                ImageObject imageObject = new ImageObject();
                imageObject.setImageData(bitmap);
                // The thumbnail reuses the full image data that setImageData just filled in, not a
                // scaled copy.
                imageObject.thumbData = imageObject.imageData;
                message.imageObject = imageObject;
            }

            // 2. 发送请求消息到微博，唤起微博分享界面
            wbShareHandler.shareMessage(message, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the bitmap to a WeChat chat (WXSceneSession); it differs from shareToCircle only in
     * the scene. The bitmap has no null check and is recycled here, so the caller must not draw it
     * afterwards.
     */
    @Override
    public void shareToWx(Map<String, String> data, Bitmap bitmap) {
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = imageObject;

        // The scaled copy is taken before recycle because createScaledBitmap reads the original's
        // pixels. The thumbnail is forced to 150x150, so a 300x600 source is squeezed, not
        // cropped.
        Bitmap bmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        //释放原有的Bitmap资源
        bitmap.recycle();
        // 设置缩略图
        message.thumbData = ByteUtils.bmpToByteArray(bmp, true);

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        //唯一标识一个请求
        req.transaction = String.valueOf(System.currentTimeMillis());
        //分享的消息对象
        req.message = message;
        //分享到好友会话 SendMessageToWX.Req.WXSceneSession  或者朋友圈SendMessageToWX.Req.WXSceneTimeline
        req.scene = SendMessageToWX.Req.WXSceneSession;

        req.userOpenId = "YOUR_WX_APP_ID";

        //调用api接口，发送数据到微信
        WxRegister.getInstance().getApi(mContext).sendReq(req);
    }

    /**
     * Same steps as shareToWx, but posts to WXSceneTimeline.
     */
    @Override
    public void shareToCircle(Map<String, String> data, Bitmap bitmap) {
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = imageObject;

        Bitmap bmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        //释放原有的Bitmap资源
        bitmap.recycle();
        // 设置缩略图
        message.thumbData = ByteUtils.bmpToByteArray(bmp, true);

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        //唯一标识一个请求
        req.transaction = String.valueOf(System.currentTimeMillis());
        //分享的消息对象
        req.message = message;
        //分享到好友会话 SendMessageToWX.Req.WXSceneSession  或者朋友圈SendMessageToWX.Req.WXSceneTimeline
        req.scene = SendMessageToWX.Req.WXSceneTimeline;

        req.userOpenId = "YOUR_WX_APP_ID";

        //调用api接口，发送数据到微信
        WxRegister.getInstance().getApi(mContext).sendReq(req);
    }

    /**
     * Long-image sharing and cancel are no-ops; the play list is ignored.
     */
    @Override
    public void shareLongImage(List<Play> playList) {

    }

    @Override
    public void cancel() {

    }
}

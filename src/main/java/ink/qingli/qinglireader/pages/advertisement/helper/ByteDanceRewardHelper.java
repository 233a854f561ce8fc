/*
 * Requests a rewarded video from the ad SDK and relays its play, reward and download events to an
 * AdRewardListener. init must run before loadAd, since it creates the TTAdNative handle that
 * loadAd uses and refreshes uid from the session. loadAd builds a slot sized to the screen,
 * registers listeners when the ad loads, and shows the ad once it is cached. Every relayed event
 * is posted to the UI thread through the context cast to Activity, and each is dropped when the
 * listener is null.
 */
package ink.qingli.qinglireader.pages.advertisement.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.advertisement.listener.AdRewardListener;
import ink.qingli.qinglireader.utils.screen.ScreenUtil;
import ink.qingli.qinglireader.utils.ui.UIUtils;

public class ByteDanceRewardHelper implements RewardInter {

    /**
     * Must be an Activity: every relayed callback and the show call cast it, so any other Context
     * fails with ClassCastException.
     */
    Context mContext;
    private TTAdNative mTTAdNative;
    /**
     * Starts as the constructor argument, but init overwrites it with the session uid, so the slot
     * carries the session value.
     */
    private String uid;

    public ByteDanceRewardHelper(Context mContext, String uid) {
        this.mContext = mContext;
        this.uid = uid;
    }

    @Override
    public void init(){
        // Built from the application context rather than mContext; loadAd dereferences it, so
        // calling loadAd before init throws NullPointerException.
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext.getApplicationContext());
        uid = SessionStore.getInstance().getSession(mContext).getUid();
    }

    public void destory(){

    }

    @Override
    public void loadAd(final String from,final AdRewardListener listener) {
        // The slot asks for a vertical ad at full screen size, with the image size in pixels and
        // the express size converted to dp, and passes from as media extra so the caller's origin
        // goes with the request.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_REWARD_VIDEO_CODE_ID")
                .setUserID(uid)
                .setImageAcceptedSize(ScreenUtil.getScreenWidth(mContext), ScreenUtil.getScreenHeight(mContext))
                .setExpressViewAcceptedSize(UIUtils.px2dip(ScreenUtil.getScreenWidth(mContext), mContext),
                        UIUtils.px2dip(ScreenUtil.getScreenHeight(mContext), mContext))
                .setOrientation(TTAdConstant.VERTICAL)
                .setMediaExtra(from)
                .build();
        // Only warns; the load request below is still sent when the SDK has not finished
        // initializing.
        if (!TTAdSdk.isInitSuccess()) {
            Toast.makeText(mContext, mContext.getString(R.string.not_succ_init_ad), Toast.LENGTH_SHORT).show();
        }
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                ((Activity) mContext).runOnUiThread(() -> {
                    if (listener != null) {
                        listener.error(code, message);
                    }
                });
            }

            @Override
            public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
                // Listeners are attached as soon as the ad loads; showing happens separately in
                // onRewardVideoCached.
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    // Show and bar-click events are not relayed.
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        // Closing is reported to the listener whether or not the reward was
                        // verified.
                        Activity activity = (Activity) mContext;
                        activity.runOnUiThread(() -> {
                            if (listener != null) {
                                listener.close();
                            }
                        });
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoError() {
                        Activity activity = (Activity) mContext;
                        activity.runOnUiThread(() -> {
                            if (listener != null) {
                                listener.videoError();
                            }
                        });
                    }

                    // Passes every reward field through unchanged; the receiver decides whether
                    // the reward counts.
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,int errorCode, String errorMsg) {
                        Activity activity = (Activity) mContext;
                        activity.runOnUiThread(() -> {
                            if (listener!=null){
                                listener.rewardVerify(rewardVerify,rewardAmount,rewardName,errorCode,errorMsg);
                            }
                        });
                    }

                    @Override
                    public void onSkippedVideo() {
                        Activity activity = (Activity) mContext;
                        activity.runOnUiThread(() -> {
                            if (listener != null) {
                                listener.skipVideo();
                            }
                        });
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {

                    }
                });

                // Download events of app-install ads map one to one onto listener methods; byte
                // counts and file or app names are dropped.
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        Activity activity = (Activity) mContext;
                        activity.runOnUiThread(() -> {
                            if (listener != null) {
                                listener.idle();
                            }
                        });
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                        Activity activity = (Activity) mContext;
                        activity.runOnUiThread(() -> {
                            if (listener != null) {
                                listener.downloadActive();
                            }
                        });
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Activity activity = (Activity) mContext;
                        activity.runOnUiThread(() -> {
                            if (listener != null) {
                                listener.downloadPaused();
                            }
                        });
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Activity activity = (Activity) mContext;
                        activity.runOnUiThread(() -> {
                            if (listener != null) {
                                listener.downloadFailed();
                            }
                        });
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Activity activity = (Activity) mContext;
                        activity.runOnUiThread(() -> {
                            if (listener != null) {
                                listener.downloadFinished();
                            }
                        });
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Activity activity = (Activity) mContext;
                        activity.runOnUiThread(() -> {
                            if (listener != null) {
                                listener.installed();
                            }
                        });
                    }
                });
            }

            // The no-argument cached callback does nothing; showing relies on the overload that
            // receives the ad.
            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                // The ad is shown as soon as it is cached, on the Activity behind mContext, using
                // the customize scene with a fixed scene name.
                if (ad != null) {
                    ad.showRewardVideoAd((Activity) mContext, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "sence_test");
                }
            }
        });
    }

}

/*
 * Loads a splash ad, places its view into the given container and reports when the splash should
 * end. Every ending, whether load error, timeout, click, skip or countdown finish, calls the
 * listener's close, so callers use close as the single signal to move on. init must run first: it
 * asks for SDK permissions and creates the TTAdNative that loadAd uses. Download events of the ad
 * are forwarded straight to the same listener, without posting to the UI thread.
 */
package ink.qingli.qinglireader.pages.advertisement.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import ink.qingli.qinglireader.pages.advertisement.listener.AdRewardListener;
import ink.qingli.qinglireader.utils.screen.ScreenUtil;

public class ByteDanceSplashHelper implements RewardInter {
    private TTAdNative mTTAdNative;
    private Context mContext;
    private ViewGroup mContainer;
    /**
     * Holds the last loaded splash ad; it is replaced on each successful load.
     */
    private TTSplashAd mttSplashVideoAd;

    public ByteDanceSplashHelper(Context mContext, ViewGroup container) {
        this.mContext = mContext;
        this.mContainer = container;
    }

    @Override
    public void init(){
        TTAdManager mTTAdManager = TTAdSdk.getAdManager();
        // Asks the SDK to request any permissions it needs, using mContext, before the native
        // handle is built from the application context.
        mTTAdManager.requestPermissionIfNecessary(mContext);
        mTTAdNative = mTTAdManager.createAdNative(mContext.getApplicationContext());
    }

    @Override
    public void loadAd(String from,final AdRewardListener adRewardListener) {
        // The from argument is not used here; the slot only carries the code id and the screen
        // size in pixels.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_CODE_ID")
                .setImageAcceptedSize(ScreenUtil.getScreenWidth(mContext), ScreenUtil.getScreenHeight(mContext))
                .build();
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

            @Override
            public void onError(int code, String message) {
                // A failed load still calls close, so the caller leaves the splash instead of
                // waiting.
                if (adRewardListener!=null){
                    adRewardListener.close();
                }
            }

            @Override
            public void onTimeout() {
                // Timeout ends the splash the same way as an error.
                if (adRewardListener!=null){
                    adRewardListener.close();
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                mttSplashVideoAd = ad;
                attachDownloadListener(ad, adRewardListener);
                View view = ad.getSplashView();
                // With a null container the view is never shown, yet the interaction listener is
                // still set.
                if (mContainer != null) {
                    // Clearing first keeps only this splash view in the container when loadAd runs
                    // again.
                    mContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mContainer.addView(view);
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    // Clicking the ad also ends the splash through close.
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (adRewardListener!=null){
                            adRewardListener.close();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onAdSkip() {
                        if (adRewardListener!=null){
                            adRewardListener.close();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        if (adRewardListener!=null){
                            adRewardListener.close();
                        }
                    }
                });
            }
        });

    }

    private void attachDownloadListener(TTSplashAd ad, final AdRewardListener adRewardListener) {
        // Unlike the rewarded helper, nothing here is posted to the UI thread; each callback
        // reaches the listener on the SDK's calling thread, skipped when the listener is null.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                if (adRewardListener!=null){
                    adRewardListener.idle();
                }
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (adRewardListener!=null){
                    adRewardListener.downloadActive();
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                if (adRewardListener!=null){
                    adRewardListener.installed();
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                if (adRewardListener!=null){
                    adRewardListener.downloadFinished();
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                if (adRewardListener!=null){
                    adRewardListener.downloadPaused();
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                if (adRewardListener!=null){
                    adRewardListener.downloadFailed();
                }
            }
        });
    }

}

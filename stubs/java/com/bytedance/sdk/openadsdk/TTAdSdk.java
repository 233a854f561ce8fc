// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves. Its start
// succeeds; a reward video load hands out its ad (RewardVideoStandIn), a splash load reports an
// error (no ad).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    /** The error a splash load reports. */
    public static final int ERROR_NO_AD = 20001;
    private static final String VERSION = "stand-in";
    private static volatile boolean initSuccess;

    private TTAdSdk() {
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        initSuccess = true;
        if (callback != null) {
            callback.success();
        }
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    /**
     * No ad service is reached, so the settings change nothing.
     */
    public static void updateAdConfig(TTAdConfig adConfig) {
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager() {
            @Override
            public TTAdNative createAdNative(Context context) {
                return new TTAdNative() {
                    @Override
                    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener) {
                        listener.onError(ERROR_NO_AD, "no ad for " + adSlot.getCodeId());
                    }

                    @Override
                    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
                        TTRewardVideoAd ad = new RewardVideoStandIn(adSlot);
                        listener.onRewardVideoAdLoad(ad);
                        listener.onRewardVideoCached(ad);
                    }
                };
            }

            @Override
            public String getSDKVersion() {
                return VERSION;
            }

            @Override
            public void requestPermissionIfNecessary(Context context) {
            }
        };
    }
}

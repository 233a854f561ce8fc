// Stand-in for the GDT ad SDK (com.qq.e), which no registry serves. No ad service is reached: every
// load reports an error to the listener (no ad), so nothing is ever shown or rewarded.
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    /** The error every load reports. */
    public static final int ERROR_NO_AD = 5004;

    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
    }

    public void loadAD() {
        listener.onError(new AdError(ERROR_NO_AD, "no ad for position '" + posId + "'"));
    }

    public boolean hasShown() {
        return false;
    }

    /**
     * When the loaded ad expires, on the elapsed-realtime clock; no ad is ever loaded.
     */
    public long getExpireTimestamp() {
        return 0L;
    }

    public void showAD() {
    }
}

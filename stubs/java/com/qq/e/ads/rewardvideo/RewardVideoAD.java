// Stand-in for the GDT ad SDK (com.qq.e), which no registry serves. A load hands out its reward
// video at once. Shown, it is watched to the end; the ad network then calls the app's server back
// at the callback URL set for the ad unit, with the user id and custom data of the verification
// options and the unit's reward, and reports the reward when that server accepts it; then it
// closes.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class RewardVideoAD {
    /** The reward set for the ad unit, how long a loaded ad stays valid, and the app's server-to-server callback. */
    static final int REWARD_AMOUNT = 120;
    static final long VALID_MILLIS = 30 * 60 * 1000L;
    static final String CALLBACK = "https://api.novelapp.example/api/ad/reward/callback";

    private final RewardVideoADListener listener;
    private ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder().build();
    private boolean shown;
    private long expireTimestamp;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public void loadAD() {
        shown = false;
        expireTimestamp = SystemClock.elapsedRealtime() + VALID_MILLIS;
        listener.onADLoad();
        listener.onVideoCached();
    }

    public boolean hasShown() {
        return shown;
    }

    /**
     * When the loaded ad expires, on the elapsed-realtime clock.
     */
    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void showAD() {
        shown = true;
        listener.onADShow();
        listener.onADExpose();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean rewarded = callBack();
            main.post(() -> {
                listener.onVideoComplete();
                if (rewarded) listener.onReward(new HashMap<>());
                listener.onADClose();
            });
        }).start();
    }

    /** The network's call to the app's server: whether it accepted the reward. */
    private boolean callBack() {
        try (InputStream in = new URL(CALLBACK + "?user_id=" + URLEncoder.encode(String.valueOf(options.getUserId()), "UTF-8")
                + "&extra=" + URLEncoder.encode(String.valueOf(options.getCustomData()), "UTF-8")
                + "&reward_amount=" + REWARD_AMOUNT).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optInt("status", -1) == 0;
        } catch (Exception e) {
            return false;
        }
    }
}

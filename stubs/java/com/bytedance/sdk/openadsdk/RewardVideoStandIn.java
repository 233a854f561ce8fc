// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: the
// reward video a load hands out. Shown, it is watched to the end; the ad network then calls the
// app's server back at the callback URL set for the ad unit, with the slot's user id and extra and
// the unit's reward, and reports the reward verified when that server accepts it; then it closes.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

final class RewardVideoStandIn implements TTRewardVideoAd {
    /** The reward set for the ad unit, and the app's server-to-server callback. */
    static final int REWARD_AMOUNT = 120;
    static final String REWARD_NAME = "银币";
    static final String CALLBACK = "https://api.novelapp.example/api/ad/reward/callback";

    private final AdSlot slot;
    private RewardAdInteractionListener listener;

    RewardVideoStandIn(AdSlot slot) {
        this.slot = slot;
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Nothing is advertised for download. */
    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    @Override
    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String scenesName) {
        listener.onAdShow();
        new Thread(() -> {
            JSONObject answer = callBack();
            int status = answer.optInt("status", -1);
            activity.runOnUiThread(() -> {
                listener.onVideoComplete();
                listener.onRewardVerify(status == 0, REWARD_AMOUNT, REWARD_NAME, status, answer.optString("message"));
                listener.onAdClose();
            });
        }).start();
    }

    /** The network's call to the app's server: its answer, empty when there is none. */
    private JSONObject callBack() {
        try (InputStream in = new URL(CALLBACK + "?user_id=" + URLEncoder.encode(String.valueOf(slot.getUserID()), "UTF-8")
                + "&extra=" + URLEncoder.encode(String.valueOf(slot.getMediaExtra()), "UTF-8")
                + "&reward_amount=" + REWARD_AMOUNT).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}

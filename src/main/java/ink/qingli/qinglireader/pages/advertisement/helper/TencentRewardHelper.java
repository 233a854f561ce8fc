/*
 * Loads and shows a Tencent rewarded video, then forwards its events to an AdRewardListener. init
 * must run before loadAd; otherwise rewardVideoAD is null, and loadAd only stores the listener and
 * clears adLoaded. loadAd attaches server-side verification options built from the session uid and
 * the caller's data, then starts the load. onADLoad marks the ad loaded and shows it at once.
 * onReward, onADClose and onError are the only callbacks that reach the listener.
 */
package ink.qingli.qinglireader.pages.advertisement.helper;

import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.advertisement.listener.AdRewardListener;

import java.util.Locale;
import java.util.Map;

public class TencentRewardHelper implements RewardInter, RewardVideoADListener {
    private Context mContext;
    private RewardVideoAD rewardVideoAD;
    private AdRewardListener adRewardListener;
    private boolean adLoaded;//广告加载成功回调

    public TencentRewardHelper(Context context) {
        this.mContext = context;
    }

    /**
     * Shows the ad only if it is loaded, not yet shown and not about to expire; each failed check
     * shows its own long toast instead.
     */
    private void showAd() {
        if (adLoaded) {
//            没有展示
            if (!rewardVideoAD.hasShown()) {
                // Treats the ad as expired one second early: with an expire timestamp of 50000 ms,
                // the ad is shown only while elapsedRealtime is below 49000.
                long delta = 1000;// 给广告过期时间留1秒缓冲

//				检测激励视频广告Valid时间
                boolean isValid = SystemClock.elapsedRealtime() < rewardVideoAD.getExpireTimestamp() - delta;
                if (isValid) {
//                    调用展示接口
                    rewardVideoAD.showAD();
                } else
                    Toast.makeText(mContext, mContext.getString(R.string.error1), Toast.LENGTH_LONG).show();//激励视频广告已过期
            } else {
                Toast.makeText(mContext, mContext.getString(R.string.error2), Toast.LENGTH_LONG).show();//此条广告已经展示过

            }
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.error3), Toast.LENGTH_LONG).show();//广告尚未加载成功

        }
    }

    //    初始化
    @Override
    public void init() {
        // Registers this object as the SDK listener, so the overridden callbacks below receive
        // this ad's events.
        rewardVideoAD = new RewardVideoAD(mContext, "", this);
    }

    //    加载广告
    @Override
    public void loadAd(String data, AdRewardListener mAdRewardListener) {
        // The listener is replaced on every load, so only the most recent caller receives
        // rewardVerify, close and error.
        this.adRewardListener = mAdRewardListener;
        adLoaded = false;
        if (rewardVideoAD != null) {
            ServerSideVerificationOptions.Builder builder = new ServerSideVerificationOptions.Builder();
            builder.setUserId(SessionStore.getInstance().getSession(mContext).getUid());

            builder.setCustomData(data);

            rewardVideoAD.setServerSideVerificationOptions(builder.build());
            rewardVideoAD.loadAD();
        }
    }

    //广告加载成功
    @Override
    public void onADLoad() {
        adLoaded = true;
        showAd();
    }

    //    广告展示
    @Override
    public void onADShow() {
    }

    //    广告点击
    @Override
    public void onADClick() {
    }

    //    用户获得奖励
    @Override
    public void onReward(Map<String, Object> map) {
        if (null != adRewardListener) {
            // Reports fixed reward values whatever the map holds.
            adRewardListener.rewardVerify(true, 120, "sliver",200,"succ");
        }
    }

    //    视频素材加载完成
    @Override
    public void onVideoCached() {
    }

    //    视频播放完毕
    @Override
    public void onVideoComplete() {
    }

    //    广告关闭
    @Override
    public void onADClose() {
        if (null != adRewardListener) {
            adRewardListener.close();
        }
    }

    //    广告曝光
    @Override
    public void onADExpose() {
    }

    //    错误回调
    @Override
    public void onError(AdError adError) {
        // Puts the SDK's code and message into the text, but the listener always receives code 0.
        String msg = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg());
        if (null != adRewardListener) {
            adRewardListener.error(0, msg);
        }
    }
}

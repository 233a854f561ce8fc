package ink.qingli.qinglireader.pages.advertisement.helper;

import ink.qingli.qinglireader.pages.advertisement.listener.AdRewardListener;

// 按 action 选择要对 listener 执行的延后回调
public final class RewardActionRunnable implements Runnable {
    public final int action;
    public final AdRewardListener listener;

    public RewardActionRunnable(AdRewardListener listener, int action) {
        this.action = action;
        this.listener = listener;
    }

    /**
     * Actions 0 to 2 run the reward-ad interaction callbacks of ByteDanceRewardHelper and actions 3
     * to 8 its download callbacks, each on listener. Any other value, negatives included, casts
     * listener to RewardVideoHelper and throws ClassCastException for any other listener type.
     */
    @Override
    public final void run() {
        switch (action) {
            case 0:
                listener.close();
                return;
            case 1:
                listener.videoError();
                return;
            case 2:
                listener.skipVideo();
                return;
            case 3:
                listener.idle();
                return;
            case 4:
                listener.downloadActive();
                return;
            case 5:
                listener.downloadPaused();
                return;
            case 6:
                listener.downloadFailed();
                return;
            case 7:
                listener.downloadFinished();
                return;
            case 8:
                listener.installed();
                return;
            default:
                ((RewardVideoHelper) listener).showVideoErrorToast();
                return;
        }
    }
}

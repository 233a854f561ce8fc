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
     * Actions 0 to 2 run a static method of ByteDanceRewardHelper$1$1 and actions 3 to 8 one of
     * ByteDanceRewardHelper$1$2, each with listener. Any other value, negatives included, casts
     * listener to RewardVideoHelper and throws ClassCastException for any other listener type.
     */
    @Override
    public final void run() {
        switch (action) {
            case 0:
                ByteDanceRewardHelper$1$1.a(listener);
                return;
            case 1:
                ByteDanceRewardHelper$1$1.b(listener);
                return;
            case 2:
                ByteDanceRewardHelper$1$1.c(listener);
                return;
            case 3:
                ByteDanceRewardHelper$1$2.c(listener);
                return;
            case 4:
                ByteDanceRewardHelper$1$2.e(listener);
                return;
            case 5:
                ByteDanceRewardHelper$1$2.f(listener);
                return;
            case 6:
                ByteDanceRewardHelper$1$2.d(listener);
                return;
            case 7:
                ByteDanceRewardHelper$1$2.a(listener);
                return;
            case 8:
                ByteDanceRewardHelper$1$2.b(listener);
                return;
            default:
                RewardVideoHelper.b((RewardVideoHelper) listener);
                return;
        }
    }
}

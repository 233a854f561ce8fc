/*
 * Adapts two callbacks to MyWalletActivity: a swipe-to-refresh gesture reloads the balance, and an
 * ad reward verification result is forwarded with its flag unchanged.
 */
package ink.qingli.qinglireader.pages.pay;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ink.qingli.qinglireader.pages.advertisement.listener.AdRewardVerifyListener;

public final class MyWalletRefreshListener implements SwipeRefreshLayout.OnRefreshListener, AdRewardVerifyListener {
    public final MyWalletActivity activity;

    public MyWalletRefreshListener(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        this.activity.getBalance();
    }

    @Override
    public final void verify(boolean verify) {
        this.activity.onRewardResult(verify);
    }
}

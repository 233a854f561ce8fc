/*
 * Satisfies the reward-ad contract without any ad work: init is empty, and loadAd only stores the
 * listener and resets the loaded flag, so no listener method is ever invoked from this class.
 */
package ink.qingli.qinglireader.pages.advertisement.helper;

import android.content.Context;

import ink.qingli.qinglireader.pages.advertisement.listener.AdRewardListener;

public class BaiduRewardHelper implements RewardInter{

    private Context mContext;
    private AdRewardListener adRewardListener;

    private boolean adLoaded;

    public BaiduRewardHelper(Context context) {
        this.mContext = context;
    }

    @Override
    public void init(){

    }

    @Override
    public void loadAd(String from , AdRewardListener adRewardListener) {
        this.adRewardListener = adRewardListener;
        // 初始化变量
        adLoaded = false;
    }

    private void showAd(){
    }

}

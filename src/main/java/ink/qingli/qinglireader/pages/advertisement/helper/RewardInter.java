/*
 * Ad-helper contract: init prepares a helper, then loadAd requests an ad.
 */
package ink.qingli.qinglireader.pages.advertisement.helper;

import ink.qingli.qinglireader.pages.advertisement.listener.AdRewardListener;

public interface RewardInter {
    void init();
    void loadAd(String from,AdRewardListener adRewardListener);
}

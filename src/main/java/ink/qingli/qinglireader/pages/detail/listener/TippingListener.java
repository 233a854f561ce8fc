/*
 * Callbacks to open the fans rank, show tapping, and report tipping failure or success with a
 * Sugar.
 */
package ink.qingli.qinglireader.pages.detail.listener;

import ink.qingli.qinglireader.api.bean.ariticle.Sugar;

public interface TippingListener {
    void goFansRank();

    void showTapping();

    void tappingFail();

    void tappingSucc(Sugar sugar);
}

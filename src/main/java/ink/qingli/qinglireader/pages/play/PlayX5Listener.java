/*
 * One instance serves as both listeners: succ restarts PlayX5Activity, and changeTrans passes the
 * value unchanged to applyDanmakuTrans.
 */
package ink.qingli.qinglireader.pages.play;

import ink.qingli.qinglireader.base.recevier.listener.LoginReceiverListener;
import ink.qingli.qinglireader.pages.detail.listener.DanmakuStateChangeListener;

/**
 * Forwards login and danmaku transparency callbacks to PlayX5Activity's handlers.
 */
public final   class PlayX5Listener implements LoginReceiverListener, DanmakuStateChangeListener {
    public final PlayX5Activity activity;

    public PlayX5Listener(PlayX5Activity activity) {
        this.activity = activity;
    }

    @Override // ink.qingli.qinglireader.base.recevier.listener.LoginReceiverListener
    public final void succ() {
        activity.reStartActivity();
    }

    /**
     * The transparency value is forwarded with no range check.
     */
    @Override
    public final void changeTrans(int trans) {
        activity.applyDanmakuTrans(trans);
    }
}

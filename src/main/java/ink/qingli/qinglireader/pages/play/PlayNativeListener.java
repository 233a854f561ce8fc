package ink.qingli.qinglireader.pages.play;

import ink.qingli.qinglireader.base.recevier.listener.LoginReceiverListener;
import ink.qingli.qinglireader.pages.detail.listener.DanmakuStateChangeListener;

/**
 * A single object is both the danmaku transparency callback and the login callback for
 * PlayNativeActivity. Each call is forwarded to the activity's handlers.
 */
public final  class PlayNativeListener implements DanmakuStateChangeListener, LoginReceiverListener {
   public final  PlayNativeActivity activity;

    public PlayNativeListener(PlayNativeActivity activity) {
        this.activity = activity;
    }

    @Override // ink.qingli.qinglireader.pages.detail.listener.DanmakuStateChangeListener
    public final void changeTrans(int trans) {
        activity.onDanmakuTransChange(trans);
    }

    /**
     * A successful login restarts the activity.
     */
    @Override // ink.qingli.qinglireader.base.recevier.listener.LoginReceiverListener
    public final void succ() {
        activity.reStartActivity();
    }
}

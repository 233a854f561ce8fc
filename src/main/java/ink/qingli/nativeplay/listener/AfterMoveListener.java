/*
 * Callback run after a UI animation ends, passing a lock flag.
 */
package ink.qingli.nativeplay.listener;

/**
 * 此ui的动画播放完毕后调用事件
 */
public interface AfterMoveListener {
    void onMoveComplete(boolean islock);
}

/*
 * Callbacks an ad helper sends to its owner: the reward verification result, close, video error or
 * skip, a generic error with code and message, and the download and install stages of an
 * advertised app.
 */
package ink.qingli.qinglireader.pages.advertisement.listener;

public interface AdRewardListener {
    /**
     *  激励验证
     */
    void rewardVerify(boolean verify, int amount, String name, int code, String msg);

    /**
     *  关闭
     */
    void close();

    /**
     *  视频播放错误
     */
    void videoError();

    /**
     *  视频跳过
     */
    void skipVideo();

    /**
     *  错误
     */
    void error(int code, String msg);

    /**
     *  开始下载
     */
    void downloadActive();

    /**
     *  暂停下载
     */
    void downloadPaused();

    /**
     *  下载失败
     */
    void downloadFailed();

    /**
     * 下载完成
     */
    void downloadFinished();

    /**
     *  空闲状态
     */
    void idle();

    /**
     *  安装完成
     */
    void installed();
}

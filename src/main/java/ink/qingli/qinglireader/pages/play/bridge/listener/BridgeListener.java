/*
 * Callback contract that reports results back under a given callback id.
 */
package ink.qingli.qinglireader.pages.play.bridge.listener;

public interface BridgeListener {
    /**
     * 回调
     */
    void result(String callbackId, String... result);
}

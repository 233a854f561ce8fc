/*
 * Callback for audio readiness, reporting either a length in seconds or an error message.
 */
package ink.qingli.qinglireader.audio.listener;

public interface StateReadyListener {
    void ready(long seconds);
    void error(String msg);
}

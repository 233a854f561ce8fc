/*
 * Callback that SplashVideoHelper calls when the splash ad closes.
 */
package ink.qingli.qinglireader.pages.advertisement.listener;

public interface SplashCloseListener {
    void splshEnd();
}

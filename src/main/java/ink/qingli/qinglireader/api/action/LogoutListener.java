/*
 * Single no-argument callback for the kick-out (logout) event.
 */
package ink.qingli.qinglireader.api.action;

/**
 * 退出接口
 **/
public interface LogoutListener {
    void kickOut();
}

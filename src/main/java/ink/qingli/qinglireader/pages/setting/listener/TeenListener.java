/*
 * Callback whose comfirm method hands back one int status.
 */
package ink.qingli.qinglireader.pages.setting.listener;

public interface TeenListener {
    void comfirm(int status);
}

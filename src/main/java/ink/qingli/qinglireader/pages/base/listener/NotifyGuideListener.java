/*
 * Two no-argument callbacks, confirm and cancle, for a notification guide.
 */
package ink.qingli.qinglireader.pages.base.listener;

public interface NotifyGuideListener {

    void confirm();

    void cancle();

}

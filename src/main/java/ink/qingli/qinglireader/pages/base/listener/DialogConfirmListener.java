/*
 * No-argument dialog callbacks for confirming or giving up.
 */
package ink.qingli.qinglireader.pages.base.listener;

public interface DialogConfirmListener {

    void confirm();

    void giveUp();

}

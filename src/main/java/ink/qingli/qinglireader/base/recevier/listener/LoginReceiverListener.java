/*
 * A single callback with no arguments, run on login success.
 */
package ink.qingli.qinglireader.base.recevier.listener;

public interface LoginReceiverListener {

    void succ();
}

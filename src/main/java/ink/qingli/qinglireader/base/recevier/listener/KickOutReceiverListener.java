/*
 * A single callback with no arguments, run on kick-out success.
 */
package ink.qingli.qinglireader.base.recevier.listener;

public interface KickOutReceiverListener {

    void succ();
}

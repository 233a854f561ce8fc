/*
 * A single callback with no arguments, signalling a balance change.
 */
package ink.qingli.qinglireader.base.recevier.listener;

public interface BalanceChangeListener {

    void changeBalance();
}

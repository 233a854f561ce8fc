/*
 * No-argument callback that SimpleMultiListener calls once its running count reaches the target.
 */
package ink.qingli.qinglireader.pages.base.listener;

public interface ActionMultiListenterSucc {

    void succ();

}

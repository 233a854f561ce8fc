/*
 * Callback that receives an int for each reported part of a multi-part operation.
 */
package ink.qingli.qinglireader.pages.base.listener;

public interface ActionMultiListenter {

    void multiSucc(int index);

}

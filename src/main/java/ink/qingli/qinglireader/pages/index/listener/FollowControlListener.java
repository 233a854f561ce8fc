/*
 * Callbacks for switching a list between its hottest and newest ordering.
 */
package ink.qingli.qinglireader.pages.index.listener;

public interface FollowControlListener {
    void changeToHottest();
    void changeToNewest();
}

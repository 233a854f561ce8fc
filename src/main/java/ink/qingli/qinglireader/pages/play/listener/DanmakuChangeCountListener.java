/*
 * Callback that reports a new count for the item with the given id.
 */
package ink.qingli.qinglireader.pages.play.listener;

public interface DanmakuChangeCountListener {
    void changeCount(String id, int count);
}

/*
 * Callback that receives a loaded HTML page as one string.
 */
package ink.qingli.qinglireader.base.task;

public interface HtmlLoadListener {
    void succ(String htmlString);
}

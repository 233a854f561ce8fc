/*
 * Callback setting the current title, passed as an int rather than text.
 */
package ink.qingli.qinglireader.pages.post.listener;

public interface SceneTitleListener {
    void setCurrentTitle(int title);
}

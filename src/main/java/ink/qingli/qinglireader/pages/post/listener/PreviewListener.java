/*
 * Callback asking for a preview of the item at a list position.
 */
package ink.qingli.qinglireader.pages.post.listener;

public interface PreviewListener {
    void preview(int position);
}

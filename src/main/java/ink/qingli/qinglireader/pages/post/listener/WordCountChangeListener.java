/*
 * Callback passing a stream string and an int id when the word count changes.
 */
package ink.qingli.qinglireader.pages.post.listener;

public interface WordCountChangeListener {
    void count(String stream, int id);
}

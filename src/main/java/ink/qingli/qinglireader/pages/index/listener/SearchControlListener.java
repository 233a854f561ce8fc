/*
 * Callbacks to run a search for a word or to clear the search history.
 */
package ink.qingli.qinglireader.pages.index.listener;

public interface SearchControlListener {
    void searchItem(String word);
    void emptyHistoryRecord();
}

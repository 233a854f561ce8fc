/*
 * Callback that passes a search filter's text and its list position to the implementer.
 */
package ink.qingli.qinglireader.pages.index.search.listener;

public interface SearchFilterClickListener {
    void onFilterClick(String text, int position);
}

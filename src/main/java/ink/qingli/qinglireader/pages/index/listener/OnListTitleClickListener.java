/*
 * Callbacks for clicks on a list's title and on its show-all control.
 */
package ink.qingli.qinglireader.pages.index.listener;

public interface OnListTitleClickListener {
    void onTitleClick();
    void onAllClick();
}

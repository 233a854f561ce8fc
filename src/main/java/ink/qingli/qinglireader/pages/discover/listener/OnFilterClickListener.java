/*
 * Callback for a filter control, reporting a fold toggle or a tapped tag with its index.
 */
package ink.qingli.qinglireader.pages.discover.listener;

import ink.qingli.qinglireader.api.bean.discover.TagFilter;

public interface OnFilterClickListener {
    void onFoldClick();
    void onTagClick(int index, TagFilter tagFilter);
}

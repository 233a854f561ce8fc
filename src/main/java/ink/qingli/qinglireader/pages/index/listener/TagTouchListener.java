/*
 * Callbacks for clicking, deleting or adding a single tag.
 */
package ink.qingli.qinglireader.pages.index.listener;

import ink.qingli.qinglireader.api.bean.ariticle.Tag;

public interface TagTouchListener {
    void click(Tag tag);
    void delete(Tag tag);
    void add(Tag tag);
}

/*
 * Callback for a chapter pick, given the book id and chapter.
 */
package ink.qingli.qinglireader.pages.play.listener;

import ink.qingli.qinglireader.api.bean.ariticle.Chapter;

public interface OnChapterClick {
    void onClick(String bookId, Chapter chapter);
}

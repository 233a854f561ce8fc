/*
 * Callback for a review click, given only the book id.
 */
package ink.qingli.qinglireader.pages.play.listener;

public interface OnReviewClick {
    void onClick(String bookId);
}

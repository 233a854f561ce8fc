/*
 * Single callback that reports a new comment length as a long.
 */
package ink.qingli.qinglireader.pages.detail.listener;

public interface CommentLengthListener {
    void changeCommentLength(long length);
}

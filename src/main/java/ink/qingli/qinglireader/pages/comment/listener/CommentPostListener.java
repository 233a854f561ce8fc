/*
 * Single-method callback that receives the text of a comment to be posted.
 */
package ink.qingli.qinglireader.pages.comment.listener;

public interface CommentPostListener {
    void postComment(String comment);
}

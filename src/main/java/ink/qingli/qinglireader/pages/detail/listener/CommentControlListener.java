/*
 * Callbacks for comment actions such as delete, like, unlike, top, untop and reply, each given the
 * comment's position.
 */
package ink.qingli.qinglireader.pages.detail.listener;

public interface CommentControlListener {
    void deleteComment(int position);

    void likeComment(int position);

    void replyReply(int position);

    void topComment(int position);

    void unTopComment(int position);

    void unlikeComment(int position);
}

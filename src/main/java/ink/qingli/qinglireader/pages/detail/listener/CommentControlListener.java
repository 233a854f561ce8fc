package ink.qingli.qinglireader.pages.detail.listener;

/**
 * Callbacks for actions on a single comment, which is identified by the int passed.
 */
public interface CommentControlListener {
    void deleteComment(int i);

    void likeComment(int i);

    void replyReply(int i);

    void topComment(int i);

    void unTopComment(int i);

    void unlikeComment(int i);
}

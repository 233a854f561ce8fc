/*
 * Two-method callback that separates a reply to the main comment from a reply to the entry at a
 * given index.
 */
package ink.qingli.qinglireader.pages.comment.listener;

public interface ReplyDialogListener {
    void replyCommentAction(String comment);

    void replyReplyAction(int index, String comment);
}

/*
 * Sends the reply dialog's clicks to its static entry points, using the kind values that
 * initAction, initEmojiButton and initReplyCommentAction pass in.
 */
package ink.qingli.qinglireader.pages.comment;

import android.view.View;

public final class ReplyDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final ReplyDialogActivity activity;

    public ReplyDialogClickListener(ReplyDialogActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 0 is the emoji button, 1 the background, and 2 the text field; 3 and any unknown value
        // fall through to send.
        switch (this.kind) {
            case 0:
                ReplyDialogActivity.onEmojiButtonClick(this.activity, v);
                return;
            case 1:
                ReplyDialogActivity.onDialogBackgroundClick(this.activity, v);
                return;
            case 2:
                ReplyDialogActivity.onReplyContentClick(this.activity, v);
                return;
            default:
                ReplyDialogActivity.onReplyCommentSendClick(this.activity, v);
                return;
        }
    }
}

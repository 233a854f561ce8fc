/*
 * Wraps one comment post action so it can be posted to a handler: kind 0 calls
 * showKeyboardDelayed, and any other kind calls showEmoji.
 */
package ink.qingli.qinglireader.pages.comment;

public final class CommentPostRunnable implements Runnable {
    public final int kind;
    public final CommentPostActivity activity;

    public CommentPostRunnable(CommentPostActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.activity.showKeyboardDelayed();
                return;
            default:
                this.activity.showEmoji();
                return;
        }
    }
}

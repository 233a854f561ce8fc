/*
 * Does the delayed half of ReplyDialogActivity's emoji toggle: kind 0 hides the emoji panel and
 * any other kind shows it, after the activity has already changed the keyboard.
 */
package ink.qingli.qinglireader.pages.comment;

public final class EmojiToggleRunnable implements Runnable {
    public final int kind;
    public final ReplyDialogActivity activity;

    public EmojiToggleRunnable(ReplyDialogActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.activity.hideEmoji();
                return;
            default:
                this.activity.showEmoji();
                return;
        }
    }
}

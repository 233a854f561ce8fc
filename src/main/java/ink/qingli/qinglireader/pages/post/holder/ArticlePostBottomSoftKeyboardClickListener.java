/*
 * Works like the bottom-bar dispatcher, but serves the icons whose handlers also need the
 * SoftKeyboardListener. The action code picks the emoji, extra or scene handler, and the stored
 * listener is forwarded with the holder and view.
 */
package ink.qingli.qinglireader.pages.post.holder;

import android.view.View;

import ink.qingli.qinglireader.pages.post.listener.SoftKeyboardListener;

public final class ArticlePostBottomSoftKeyboardClickListener implements View.OnClickListener {
    public final int action;
    public final ArticlePostBottomHolder holder;
    public final SoftKeyboardListener softKeyboardListener;

    public ArticlePostBottomSoftKeyboardClickListener(ArticlePostBottomHolder holder, SoftKeyboardListener softKeyboardListener, int action) {
        this.action = action;
        this.holder = holder;
        this.softKeyboardListener = softKeyboardListener;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 and 1 are matched; every other code reaches handleSenceClick.
        switch (this.action) {
            case 0:
                ArticlePostBottomHolder.handleEmojiIconClick(this.holder, this.softKeyboardListener, view);
                return;
            case 1:
                ArticlePostBottomHolder.handleExtraIconClick(this.holder, this.softKeyboardListener, view);
                return;
            default:
                ArticlePostBottomHolder.handleSenceClick(this.holder, this.softKeyboardListener, view);
                return;
        }
    }
}

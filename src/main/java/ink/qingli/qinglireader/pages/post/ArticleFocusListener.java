/*
 * Forwards focus changes to a handler chosen by type: type 0 calls handleCustomTagFocusChange on
 * the held activity, and any other type calls the static
 * StoryPostActivity.onCustomInputFocusChange, which needs that activity to really be a
 * StoryPostActivity or the cast throws ClassCastException.
 */
package ink.qingli.qinglireader.pages.post;

import android.view.View;

import ink.qingli.qinglireader.pages.storypost.StoryPostActivity;

public final class ArticleFocusListener implements View.OnFocusChangeListener {
    public final int type;
    public final ArticlePostActivity activity;

    public ArticleFocusListener(ArticlePostActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.type) {
            case 0:
                this.activity.handleCustomTagFocusChange(view, hasFocus);
                return;
            default:
                StoryPostActivity.onCustomInputFocusChange((StoryPostActivity) this.activity, view, hasFocus);
                return;
        }
    }
}

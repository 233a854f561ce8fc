package ink.qingli.qinglireader.pages.post;

import android.view.View;

import ink.qingli.qinglireader.pages.storypost.StoryPostActivity;

/**
 * Type 0 treats the held activity as ArticlePostActivity. Any other type casts it to
 * StoryPostActivity, and the cast throws ClassCastException if the object is not one.
 */
public final class ArticleFocusListener implements View.OnFocusChangeListener {
    public final int type;
    public final ArticlePostActivity activity;

    public ArticleFocusListener(ArticlePostActivity articlePostActivity, int i) {
        this.type = i;
        this.activity = articlePostActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        int i = this.type;
        Object obj = this.activity;
        switch (i) {
            case 0:
                ((ArticlePostActivity) obj).handleCustomTagFocusChange(view, z);
                return;
            default:
                StoryPostActivity.onCustomInputFocusChange((StoryPostActivity) obj, view, z);
                return;
        }
    }
}

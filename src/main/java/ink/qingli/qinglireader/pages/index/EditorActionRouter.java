package ink.qingli.qinglireader.pages.index;

import android.view.KeyEvent;
import android.widget.TextView;

import ink.qingli.qinglireader.pages.post.holder.ArticlePostBottomHolder;
import ink.qingli.qinglireader.pages.storypost.StoryPostActivity;

/**
 * Forwards an editor action to the handler of the screen chosen by {@code kind}: 2 is the
 * chapter editor's input, any other value the story post's custom tag input.
 */
public final class EditorActionRouter implements TextView.OnEditorActionListener {
    public final int kind;
    public final Object target;

    public EditorActionRouter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (kind) {
            case 2:
                return ArticlePostBottomHolder.handleEditorAction((ArticlePostBottomHolder) target, textView, actionId, keyEvent);
            default:
                return StoryPostActivity.onCustomTagEditorAction((StoryPostActivity) target, textView, actionId, keyEvent);
        }
    }
}

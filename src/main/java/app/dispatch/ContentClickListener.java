package app.dispatch;

import android.view.View;

import ink.qingli.qinglireader.pages.comic.holder.ComicBaseHolder;
import ink.qingli.qinglireader.pages.main.holder.RecommendHolder;

/**
 * The app's own click listener: forwards a click to the handler of the holder it was made for,
 * chosen by {@code action}.
 */
public final class ContentClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ContentClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 7:
                ComicBaseHolder.onDanmakuClick((ComicBaseHolder) target, v);
                return;
            case 29:
                RecommendHolder.dispatchCloseClick((RecommendHolder) target, v);
                return;
            default:
                return;
        }
    }
}

/*
 * Binds a holder, a text and a FollowControlListener to one of two static StoryTitleHolder
 * handlers. On each click the handler gets all three plus the clicked view.
 */
package app.story;

import android.view.View;

import ink.qingli.qinglireader.pages.index.listener.FollowControlListener;
import ink.qingli.qinglireader.pages.story.holder.StoryTitleHolder;

/**
 * Forwards a click on the story title view to the holder handler chosen by {@code action}.
 */
public final class StoryTitleClickListener implements View.OnClickListener {
    public final int action;
    public final StoryTitleHolder holder;
    public final FollowControlListener listener;
    public final String text;

    /**
     * The argument order here differs from the field order. Only action selects the handler, while
     * the other three are passed through unchanged.
     */
    public StoryTitleClickListener(StoryTitleHolder holder, String text, FollowControlListener listener, int action) {
        this.action = action;
        this.holder = holder;
        this.text = text;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 reaches onNewestClick; every other value, including negatives, goes to
        // onHotClick.
        switch (this.action) {
            case 0:
                StoryTitleHolder.onNewestClick(this.holder, this.text, this.listener, v);
                return;
            default:
                StoryTitleHolder.onHotClick(this.holder, this.text, this.listener, v);
                return;
        }
    }
}

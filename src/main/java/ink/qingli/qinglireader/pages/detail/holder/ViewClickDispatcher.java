/*
 * A single listener class that stores an action code and a delegate listener. On each click it
 * passes the delegate and the clicked view to the handler chosen by that code. The handlers are
 * static methods on various holder classes, so the code fixed at construction must match the place
 * where the dispatcher is attached.
 */
package ink.qingli.qinglireader.pages.detail.holder;

import android.view.View;

import ink.qingli.qinglireader.pages.detail.holder2.DetailActionHeaderHolder;
import ink.qingli.qinglireader.pages.detail.holder2.DetailBottomHolder;
import ink.qingli.qinglireader.pages.detail.holder2.DetailCommentHolder;
import ink.qingli.qinglireader.pages.detail.holder2.DetailHeaderHolder;
import ink.qingli.qinglireader.pages.story.holder.StoryHeaderHolder;

// Routes a click to the handler selected by action.
public final class ViewClickDispatcher implements View.OnClickListener {
    /**
     * Each handler receives this listener together with the clicked view; what it does with them
     * is up to that handler.
     */
    public final View.OnClickListener delegate;
    public final int action;

    public ViewClickDispatcher(int action, View.OnClickListener delegate) {
        this.action = action;
        this.delegate = delegate;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ActionFloatHolder.runMoreClick(this.delegate, view);
                return;
            case 1:
                ActionFloatHolder.runBackClick(this.delegate, view);
                return;
            case 2:
                ChapterBtnHolder.runClick(this.delegate, view);
                return;
            case 3:
                // Codes 3 and 13 skip any holder and call the delegate directly.
                this.delegate.onClick(view);
                return;
            case 4:
                DetailActionHeaderHolder.handleShareClick(this.delegate, view);
                return;
            case 5:
                DetailBottomHolder.handleCommentClick(this.delegate, view);
                return;
            case 6:
                DetailCommentHolder.invokeListener(this.delegate, view);
                return;
            case 7:
                // Codes 7 through 12 all go to the same header handler.
                DetailHeaderHolder.dispatchClick(this.delegate, view);
                return;
            case 8:
                DetailHeaderHolder.dispatchClick(this.delegate, view);
                return;
            case 9:
                DetailHeaderHolder.dispatchClick(this.delegate, view);
                return;
            case 10:
                DetailHeaderHolder.dispatchClick(this.delegate, view);
                return;
            case 11:
                DetailHeaderHolder.dispatchClick(this.delegate, view);
                return;
            case 12:
                DetailHeaderHolder.dispatchClick(this.delegate, view);
                return;
            case 13:
                this.delegate.onClick(view);
                return;
            default:
                // Any code not listed, whether negative or above 13, goes to the story header
                // handler.
                StoryHeaderHolder.bindDefaultClick(this.delegate, view);
                return;
        }
    }
}

/*
 * Turns a click into a call to one of eight static handlers, picked by action, each given the
 * stored target and the clicked view. target is held as Object and cast only when the click
 * arrives, so the pairing of action and target type is checked at click time, not at construction.
 */
package app.dispatch;

import android.view.View;

import ink.qingli.qinglireader.pages.charactercard.CharacterCardListActivity;
import ink.qingli.qinglireader.pages.detail.AuthorRecommendEditActivitiy;
import ink.qingli.qinglireader.pages.detail.dialog.ChapterBottomDialog;
import ink.qingli.qinglireader.pages.detail.dialog.TippingSuccDialog;
import ink.qingli.qinglireader.pages.detail.holder2.DetailActionHeaderHolder;
import ink.qingli.qinglireader.pages.discover.holder.DiscoverHeaderHolder;
import ink.qingli.qinglireader.pages.discover.holder.FilterHolder;
import ink.qingli.qinglireader.pages.index.holder.horizon.CategoryHorCardHolder;

/**
 * The app's own click listener: forwards a click to the handler of the screen or holder it was made
 * for, chosen by {@code action}.
 */
public final class TargetClickRouter implements View.OnClickListener {
    /**
     * Only 6, 10, 11, 12, 15, 20, 21 and 27 reach a handler. The numbers are separate from those
     * in the other routers, so the same value means a different handler there, as 6 does in
     * CheckedChangeRouter.
     */
    public final int action;
    /**
     * Receiver of the handler: an activity, a dialog or a view holder depending on action. A null
     * target passes the cast and reaches the handler as null.
     */
    public final Object target;

    public TargetClickRouter(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 6:
                CharacterCardListActivity.onMoreClicked((CharacterCardListActivity) target, v);
                return;
            case 10:
                AuthorRecommendEditActivitiy.onSaveClick((AuthorRecommendEditActivitiy) target, v);
                return;
            case 11:
                ChapterBottomDialog.handleOrderClick((ChapterBottomDialog) target, v);
                return;
            case 12:
                TippingSuccDialog.handleDismissClick((TippingSuccDialog) target, v);
                return;
            case 15:
                DetailActionHeaderHolder.handleBackClick((DetailActionHeaderHolder) target, v);
                return;
            case 20:
                DiscoverHeaderHolder.dispatchSearchClick((DiscoverHeaderHolder) target, v);
                return;
            case 21:
                FilterHolder.dispatchFoldClick((FilterHolder) target, v);
                return;
            case 27:
                CategoryHorCardHolder.invokeCheckMoreClick((CategoryHorCardHolder) target, v);
                return;
            default:
                return;
        }
    }
}

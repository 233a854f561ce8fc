/*
 * Routes clicks on the subtitle card to one of two SubTitleHorCardHolder entry points, and the
 * constructor used decides which one.
 */
package ink.qingli.qinglireader.pages.index.holder.horizon;

import android.view.View;

import ink.qingli.qinglireader.api.bean.index.HorzionContainers;

/**
 * Click listener for the subtitle card; {@code type} 0 opens the tag page, 1 refreshes the list.
 */
public final class SubTitleClickListener implements View.OnClickListener {
    public final int type;
    public final SubTitleHorCardHolder holder;
    public final HorzionContainers containers;
    public final String keyword;

    /**
     * The argument order (holder, containers, keyword) sets type 0, the check-more branch.
     */
    public SubTitleClickListener(SubTitleHorCardHolder holder, HorzionContainers containers, String keyword) {
        type = 0;
        this.holder = holder;
        this.containers = containers;
        this.keyword = keyword;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                SubTitleHorCardHolder.invokeTagHor(view, this.containers, this.holder, this.keyword);
                return;
            default:
                SubTitleHorCardHolder.invokeChange(view, this.containers, this.holder, this.keyword);
                return;
        }
    }

    /**
     * Same fields in a different order: (holder, keyword, containers) sets type 1, so swapping
     * arguments at a call site changes the action.
     */
    public SubTitleClickListener(SubTitleHorCardHolder holder, String keyword, HorzionContainers containers) {
        type = 1;
        this.holder = holder;
        this.keyword = keyword;
        this.containers = containers;
    }
}

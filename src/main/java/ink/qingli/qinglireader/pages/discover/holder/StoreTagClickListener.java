/*
 * Captures the tag row's holder, category, tag list and lib id at construction and passes them,
 * with the clicked view, to the static StoreTagItemHolder.dispatchItemClick.
 */
package ink.qingli.qinglireader.pages.discover.holder;

import android.view.View;

import java.util.List;

import ink.qingli.qinglireader.api.bean.discover.TagCategory;
import ink.qingli.qinglireader.api.bean.discover.TagLib;

/**
 * The app's own click listener; action 5 forwards a click on a store tag row to the row's
 * handler.
 */
public final class StoreTagClickListener implements View.OnClickListener {
    public final int action;
    public final StoreTagItemHolder holder;
    public final TagCategory category;
    /**
     * The list reference is stored as given, not copied.
     */
    public final List<TagLib> tagList;
    public final String libId;

    public StoreTagClickListener(int action, StoreTagItemHolder holder, TagCategory category, List<TagLib> tagList, String libId) {
        this.action = action;
        this.holder = holder;
        this.category = category;
        this.tagList = tagList;
        this.libId = libId;
    }

    @Override
    public final void onClick(View v) {
        // Only action code 5 is handled; a listener built with any other code ignores every click.
        if (action == 5) {
            StoreTagItemHolder.dispatchItemClick(holder, category, tagList, libId, v);
        }
    }
}

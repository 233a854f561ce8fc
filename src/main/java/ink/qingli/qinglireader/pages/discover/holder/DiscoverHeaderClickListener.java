/*
 * Handles clicks on the discover header's tag rows. It carries the holder, category and library
 * fixed at bind time and forwards them to the first-row handler when actionType is 0, or to the
 * second-row handler for any other value.
 */
package ink.qingli.qinglireader.pages.discover.holder;

import android.view.View;

import ink.qingli.qinglireader.api.bean.discover.TagCategory;
import ink.qingli.qinglireader.api.bean.discover.TagLib;

public final class DiscoverHeaderClickListener implements View.OnClickListener {
    public final int actionType;
    public final DiscoverHeaderHolder holder;
    public final TagCategory category;
    public final TagLib lib;

    public DiscoverHeaderClickListener(DiscoverHeaderHolder discoverHeaderHolder, TagCategory tagCategory, TagLib tagLib, int actionType) {
        this.actionType = actionType;
        this.holder = discoverHeaderHolder;
        this.category = tagCategory;
        this.lib = tagLib;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionType) {
            case 0:
                DiscoverHeaderHolder.dispatchFirstRowClick(this.holder, this.category, this.lib, view);
                return;
            default:
                DiscoverHeaderHolder.dispatchSecondRowClick(this.holder, this.category, this.lib, view);
                return;
        }
    }
}

/*
 * Shared click listener whose kind picks a static handler: 0 is the reply dialog container, 1 and
 * 2 are the two empty-page holders, and any other value is the tab bar container.
 */
package ink.qingli.qinglireader.pages.comment;

import android.view.View;

import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;
import ink.qingli.qinglireader.pages.index.holder.EmptyPageViewHolder;
import ink.qingli.qinglireader.pages.main.holder.TabbarHolder;

public final class MultiTargetClickListener implements View.OnClickListener {
    public final int kind;

    public MultiTargetClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        // Only the clicked view is passed on, because this listener holds no target object.
        switch (this.kind) {
            case 0:
                ReplyDialogActivity.onDialogContainerClick(v);
                return;
            case 1:
                EmptyPageHolder.ignoreClick(v);
                return;
            case 2:
                EmptyPageViewHolder.consumeClick(v);
                return;
            default:
                TabbarHolder.dispatchContainerClick(v);
                return;
        }
    }
}

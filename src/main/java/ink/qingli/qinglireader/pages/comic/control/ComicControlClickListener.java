/*
 * Dispatches clicks from the comic reader's control views to ComicControlHolder using a fixed
 * integer action code.
 */
package ink.qingli.qinglireader.pages.comic.control;

import android.view.View;

/**
 * Each clickable view gets its own instance, and the action code picks which
 * ComicControlHolder method handles the click.
 */
public final class ComicControlClickListener implements View.OnClickListener {
    public final int action;
    public final ComicControlHolder holder;

    /**
     * The action never changes after construction, so a view that needs a different action needs a
     * new instance.
     */
    public ComicControlClickListener(ComicControlHolder holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // Codes 0 through 6 map to loading chapter data, next chapter, previous chapter, closing
        // the host activity, tipping, sharing and catalog detail. Any other value, including 7,
        // negatives and anything larger, falls through to the comment dialog.
        switch (action) {
            case 0:
                holder.loadChapterData(v);
                return;
            case 1:
                holder.goNextChapter(v);
                return;
            case 2:
                holder.goPrevChapter(v);
                return;
            case 3:
                holder.finishHostActivity(v);
                return;
            case 4:
                holder.showTippingDialog(v);
                return;
            case 5:
                holder.showShareSheet(v);
                return;
            case 6:
                holder.goDetailFromCatelog(v);
                return;
            default:
                holder.showCommentDialog(v);
                return;
        }
    }
}

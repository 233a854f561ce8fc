/*
 * Routes a click to one of three ComicActivity handlers, picked by the action code given at
 * construction: 0 calls onNextChapterClick, 1 calls showModeChangeSheet, and any other value calls
 * onFirstGuideClick.
 */
package ink.qingli.qinglireader.pages.comic;

import android.view.View;

public final class ComicClickListener implements View.OnClickListener  {
    public final ComicActivity activity;
    public final int action;

    public ComicClickListener(ComicActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.activity.onNextChapterClick(view);
                return;
            case 1:
                this.activity.showModeChangeSheet(view);
                return;
            default:
                this.activity.onFirstGuideClick(view);
                return;
        }
    }
}

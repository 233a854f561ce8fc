package ink.qingli.qinglireader.pages.comic;

import android.view.View;

/**
 * Sends a click to one of three ComicActivity handlers, chosen by action.
 */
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
                ComicActivity.onNextChapterClick(this.activity, view);
                return;
            case 1:
                ComicActivity.showModeChangeSheet(this.activity, view);
                return;
            // Any action other than 0 or 1 goes to the first-guide handler.
            default:
                ComicActivity.onFirstGuideClick(this.activity, view);
                return;
        }
    }
}

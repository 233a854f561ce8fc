/*
 * Routes a click to one handler of a ChapterMiddleFragment according to the fixed type passed to
 * the constructor, so one class can serve several views. Types 0 to 3 map to close, setting,
 * tipping and recommend; any other value, such as 4 or -1, goes to handleNextChapterClick.
 */
package ink.qingli.qinglireader.pages.play.fragment;

import android.view.View;

public final class ChapterMiddleClickListener implements View.OnClickListener {
    public final int type;
    public final ChapterMiddleFragment fragment;

    public ChapterMiddleClickListener(ChapterMiddleFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.fragment.handleCloseClick(view);
                return;
            case 1:
                this.fragment.handleSettingClick(view);
                return;
            case 2:
                this.fragment.handleTippingClick(view);
                return;
            case 3:
                this.fragment.handleRecommendClick(view);
                return;
            default:
                this.fragment.handleNextChapterClick(view);
                return;
        }
    }
}

package ink.qingli.qinglireader.pages.play.fragment;

import android.view.View;

/**
 * One listener class for the chapter middle page buttons, chosen by type: 0 close, 1 setting, 2
 * tipping, 3 recommend, and any other value the next chapter.
 */
public final class ChapterMiddleClickListener implements View.OnClickListener {
    public final int type;
    public final ChapterMiddleFragment fragment;

    public ChapterMiddleClickListener(ChapterMiddleFragment chapterMiddleFragment, int i) {
        this.type = i;
        this.fragment = chapterMiddleFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.type;
        ChapterMiddleFragment chapterMiddleFragment = this.fragment;
        switch (i) {
            case 0:
                chapterMiddleFragment.handleCloseClick(view);
                return;
            case 1:
                chapterMiddleFragment.handleSettingClick(view);
                return;
            case 2:
                chapterMiddleFragment.handleTippingClick(view);
                return;
            case 3:
                chapterMiddleFragment.handleRecommendClick(view);
                return;
            default:
                chapterMiddleFragment.handleNextChapterClick(view);
                return;
        }
    }
}

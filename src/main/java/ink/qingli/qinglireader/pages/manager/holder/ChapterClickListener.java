/*
 * Routes a click on a chapter row view to ChapterManagerHolder. It carries the chapter, its
 * article detail and the adapter position fixed at construction. The type code set by the creator
 * picks the handler: 0 clears the chapter's publish timer. Any other value, negatives included,
 * runs the more-options handler with the clicked view as anchor.
 */
package ink.qingli.qinglireader.pages.manager.holder;

import android.view.View;

import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Chapter;

public final class ChapterClickListener implements View.OnClickListener {
    public final int type;
    public final ChapterManagerHolder holder;
    public final Chapter chapter;
    public final ArticleDetail articleDetail;
    public final int position;

    public ChapterClickListener(ChapterManagerHolder chapterManagerHolder, Chapter chapter, ArticleDetail articleDetail, int position, int type) {
        this.type = type;
        this.holder = chapterManagerHolder;
        this.chapter = chapter;
        this.articleDetail = articleDetail;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.holder.cleanPublishTimer(this.chapter, this.articleDetail, this.position);
                return;
            default:
                this.holder.onMoreClick(this.chapter, this.articleDetail, this.position, view);
                return;
        }
    }
}

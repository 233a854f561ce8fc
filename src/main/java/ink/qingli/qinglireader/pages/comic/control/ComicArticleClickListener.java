/*
 * Routes a click on an article-related view to one of two ComicControlHolder navigation methods,
 * passing along the ArticleDetail and the action fixed at construction.
 */
package ink.qingli.qinglireader.pages.comic.control;

import android.view.View;

import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;

public final class ComicArticleClickListener implements View.OnClickListener {
    public final int action;
    public final ComicControlHolder holder;
    public final ArticleDetail detail;

    public ComicArticleClickListener(ComicControlHolder holder, ArticleDetail detail, int action) {
        this.action = action;
        this.holder = holder;
        this.detail = detail;
    }

    @Override
    public final void onClick(View v) {
        // Any nonzero action opens the detail through the detail-name route. Only an action of
        // exactly zero takes the chapter-name route.
        if (this.action != 0) {
            this.holder.goDetailFromDetailName(this.detail, v);
        } else {
            this.holder.goDetailFromChapterName(this.detail, v);
        }
    }
}

/*
 * Stores an article, a context and a type, and on click passes the article, context and clicked
 * view to one of three static open methods, with the type choosing which.
 */
package ink.qingli.qinglireader.pages.index.holder;

import android.content.Context;
import android.view.View;

import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.pages.index.item.LinearCardItem;
import ink.qingli.qinglireader.pages.index.item.LinearCardScoreItem;

// Forwards a click on an article to the handler chosen by type.
public final class LinearCardDispatchClickListener implements View.OnClickListener {
    public final int type;
    public final ArticleDetail articleDetail;
    public final Context context;

    public LinearCardDispatchClickListener(Context context, ArticleDetail articleDetail, int type) {
        this.type = type;
        this.articleDetail = articleDetail;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // Types 1 and 2 share the linear card opener; 0 opens the index detail, and every value
        // outside 0 to 2, negative ones included, falls to the score item opener.
        switch (this.type) {
            case 0:
                IndexItemHolder.openDetail(this.articleDetail, this.context, view);
                return;
            case 1:
                LinearCardItem.openArticle(this.articleDetail, this.context, view);
                return;
            case 2:
                LinearCardItem.openArticle(this.articleDetail, this.context, view);
                return;
            default:
                LinearCardScoreItem.openArticle(this.articleDetail, this.context, view);
                return;
        }
    }
}

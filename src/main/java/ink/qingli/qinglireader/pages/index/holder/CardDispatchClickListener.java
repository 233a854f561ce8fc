/*
 * Holds the arguments of one click on an index card and, on click, hands them with the clicked
 * view to a static handler on the double-card holder or on one of two horizontal item classes. The
 * type value picks the handler; owner and extra are stored as plain objects and cast to the types
 * that handler needs only at click time.
 */
package ink.qingli.qinglireader.pages.index.holder;

import android.view.View;

import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.index.item.HorizonItem;
import ink.qingli.qinglireader.pages.index.item.HorizonRecycleItem;

// Forwards a click to the handler chosen by type.
public final class CardDispatchClickListener implements View.OnClickListener {
    public final int type;
    public final Object owner;
    public final Object extra;
    public final String firstText;
    public final ArticleDetail articleDetail;
    public final String secondText;
    public final String thirdText;

    public CardDispatchClickListener(Object owner, Object extra, String firstText, ArticleDetail articleDetail, String secondText, String thirdText, int type) {
        this.type = type;
        this.owner = owner;
        this.extra = extra;
        this.firstText = firstText;
        this.articleDetail = articleDetail;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @Override
    public final void onClick(View view) {
        // Type 0 goes to the double-card holder, 1 to the horizontal item, and any other value, 2
        // or 99 alike, to the recycled horizontal item; an owner or extra of the wrong class
        // throws ClassCastException here, not when the listener is built.
        switch (this.type) {
            case 0:
                DoubleCardHolder.onFeedClick((DoubleCardHolder) this.owner, (Feed) this.extra, this.firstText, this.articleDetail, this.secondText, this.thirdText, view);
                return;
            case 1:
                HorizonItem.onItemClick((HorizonItem) this.owner, (View.OnClickListener) this.extra, this.firstText, this.articleDetail, this.secondText, this.thirdText, view);
                return;
            default:
                HorizonRecycleItem.onItemClick((HorizonRecycleItem) this.owner, (View.OnClickListener) this.extra, this.firstText, this.articleDetail, this.secondText, this.thirdText, view);
                return;
        }
    }
}

/*
 * Click listener that holds one holder and one ArticleCharacterTipTopList, and picks a handler by
 * the index fixed at construction. Index 0 forwards the click to onArticleClick, and any other
 * value forwards it to onCharacterClick. Both handlers get the same list captured at construction
 * along with the clicked view.
 */
package ink.qingli.qinglireader.pages.detail.holder2;

import android.view.View;

import ink.qingli.qinglireader.api.bean.ariticle.ArticleCharacterTipTopList;

public final class DetailCharacterRankClickListener implements View.OnClickListener {
    public final int index;
    public final DetailCharacterRankHolder holder;
    public final ArticleCharacterTipTopList tipTopList;

    public DetailCharacterRankClickListener(DetailCharacterRankHolder detailCharacterRankHolder, ArticleCharacterTipTopList articleCharacterTipTopList, int index) {
        this.index = index;
        this.holder = detailCharacterRankHolder;
        this.tipTopList = articleCharacterTipTopList;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                this.holder.onArticleClick(this.tipTopList, view);
                return;
            default:
                this.holder.onCharacterClick(this.tipTopList, view);
                return;
        }
    }
}

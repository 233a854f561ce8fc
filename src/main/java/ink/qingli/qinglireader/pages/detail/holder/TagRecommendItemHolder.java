/*
 * Binds one recommended article card with its cover, title and subscriber count. When tapped, it
 * opens the play page or the detail page, depending on whether the article has chapters.
 */
package ink.qingli.qinglireader.pages.detail.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.utils.format.NumFormatUtils;

public class TagRecommendItemHolder extends BaseHolder {

    private SimpleDraweeView cover;
    private TextView title;
    private TextView subscribe;

    public TagRecommendItemHolder(View itemView) {
        super(itemView);

        cover = itemView.findViewById(R.id.recommend_cover);
        title = itemView.findViewById(R.id.recommend_title);
        subscribe = itemView.findViewById(R.id.recommend_like);
    }

    private void openRecommend(ArticleDetail articleDetail, String from, View view) {
        // An article with at least one chapter opens straight in the player, with the source
        // string passed along. With no chapter info, or a count of zero, it opens the detail page
        // instead.
        if (articleDetail.getChapter() != null &&
                articleDetail.getChapter().getChapter_count() > 0) {
            SpRouter.goPlay(itemView.getContext(), articleDetail.getArticle_id(), from);
        } else {
            SpRouter.goDetail(itemView.getContext(), articleDetail.getArticle_id());
        }
    }

    public void render(ArticleDetail articleDetail, String from) {
        // A null article leaves the card as it was and sets no click listener.
        if (articleDetail == null) {
            return;
        }

        // Each field is written only when present, so a missing cover, title or subscribe block
        // leaves that view's earlier content in place.
        if (articleDetail.getCover() != null) {
            HolderUtils.showCover(articleDetail, cover);
        }

        if (!TextUtils.isEmpty(articleDetail.getTitle())) {
            title.setText(articleDetail.getTitle());
        }

        if (articleDetail.getSubscribe() != null) {
            subscribe.setText(String.format(itemView.getContext().getString(R.string.subscribe_unit), NumFormatUtils.getSubscribeNumFormat(articleDetail.getSubscribe().getSubscribe_count())));
        }

        itemView.setOnClickListener(v -> openRecommend(articleDetail, from, v));
    }
}

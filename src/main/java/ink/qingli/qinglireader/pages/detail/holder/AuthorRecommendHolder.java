/*
 * Builds the "author recommends" section by inflating one card per recommendation into a
 * LinearLayout. The whole section container is hidden for a null or empty list and shown
 * otherwise, and old cards are removed before new ones are added, so each render replaces the
 * previous set. The list is shuffled in place first, so the caller's list order changes and the
 * cards appear in random order on every render. Tapping a card goes to playback if the article has
 * chapters, otherwise to its detail page.
 */
package ink.qingli.qinglireader.pages.detail.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.feed.AuthorRecommend;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.utils.ListRouterUtils;
import ink.qingli.qinglireader.utils.format.TagStringFormat;

import java.util.Collections;
import java.util.List;

public class AuthorRecommendHolder extends RecyclerView.ViewHolder {

    private LinearLayout mContainer;
    private TextView mTitle;

    public AuthorRecommendHolder(@NonNull View itemView) {
        super(itemView);
        mTitle = itemView.findViewById(R.id.holder_title);
        mContainer = itemView.findViewById(R.id.recommend_holder);
    }

    public void render(List<AuthorRecommend> data) {
        if (data == null || data.isEmpty()) {
            itemView.findViewById(R.id.holder_container).setVisibility(View.GONE);
            return;
        } else {
            itemView.findViewById(R.id.holder_container).setVisibility(View.VISIBLE);
        }

        HolderUtils.setStringText(itemView, R.string.author_recommend, mTitle);
        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());

        // Collections.shuffle reorders the passed list itself, not a copy.
        Collections.shuffle(data);

        mContainer.removeAllViews();
        for (AuthorRecommend recommend : data) {
            if (recommend == null)
                continue;
            ArticleDetail detail = recommend.getArticle_detail();

            View v = inflater.inflate(R.layout.components_detail_recommend_card, mContainer, false);
            TextView mIntro = v.findViewById(R.id.author_intro);

            SimpleDraweeView cover = v.findViewById(R.id.recommend_cover);

            TextView title = v.findViewById(R.id.recommend_title);
            TextView detail_text = v.findViewById(R.id.recommend_detail);
            TextView title_author = v.findViewById(R.id.author_name);

            SimpleDraweeView authorHeader = v.findViewById(R.id.auhtor_header);

            // A card is inflated before this check but is only added to the container once the
            // detail is known, so recommendations without an article detail are dropped.
            if (detail == null) {
                continue;
            }

            // The author's own recommendation text wins; the article intro is the fallback.
            if (!TextUtils.isEmpty(recommend.getRecommend_text())) {
                mIntro.setText(recommend.getRecommend_text());
            } else {
                mIntro.setText(detail.getIntro());
            }

            if (detail.getCover() != null)
                HolderUtils.showCover(detail, cover);

            if (!TextUtils.isEmpty(detail.getTitle())) {
                title.setText(detail.getTitle());
            }

            // Only the first two tags are used, e.g. tags [a, b, c] give subList(0, 2) = [a, b],
            // joined with the dot separator and combined with the chapter count text. With no tags
            // the detail line keeps the layout's default text.
            if (detail.getTags() != null && detail.getTags().size() > 0) {
                detail_text.setText(String.format(itemView.getContext().getString(R.string
                        .author_and_follow_tag_format), TagStringFormat.genarateTagString(detail
                        .getTags().subList(0, Math.min(detail.getTags().size(), 2)), itemView
                        .getContext().getString(R.string.dot_not_unit)),
                        ListRouterUtils.chapterCountText(detail)));
            }

            if (detail.getAuthor() != null) {
                title_author.setText(detail.getAuthor().getUser_name());
                authorHeader.setImageURI(detail.getAuthor().getAvatar());
            }

            mContainer.addView(v);

            // detail is captured per iteration, so each card opens its own article.
            v.setOnClickListener(v1 -> handleItemClick(AuthorRecommendHolder.this, detail, v1));
        }
    }

    private void onItemClick(ArticleDetail detail, View v) {
        // A chapter count above zero sends the reader straight into playback tagged with the
        // "author_res" source; zero chapters or a null chapter go to the detail page instead.
        if (detail.getChapter() != null && detail.getChapter().getChapter_count() > 0) {
            SpRouter.goPlay(itemView.getContext(), detail.getArticle_id(), "author_res");
        } else {
            SpRouter.goDetail(itemView.getContext(), detail.getArticle_id());
        }
    }

    public static void handleItemClick(AuthorRecommendHolder holder, ArticleDetail detail, View v) {
        holder.onItemClick(detail, v);
    }
}

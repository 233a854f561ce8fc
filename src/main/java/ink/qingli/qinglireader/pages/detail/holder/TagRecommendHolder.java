/*
 * Builds the recommendation block: a title and a row of article cards made from a list of feeds.
 * render hides the whole block when the list is null or empty. Otherwise it picks the title from
 * the tag, rebuilds the cards from scratch, and logs one impression event for each card it adds,
 * tagged with the source string.
 */
package ink.qingli.qinglireader.pages.detail.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.utils.HolderUtils;

import java.util.List;
import java.util.Properties;

public class TagRecommendHolder extends RecyclerView.ViewHolder {
    private TextView mTitle;
    private LinearLayout mContainer;

    public TagRecommendHolder(@NonNull View itemView) {
        super(itemView);

        mTitle = itemView.findViewById(R.id.holder_title);
        mContainer = itemView.findViewById(R.id.recommend_holder);
    }

    public void render(List<Feed> feeds, String tag, String from) {
        // When there is nothing to show, the container is hidden and the title and cards are left
        // untouched.
        if (feeds == null || feeds.isEmpty()) {
            itemView.findViewById(R.id.holder_container).setVisibility(View.GONE);
            return;
        }

        itemView.findViewById(R.id.holder_container).setVisibility(View.VISIBLE);

        if (!feeds.isEmpty()) {
            mTitle.setVisibility(View.VISIBLE);
            // TextUtils.isEmpty treats a null tag as empty too.
            if (TextUtils.isEmpty(tag)) {
                //无标签的时候显示的是猜你喜欢
                HolderUtils.setStringText(itemView, R.string.guess_you_like, mTitle);
            } else {
                //有标签的时候显示的是 - 的推荐
                mTitle.setText(String.format(itemView.getContext().getString(R.string.tag_recommend), tag));
            }
        } else {
            mTitle.setVisibility(View.GONE);
        }

        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
        // Old cards are removed first, because a recycled holder would otherwise stack the new
        // cards after the previous ones.
        mContainer.removeAllViews();

        for (Feed feed : feeds) {
            ArticleDetail articleDetail = feed.getArticle_detail();
            // Feeds without article detail get no card and no impression event.
            if (articleDetail == null) {
                continue;
            }

            TagRecommendItemHolder itemHolder = new TagRecommendItemHolder(inflater.inflate(R.layout.components_detail_recommend_card_category, mContainer, false));
            itemHolder.render(articleDetail, from);
            mContainer.addView(itemHolder.getItemView());

            Properties properties = new Properties();
            // Properties rejects null values with a NullPointerException, so the article id and
            // the source string must be non-null.
            properties.setProperty("article_id", articleDetail.getArticle_id());
            properties.setProperty("from", from);
            HolderUtils.trackEvent(itemView, properties, itemView.getContext(), "recommend_impression");
        }
    }
}

/*
 * Binds one search-recommendation feed entry to a list row and opens the matching article when the
 * row is clicked. render stores the entry's ArticleDetail in a field and fills in the cover, the
 * title, a randomly chosen tag label and a chapter-count label. openArticle later reads that same
 * field to pick where to go, so a click acts on whatever render last bound. A feed without article
 * detail clears the row and removes its click listener.
 */
package ink.qingli.qinglireader.pages.index.search.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.utils.ListRouterUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.dispatch.EmojiClickListener;

public class SearchRecommendListItemHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView mCover;
    private TextView mTitle;
    private TextView mCount;
    private TextView mTag;

    /**
     * Set by render and read by openArticle; it is null after rendering a feed that has no article
     * detail.
     */
    private ArticleDetail articleDetail;

    public SearchRecommendListItemHolder(View itemView) {
        super(itemView);
        mCover = itemView.findViewById(R.id.item_cover);
        mTitle = itemView.findViewById(R.id.item_title);
        mCount = itemView.findViewById(R.id.item_count);
        mTag = itemView.findViewById(R.id.item_tag);
    }

    // Invoked by the click listener set in render()
    public static void onRecommendItemClick(SearchRecommendListItemHolder target, Context activity, String enterFrom, View view) {
        target.openArticle(activity, enterFrom, view);
    }

    /**
     * Articles with at least one chapter open straight in the player, with the entry source passed
     * along; a missing chapter object or a count of zero opens the detail page instead, which
     * takes no source.
     */
    private void openArticle(Context activity, String from_soucre, View view) {
        if (articleDetail.getChapter() != null && articleDetail.getChapter().getChapter_count() > 0) {
            SpRouter.goPlay(activity, articleDetail.getArticle_id(), from_soucre);
        } else {
            SpRouter.goDetail(activity, articleDetail.getArticle_id());
        }
    }

    /**
     * Returns early when the feed has no article detail. In that case the views are cleared and
     * the click listener is removed.
     */
    public void render(Feed item, String enterFrom) {
        if (item.getArticle_detail() == null) {
            articleDetail = null;
            mCover.setController(null);
            mTitle.setText("");
            mTag.setText("");
            mCount.setText("");
            itemView.setOnClickListener(null);
            return;
        }
        Context context = this.itemView.getContext();
        articleDetail = item.getArticle_detail();
        if (articleDetail.getCover() != null) {
            HolderUtils.showCover(articleDetail, mCover);
        }

        if (articleDetail.getTitle() != null) {
            mTitle.setText(articleDetail.getTitle());
        }

        if (articleDetail.getTags() == null || articleDetail.getTags().size() == 0) {
            mTag.setText("");
        } else {
            // subList starts at 1, so the first tag is never picked. The sublist is copied, so
            // the shuffle leaves the article's own tag list untouched.
            List<Tag> tags = new ArrayList<>(articleDetail.getTags().subList(1, articleDetail.getTags().size()));
            Collections.shuffle(tags);
            // When the article has exactly one tag, the copy is empty and the label is not set
            // here.
            if (!tags.isEmpty()) {
                String tagName = tags.get(0).getTag_name();
                // Tag names longer than four characters are cut to their first four, e.g. a
                // six-character name keeps characters 0 to 3, before going into the follow_tag
                // format string.
                tagName = String.format(context.getString(R.string.follow_tag), tagName.length() > 4 ? tagName.substring(0, 4) : tagName);
                mTag.setText(tagName);
            }
        }

        if (articleDetail.getChapter() != null) {
            // The count text comes from ListRouterUtils.chapterCountText and is placed into the
            // chapter_count format string.
            mCount.setText(String.format(itemView.getContext().getString(R.string.chapter_count), ListRouterUtils.chapterCountText(articleDetail)));
        }

        // The listener is rebuilt on every bind with the current context and entry source.
        itemView.setOnClickListener(new EmojiClickListener(this, context, enterFrom, 10));
    }
}

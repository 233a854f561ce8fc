/*
 * Binds one work of a user's list in a RecyclerView. render reads the feed's article detail into
 * the cover, signing badge, title, chapter count and subscribe/view stats, and stores that detail
 * for later clicks. The item's click listener is an EmojiClickListener built from this holder, the
 * context, the source and 17. handleItemClick is the static entry into onItemClick, which opens
 * the player when the article has chapters and the detail page otherwise.
 */
package ink.qingli.qinglireader.pages.user.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.utils.ListRouterUtils;

import app.dispatch.EmojiClickListener;

public class UserWorkListHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView mCover;
    private TextView mTitle;
    private ImageView mSigning;

    private TextView mCount;

    private TextView mStat;

    /**
     * Set by render and read by onItemClick; stays null until a render with an article detail.
     */
    private ArticleDetail articleDetail;

    public UserWorkListHolder(View itemView) {
        super(itemView);

        mCover = itemView.findViewById(R.id.item_cover);
        mSigning = itemView.findViewById(R.id.item_signing);
        mTitle = itemView.findViewById(R.id.item_title);
        mCount = itemView.findViewById(R.id.item_count);
        mStat = itemView.findViewById(R.id.item_stat);
    }

    private void onItemClick(Context context, String source, View view) {
        // Example: a chapter_count of 3 opens the player with the source; a missing chapter object
        // or a count of 0 opens the detail page instead.
        if (null != this.articleDetail.getChapter() && this.articleDetail.getChapter().getChapter_count() > 0) {
            SpRouter.goPlay(context, this.articleDetail.getArticle_id(), source);
        } else {
            SpRouter.goDetail(context, this.articleDetail.getArticle_id());
        }
    }

    public void render(Feed feed, String source) {
        // With no article detail nothing is rebound, so the views and articleDetail keep the
        // previous item's values.
        if (feed.getArticle_detail() == null) {
            return;
        }

        Context context = this.itemView.getContext();

        articleDetail = feed.getArticle_detail();

        if (articleDetail.getCover() != null) {
            HolderUtils.showCover(articleDetail, this.mCover);
        }

        // Any positive sign_pay_status shows the signing badge; zero or less hides it with GONE.
        if (articleDetail.getSign_pay_status() > 0) {
            mSigning.setVisibility(View.VISIBLE);
        } else {
            mSigning.setVisibility(View.GONE);
        }

        // Title, chapter count and stats are only written when present, so a recycled row can keep
        // an earlier item's text when one is missing.
        if (articleDetail.getTitle() != null) {
            mTitle.setText(articleDetail.getTitle());
        }

        if (null != articleDetail.getChapter()) {
            mCount.setText(String.format(itemView.getContext().getString(R.string.chapter_count),
                    ListRouterUtils.chapterCountText(articleDetail)));
        }

        // Fills the stat_without_author format with the subscribe count, then the view count, and
        // is skipped unless both objects exist.
        if (null != articleDetail.getSubscribe() && null != articleDetail.getCounts()) {
            String content = String.format(context.getString(R.string.stat_without_author),
                    String.valueOf(articleDetail.getSubscribe().getSubscribe_count()),
                    String.valueOf(articleDetail.getCounts().getView()));
            mStat.setText(content);
        }

        this.itemView.setOnClickListener(new EmojiClickListener(this, context, source, 17));
    }

    public static void handleItemClick(UserWorkListHolder holder, Context context, String source, View view) {
        holder.onItemClick(context, source, view);
    }
}

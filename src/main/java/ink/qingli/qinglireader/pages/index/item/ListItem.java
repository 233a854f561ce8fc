/*
 * Binds a feed entry to a plain list row with a cover, title, shortened first tag, intro and a
 * status line of serial state, subscribe count and view count. A click on the row goes to
 * openArticleOrReturn, where the position argument decides between opening the article and handing
 * it back to the calling activity as a result.
 */
package ink.qingli.qinglireader.pages.index.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.utils.format.NumFormatUtils;

public class ListItem extends BaseHolder {
    private final TextView mTitle;
    private final TextView mStat;
    private final TextView mTag;
    private final SimpleDraweeView mCover;
    private final TextView mIntro;

    public ListItem(View view) {
        super(view);
        mCover = (SimpleDraweeView) view.findViewById(R.id.item_cover);
        mTitle = (TextView) view.findViewById(R.id.item_title);
        mIntro = (TextView) view.findViewById(R.id.item_intro);
        mTag = (TextView) view.findViewById(R.id.item_tag);
        mStat = (TextView) view.findViewById(R.id.item_stat);
    }

    // position -1 opens the article, otherwise the chosen article is returned to the calling activity
    private void openArticleOrReturn(int position, ArticleDetail detail, String from, Context activity, View v) {
        // When chapters exist, the reader opens with the caller's source string; otherwise the
        // detail page opens.
        if (position == -1) {
            if (detail.getChapter() != null && detail.getChapter().getChapter_count() > 0) {
                SpRouter.goPlay(itemView.getContext(), detail.getArticle_id(), from);
            } else {
                SpRouter.goDetail(itemView.getContext(), detail.getArticle_id());
            }
        } else {
            // This branch needs the context to be an Activity, because it is cast directly. The
            // activity receives RESULT_OK with the article and its position, then closes.
            Activity host = (Activity) activity;
            Intent intent = new Intent();
            intent.putExtra("article_detail", detail);
            intent.putExtra("index", position);
            host.setResult(Activity.RESULT_OK, intent);
            host.finish();
        }
    }

    /**
     * Returns early only when the feed has no article; a position of -1 makes taps open the
     * article.
     */
    public void render(Feed feed, String from, int position) {
        Context activity = itemView.getContext();
        if (feed.getArticle_detail() == null) {
            return;
        }
        ArticleDetail articleDetail = feed.getArticle_detail();

        if (articleDetail.getCover() != null) {
            HolderUtils.showCover(articleDetail, mCover);
        }

        if (articleDetail.getTitle() != null) {
            mTitle.setText(articleDetail.getTitle());
        }

        if (articleDetail.getTags() != null && articleDetail.getTags().size() != 0) {
            String tagSub = articleDetail.getTags().get(0).getTag_name();
            // Tag names longer than four characters are cut to four before going into the
            // follow_tag format, e.g. "abcdef" becomes "abcd".
            String tag = String.format(activity.getString(R.string.follow_tag), tagSub.length() > 4 ? tagSub.substring(0, 4) : tagSub);
            mTag.setText(tag);
        } else {
            // Cleared so a recycled row does not keep an earlier tag.
            mTag.setText("");
        }

        if (!TextUtils.isEmpty(articleDetail.getIntro())) {
            mIntro.setText(articleDetail.getIntro().replaceAll("\\n", ""));
            mIntro.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space the intro takes up in the layout.
            mIntro.setVisibility(View.INVISIBLE);
        }

        // The stat is set only when subscribe and count data both exist and the set state is
        // non-negative, and set state 2 picks the finished text. An empty view count becomes 0,
        // while a non-numeric one makes Long.parseLong throw.
        if (articleDetail.getSubscribe() != null && articleDetail.getCounts() != null && articleDetail.getSet_state() >= 0) {
            String stat = String.format(activity.getString(R.string.article_finish_status_stat),
                    articleDetail.getSet_state() == 2 ? activity.getString(R.string.article_finish) : activity.getString(R.string.article_serialize),
                    NumFormatUtils.getSubscribeNumFormat(articleDetail.getSubscribe().getSubscribe_count()),
                    NumFormatUtils.getSubscribeNumFormat(Long.parseLong(!TextUtils.isEmpty(articleDetail.getCounts().getView()) ? articleDetail.getCounts().getView() : "0"))
            );
            mStat.setText(stat);
        }

        // The lambda captures this bind's position, article and source.
        itemView.setOnClickListener(v -> openArticleOrReturn(position, articleDetail, from, activity, v));
    }
}

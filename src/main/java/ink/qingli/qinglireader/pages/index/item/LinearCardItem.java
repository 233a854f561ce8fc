/*
 * Binds one article to a card row in a recycler list. The constructor looks up the card's child
 * views once, and then either render (from a feed entry) or renderTagProperties (from an article
 * directly) fills them from an ArticleDetail. Both fill methods apply the same rules for the
 * recommend badge, cover, title, author-and-status line, intro, first tag and counts. They differ
 * only in their entry check and in the number passed to LinearCardDispatchClickListener. Tapping
 * the tag chip runs onTagClick, which routes by tag type, and the static openArticle opens the
 * reader or the detail page depending on chapter count.
 */
package ink.qingli.qinglireader.pages.index.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.internal.FlowLayout;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.index.holder.LinearCardDispatchClickListener;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.utils.format.NumFormatUtils;

/**
 * Child views are found once in the constructor, so each rebind only updates them instead of
 * searching the view tree again.
 */
public class LinearCardItem extends BaseHolder {

    private final TextView mTitle;
    private final TextView mIntro;
    private final TextView mStat;
    private final SimpleDraweeView mCover;
    private final TextView mFollowCount;
    private final TextView mFollowCommentCount;
    /**
     * Holds at most one tag chip, because renderTag clears it before adding.
     */
    private final FlowLayout mTag;
    private final LinearLayout mCommunityContainer;
    private final TextView mEditorRecommend;


    public LinearCardItem(@NonNull View itemView) {
        super(itemView);

        mCommunityContainer = (LinearLayout) itemView.findViewById(R.id.community_container);
        mEditorRecommend = (TextView) itemView.findViewById(R.id.editor_recommend);
        mIntro = (TextView) itemView.findViewById(R.id.follow_intro);
        mCover = (SimpleDraweeView) itemView.findViewById(R.id.follow_cover);
        mTitle = (TextView) itemView.findViewById(R.id.follow_title);
        mTag = (FlowLayout) itemView.findViewById(R.id.follow_tag);
        mStat = (TextView) itemView.findViewById(R.id.follow_stat);
        mFollowCount = (TextView) itemView.findViewById(R.id.follow_count);
        mFollowCommentCount = (TextView) itemView.findViewById(R.id.follow_comment_count);
    }

    /**
     * Replaces any chip left by a previous bind with a single chip for the given tag;
     * removeAllViews must come first or a recycled card would pile up chips. The chip is inflated
     * with attachToRoot false so it gets the FlowLayout's layout params, and it is then added by
     * hand.
     */
    private void renderTag(Tag tag, Context context) {
        mTag.removeAllViews();
        mTag.setVisibility(View.VISIBLE);
        View view = LayoutInflater.from(context).inflate(R.layout.components_tag_follow_item, mTag, false);

        TextView tagText = view.findViewById(R.id.tag_item);
        // The tag name is also stored on the chip view itself.
        view.setTag(tag.getTag_name());
        tagText.setText(tag.getTag_name());
        // The lambda captures the tag passed to this call, so a tap routes for the tag bound most
        // recently.
        view.setOnClickListener(v -> onTagClick(tag, v));
        mTag.addView(view);
    }

    /**
     * Returns without touching any view when the context or the article is missing, so the card
     * keeps what the previous bind showed. Cover, title, stat and intro are written only when
     * their data is present, while the badge, tag and both counts are set on every pass through
     * the method.
     */
    public void render(Feed feed) {
        if (itemView.getContext() == null) {
            return;
        }
        if (feed.getArticle_detail() == null) {
            return;
        }
        Context context = itemView.getContext();
        ArticleDetail articleDetail = feed.getArticle_detail();

        // Only the value 1 shows the editor badge; any other value hides it.
        if (articleDetail.getIs_editor_recommend() == 1) {
            mEditorRecommend.setVisibility(View.VISIBLE);
        } else {
            mEditorRecommend.setVisibility(View.GONE);
        }

        if (articleDetail.getCover() != null) {
            HolderUtils.showCover(articleDetail, mCover);
        }

        if (!TextUtils.isEmpty(articleDetail.getTitle())) {
            mTitle.setText(articleDetail.getTitle());
        }

        // The status line needs a named author and a non-negative set state; otherwise mStat is
        // left unchanged.
        if (articleDetail.getAuthor() != null && !TextUtils.isEmpty(articleDetail.getAuthor().getUser_name()) && articleDetail.getSet_state() >= 0) {
            String nickName = articleDetail.getAuthor().getUser_name();
            // Names longer than nine characters are cut to their first nine, e.g. a 12-character
            // name shows only characters 0 to 8.
            if (articleDetail.getAuthor().getUser_name().length() > 9) {
                nickName = nickName.substring(0, 9);
            }
            // Missing chapter info counts as zero episodes; the count is turned into a string with
            // + "" and passed to the format along with the short name and finished or serializing
            // text.
            long set_count = articleDetail.getChapter() != null ? articleDetail.getChapter().getChapter_count() : 0;
            // set state 2 means the article is finished
            String stat = String.format(context.getString(R.string.article_finish_status_episode_count), nickName, set_count + "", articleDetail.getSet_state() == 2 ? context.getString(R.string.article_finish) : context.getString(R.string.article_serialize));
            mStat.setText(stat);
        }

        if (articleDetail.getIntro() != null) {
            // The regex \n removes every newline, so "a\nb" becomes "ab".
            mIntro.setText(articleDetail.getIntro().replaceAll("\\n", ""));
        }

        if (articleDetail.getTags() != null && articleDetail.getTags().size() > 0) {
            // Only the first tag is shown, even when the list holds more.
            Tag tag = articleDetail.getTags().get(0);
            renderTag(tag, context);
        } else {
            mTag.setVisibility(View.GONE);
        }

        if (articleDetail.getSubscribe() != null) {
            // A count of zero or below shows a plain "0" instead of going through the formatter,
            // and a missing subscribe object also shows "0".
            if (articleDetail.getSubscribe().getSubscribe_count() > 0) {
                mFollowCount.setText(NumFormatUtils.getSubscribeNumFormat(articleDetail.getSubscribe().getSubscribe_count()));
            } else {
                mFollowCount.setText("0");
            }
        } else {
            mFollowCount.setText("0");
        }

        // Comment totals follow the same rule as the follow count.
        if (articleDetail.getComment() != null) {
            if (articleDetail.getComment().getAll_count() > 0) {
                mFollowCommentCount.setText(NumFormatUtils.getSubscribeNumFormat(articleDetail.getComment().getAll_count()));
            } else {
                mFollowCommentCount.setText("0");
            }
        } else {
            mFollowCommentCount.setText("0");
        }

        // A new listener is set on every bind and replaces the one from the previous article; the
        // 1 marks binds made through render.
        mCommunityContainer.setOnClickListener(new LinearCardDispatchClickListener(context, articleDetail, 1));
    }

    /**
     * Uses the same filling rules as render, but takes the article directly and also returns when
     * it is null; the listener gets 2 instead of 1.
     */
    public void renderTagProperties(ArticleDetail articleDetail) {
        if (itemView.getContext() == null || articleDetail == null) {
            return;
        }
        Context context = itemView.getContext();

        if (articleDetail.getIs_editor_recommend() == 1) {
            mEditorRecommend.setVisibility(View.VISIBLE);
        } else {
            mEditorRecommend.setVisibility(View.GONE);
        }

        if (articleDetail.getCover() != null) {
            HolderUtils.showCover(articleDetail, mCover);
        }

        if (!TextUtils.isEmpty(articleDetail.getTitle())) {
            mTitle.setText(articleDetail.getTitle());
        }

        if (articleDetail.getAuthor() != null && !TextUtils.isEmpty(articleDetail.getAuthor().getUser_name()) && articleDetail.getSet_state() >= 0) {
            String nickName = articleDetail.getAuthor().getUser_name();
            if (articleDetail.getAuthor().getUser_name().length() > 9) {
                nickName = nickName.substring(0, 9);
            }
            long set_count = articleDetail.getChapter() != null ? articleDetail.getChapter().getChapter_count() : 0;
            // set state 2 means the article is finished
            String stat = String.format(context.getString(R.string.article_finish_status_episode_count), nickName, set_count + "", articleDetail.getSet_state() == 2 ? context.getString(R.string.article_finish) : context.getString(R.string.article_serialize));
            mStat.setText(stat);
        }

        if (articleDetail.getIntro() != null) {
            mIntro.setText(articleDetail.getIntro().replaceAll("\\n", ""));
        }

        if (articleDetail.getTags() != null && articleDetail.getTags().size() > 0) {
            Tag tag = articleDetail.getTags().get(0);
            renderTag(tag, context);
        } else {
            mTag.setVisibility(View.GONE);
        }

        if (articleDetail.getSubscribe() != null) {
            if (articleDetail.getSubscribe().getSubscribe_count() > 0) {
                mFollowCount.setText(NumFormatUtils.getSubscribeNumFormat(articleDetail.getSubscribe().getSubscribe_count()));
            } else {
                mFollowCount.setText("0");
            }
        } else {
            mFollowCount.setText("0");
        }

        if (articleDetail.getComment() != null) {
            if (articleDetail.getComment().getAll_count() > 0) {
                mFollowCommentCount.setText(NumFormatUtils.getSubscribeNumFormat(articleDetail.getComment().getAll_count()));
            } else {
                mFollowCommentCount.setText("0");
            }
        } else {
            mFollowCommentCount.setText("0");
        }

        mCommunityContainer.setOnClickListener(new LinearCardDispatchClickListener(context, articleDetail, 2));
    }

    /**
     * Routes only when the tag has both a non-empty id and a non-empty name. Type 4 opens a tag
     * search by name with 1, and any other type opens the tag page by id and name.
     */
    private void onTagClick(Tag tag, View view) {
        Tag tagSelf = tag;
        if (!TextUtils.isEmpty(tagSelf.getTag_id()) && !TextUtils.isEmpty(tagSelf.getTag_name())) {
            if (tagSelf.getTag_type() == 4) {
                SpRouter.goSearchTag(itemView.getContext(), 1, tagSelf.getTag_name());
            } else {
                SpRouter.goTagId(itemView.getContext(), tagSelf.getTag_id(), tagSelf.getTag_name());
            }
        }
    }

    /**
     * Opens the reader with source "index" when the article has at least one chapter, and its
     * detail page otherwise; a null chapter object also leads to the detail page. The article must
     * not be null.
     */
    public static void openArticle(ArticleDetail finalArticleDetail, Context host, View view) {
        ArticleDetail articleDetail = finalArticleDetail;
        if (articleDetail.getChapter() != null && articleDetail.getChapter().getChapter_count() > 0) {
            SpRouter.goPlay(host, articleDetail.getArticle_id(), "index");
        } else {
            SpRouter.goDetail(host, articleDetail.getArticle_id());
        }
    }
}

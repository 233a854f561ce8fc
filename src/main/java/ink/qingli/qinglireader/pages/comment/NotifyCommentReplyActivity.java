/*
 * Opens the reply screen from a notification, where the caller passes only the article and comment
 * ids, so the top comment and article are fetched here. It reuses CommentReplyActivity's layout,
 * adapter and paging. The top comment request and the article request each report one success to a
 * shared counter set to 2; its succ callback clears the page indicator and calls getData to load
 * replies for the fetched comment. A failure shows the empty page and hides the go-to-detail
 * action, which otherwise opens either the trends detail or the article detail, depending on
 * isItem.
 */
package ink.qingli.qinglireader.pages.comment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.comment.Comment;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.bean.trends.FeedTrends;
import ink.qingli.qinglireader.api.bean.trends.Trends;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.ActionMultiListenterSucc;
import ink.qingli.qinglireader.pages.base.listener.SimpleMultiListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.detail.action.DetailAction;

public class NotifyCommentReplyActivity extends CommentReplyActivity {
    private FeedTrends mFeedTrends;
    private Feed mFeed;
    private String comment_id;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The parent onCreate has already run initOther, initUI and render, with an empty
        // placeholder top comment. The real top comment and the article are requested afterwards.
        super.onCreate(savedInstanceState);
        getTopComment();
    }

    @Override
    public void initOther() {
        // The parent's value is replaced with the article_id extra. The placeholder comment and
        // minimal article detail only keep field access non-null until the fetches complete.
        super.initOther();
        article_id = getIntent().getStringExtra("article_id");
        comment_id = getIntent().getStringExtra("comment_id");
        topComment = new Comment();
        articleDetail = new ArticleDetail();
        articleDetail.setArticle_id(article_id);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        // The action bar's icon is hidden, and its text slot is used as a link to the detail page.
        if (mMore != null) {
            mMore.setVisibility(View.GONE);
        }
        if (mMoreText != null) {
            mMoreText.setVisibility(View.VISIBLE);
            mMoreText.setText(R.string.go_detail);
            mMoreText.setOnClickListener(this::onGoDetailClicked);
        }
    }

    /**
     * Only the author, the comment and the id are copied from the trends post into the detail
     * given to the adapter.
     */
    private ArticleDetail getArticleDetail(Trends item_post_detail) {
        ArticleDetail detail = new ArticleDetail();
        detail.setAuthor(item_post_detail.getAuthor());
        detail.setComment(item_post_detail.getComment());
        detail.setArticle_id(item_post_detail.getItem_id());
        return detail;
    }

    private void getTopComment() {
        // The reload runs only after both requests below have reported success. A null result
        // returns without reporting, so in that case no reload happens.
        SimpleMultiListener listener = new SimpleMultiListener(2, new ActionMultiListenterSucc() {
            @Override
            public void succ() {
                mPageIndicator.clear();
                getData();
            }
        });

        commentAction.getOneComment(new ActionListener<Comment>() {
            @Override
            public void Error(String msg) {
                if (emptyPageHolder != null && mMoreText != null) {
                    emptyPageHolder.show();
                    mMoreText.setOnClickListener(null);
                    mMoreText.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void Succ(Comment data) {
                // The fetched comment replaces the placeholder and is tagged as the header row, so
                // addTitle puts it at index 0 when getData rebuilds the list.
                if (data == null) {
                    return;
                }
                topComment = data;
                data.setTag("comment_hot");
                data.setIsRun("comment_norun");
                listener.multiSucc(1);

            }
        }, article_id, comment_id);
        DetailAction action = new DetailAction(this);
        // isItem chooses the endpoint: trends detail for a feed item, article detail otherwise.
        if (isItem) {
            action.getTrendsDetail(new ActionListener<FeedTrends>() {
                @Override
                public void Error(String msg) {
                    if (emptyPageHolder != null && mMoreText != null) {
                        emptyPageHolder.show();
                        mMoreText.setOnClickListener(null);
                        mMoreText.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void Succ(FeedTrends data) {
                    if (data == null) {
                        return;
                    }
                    mFeedTrends = data;
                    listener.multiSucc(1);
                    // The adapter gets an article detail built from the trends post, because this
                    // result is not an ArticleDetail.
                    mReplyDetailAdapter.setArticleDetail(getArticleDetail(data.getItem_post_detail()));
                }
            }, article_id);
        } else {
            action.getDetail(new ActionListener<Feed>() {
                @Override
                public void Error(String msg) {
                    if (emptyPageHolder != null && mMoreText != null) {
                        emptyPageHolder.show();
                        mMoreText.setOnClickListener(null);
                        mMoreText.setVisibility(View.INVISIBLE);
                    }

                }

                @Override
                public void Succ(Feed data) {
                    if (data == null) {
                        return;
                    }
                    mFeed = data;

                    mReplyDetailAdapter.setArticleDetail(data.getArticle_detail());
                    listener.multiSucc(1);

                }
            }, article_id);
        }
    }

    private void onGoDetailClicked(View v) {
        // Navigation happens only after the matching detail request has succeeded and the article
        // id is non-empty.
        if (isItem) {
            if (mFeedTrends != null && !TextUtils.isEmpty(article_id)) {
                SpRouter.goTrendsDetail(this, article_id);
            }
        } else {
            if (mFeed != null && !TextUtils.isEmpty(article_id)) {
                SpRouter.notifyGoDetail(this, article_id);
            }
        }
    }
}

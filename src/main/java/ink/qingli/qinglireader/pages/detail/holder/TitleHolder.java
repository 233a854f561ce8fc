/*
 * Binds the heading of a comment section: a comment count, a title wrapped in a shared format, and
 * a post-comment button. The flags passed to render adjust the layout: isNew widens the top
 * padding, and disableComment decides whether the post button is shown and wired to the comment
 * editor router.
 */
package ink.qingli.qinglireader.pages.detail.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.constances.DetailContances;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.utils.ui.UIUtils;

public class TitleHolder extends RecyclerView.ViewHolder {

    private TextView mTitle;
    private TextView mCommnetCount;
    private LinearLayout mPostComment;

    public TitleHolder(@NonNull View itemView) {
        super(itemView);

        mTitle = (TextView) itemView.findViewById(R.id.list_detail_title);
        mCommnetCount = (TextView) itemView.findViewById(R.id.list_title);
        mPostComment = (LinearLayout) itemView.findViewById(R.id.detail_post_comment);
    }

    private void postComment(ArticleDetail articleDetail, View view) {
        SpRouter.goCommentPost(this.itemView.getContext(), articleDetail, DetailContances.ARTICLE_POST_COMMENT);
    }

    public void render(ArticleDetail articleDetail, boolean isNew, boolean disableComment) {
        // Without comment data, the count keeps its previous text.
        if (articleDetail.getComment() != null) {
            mCommnetCount.setText(String.format(this.itemView.getContext().getString(R.string.comment_unit), String.valueOf(articleDetail.getComment().getAll_count())));
        }

        if (!TextUtils.isEmpty(articleDetail.getTitle())) {
            mTitle.setText(String.format(this.itemView.getContext().getString(R.string.circle_format), articleDetail.getTitle()));
        } else {
            // An empty title falls back to the trends string inside the same format.
            mTitle.setText(String.format(this.itemView.getContext().getString(R.string.circle_format), this.itemView.getContext().getString(R.string.trends)));
        }

        if (isNew) {
            // This hide is undone by the disableComment check below whenever comments are enabled,
            // so isNew in effect changes only the padding. The top padding becomes 24dp instead of
            // 12dp, with 16dp sides and a 12dp bottom in both cases.
            mPostComment.setVisibility(View.GONE);
            itemView.setPadding(UIUtils.dip2px(16, itemView.getContext()), UIUtils.dip2px(24, itemView.getContext()), UIUtils.dip2px(16, itemView.getContext()), UIUtils.dip2px(12, itemView.getContext()));
        } else {
            itemView.setPadding(UIUtils.dip2px(16, itemView.getContext()), UIUtils.dip2px(12, itemView.getContext()), UIUtils.dip2px(16, itemView.getContext()), UIUtils.dip2px(12, itemView.getContext()));
        }

        if (disableComment) {
            //如果评论关闭了，则不显示
            mPostComment.setVisibility(View.GONE);
        } else {
            mPostComment.setVisibility(View.VISIBLE);
            // The listener is set only when comments are enabled; it passes the whole article and
            // the article post-comment constant to the router.
            mPostComment.setOnClickListener(v -> postComment(articleDetail, v));
        }
    }
}

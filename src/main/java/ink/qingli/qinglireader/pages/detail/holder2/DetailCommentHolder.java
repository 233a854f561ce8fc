/*
 * Binds the comment section of a detail page. It sets a title, the total comment count, and up to
 * three comment rows bound by DetailCommentItemHolder, and switches between the list and an empty
 * view. The more view forwards to a listener supplied by the caller. The post button opens the
 * comment post page through the private onPostClick. The static helpers only forward these clicks.
 */
package ink.qingli.qinglireader.pages.detail.holder2;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.comment.Comment;
import ink.qingli.qinglireader.api.constances.DetailContances;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

import java.util.List;

public class DetailCommentHolder extends RecyclerView.ViewHolder {

    private TextView mTitle;
    private TextView mCount;
    private View mMore;

    private LinearLayout mContainer;
    private View mPostBtn;

    private View mEmpty;

    private LayoutInflater inflater;

    public DetailCommentHolder(@NonNull View itemView) {
        super(itemView);

        mTitle = itemView.findViewById(R.id.detail_comment_title);
        mCount = itemView.findViewById(R.id.detail_comment_count);
        mMore = itemView.findViewById(R.id.detail_comment_more);
        mContainer = itemView.findViewById(R.id.comment_holder);
        mPostBtn = itemView.findViewById(R.id.comment_btn);
        mEmpty = itemView.findViewById(R.id.comment_empty);
        inflater = LayoutInflater.from(itemView.getContext());

    }

    public void render(ArticleDetail articleDetail, List<Comment> comments, View.OnClickListener listener) {
        // If either argument is null, nothing is updated, including the count and listeners.
        if (articleDetail == null || comments == null) {
            return;
        }
        // An empty title leaves the previous title text in place.
        if (!TextUtils.isEmpty(articleDetail.getTitle())) {
            mTitle.setText(String.format(itemView.getContext().getString(R.string.title_format), articleDetail.getTitle()));
        }
        // getComment() must be non-null here; its total count is stringified into the
        // all_count_formart string.
        mCount.setText(String.format(itemView.getContext().getString(R.string.all_count_formart), String.valueOf(articleDetail.getComment().getAll_count())));

        // The empty view and the list container are toggled together, so exactly one of them is
        // visible.
        if (!comments.isEmpty()) {
            mEmpty.setVisibility(View.GONE);
            mContainer.setVisibility(View.VISIBLE);
        } else {
            mEmpty.setVisibility(View.VISIBLE);
            mContainer.setVisibility(View.GONE);
        }

        // At most three previews are shown: ten comments give three rows, and one comment gives
        // one.
        int count = Math.min(3, comments.size());

        // Clearing first keeps a rebind from appending to the previous rows.
        mContainer.removeAllViews();

        for (int i = 0; i < count; i++) {
            Comment comment = comments.get(i);
            DetailCommentItemHolder holder = new DetailCommentItemHolder(inflater.inflate(R.layout.components_comment_item, mContainer, false));
            // The loop index is passed so each item knows its position among the previews.
            holder.render(comment, articleDetail, i);
            mContainer.addView(holder.getItemView());
        }

        // The listener may be null; callListener then ignores the click.
        mMore.setOnClickListener(view -> invokeListener(listener, view));

        mPostBtn.setOnClickListener(view -> forwardPostClick(this, articleDetail, view));

    }


    /**
     * Public entry that forwards to the private null-checked callListener.
     */
    public static void invokeListener(View.OnClickListener listener, View view) {
        callListener(listener, view);
    }


    private static void forwardPostClick(DetailCommentHolder holder, ArticleDetail articleDetail, View item) {
        // Forwards to the holder's private onPostClick with the detail captured at render time.
        holder.onPostClick(articleDetail, item);
    }


    private static void callListener(View.OnClickListener listener, View item) {
        if (listener != null) {
            listener.onClick(item);
        }
    }

    private void onPostClick(ArticleDetail articleDetail, View view) {

        // The detail is passed with DetailContances.ARTICLE_POST_COMMENT.
        SpRouter.goCommentPost(itemView.getContext(), articleDetail, DetailContances.ARTICLE_POST_COMMENT);
    }
}

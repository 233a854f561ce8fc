/*
 * Header holder for the hot-comment section that can collapse it entirely or reveal it with
 * padding.
 */
package ink.qingli.qinglireader.pages.comment.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.tool.PixelExchange;

public class CommentHotListHolder extends RecyclerView.ViewHolder {
    private View mHotComment;
    private TextView mHotCommentTitle;

    public CommentHotListHolder(@Nullable View itemView) {
        super(itemView);
        mHotComment = itemView.findViewById(R.id.hot_comments);
        mHotCommentTitle = itemView.findViewById(R.id.hot_comments_title);
    }

    public void hide() {
        // Padding is zeroed too, so a hidden section takes no space at all.
        mHotComment.setPadding(0, 0, 0, 0);
        mHotCommentTitle.setVisibility(View.GONE);
        mHotComment.setVisibility(View.GONE);
    }

    public void show() {
        // 16 dp, converted to pixels, goes on the left, top and right; the bottom stays 0.
        int padding = PixelExchange.dpToPx(itemView.getContext(), 16);
        mHotComment.setPadding(padding, padding, padding, 0);
        mHotCommentTitle.setVisibility(View.VISIBLE);
        mHotComment.setVisibility(View.VISIBLE);
    }
}

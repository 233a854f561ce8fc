/*
 * Holder for the divider line between comment sections that can collapse it or show it with
 * vertical spacing.
 */
package ink.qingli.qinglireader.pages.comment.holder;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.tool.PixelExchange;

public class CommentLineHolder extends RecyclerView.ViewHolder {
    private View mHotCommentLine;
    private View mHotCommentLineView;

    public CommentLineHolder(@Nullable View itemView) {
        super(itemView);
        mHotCommentLine = itemView.findViewById(R.id.comments_line);
        mHotCommentLineView = itemView.findViewById(R.id.comment_line_view);
    }

    public void hide() {
        // Padding is cleared along with visibility, so the collapsed line leaves no gap.
        mHotCommentLine.setPadding(0, 0, 0, 0);
        mHotCommentLineView.setVisibility(View.GONE);
        mHotCommentLine.setVisibility(View.GONE);
    }

    public void show() {
        // When shown, the line has 16 dp above and 6 dp below, converted to pixels, with no
        // horizontal padding.
        int padding = PixelExchange.dpToPx(itemView.getContext(), 16);
        int padding_bottom= PixelExchange.dpToPx(itemView.getContext(), 6);
        mHotCommentLine.setPadding(0, padding, 0, padding_bottom);
        mHotCommentLineView.setVisibility(View.VISIBLE);
        mHotCommentLine.setVisibility(View.VISIBLE);
    }
}

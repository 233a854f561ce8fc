/*
 * Shows or hides the "no comments" notice above the comment list; the header row itself stays
 * visible either way.
 */
package ink.qingli.qinglireader.pages.detail.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;

public class CommentHeaderHolder extends RecyclerView.ViewHolder {

    private View mNoComment;

    public CommentHeaderHolder(@NonNull View itemView) {
        super(itemView);
        mNoComment = itemView.findViewById(R.id.no_comment);
    }

    public void hide() {
        mNoComment.setVisibility(View.GONE);
    }

    public void show() {
        mNoComment.setVisibility(View.VISIBLE);
    }
}

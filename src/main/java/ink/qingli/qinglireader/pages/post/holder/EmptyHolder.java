package ink.qingli.qinglireader.pages.post.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * empty holder to fill empty position in post page
 */
public class EmptyHolder extends RecyclerView.ViewHolder {
    public EmptyHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * set offset top for empty holder
     *
     * @param offset offset height required
     */
    public void setPadding(int offset) {
        // Sets the top padding only. Left, right and bottom are reset to 0 rather than kept.
        itemView.setPadding(0, offset, 0, 0);
    }
}

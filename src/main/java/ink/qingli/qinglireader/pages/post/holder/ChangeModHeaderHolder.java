/*
 * A RecyclerView view holder that only wraps its item view, with no fields or binding.
 */
package ink.qingli.qinglireader.pages.post.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ChangeModHeaderHolder extends RecyclerView.ViewHolder {
    public ChangeModHeaderHolder(@NonNull View itemView) {
        super(itemView);
    }
}

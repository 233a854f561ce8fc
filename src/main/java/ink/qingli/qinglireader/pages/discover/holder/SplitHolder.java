package ink.qingli.qinglireader.pages.discover.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A view holder with no binding logic; it only keeps the given item view.
 */
public class SplitHolder extends RecyclerView.ViewHolder {
    public SplitHolder(@NonNull View itemView) {
        super(itemView);
    }
}

/*
 * A bare RecyclerView.ViewHolder that only wraps the given item view, with no view references or
 * binding logic.
 */
package ink.qingli.qinglireader.components.play;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleToroViewHolder extends RecyclerView.ViewHolder {

    public SimpleToroViewHolder(@NonNull View itemView) {
        super(itemView);

    }
}

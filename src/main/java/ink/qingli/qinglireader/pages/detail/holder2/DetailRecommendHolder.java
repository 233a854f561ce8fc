/*
 * Holds a recommendation row's view for RecyclerView, with no fields or binding logic of its own.
 */
package ink.qingli.qinglireader.pages.detail.holder2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DetailRecommendHolder extends RecyclerView.ViewHolder {
    public DetailRecommendHolder(@NonNull View itemView) {
        super(itemView);
    }


}

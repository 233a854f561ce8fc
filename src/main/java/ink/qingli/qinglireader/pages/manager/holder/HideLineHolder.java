/*
 * Holds a list row that binds no data and adds no behaviour to its view.
 */
package ink.qingli.qinglireader.pages.manager.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HideLineHolder extends RecyclerView.ViewHolder {

    public HideLineHolder(@NonNull View itemView) {
        super(itemView);
    }

}

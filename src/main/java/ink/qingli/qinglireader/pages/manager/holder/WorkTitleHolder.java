/*
 * Header row of the work-manager list. It takes no data, and its render puts the work_manager
 * string into the list_title view through HolderUtils.
 */
package ink.qingli.qinglireader.pages.manager.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.utils.HolderUtils;

public class WorkTitleHolder extends RecyclerView.ViewHolder {


    private TextView title;

    public WorkTitleHolder(@NonNull View itemView) {
        super(itemView);
        this.title = itemView.findViewById(R.id.list_title);
    }

    public void render() {
        HolderUtils.setStringText(itemView, R.string.work_manager, title);
    }
}

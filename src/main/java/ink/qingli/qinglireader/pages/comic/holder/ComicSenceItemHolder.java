/*
 * Holds a spacer row that render sizes to 64 dp when a top or a bottom gap is requested, and to
 * zero otherwise.
 */
package ink.qingli.qinglireader.pages.comic.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.utils.ui.UIUtils;

public class ComicSenceItemHolder extends RecyclerView.ViewHolder {

    private View mSpace;

    public ComicSenceItemHolder(@NonNull View itemView) {
        super(itemView);
        mSpace = itemView.findViewById(R.id.sence_empty);
    }

    public void render(boolean showTop, boolean showBottom){
        if(showBottom || showTop){
            // New RecyclerView params replace whatever the spacer had, so in both branches its
            // width is match-parent, whatever the layout file says.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(64, itemView.getContext()));
            mSpace.setLayoutParams(layoutParams);
        }else{
            // A zero height collapses the row while keeping it in the list.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(0, itemView.getContext()));
            mSpace.setLayoutParams(layoutParams);
        }
    }
}

/*
 * Sizes the sence_empty spacer: 64dp tall when top or bottom is true, and 0 otherwise.
 */
package ink.qingli.qinglireader.pages.textmode.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.utils.ui.UIUtils;

public class TextModeSenceItemHolder extends RecyclerView.ViewHolder {
    private View mSpace;

    public TextModeSenceItemHolder(@NonNull View itemView) {
        super(itemView);
        mSpace = itemView.findViewById(R.id.sence_empty);
    }

    public void render(boolean top, boolean bottom) {

        if (bottom || top) {
            // -1 is MATCH_PARENT. Fresh params are made on each call, so any margins mSpace had
            // are dropped.
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(-1, UIUtils.dip2px(64, itemView.getContext()));
            mSpace.setLayoutParams(lp);
        } else {
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(-1, UIUtils.dip2px(0, itemView.getContext()));
            mSpace.setLayoutParams(lp);
        }
    }
}

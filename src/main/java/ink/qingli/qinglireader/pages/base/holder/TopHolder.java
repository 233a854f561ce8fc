/*
 * Tints a list header row with a given color.
 */
package ink.qingli.qinglireader.pages.base.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;

public class TopHolder extends RecyclerView.ViewHolder {
    public TopHolder(@NonNull View itemView) {
        super(itemView);
    }

    public void setColor(int color){
        // A color of 0 uses the sp_trans resource instead, so fully transparent black cannot be
        // passed directly.
        if (color==0){
            itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.sp_trans));
        }else{
            itemView.setBackgroundColor(color);
        }
    }
}

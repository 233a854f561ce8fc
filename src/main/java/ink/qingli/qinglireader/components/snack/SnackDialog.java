/*
 * Shows a short text in the holder's item view and hides it two seconds later by posting a delayed
 * task on that same view.
 */
package ink.qingli.qinglireader.components.snack;

import android.view.View;
import android.widget.TextView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;

public class SnackDialog extends BaseHolder {

    private TextView mSnack;

    public SnackDialog(View itemView) {
        super(itemView);
        mSnack = itemView.findViewById(R.id.snack_text);
    }

    private static void hideSnack(SnackDialog holder) {
        holder.hide();
    }

    private void hide() {
        itemView.setVisibility(View.GONE);
    }

    public void show(String text) {
        // A call while the snack is showing is ignored, so the text is not replaced and the hide
        // timer is not restarted. Nothing shows unless the view is currently GONE.
        if (itemView.getVisibility() == View.GONE) {
            mSnack.setText(text);
            itemView.setVisibility(View.VISIBLE);
            // The hide is posted to the item view, so it runs on that view's thread after 2000 ms.
            itemView.postDelayed(() -> hideSnack(this), 2000);
        }
    }

}

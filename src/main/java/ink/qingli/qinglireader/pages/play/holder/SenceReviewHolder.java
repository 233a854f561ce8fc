/*
 * Fills a list row with the name from a Play's action control, formatted into the sence_switch_to
 * string resource.
 */
package ink.qingli.qinglireader.pages.play.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.play.Play;

public class SenceReviewHolder extends RecyclerView.ViewHolder {

    private TextView mSenceText;

    public SenceReviewHolder(@NonNull View itemView) {
        super(itemView);

        mSenceText = itemView.findViewById(R.id.sence_text);
    }

    public void render(Play play) {
        // With no action control the text is left as it was, so a recycled row keeps the previous
        // item's text.
        if (play.getAction_control() == null) {
            return;
        }
        mSenceText.setText(String.format(itemView.getContext().getString(R.string.sence_switch_to), play.getAction_control().getName()));
    }
}

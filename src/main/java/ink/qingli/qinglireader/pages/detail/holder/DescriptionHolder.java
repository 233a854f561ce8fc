/*
 * Binds the article description into an expandable text view that is collapsed to three lines with
 * a "check more" label, whose tap raises the line limit to 200. A missing description shows the
 * "no intro" string instead.
 */
package ink.qingli.qinglireader.pages.detail.holder;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.components.text.ExpandedTextView;

public class DescriptionHolder extends RecyclerView.ViewHolder {

    private ExpandedTextView mDes;

    public DescriptionHolder(@NonNull View itemView) {
        super(itemView);
        mDes = itemView.findViewById(R.id.detail_des);
    }

    public void render(String description) {
        if (TextUtils.isEmpty(description)) {
            mDes.setText(itemView.getContext().getString(R.string.no_intro));
        } else {
            // The text is only set while the view is empty, so once any text is shown, including
            // the "no intro" placeholder, later renders do not replace it.
            if (TextUtils.isEmpty(mDes.getText())) {
                mDes.setText(new SpannableString(description), true, target -> toSpannable(target),
                        v -> expandDescription(DescriptionHolder.this, v), R.string.checkmore, 3);
            }
        }
    }

    public void hide() {
        // Hides the surrounding container, not just the text view, so the section's whole space
        // disappears.
        itemView.findViewById(R.id.des_container).setVisibility(View.GONE);
    }

    public void show() {
        itemView.findViewById(R.id.des_container).setVisibility(View.VISIBLE);
    }

    /**
     * 200 lines is used as the expanded limit; longer descriptions are still cut at that count.
     */
    private void expandText(View v) {
        mDes.setMaxLines(200);
    }

    private static SpannableString createSpannable(CharSequence target) {
        // Copies only the plain characters, so any spans on the input are dropped.
        return new SpannableString(target.toString());
    }

    public static SpannableString toSpannable(CharSequence target) {
        return createSpannable(target);
    }

    public static void expandDescription(DescriptionHolder holder, View v) {
        holder.expandText(v);
    }
}

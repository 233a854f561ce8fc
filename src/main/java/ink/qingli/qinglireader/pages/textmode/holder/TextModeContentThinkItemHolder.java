/*
 * Binds a thought row whose name shows on the right when location is "right" and on the left
 * otherwise; the other name view is hidden.
 */
package ink.qingli.qinglireader.pages.textmode.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.nativeplay.playback.ContentBack;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.utils.ui.UIUtils;

public class TextModeContentThinkItemHolder extends TextModeBaseHolder {
    private TextView mtext;
    private TextView mNameLeft, mNameRight;

    public TextModeContentThinkItemHolder(@NonNull View itemView) {
        super(itemView);
        mtext = itemView.findViewById(R.id.content_text);
        mNameLeft = itemView.findViewById(R.id.content_name);
        mNameRight = itemView.findViewById(R.id.content_right_name);
    }

    public void render(ContentBack current, boolean split) {

        mtext.setText(current.getContent());
        // TextUtils.equals accepts null, so a missing location falls to the left-hand name.
        if (TextUtils.equals(current.getLocation(), "right")) {
            mNameLeft.setVisibility(View.GONE);
            mNameRight.setVisibility(View.VISIBLE);
            mNameRight.setText(current.getName());
        } else {
            mNameLeft.setVisibility(View.VISIBLE);
            mNameRight.setVisibility(View.GONE);
            mNameLeft.setText(current.getName());
        }
        // split sets a 64dp bottom margin; a false split leaves the margin as it was.
        if (split) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lp.bottomMargin = UIUtils.dip2px(64, itemView.getContext());
            itemView.setLayoutParams(lp);
        }
    }
}

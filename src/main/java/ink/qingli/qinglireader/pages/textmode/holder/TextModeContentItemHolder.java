/*
 * Binds a text-mode line that shows its text and the speaker's name on one side. When asked, it
 * adds a 64dp bottom margin. The side comes from the content's location: "right" uses the right
 * name view, and every other value uses the left. Exactly one of the two name views is visible
 * after render.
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

public class TextModeContentItemHolder extends TextModeBaseHolder {
    private TextView mtext;
    private TextView mNameLeft;
    private TextView mNameRight;

    public TextModeContentItemHolder(@NonNull View itemView) {
        super(itemView);
        mtext = itemView.findViewById(R.id.content_text);
        mNameLeft = itemView.findViewById(R.id.content_name);
        mNameRight = itemView.findViewById(R.id.content_right_name);
    }


    public void render(ContentBack content, boolean needBottomSpace) {
        mtext.setText(content.getContent());
        // TextUtils.equals accepts null, so content with no location falls to the left-hand
        // branch.
        if (TextUtils.equals(content.getLocation(), "right")) {
            mNameLeft.setVisibility(View.GONE);
            mNameRight.setVisibility(View.VISIBLE);
            mNameRight.setText(content.getName());
        } else {
            mNameLeft.setVisibility(View.VISIBLE);
            mNameRight.setVisibility(View.GONE);
            mNameLeft.setText(content.getName());
        }
        // Only a bottom margin is set here. The 64dp value is converted to pixels for the device
        // density by UIUtils.dip2px.
        if (needBottomSpace) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.bottomMargin = UIUtils.dip2px(64, itemView.getContext());
            itemView.setLayoutParams(layoutParams);
        }

    }
}

/*
 * Binds one text-mode line that shows its text with the speaker's name on the right. When asked,
 * it adds a 64dp margin above, below or both, to set the line apart at the edges of a block. The
 * margins are changed on the RecyclerView layout params that itemView already has, and are then
 * set back so the change takes effect.
 */
package ink.qingli.qinglireader.pages.textmode.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.nativeplay.playback.ContentBack;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.utils.ui.UIUtils;

public class TextModeContentExtraItemHolder extends TextModeBaseHolder {
    private TextView mtext;
    private TextView mNameRight;

    public TextModeContentExtraItemHolder(@NonNull View itemView) {
        super(itemView);
        mtext = itemView.findViewById(R.id.content_text);
        mNameRight = itemView.findViewById(R.id.content_right_name);
    }


    /**
     * The name always goes in the right-side view, whatever the content's location. Each flag adds
     * its own 64dp margin, so both true gives 64dp on each side.
     */
    public void render(ContentBack content, boolean needBottomSpace, boolean needTopSpace) {
        mtext.setText(content.getContent());
        mNameRight.setText(content.getName());
        if (needBottomSpace) {
            // The cast assumes the holder's item view is attached with RecyclerView.LayoutParams,
            // as RecyclerView items are.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.bottomMargin = UIUtils.dip2px(64, itemView.getContext());
            itemView.setLayoutParams(layoutParams);
        }
        if (needTopSpace) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.topMargin = UIUtils.dip2px(64, itemView.getContext());
            itemView.setLayoutParams(layoutParams);
        }

    }
}

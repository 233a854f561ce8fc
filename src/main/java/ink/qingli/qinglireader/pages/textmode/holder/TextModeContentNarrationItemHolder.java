/*
 * Binds a narration row. On each bind it sets the text and chooses both margins: 64dp on a side
 * whose split flag is set, otherwise the margin the layout gave, recorded in the constructor.
 * Because both sides are written every time, a recycled row never carries a previous bind's 64dp
 * gap.
 */
package ink.qingli.qinglireader.pages.textmode.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.nativeplay.playback.ContentBack;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.utils.ui.UIUtils;

public class TextModeContentNarrationItemHolder extends TextModeBaseHolder {
    private TextView mtext;
    /**
     * The margins the layout gives, which a row without a split keeps.
     */
    private int mTopMargin, mBottomMargin;

    public TextModeContentNarrationItemHolder(@NonNull View itemView) {
        super(itemView);
        mtext = itemView.findViewById(R.id.content_text);
        // The params are read at construction, so the view must already hold
        // RecyclerView.LayoutParams here.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        mTopMargin = lp.topMargin;
        mBottomMargin = lp.bottomMargin;
    }

    public void render(ContentBack current, boolean split, boolean splitTop) {

        mtext.setText(current.getContent());
        if (split) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lp.bottomMargin = UIUtils.dip2px(64, itemView.getContext());
            itemView.setLayoutParams(lp);
        } else {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lp.bottomMargin = mBottomMargin;
            itemView.setLayoutParams(lp);
        }

        // Example: splitTop false with split true keeps the original top margin and gives a 64dp
        // bottom.
        if (splitTop) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lp.topMargin = UIUtils.dip2px(64, itemView.getContext());
            itemView.setLayoutParams(lp);
        } else {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lp.topMargin = mTopMargin;
            itemView.setLayoutParams(lp);
        }
    }
}

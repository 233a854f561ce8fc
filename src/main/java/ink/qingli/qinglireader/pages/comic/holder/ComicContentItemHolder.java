/*
 * Binds a dialogue row of a comic chapter: the content text plus the speaker's name on the left or
 * the right, chosen by the content's location. Danmaku handling is inherited from ComicBaseHolder.
 * Its own render sets only the text, the name side and the bottom margin, and leaves the top
 * margin alone.
 */
package ink.qingli.qinglireader.pages.comic.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.nativeplay.playback.ContentBack;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.utils.ui.UIUtils;

public class ComicContentItemHolder extends ComicBaseHolder {

    private TextView mtext;
    private TextView mNameLeft;
    private TextView mNameRight;
    private Integer mDefaultBottomMargin;

    public ComicContentItemHolder(@NonNull View itemView) {
        super(itemView);
        mtext = itemView.findViewById(R.id.content_text);
        mNameLeft = itemView.findViewById(R.id.content_name);
        mNameRight = itemView.findViewById(R.id.content_right_name);
    }


    public void render(ContentBack contentBack, boolean isBottom) {
        mtext.setText(contentBack.getContent());
        // Only the exact value "right" puts the name on the right; null or any other location puts
        // it on the left. The unused side is hidden so a recycled row never shows a stale name.
        if (TextUtils.equals(contentBack.getLocation(), "right")) {
            mNameLeft.setVisibility(View.GONE);
            mNameRight.setVisibility(View.VISIBLE);
            mNameRight.setText(contentBack.getName());
        } else {
            mNameLeft.setVisibility(View.VISIBLE);
            mNameRight.setVisibility(View.GONE);
            mNameLeft.setText(contentBack.getName());
        }

        // The last row gets a 64dp bottom margin so it can scroll clear of the screen edge.
        // Other rows keep the layout's own bottom margin.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // The default is captured on the first render, before this holder has changed the margin,
        // and reused for every later non-bottom bind.
        if (mDefaultBottomMargin == null) {
            mDefaultBottomMargin = params.bottomMargin;
        }
        params.bottomMargin = isBottom ? UIUtils.dip2px(64, itemView.getContext()) : mDefaultBottomMargin;
        itemView.setLayoutParams(params);

    }
}

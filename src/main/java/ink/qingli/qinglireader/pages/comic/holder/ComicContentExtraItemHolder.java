/*
 * Binds an extra text row of a comic chapter: the content text and a right-side name, with top and
 * bottom margins chosen by the row's position. Danmaku handling is inherited from ComicBaseHolder,
 * and this render does not call renderDanmaku.
 */
package ink.qingli.qinglireader.pages.comic.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.nativeplay.playback.ContentBack;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.utils.ui.UIUtils;

public class ComicContentExtraItemHolder extends ComicBaseHolder {

    private TextView mtext;
    private TextView mNameRight;


    // The layout's own margins, which a recycled row returns to when it needs no extra space.
    private final int mDefaultTopMargin;
    private final int mDefaultBottomMargin;

    public ComicContentExtraItemHolder(@NonNull View itemView) {
        super(itemView);

        mtext = itemView.findViewById(R.id.content_text);
        mNameRight = itemView.findViewById(R.id.content_right_name);
        // The defaults are read once in the constructor, before any render changes them. This
        // requires the item view to already carry RecyclerView.LayoutParams, or the cast fails.
        RecyclerView.LayoutParams defaultParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        mDefaultTopMargin = defaultParams.topMargin;
        mDefaultBottomMargin = defaultParams.bottomMargin;
    }


    public void render(ContentBack contentBack, boolean isBottom, boolean needTopSpace) {
        mtext.setText(contentBack.getContent());
        mNameRight.setText(contentBack.getName());

        // The last row gets 64dp below it; every other row gets the default restored, since a
        // recycled holder may still carry 64dp from an earlier bind.
        if (isBottom) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            params.bottomMargin = UIUtils.dip2px(64, itemView.getContext());
            itemView.setLayoutParams(params);
        } else {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            params.bottomMargin = mDefaultBottomMargin;
            itemView.setLayoutParams(params);
        }

        // The top margin follows the same rule, independently of isBottom, so a single row can get
        // extra space at both ends.
        if (needTopSpace) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            params.topMargin = UIUtils.dip2px(64, itemView.getContext());
            itemView.setLayoutParams(params);
        } else {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            params.topMargin = mDefaultTopMargin;
            itemView.setLayoutParams(params);
        }

    }
}

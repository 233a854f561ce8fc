/*
 * Shows a content entry's text alone in a row and sets both margins on every bind. The bottom is
 * dip2px(64) or the layout's own value, depending on hasExtraBottomSpace. The top is dip2px(64)
 * for title rows or the layout's own value otherwise. Because both margins are written each time,
 * nothing carries over when the holder is recycled.
 */
package ink.qingli.qinglireader.pages.comic.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.nativeplay.playback.ContentBack;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.utils.ui.UIUtils;

public class ComicContentNarrationItemHolder extends ComicBaseHolder {

    private TextView mtext;

    // The layout's own margins, which a recycled row returns to when it needs no extra space.
    private final int mDefaultTopMargin;
    private final int mDefaultBottomMargin;

    public ComicContentNarrationItemHolder(@NonNull View itemView) {
        super(itemView);
        mtext = (TextView) itemView.findViewById(R.id.content_text);
        // Defaults are captured here, before any bind changes them, so they are the inflated
        // layout's values; the item view must already carry RecyclerView.LayoutParams for this
        // cast and read to succeed.
        RecyclerView.LayoutParams defaultParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        mDefaultTopMargin = defaultParams.topMargin;
        mDefaultBottomMargin = defaultParams.bottomMargin;
    }

    public void render(ContentBack content, boolean hasExtraBottomSpace,boolean isTitle){
        mtext.setText(content.getContent());
        if (hasExtraBottomSpace) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.bottomMargin = UIUtils.dip2px(64, itemView.getContext());
            itemView.setLayoutParams(layoutParams);
        } else {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.bottomMargin = mDefaultBottomMargin;
            itemView.setLayoutParams(layoutParams);
        }
        // Unlike the holders that take an ImagesLayout, a title row here always gets dip2px(64),
        // since this render receives neither an index nor a character map.
        if (isTitle) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.topMargin = UIUtils.dip2px(64, itemView.getContext());
            itemView.setLayoutParams(layoutParams);
        } else {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.topMargin = mDefaultTopMargin;
            itemView.setLayoutParams(layoutParams);
        }
    }
}

/*
 * Binds a content entry's text and shows its name in either the left or the right name view,
 * hiding the other, then adjusts only the bottom margin. The layout's own bottom margin is
 * captured lazily, the first time extra space is requested, and is restored on later binds that
 * need none. The top margin is never touched.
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

public class ComicContentThinkItemHolder extends ComicBaseHolder {
    private TextView mtext;
    private TextView mNameLeft;
    private TextView mNameRight;
    /**
     * -1 marks that no default has been captured yet. This relies on the layout's own bottom
     * margin not being negative, since a negative value could not be told apart from that mark.
     */
    private int mDefaultBottomMargin = -1;

    public ComicContentThinkItemHolder(@NonNull View itemView) {
        super(itemView);
        mtext = (TextView) itemView.findViewById(R.id.content_text);
        mNameLeft = (TextView) itemView.findViewById(R.id.content_name);
        mNameRight = (TextView) itemView.findViewById(R.id.content_right_name);
    }

    public void render(ContentBack content,boolean hasExtraBottomSpace){
        mtext.setText(content.getContent());

        // TextUtils.equals tolerates null, so a missing location, like any value other than
        // "right", shows the name on the left.
        if(TextUtils.equals(content.getLocation(),"right")){
            mNameLeft.setVisibility(View.GONE);
            mNameRight.setVisibility(View.VISIBLE);
            mNameRight.setText(content.getName());
        }else{
            mNameLeft.setVisibility(View.VISIBLE);
            mNameRight.setVisibility(View.GONE);
            mNameLeft.setText(content.getName());
        }

        if (hasExtraBottomSpace) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // The default is taken before the first overwrite, so it holds the inflated value and
            // not dip2px(64).
            if (mDefaultBottomMargin < 0) {
                mDefaultBottomMargin = layoutParams.bottomMargin;
            }
            layoutParams.bottomMargin = UIUtils.dip2px(64, itemView.getContext());
            itemView.setLayoutParams(layoutParams);
        } else if (mDefaultBottomMargin >= 0) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.bottomMargin = mDefaultBottomMargin;
            itemView.setLayoutParams(layoutParams);
        }
    }
}

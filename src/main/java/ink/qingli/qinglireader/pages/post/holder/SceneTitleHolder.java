package ink.qingli.qinglireader.pages.post.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.components.indicator.IndexedClickListener;
import ink.qingli.qinglireader.pages.post.listener.SceneTitleListener;

/**
 * holder for scene title item in scene title list
 */
public class SceneTitleHolder extends RecyclerView.ViewHolder {

    // indicator view to indicate selected scene title
    private View mIndicator;

    // title name of scene title item
    private TextView mTitle;

    // context of view in holder
    private Context mContext;

    public SceneTitleHolder(@NonNull View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mIndicator = itemView.findViewById(R.id.scene_title_indicator);
        mTitle = itemView.findViewById(R.id.scene_title);
    }

    // entry point used by the shared click listener
    public static void invokeTitleClick(SceneTitleListener listener, int position, View view) {
        onTitleClick(listener, position, view);
    }

    /**
     * click event for scene title item in scene title list
     *
     * @param listener listener of scene title event
     * @param position position of scene title item in scene title list
     * @param view     view of scene title item
     */
    private static void onTitleClick(SceneTitleListener listener, int position, View view) {
        // listener must be non-null. The position is the one captured when the row was last bound.
        listener.setCurrentTitle(position);
    }

    /**
     * check scene title item when item is selected
     */
    public void checkTitle(boolean checked) {
        // return if context is released
        if (mContext == null) {
            return;
        }
        // Both branches set the same five properties, so a recycled row never mixes selected and
        // unselected styling. setTextSize(float) uses sp, so the sizes are 14sp when selected and
        // 12sp when not.
        if (checked) {
            // set background for scene title item as selected
            itemView.setBackgroundColor(mContext.getResources().getColor(R.color.sp_white));
            // set selected state for scene title item as selected
            mTitle.setSelected(true);
            // set text size and typeface for scene title item as selected
            mTitle.setTextSize(14.0F);
            mTitle.setTypeface(Typeface.DEFAULT_BOLD);
            // show indicator view
            mIndicator.setVisibility(View.VISIBLE);
        } else {
            // set background for scene title item as unselected
            itemView.setBackgroundColor(mContext.getResources().getColor(R.color.btn_gray));
            // set selected state for scene title item as unselected
            mTitle.setSelected(false);
            // set text size and typeface for scene title item as unselected
            mTitle.setTextSize(12.0F);
            mTitle.setTypeface(Typeface.DEFAULT);
            // hide indicator view
            mIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * render scene title item in scene title list
     *
     * @param title    scene title string
     * @param position position of scene title item
     * @param listener listener of scene title event
     * @param checked  state of scene title item selected
     */
    public void render(String title, int position, SceneTitleListener listener, boolean checked) {
        // An empty title skips the whole bind, leaving the previous text, styling and click
        // listener in place.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        // set scene title text
        mTitle.setText(title);
        // The title's selected flag stands for the current styling, so checkTitle runs only when
        // the wanted state differs. If the flag is changed anywhere else, a needed restyle would
        // be skipped.
        if (checked && !mTitle.isSelected()) {
            // mark current scene title as selected
            checkTitle(true);
        } else if (!checked && mTitle.isSelected()) {
            // mark current scene title as unselected
            checkTitle(false);
        }
        // A new listener is set on every bind so its position matches this row after recycling.
        itemView.setOnClickListener(new IndexedClickListener(position, 6, listener));
    }
}

/*
 * Draws the tag picker header: tags laid out four per row in a GridLayout, the tag whose id equals
 * currentTagId marked selected and bold, event tags flagged with an icon, and an expand button
 * that switches between eight tags and all of them. render rebuilds the grid from scratch each
 * time and reads the isExpand field, which bindExpandClick flips. All tag views share one
 * listener, and each carries its tag id as its view tag.
 */
package ink.qingli.qinglireader.pages.story.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.pages.detail.holder.ListenerClickDispatcher;
import ink.qingli.qinglireader.pages.mine.holder.ViewClickDispatcher;

import java.util.List;

public class StoryHeaderHolder extends RecyclerView.ViewHolder {

    private GridLayout mGridLayout;
    private ImageView mExpand;

    /**
     * This flag is kept on the holder across render calls; false limits the grid to the first
     * eight tags, and true shows all of them.
     */
    private boolean isExpand;

    public StoryHeaderHolder(@NonNull View itemView) {
        super(itemView);
        mGridLayout = itemView.findViewById(R.id.story_grid_tag);
        mExpand = itemView.findViewById(R.id.story_expand);
    }

    public void render(Context context, List<Tag> tagList, View.OnClickListener searchListener, View.OnClickListener refreshListener, String currentTagId) {
        // The expand button's dispatcher carries searchListener under code 22, while the tag views
        // below carry refreshListener.
        mExpand.setOnClickListener(new ViewClickDispatcher(22, this, searchListener));
        if (!isExpand) {
            mExpand.setImageResource(R.mipmap.icon_story_expand);
        } else {
            mExpand.setImageResource(R.mipmap.icon_story_pand);
        }


        // Clearing first keeps repeated render calls from stacking duplicate tag views.
        mGridLayout.removeAllViews();
        //将当前查看的内容信息投入到布局中

        LayoutInflater mInflater = LayoutInflater.from(context);

        for (int i = 0; i < tagList.size(); i++) {
            Tag t = tagList.get(i);
            View mTagView = mInflater.inflate(R.layout.components_story_tag_index, mGridLayout, false);
            TextView tagName = mTagView.findViewById(R.id.tag_item);
            ImageView tagEvent = mTagView.findViewById(R.id.tag_event);
            tagName.setText(t.getTag_name());
            // TextUtils.equals tolerates null on either side. Views are inflated fresh on each
            // pass, so only the matching tag needs its typeface changed.
            if (TextUtils.equals(currentTagId, t.getTag_id())) {
                mTagView.setSelected(true);
                tagName.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                mTagView.setSelected(false);
            }
            if (t.getTag_type() == 2) {
                tagEvent.setVisibility(View.VISIBLE);
            } else {
                tagEvent.setVisibility(View.GONE);
            }

            mTagView.setOnClickListener(new ListenerClickDispatcher(14, refreshListener));

            // The tag id stored as the view tag is the only per-tag data on the view, since every
            // tag view shares refreshListener through ListenerClickDispatcher code 14.
            mTagView.setTag(t.getTag_id());

            // The index maps to a cell in a grid four columns wide, with weight 1 in each
            // direction. For example, tag 5 goes to row 1, column 1, and tag 9 to row 2, column 1.
            GridLayout.Spec rowSpec = GridLayout.spec(i / 4, 1f);
            GridLayout.Spec columnSpec = GridLayout.spec(i % 4, 1f);

            GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);

            if (isExpand) {
                mGridLayout.addView(mTagView, params);
            } else {
                // When collapsed, indices 0 to 7 fill two rows, and the rest are inflated but not
                // added; with 11 tags, only 8 appear.
                if (i < 8) {
                    mGridLayout.addView(mTagView, params);
                } else {
                    continue;
                }
            }

        }
    }

    public void show() {
        itemView.findViewById(R.id.header_holder).setVisibility(View.VISIBLE);
    }

    public void hide() {
        itemView.findViewById(R.id.header_holder).setVisibility(View.GONE);
    }

    /**
     * Forwards the click with the same view when a listener exists; a null listener is ignored.
     */
    public static void bindDefaultClick(View.OnClickListener listener, View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }

    public static void bindExpandClick(StoryHeaderHolder target, View.OnClickListener refreshListener, View v) {
        // Flips the state and the icon but does not rebuild the grid, so the new tag count appears
        // only once render runs again. refreshListener must be non-null here, unlike in
        // bindDefaultClick.
        target.isExpand = !target.isExpand;
        if (!target.isExpand) {
            target.mExpand.setImageResource(R.mipmap.icon_story_expand);
        } else {
            target.mExpand.setImageResource(R.mipmap.icon_story_pand);
        }
        refreshListener.onClick(v);
    }
}

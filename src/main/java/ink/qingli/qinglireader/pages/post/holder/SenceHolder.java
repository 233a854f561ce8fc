package ink.qingli.qinglireader.pages.post.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.stream.SenceData;
import ink.qingli.qinglireader.pages.post.listener.SenceClickListener;

/**
 * holder for scene item in scene list
 */
public class SenceHolder extends RecyclerView.ViewHolder {

    // scene cover image
    private SimpleDraweeView mCover;

    // scene name text
    private TextView mName;

    // selected scene cover image
    private SimpleDraweeView mCoverSelected;

    public SenceHolder(@NonNull View itemView) {
        super(itemView);
        mCover = itemView.findViewById(R.id.sence_cover);
        mName = itemView.findViewById(R.id.sence_name);
        mCoverSelected = itemView.findViewById(R.id.sence_cover_selected);
    }

    /**
     * render scene item in scene list
     *
     * @param data                scene data in scene item
     * @param currentBackgroundId id of currently selected background
     * @param senceClickListener  listener of scene item click
     */
    public void render(SenceData data, String currentBackgroundId, SenceClickListener senceClickListener) {
        // load scene cover image
        mCover.setImageURI(data.getUrl());
        // load selected scene cover image
        mCoverSelected.setImageURI(data.getUrl());
        // data must be non-null, since the cover URLs above are read from it without a check. An
        // empty name keeps the previous text.
        if (!TextUtils.isEmpty(data.getName())) {
            // set name of scene item
            mName.setText(data.getName());
        }
        // Exactly one cover is visible at a time. When the ids match, the selected cover shows
        // through its parent container. Two null ids also count as a match.
        if (TextUtils.equals(currentBackgroundId, data.getSence_background_id())) {
            // show selected scene cover for selected scene item
            ((View) mCoverSelected.getParent()).setVisibility(View.VISIBLE);
            mCover.setVisibility(View.GONE);
        } else {
            // hide selected scene for not selected scene item
            ((View) mCoverSelected.getParent()).setVisibility(View.GONE);
            mCover.setVisibility(View.VISIBLE);
        }

        // data and senceClickListener are captured at bind. The listener must be non-null by the
        // time the item is clicked.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pass clicked scene to listener
                senceClickListener.senceClick(data);
            }
        });
    }
}

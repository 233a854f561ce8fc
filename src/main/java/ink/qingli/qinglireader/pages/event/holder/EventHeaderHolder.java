/*
 * A view holder for an event header. It looks up the cover image and the title, time, theme,
 * newest and hotest text views once, when it is built.
 */
package ink.qingli.qinglireader.pages.event.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;

public class EventHeaderHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView mCover;

    private TextView mTitle;

    private TextView mTime;

    private TextView mTheme;

    private TextView mNewest;

    private TextView mHotest;

    public EventHeaderHolder(@NonNull View view) {
        // super(view) must come first; the findViewById lookups then search only this holder's own
        // view tree, so the layout must contain every one of these ids.
        super(view);
        mCover = view.findViewById(R.id.event_cover);
        mTitle = view.findViewById(R.id.event_title);
        mTime  = view.findViewById(R.id.event_time_content);
        mTheme = view.findViewById(R.id.event_theme_content);
        mNewest = view.findViewById(R.id.event_newest);
        mHotest = view.findViewById(R.id.event_hotest);
    }
}

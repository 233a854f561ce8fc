/*
 * Shows an event banner above a tag page when the tag is an event tag, that is, tag_type 2 with a
 * non-null event. render sets the cover and title and toggles the container. setEventContent fills
 * an ExpandedTextView with a "check more" control that lifts the line limit when tapped.
 */
package ink.qingli.qinglireader.pages.index.holder;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.components.text.ExpandedTextView;

public class TagEventHeaderHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private LinearLayout event_container;
    private SimpleDraweeView event_img;
    private TextView event_title;
    private ExpandedTextView event_content;

    public TagEventHeaderHolder(@NonNull View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        event_container = (LinearLayout) itemView.findViewById(R.id.tag_event_container);
        event_img = (SimpleDraweeView) itemView.findViewById(R.id.tag_event_image);
        event_title = (TextView) itemView.findViewById(R.id.tag_event_title);
        event_content = (ExpandedTextView) itemView.findViewById(R.id.tag_event_content);
    }

    private void setEventContent(Tag tag) {
        // Content is written only while the view is still empty, so a later render on the same
        // holder keeps the first event's text.
        if (tag == null || tag.getTag_type() != 2 || tag.getEvent() == null || TextUtils.isEmpty(tag.getEvent().getContent()) || !TextUtils.isEmpty(event_content.getText().toString())) {
            return;
        }
        event_content.setText(new SpannableString(tag.getEvent().getContent()), true, (CharSequence checkMore) -> {
            return new SpannableString(checkMore.toString());
        }, v -> {
            // Tapping the expand control raises the line limit to 200.
            event_content.setMaxLines(200);
        }, R.string.checkmore, 6, true);
    }

    public void hide() {
        event_container.setVisibility(View.GONE);
    }

    /**
     * A tag without an event, or with a type other than 2, hides the container. A null tag returns
     * with visibility unchanged.
     */
    public void render(Tag tag, String HOW) {
        if (mContext == null || tag == null) return;
        if (tag.getEvent() != null) {
            if (tag.getTag_type() == 2) {
                // 活动标签
                if (tag.getEvent().getCover() != null) {
                    event_img.setImageURI(tag.getEvent().getCover().getUrl());
                    // With HOW equal to "tag_banner_model", the image is loaded but then hidden,
                    // and render never makes it visible again.
                    if (TextUtils.equals(HOW, "tag_banner_model")) {
                        event_img.setVisibility(View.GONE);
                    }
                }
                if (tag.getEvent().getTitle() != null) {
                    event_title.setText(tag.getEvent().getTitle());
                }
                setEventContent(tag);
                show();
            } else {
                hide();
            }
        } else {
            hide();
        }
    }

    public void show() {
        event_container.setVisibility(View.VISIBLE);

    }
}

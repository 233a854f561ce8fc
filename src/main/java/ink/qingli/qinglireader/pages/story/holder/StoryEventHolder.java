/*
 * Shows the event block for a tag (image, title, and content text with an expand toggle), visible
 * only when the tag has type 2 and an event attached. render fills the views and decides
 * visibility, setEventContent fills the content, and bindExpandClick switches the content between
 * four lines and an effectively unlimited count. The static click handler reads the holder's views
 * and context directly.
 */
package ink.qingli.qinglireader.pages.story.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.pages.mine.holder.ViewClickDispatcher;
import ink.qingli.qinglireader.utils.font.SetTextUserFontText;

public class StoryEventHolder extends RecyclerView.ViewHolder {

    private View event_container;
    private SimpleDraweeView event_img;
    private TextView event_title;
    private TextView event_content;
    private View event_expand;
    private ImageView event_expand_image;
    private TextView event_expand_tv;
    private TextView event_tv;

    private Context mContext;

    public StoryEventHolder(@NonNull View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        event_container = itemView.findViewById(R.id.tag_event_container);
        event_img = itemView.findViewById(R.id.tag_event_image);
        event_title = itemView.findViewById(R.id.tag_event_title);
        event_content = itemView.findViewById(R.id.tag_event_content);
        event_tv = itemView.findViewById(R.id.event_title);
        event_expand = itemView.findViewById(R.id.event_expand);
        event_expand_image = itemView.findViewById(R.id.event_expand_image);
        event_expand_tv = itemView.findViewById(R.id.event_expand_tv);
    }

    private void setEventContent(Tag tag) {
        // Content is written only while the text view is still empty, so later render calls on the
        // same holder keep the first content and do not attach a second expand listener. The
        // condition also requires tag type 2, a non-null event and non-empty event content.
        if (tag != null && tag.getTag_type() == 2 && tag.getEvent() != null && !TextUtils.isEmpty(tag.getEvent().getContent()) && TextUtils.isEmpty(event_content.getText().toString())) {
            event_content.setText(tag.getEvent().getContent());
            event_expand.setOnClickListener(new ViewClickDispatcher(21, this, tag));
        }
    }

    public void render(Tag tag, String tagId) {
        if (mContext == null || tag == null) {
            return;
        }
        SetTextUserFontText.setText(mContext, event_tv, 24);
        if (tag.getEvent() != null) {
            if (tag.getTag_type() == 2) {
                if (tag.getEvent().getCover() != null) {
                    event_img.setImageURI(tag.getEvent().getCover().getUrl());
                    // When tagId equals "tag_banner_model", the image URI is still set but the
                    // image view is hidden; any other tagId leaves the image's visibility
                    // untouched.
                    if (TextUtils.equals(tagId, "tag_banner_model")) {
                        event_img.setVisibility(View.GONE);
                    }
                }
                if (tag.getEvent().getTitle() != null) {
                    event_title.setText(tag.getEvent().getTitle());
                }
                setEventContent(tag);
                // Only a type 2 tag with an event reaches show; a null event or any other type
                // hides the whole container.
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

    public void hide() {
        event_container.setVisibility(View.GONE);
    }

    public static void bindExpandClick(StoryEventHolder target, Tag tag, View v) {
        // The current maxLines is the only toggle state. Exactly 4 counts as collapsed and expands
        // to 999 with the arrow turned 180 degrees; any other value collapses back to 4 with the
        // arrow at 0. tag.getEvent() must be non-null, which setEventContent checked before
        // attaching this listener.
        if (target.event_content.getMaxLines() == 4) {
            target.event_content.setMaxLines(999);
            target.event_content.setText(tag.getEvent().getContent());
            target.event_expand_image.setRotation(180);
            target.event_expand_tv.setText(target.mContext.getString(R.string.less_info));
        } else {
            target.event_content.setMaxLines(4);
            target.event_content.setText(tag.getEvent().getContent());
            target.event_expand_image.setRotation(0);
            target.event_expand_tv.setText(target.mContext.getString(R.string.more_info));
        }
    }
}

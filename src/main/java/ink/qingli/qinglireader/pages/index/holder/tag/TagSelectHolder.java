/*
 * Binds one selectable tag in a RecyclerView row: it shows the tag's name, makes the add icon
 * visible, and reports a tap anywhere on the row to the listener's add callback.
 */
package ink.qingli.qinglireader.pages.index.holder.tag;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.pages.index.listener.TagTouchListener;

public class TagSelectHolder extends RecyclerView.ViewHolder {

    private TextView mName;
    private ImageView mAdd;

    public TagSelectHolder(@NonNull View itemView) {
        super(itemView);
        mName = (TextView) itemView.findViewById(R.id.icon_text);
        mAdd = (ImageView) itemView.findViewById(R.id.icon_add);
    }

    public void render(Tag tag, TagTouchListener touchListener) {
        // With a null tag nothing is bound, so the row keeps whatever an earlier bind set on it.
        if (tag == null) {
            return;
        }
        mName.setText(tag.getTag_name());
        mAdd.setVisibility(View.VISIBLE);

        itemView.setOnClickListener(v -> {
            // The listener may be null, in which case taps do nothing.
            if (touchListener != null) {
                touchListener.add(tag);
            }
        });
    }

}

/*
 * Binds one tag in the chosen-tags list. Its look and tap behaviour depend on whether the tag is
 * fixed and whether edit mode (flag) is on. A tag is fixed when type is 0 or is_pinned is 1. Fixed
 * tags never show the cancel icon, and their text is gray in edit mode and black otherwise.
 * Removable tags show the cancel icon only in edit mode, where a tap deletes them; outside edit
 * mode a tap is reported as a click.
 */
package ink.qingli.qinglireader.pages.index.holder.tag;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.pages.index.listener.TagTouchListener;

public class TagSelectedHolder extends RecyclerView.ViewHolder {

    private TextView mName;
    private ImageView mCancel;

    public TagSelectedHolder(@NonNull View itemView) {
        super(itemView);
        mName = (TextView) itemView.findViewById(R.id.icon_text);
        mCancel = (ImageView) itemView.findViewById(R.id.icon_close);
    }

    public void render(int type, Tag tag, TagTouchListener touch, boolean flag) {

        if (tag == null) {
            return;
        }

        mName.setText(tag.getTag_name());

        // For example, type 3 with is_pinned 0 in edit mode takes the else branch and shows the
        // cancel icon.
        if (type == 0 || tag.getIs_pinned() == 1) {

            if (flag) {
                mName.setTextColor(ResourcesCompat.getColor(itemView.getResources(), R.color.text_gray, null));
            } else {
                mName.setTextColor(ResourcesCompat.getColor(itemView.getResources(), R.color.text_black, null));
            }

            mCancel.setVisibility(View.GONE);

        } else {
            if (flag) {
                mCancel.setVisibility(View.VISIBLE);
            } else {
                mCancel.setVisibility(View.GONE);
            }
        }

        itemView.setOnClickListener(v -> {
            // In edit mode only removable (non-first, unpinned) tags can be deleted
            if (flag) {
                if (type != 0 && tag.getIs_pinned() == 0 && touch != null) {
                    touch.delete(tag);
                }
            } else if (touch != null) {
                touch.click(tag);
            }
        });
    }

}

/*
 * Binds one tag row in a RecyclerView list: the cover image, the position number in a number font,
 * and the tag name. The row's click goes to a ViewClickDispatcher, and outside code reaches the
 * private routing in onTagClick only through the static handleTagClick. The tag id is also stored
 * as the row's view tag.
 */
package ink.qingli.qinglireader.pages.story.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.mine.holder.ViewClickDispatcher;
import ink.qingli.qinglireader.utils.font.SetTextUserFontText;

public class StoryTagBoxHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView tagImg;
    private TextView tagIndex, tagItem;

    public StoryTagBoxHolder(@NonNull View itemView) {
        super(itemView);

        tagImg = itemView.findViewById(R.id.tag_img);
        tagIndex = itemView.findViewById(R.id.tag_index);
        tagItem = itemView.findViewById(R.id.tag_item);
    }

    public void render(Context context, Tag tag, int index) {
        // The image is set only when a cover with a non-empty URL exists. Otherwise the image
        // is cleared.
        if (tag.getTag_cover() != null && !TextUtils.isEmpty(tag.getTag_cover().getUrl())) {
            tagImg.setImageURI(tag.getTag_cover().getUrl());
        } else {
            // The null cast selects the String overload; clearing matters because a recycled row
            // would otherwise keep the previous tag's image.
            tagImg.setImageURI((String) null);
        }

        // The index is shown exactly as passed, with no offset added here.
        tagIndex.setText(String.valueOf(index));
        SetTextUserFontText.setNum(context, tagIndex, 24);

        tagItem.setText(tag.getTag_name());

        itemView.setOnClickListener(new ViewClickDispatcher(24, this, tag));
        itemView.setTag(tag.getTag_id());
    }

    //绑定标签点击事件
    private void onTagClick(Tag tag, View v) {
            //点击后根据标签类型进行跳转
            if (tag.getTag_type() == 4) {
                // Type 4 is the type StoryPostActivity gives to user-typed tags; those open a
                // search by name, and every other type opens by its id.
                SpRouter.goSearchTag(itemView.getContext(), 1, tag.getTag_name());
            } else {
                SpRouter.goTagId(itemView.getContext(), tag.getTag_id(), tag.getTag_name());
            }
    }

    /*
    供点击监听调用
    */
    public static void handleTagClick(StoryTagBoxHolder tagBoxHolder, Tag tag, View v){
        tagBoxHolder.onTagClick(tag, v);
    }
}

/*
 * Renders a character's dialogue line in the mine layout: a formatted name, a base avatar and an
 * emoji avatar, then the text through renderContent from BaseContentComponents. Both image URLs
 * are looked up in the preloaded character data by the control's character id. The emoji URL is
 * further matched by emoji type id. The text line limit is 4, set in the constructor and again
 * after each end.
 */
package ink.qingli.nativeplay.components;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.nativeplay.R;
import ink.qingli.nativeplay.base.BaseContentComponents;
import ink.qingli.nativeplay.bean.ActionControl;
import ink.qingli.nativeplay.bean.CharacterData;
import ink.qingli.nativeplay.bean.EmojiData;
import ink.qingli.nativeplay.bean.PlayCallBack;
import ink.qingli.nativeplay.bean.PreloadResource;
import ink.qingli.nativeplay.utils.image.AvatarScaleType;

import java.util.List;

public class MineContentHolder extends BaseContentComponents {
    private TextView mName;
    private SimpleDraweeView mAvatar;
    private SimpleDraweeView mAvatarEmoji;

    public MineContentHolder(View itemView) {
        super(itemView);
        mAvatar = itemView.findViewById(R.id.mine_avatar);
        mName = itemView.findViewById(R.id.mine_name);
        textView = itemView.findViewById(R.id.mine_content);
        mAvatarEmoji = itemView.findViewById(R.id.mine_avatar_emoji);
        maxLines = 4;
    }

    @Override
    public void end() {
        super.end();
        maxLines = 4;
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * With no character on the control only the text is rendered, and the name and avatar views
     * keep whatever they showed before.
     */
    public void render(ActionControl control, PlayCallBack callBack, PreloadResource resource) {
        if (control.getCharacter() != null) {
            mName.setText(String.format(itemView.getContext().getString(R.string.name_format), control.getCharacter().getName()));
            mAvatar.getHierarchy().setActualImageScaleType(new AvatarScaleType(itemView.getContext(), control.getCharacter()));
            mAvatar.setImageURI(findUrl(control, resource));

            mAvatarEmoji.setImageURI(findEmojiUrl(control, resource));
            mAvatarEmoji.getHierarchy().setActualImageScaleType(new AvatarScaleType(itemView.getContext(), control.getCharacter()));
        }
        renderContent(control, callBack);
    }

    /**
     * The first character entry with a matching id wins; a null list, a null character or no match
     * gives an empty string.
     */
    private String findUrl(ActionControl control, PreloadResource resource) {
        String url = "";
        if (resource.getCharacter_data() == null || control.getCharacter() == null) {
            return url;
        }
        for (CharacterData characterData : resource.getCharacter_data()) {
            if (TextUtils.equals(control.getCharacter().getCharacter_id(), characterData.getCharacter_id())) {
                url = characterData.getBase_url();
                break;
            }
        }
        return url;
    }

    /**
     * Searches only the first character entry with a matching id: for character c1 with emoji
     * types happy and sad, type sad returns that entry's diff URL. A type with no entry returns an
     * empty string even if a later c1 entry has it, because the outer loop breaks after the first
     * id match.
     */
    private String findEmojiUrl(ActionControl control, PreloadResource resource) {
        String url = "";
        if (resource.getCharacter_data() == null || control.getCharacter() == null) {
            return url;
        }
        for (CharacterData characterData : resource.getCharacter_data()) {
            if (TextUtils.equals(control.getCharacter().getCharacter_id(), characterData.getCharacter_id())) {
                List<EmojiData> emojiDataList = characterData.getEmoji_data();
                if (emojiDataList != null) {
                    for (EmojiData emojiData : emojiDataList) {
                        if (TextUtils.equals(emojiData.getEmoji_type_id(), control.getCharacter().getEmoji_type_id())) {
                            url = emojiData.getDiff_url();
                            break;
                        }
                    }
                }
                break;
            }
        }
        return url;
    }
}

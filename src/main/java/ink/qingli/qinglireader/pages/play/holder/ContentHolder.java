/*
 * Binds one character dialogue row of a play. The avatar image uses a scale type built from the
 * character's avatar config. The name is formatted and drawn on a rounded background whose colour
 * is looked up from the character id. The line's content fills the text view. Tapping the row
 * sends the play's stream id to the review listener.
 */
package ink.qingli.qinglireader.pages.play.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.play.Play;
import ink.qingli.qinglireader.components.play.SimpleToroViewHolder;
import ink.qingli.qinglireader.pages.play.listener.OnReviewClick;
import ink.qingli.qinglireader.utils.color.IdColorGenerate;
import ink.qingli.qinglireader.utils.scaletype.CharacterReviewType;
import ink.qingli.qinglireader.utils.ui.RectangleShapeUtils;
import ink.qingli.qinglireader.utils.ui.UIUtils;

public class ContentHolder extends SimpleToroViewHolder {

    private SimpleDraweeView mAvatar;
    private TextView mName;
    private TextView mContent;

    public ContentHolder(@NonNull View itemView) {
        super(itemView);
        mAvatar = (SimpleDraweeView) itemView.findViewById(R.id.dialog_avatar);
        mName = (TextView) itemView.findViewById(R.id.dialog_name);
        mContent = (TextView) itemView.findViewById(R.id.dialog_content);
    }

    public void render(Play play, OnReviewClick ricListener){
        // Without action control or a character, the method returns before touching any view or
        // the click listener, so the row keeps whatever it showed before.
        if(play.getAction_control() == null){
            return;
        }
        if(play.getAction_control().getCharacter() == null){
            return;
        }
        ink.qingli.qinglireader.api.bean.character.Character character = play.getAction_control().getCharacter();
        mAvatar.setImageURI(character.getUrl());

        // A new scale type is built on every bind, because each character carries its own avatar
        // config.
        mAvatar.getHierarchy().setActualImageScaleType(new CharacterReviewType(character.getAvatar_config(), itemView.getContext()));
        mName.setText(String.format(itemView.getContext().getString(R.string.name_format), character.getName()));
        // The colour resource comes from IdColorGenerate using only the character id. Rows for the
        // same character therefore get the same name background.
        RectangleShapeUtils.drawRoundedRectAngleBackground(UIUtils.dip2px(4, itemView.getContext()),
                UIUtils.dip2px(12, itemView.getContext()),
                itemView.getContext().getResources().getColor(IdColorGenerate.getColorIdById(character.getCharacter_id())),
                mName);
        mContent.setText(play.getAction_control().getContent());

        // The listener is replaced on each bind, so a tap reports the play from the latest render.
        itemView.setOnClickListener(v -> {
            reviewClick(ricListener, play, v);
        });
    }

    /**
     * Does nothing when no listener was passed. Only the stream id reaches the listener; the view
     * argument is not used.
     */
    static void reviewClick(OnReviewClick ricListener, Play play, View v) {
        if(ricListener != null){
            ricListener.onClick(play.getStream_id());
        }
    }
}

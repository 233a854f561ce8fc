/*
 * Binds an extra-character dialogue row: the content text, plus the formatted name when the
 * extra's name is not empty. Tapping the row sends the play's stream id to the review listener.
 */
package ink.qingli.qinglireader.pages.play.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.play.Play;
import ink.qingli.qinglireader.components.play.SimpleToroViewHolder;
import ink.qingli.qinglireader.pages.play.listener.OnReviewClick;

public class ExtraHolder extends SimpleToroViewHolder {

    private TextView mContent;
    private TextView mName;
    private ImageView mAvatar;


    public ExtraHolder(@NonNull View itemView) {
        super(itemView);
        mContent = (TextView) itemView.findViewById(R.id.dialog_content);
        mName = (TextView) itemView.findViewById(R.id.dialog_name);
        mAvatar = (ImageView) itemView.findViewById(R.id.dialog_avatar);
    }

    public void render(Play play, OnReviewClick ricListener){
        // Both the action control and its extra are required. Otherwise no view or click listener
        // is touched.
        if(play.getAction_control() == null || play.getAction_control().getExtra() == null){
            return;
        }
        mContent.setText(play.getAction_control().getContent());
        if(play.getAction_control().getExtra() == null){
            return;
        }
        // An empty name leaves mName with whatever text it held before.
        if (!TextUtils.isEmpty(play.getAction_control().getExtra().getName())) {
            mName.setText(String.format(itemView.getContext().getString(R.string.name_format), play.getAction_control().getExtra().getName()));
        }
        itemView.setOnClickListener(v -> {
            reviewClick(ricListener, play, v);
        });
    }

    /**
     * Does nothing when no listener was passed. Only the stream id is forwarded.
     */
    static void reviewClick(OnReviewClick ricListener, Play play, View v) {
        if(ricListener != null){
            ricListener.onClick(play.getStream_id());
        }
    }
}

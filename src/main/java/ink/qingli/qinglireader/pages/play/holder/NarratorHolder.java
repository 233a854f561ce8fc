/*
 * Binds a narrator line: it sets the content text from the action control and makes a tap send the
 * play's stream id to the review listener.
 */
package ink.qingli.qinglireader.pages.play.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.play.Play;
import ink.qingli.qinglireader.components.play.SimpleToroViewHolder;
import ink.qingli.qinglireader.pages.play.listener.OnReviewClick;

public class NarratorHolder extends SimpleToroViewHolder {

    private TextView mContent;

    public NarratorHolder(@NonNull View itemView) {
        super(itemView);
        mContent = (TextView) itemView.findViewById(R.id.dialog_content);
    }

    public void render(Play play, OnReviewClick ricListener){
        // Without action control, the method returns before touching the text or the click
        // listener, so the row keeps its earlier state.
        if(play.getAction_control() == null){
            return;
        }
        mContent.setText(play.getAction_control().getContent());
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

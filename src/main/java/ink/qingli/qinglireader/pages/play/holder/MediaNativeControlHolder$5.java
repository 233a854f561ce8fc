/*
 * Handles the result of an unsubscribe request from MediaNativeControlHolder. Failure shows a
 * short failure toast. Success restores the follow icon and subscribe label, sets the article's
 * user_subscribed flag to 0 and returns that state as the Activity result.
 */
package ink.qingli.qinglireader.pages.play.holder;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;

public class MediaNativeControlHolder$5 implements ActionListener<String> {
    public final MediaNativeControlHolder this$0;
    public final ImageView val$img;
    public final TextView val$tv;

    public MediaNativeControlHolder$5(MediaNativeControlHolder mediaNativeControlHolder1, ImageView imageView, TextView textView) {
        this.this$0 = mediaNativeControlHolder1;
        val$img = imageView;
        val$tv = textView;
    }

    @Override
    public void Error(String error_text) {
        // Duration 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.this$0.itemView.getContext(), this.this$0.itemView.getContext().getString(R.string.operation_fail), 0).show();
    }

    @Override
    public void Succ(String data) {
        val$img.setImageResource(R.mipmap.icon_play_follow);
        val$tv.setText(this.this$0.itemView.getContext().getString(R.string.subcribe_work));
        this.this$0.articleDetail.getSubscribe().setUser_subscribed(0);
        // Mirrors the subscribe callback with RESULT_OK (-1) and subscribe=0, and likewise
        // requires the item view's context to be an Activity. Unlike subscribing, no toast or
        // notify dialog is shown on success.
        Intent intent = new Intent();
        intent.putExtra("subscribe", 0);
        ((Activity) this.this$0.itemView.getContext()).setResult(-1, intent);
    }
}

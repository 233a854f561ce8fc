/*
 * Handles the result of a subscribe request started from MediaNativeControlHolder. On failure it
 * shows a short failure toast. On success it switches the given icon and label to the subscribed
 * state and sets the article's user_subscribed flag to 1. It then has the holder's
 * NotifyGuideDialog check notification settings and reports the change through the hosting
 * Activity's result.
 */
package ink.qingli.qinglireader.pages.play.holder;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.dialog.NotifyGuideDialog;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;

public class MediaNativeControlHolder$4 implements ActionListener<String> {
    public final MediaNativeControlHolder this$0;
    public final ImageView val$img;
    public final TextView val$tv;

    public MediaNativeControlHolder$4(MediaNativeControlHolder mediaNativeControlHolder1, ImageView imageView, TextView textView) {
        this.this$0 = mediaNativeControlHolder1;
        val$img = imageView;
        val$tv = textView;
    }

    @Override
    public void Error(String error_text) {
        Toast.makeText(this.this$0.itemView.getContext(), this.this$0.itemView.getContext().getString(R.string.operation_fail), 0).show();
    }

    @Override
    public void Succ(String data) {
        // The item view's context is cast to Activity here and below, so the holder must be shown
        // inside an Activity. The success toast is skipped once that Activity is finishing, and it
        // uses the application context.
        if (!((Activity) this.this$0.itemView.getContext()).isFinishing()) {
            Toast.makeText(this.this$0.itemView.getContext().getApplicationContext(), this.this$0.itemView.getContext().getString(R.string.like_toast), 0).show();
        }
        val$img.setImageResource(R.mipmap.icon_play_followed);
        val$tv.setText(this.this$0.itemView.getContext().getString(R.string.has_subscribe));
        this.this$0.articleDetail.getSubscribe().setUser_subscribed(1);
        // The dialog is created on the first successful subscribe and reused by the same holder
        // afterwards.
        if (this.this$0.notifyGuideDialog == null) {
            this.this$0.notifyGuideDialog = new NotifyGuideDialog(this.this$0.itemView.getContext());
        }
        this.this$0.notifyGuideDialog.checkNotifyEnable();
        // Result code -1 is Activity.RESULT_OK, and the extra subscribe=1 goes back to whichever
        // activity started this one.
        Intent intent = new Intent();
        intent.putExtra("subscribe", 1);
        ((Activity) this.this$0.itemView.getContext()).setResult(-1, intent);
    }
}

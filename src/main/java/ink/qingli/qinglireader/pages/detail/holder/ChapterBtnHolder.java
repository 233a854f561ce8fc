/*
 * Binds the chapter-list button row, showing a formatted "updated at" line when the article has a
 * non-zero update time and hiding it otherwise. The whole row forwards clicks to the given
 * listener through runClick, which ignores the click when the listener is null.
 */
package ink.qingli.qinglireader.pages.detail.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.utils.format.TimeFormat;

public class ChapterBtnHolder extends RecyclerView.ViewHolder {

    private TextView mUtime;

    public ChapterBtnHolder(@NonNull View itemView) {
        super(itemView);
        mUtime = itemView.findViewById(R.id.utime);
    }

    public void render(ArticleDetail articleDetail, View.OnClickListener listener) {
        // Returning on a null article also skips attaching the click listener.
        if (articleDetail == null)
            return;
        // A utime of 0 is treated as "no update time" and hides the label.
        if (articleDetail.getUtime() != 0) {
            mUtime.setVisibility(View.VISIBLE);
            mUtime.setText(String.format(itemView.getContext().getString(R.string.update_time), TimeFormat.timeFormat(articleDetail.getUtime())));
        } else {
            mUtime.setVisibility(View.GONE);
        }
        itemView.setOnClickListener(v -> runClick(listener, v));
    }

    private static void dispatchClick(View.OnClickListener listener, View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }

    public static void runClick(View.OnClickListener listener, View v) {
        dispatchClick(listener, v);
    }
}

/*
 * Binds a floating action bar whose root view is shown, hidden, faded, tinted and padded directly,
 * with a title plus back and "more" buttons. Click wiring goes through the static run*Click
 * methods, which forward to private helpers that drop the click when the listener is null, so
 * callers may pass null. isHide only reports GONE, so a bar made INVISIBLE elsewhere still counts
 * as shown.
 */
package ink.qingli.qinglireader.pages.detail.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.utils.ui.UIUtils;

public class ActionFloatHolder extends BaseHolder {

    private View mFloatBack;
    private TextView mFloatTitle;
    private ImageView mFloatMore;

    public ActionFloatHolder(View itemView) {
        super(itemView);
        mFloatTitle = itemView.findViewById(R.id.action_title_float);
        mFloatBack = itemView.findViewById(R.id.actionbar_back_float);
        mFloatMore = itemView.findViewById(R.id.actionbar_more_float);
    }

    public void setBackgroundColor(@ColorInt int color) {
        itemView.setBackgroundColor(color);
    }

    public void setAlpha(float alpha) {
        itemView.setAlpha(alpha);
    }

    /**
     * An empty or null title is ignored, so the text bound by an earlier call stays on screen.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title))
            return;
        mFloatTitle.setText(title);
    }

    public void hide() {
        itemView.setVisibility(View.GONE);
    }

    /**
     * Left and right padding are reset to zero and the bottom is always 12dp converted to pixels,
     * so only the top inset is caller-controlled.
     */
    public void setPaddingTop(int top) {
        itemView.setPadding(0, top, 0, UIUtils.dip2px(12, itemView.getContext()));
    }

    public void setBack(final View.OnClickListener listener) {
        mFloatBack.setOnClickListener(v -> runBackClick(listener, v));
    }

    /**
     * The "more" button is made visible here, so it only appears once a listener has been
     * attached, even a null one.
     */
    public void setMore(final View.OnClickListener listener) {
        mFloatMore.setVisibility(View.VISIBLE);
        mFloatMore.setOnClickListener(v -> runMoreClick(listener, v));
    }

    /**
     * Only swaps the icon; visibility and click handling still depend on setMore.
     */
    public void setMoreResource() {
        mFloatMore.setImageResource(R.mipmap.icon_share);
    }


    public boolean isHide() {
        return itemView.getVisibility() == View.GONE;
    }

    public void show() {
        itemView.setVisibility(View.VISIBLE);
    }

    private static void onBackClick(View.OnClickListener listener, View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }

    private static void onMoreClick(View.OnClickListener listener, View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }

    public static void runBackClick(View.OnClickListener listener, View v) {
        onBackClick(listener, v);
    }

    public static void runMoreClick(View.OnClickListener listener, View v) {
        onMoreClick(listener, v);
    }
}

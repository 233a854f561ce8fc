/*
 * Binds a full-page empty or error state: a message, a warning line, an image and an optional
 * action button. The root view swallows clicks from construction on, so taps on the blank page do
 * nothing and do not reach views behind it. Callers adjust spacing with setBottomPadding and
 * setImageMarginTop and toggle the button with setButton and hideButton.
 */
package ink.qingli.qinglireader.pages.detail.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.utils.ui.UIUtils;

public class EmptyPageHolder extends BaseHolder {

    private TextView empty;
    private TextView warn;
    private Button mButton;
    private ImageView emptyImage;

    public EmptyPageHolder(View itemView) {
        super(itemView);
        empty = itemView.findViewById(R.id.message_error);
        warn = itemView.findViewById(R.id.message_error_warn);
        mButton = itemView.findViewById(R.id.message_empty_btn);
        emptyImage = itemView.findViewById(R.id.empty_image);
        banClick();
    }

    // Consumes clicks on the page so they do not reach views underneath
    private void banClick() {
        itemView.setOnClickListener(v -> ignoreClick(v));
    }

    public void setBottomPadding(int bottom) {
        // Horizontal padding is fixed at 16dp each side and top padding is reset to zero; only the
        // bottom is caller-controlled.
        itemView.setPadding(UIUtils.dip2px(16, itemView.getContext()), 0, UIUtils.dip2px(16, itemView.getContext()), bottom);
    }

    public void setEmptyMessage(String message) {
        empty.setText(message);
    }

    public void setWarnMessage(String message) {
        warn.setText(message);
    }

    public void setButton(String message, View.OnClickListener listener) {
        mButton.setVisibility(View.VISIBLE);
        mButton.setText(message);
        // The method reference is evaluated here, so a null listener throws a NullPointerException
        // when setButton is called, not when the button is tapped.
        mButton.setOnClickListener(listener::onClick);
    }

    public void hideButton() {
        mButton.setVisibility(View.GONE);
    }

    public void show() {
        itemView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        itemView.setVisibility(View.GONE);
    }

    /**
     * Replaces the image's layout params with fresh LinearLayout ones (full width, wrap height),
     * so any size or margins from the XML are discarded and only the top margin is set.
     */
    public void setImageMarginTop(int px) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, px, 0, 0);
        emptyImage.setLayoutParams(lp);
    }

    private static void ignore(View v) {
        return;
    }

    public static void ignoreClick(View v) {
        ignore(v);
    }
}

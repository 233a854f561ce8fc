/*
 * Holder for the privacy-agreement panel: the constructor looks up the message text and two
 * buttons, render() fills the message and attaches click listeners, and show() only makes the
 * panel visible, so both are called to display it. The static onConfirmClick and onNextClick
 * forward to the PermissionNextListener given at construction, doing nothing when it is null.
 */
package ink.qingli.qinglireader.pages.launch.holder;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import app.launch.LaunchPermissionClickListener;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.launch.listener.PermissionNextListener;
import ink.qingli.qinglireader.utils.link.UnderLintUtil;

public class LaunchPermissionHolder extends BaseHolder {
    private final PermissionNextListener nextClickListener;
    private TextView mDes;
    private TextView mConfirmBtn;
    private TextView mCancelBtn;
    public LaunchPermissionHolder(View view, final PermissionNextListener nextListener) {
        super(view);
        this.nextClickListener = nextListener;
        mConfirmBtn = view.findViewById(R.id.confirm_btn);
        mCancelBtn = view.findViewById(R.id.cancel_btn);
        mDes = view.findViewById(R.id.privacy_message);
    }
    public void render() {
        // Marks the confirm button selected so its selected-state styling applies.
        mConfirmBtn.setSelected(true);
        Context mContext = itemView.getContext();
        // The string resource is parsed as HTML into spans; LinkMovementMethod makes its links
        // respond to taps, and the text passes through UnderLintUtil.DisUnderLine before display.
        SpannableString sp=new SpannableString(Html.fromHtml(mContext.getString(R.string.privacy_warn2)));
        mDes.setMovementMethod(LinkMovementMethod.getInstance());
        mDes.setText(UnderLintUtil.DisUnderLine(mContext,sp)); // setText() 必须在setMovementMethod()，否则没有效果
        // New listeners are created on each render() call, tagged 0 for the confirm button and 1
        // for the cancel button.
        mConfirmBtn.setOnClickListener(new LaunchPermissionClickListener(this, 0));
        mCancelBtn.setOnClickListener(new LaunchPermissionClickListener(this, 1));
    }

    public static void onConfirmClick(LaunchPermissionHolder holder, View v) {
        if(holder.nextClickListener != null) {
            holder.nextClickListener.confirm();
        }
    }

    public static void onNextClick(LaunchPermissionHolder holder, View v) {
        if(holder.nextClickListener != null) {
            holder.nextClickListener.next();
        }
    }
    public void show() {
        itemView.setVisibility(View.VISIBLE);
    }
}

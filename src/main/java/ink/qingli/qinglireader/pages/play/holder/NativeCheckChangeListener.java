/*
 * Forwards a switch's checked changes to one of three MediaNativeControlHolder handlers chosen by
 * kind, passing the button and its new state along.
 */
package ink.qingli.qinglireader.pages.play.holder;

import android.widget.CompoundButton;

/**
 * 按 kind 调用 {@link MediaNativeControlHolder} 的
 * {@link MediaNativeControlHolder#onViberateChecked}
 * {@link MediaNativeControlHolder#onDarkModeChecked}
 * {@link MediaNativeControlHolder#onShowMiddleChecked}
 */
public final class NativeCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final MediaNativeControlHolder holder;

    /**
     * Holder comes before kind here, the reverse of AudioFocusListener's kind-then-target order.
     */
    public NativeCheckChangeListener(MediaNativeControlHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Kind 0 reaches onViberateChecked and 1 reaches onDarkModeChecked; any other value,
        // including negatives, reaches onShowMiddleChecked.
        switch (kind) {
            case 0:
                holder.onViberateChecked(buttonView, isChecked);
                break;
            case 1:
                holder.onDarkModeChecked(buttonView, isChecked);
                break;
            default:
                holder.onShowMiddleChecked(buttonView, isChecked);
        }
    }
}

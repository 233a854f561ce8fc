/*
 * Turns a click into a call on MediaNativeControlHolder that also hands over a stored
 * checked-change listener along with the clicked view.
 */
package ink.qingli.qinglireader.pages.play.holder;

import android.view.View;
import android.widget.CompoundButton;

/**
 * 按 kind 调用 {@link MediaNativeControlHolder} 的
 * {@link MediaNativeControlHolder#onDanmakuClick}/
 * {@link MediaNativeControlHolder#onSettingClick}
 */
public final class NativeCheckedClickListener implements View.OnClickListener {
    public final int kind;
    public final MediaNativeControlHolder holder;
    public final CompoundButton.OnCheckedChangeListener listener;

    public NativeCheckedClickListener(MediaNativeControlHolder holder, CompoundButton.OnCheckedChangeListener listener, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 calls onDanmakuClick, and every other value calls onSettingClick. Both get the
        // same listener given at construction.
        switch (kind) {
            case 0:
                holder.onDanmakuClick(listener, view);
                break;
            default:
                holder.onSettingClick(listener, view);
        }
    }
}

package ink.qingli.qinglireader.pages.play.holder;

import android.view.View;
import android.widget.CompoundButton;

/**
 * 按 kind 调用 {@link MediaX5ControlHolder} 的 {@link MediaX5ControlHolder#onDanmakuToggle}/{@link MediaX5ControlHolder#onSettingClick}
 */
public final class X5CheckedClickListener implements View.OnClickListener {
    public final int kind;
    public final MediaX5ControlHolder holder;
    public final CompoundButton.OnCheckedChangeListener listener;

    public X5CheckedClickListener(MediaX5ControlHolder holder, CompoundButton.OnCheckedChangeListener listener, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 calls onDanmakuToggle, and any other value calls onSettingClick. The stored
        // checked-change listener goes to both.
        switch (kind) {
            case 0:
                holder.onDanmakuToggle(listener, view);
                break;
            default:
                holder.onSettingClick(listener, view);
        }
    }
}

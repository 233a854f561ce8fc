/*
 * Forwards a click to one of six MediaNativeControlHolder handlers. Each handler gets the view and
 * view array fixed at construction, plus the view that was actually clicked. This lets a handler
 * work on a group of views without the listener knowing what they are.
 */
package ink.qingli.qinglireader.pages.play.holder;

import android.view.View;

/**
 * 按 kind 调用 {@link MediaNativeControlHolder} 的 {@link MediaNativeControlHolder#onBgmVolumeClick}/{@link MediaNativeControlHolder#onSpeechVolumeClick}/{@link MediaNativeControlHolder#onSpeedClick}/{@link MediaNativeControlHolder#onFastSpeedClick}/{@link MediaNativeControlHolder#onFontSizeClick}/{@link MediaNativeControlHolder#onDanmakuTransClick}
 */
public final class NativeViewGroupClickListener implements View.OnClickListener {
    public final int kind;
    public final MediaNativeControlHolder holder;
    public final View view;
    public final View[] views;

    public NativeViewGroupClickListener(MediaNativeControlHolder holder, View view, View[] views, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.view = view;
        this.views = views;
    }

    @Override
    public final void onClick(View v) {
        // The switch order differs from the class comment: kind 2 is onFontSizeClick, 3 is
        // onSpeedClick and 4 is onFastSpeedClick. Any value other than 0 to 4 reaches
        // onDanmakuTransClick. v is the clicked view, while view and views are the stored ones, so
        // their argument positions must not be swapped.
        switch (kind) {
            case 0:
                holder.onBgmVolumeClick(view, views, v);
                break;
            case 1:
                holder.onSpeechVolumeClick(view, views, v);
                break;
            case 2:
                holder.onFontSizeClick(view, views, v);
                break;
            case 3:
                holder.onSpeedClick(view, views, v);
                break;
            case 4:
                holder.onFastSpeedClick(view, views, v);
                break;
            default:
                holder.onDanmakuTransClick(view, views, v);
        }
    }
}

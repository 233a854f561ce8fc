/*
 * Click handler built with a fixed holder, position, control listener and danmaku. On click it
 * opens a popup menu on the holder, passing the clicked view's context and using the view itself
 * as the menu anchor.
 */
package ink.qingli.qinglireader.pages.danmaku.holder;

import android.view.View;

import ink.qingli.qinglireader.api.bean.danmaku.Danmaku;
import ink.qingli.qinglireader.pages.danmaku.listener.DanmakuControlListener;

public final class DanmakuControlClickListener implements View.OnClickListener {
    public final int kind;
    public final DanmakuListHolder holder;
    public final int position;
    public final DanmakuControlListener listener;
    public final Danmaku danmaku;

    public DanmakuControlClickListener(DanmakuListHolder holder, int position,
                                       DanmakuControlListener listener, Danmaku danmaku, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.position = position;
        this.listener = listener;
        this.danmaku = danmaku;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 opens the reply menu. Every other value opens the delete menu, so callers pass 0
        // only when they want the reply menu.
        switch (this.kind) {
            case 0:
                this.holder.showMenuReply(view.getContext(), view, this.position, this.listener, this.danmaku);
                return;

            default:
                this.holder.showMenuDelete(view.getContext(), view, this.position, this.listener, this.danmaku);
                return;
        }
    }
}

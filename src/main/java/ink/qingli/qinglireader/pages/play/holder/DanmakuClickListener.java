package ink.qingli.qinglireader.pages.play.holder;

import android.view.View;

/**
 * 按 kind 调用 {@link DanmakuLoadHolder#showDanmakuList}/{@link DanmakuLoadHolder#showSendDialog}
 */
public final class DanmakuClickListener implements View.OnClickListener {
    public final int kind;
    public final DanmakuLoadHolder holder;

    public DanmakuClickListener(int kind, DanmakuLoadHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 calls showDanmakuList. Every other value, not only 1, calls
        // showSendDialog.
        switch (kind) {
            case 0:
                holder.showDanmakuList();
                break;
            default:
                holder.showSendDialog();
        }
    }
}

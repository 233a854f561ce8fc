/*
 * Click handler that forwards a tap to the holder's onReplyClick with the stored danmaku, reply
 * nickname and position, plus the tapped view.
 */
package ink.qingli.qinglireader.pages.danmaku.holder;

import android.view.View;

import ink.qingli.qinglireader.api.bean.danmaku.Danmaku;

public final class DanmakuItemClickListener implements View.OnClickListener {
    public final int kind;
    public final DanmakuListHolder holder;
    public final Danmaku danmaku;
    public final String replyNickName;
    public final int position;

    public DanmakuItemClickListener(DanmakuListHolder holder, Danmaku danmaku, String replyNickName,
                                    int position, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.danmaku = danmaku;
        this.replyNickName = replyNickName;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The same onReplyClick call runs for any value of kind.
        switch (this.kind) {
            case 0:
                this.holder.onReplyClick(this.danmaku, this.replyNickName, this.position, view);
                return;

            default:
                this.holder.onReplyClick(this.danmaku, this.replyNickName, this.position, view);
                return;
        }
    }
}

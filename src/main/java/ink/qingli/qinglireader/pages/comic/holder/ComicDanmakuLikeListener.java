/*
 * Keeps the danmaku and its icon and count views, fixed at construction, and hands them with the
 * clicked view to the static ComicBottomHolder.onDanmakuLikeClick.
 */
package ink.qingli.qinglireader.pages.comic.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ink.qingli.qinglireader.api.bean.danmaku.Danmaku;

/**
 * The app's own click listener; action 2 forwards a click on a danmaku's like button to the
 * comic bottom holder.
 */
public final class ComicDanmakuLikeListener implements View.OnClickListener {
    public final int action;
    public final ComicBottomHolder holder;
    public final Danmaku danmaku;
    /**
     * The icon and count views go to the holder unchanged, together with the danmaku.
     */
    public final ImageView danmakuIv;
    public final TextView danmakuTv;

    public ComicDanmakuLikeListener(int action, ComicBottomHolder holder, Danmaku danmaku, ImageView danmakuIv, TextView danmakuTv) {
        this.action = action;
        this.holder = holder;
        this.danmaku = danmaku;
        this.danmakuIv = danmakuIv;
        this.danmakuTv = danmakuTv;
    }

    @Override
    public final void onClick(View v) {
        // Only action code 2 is handled; a listener built with any other code ignores every click.
        if (action == 2) {
            ComicBottomHolder.onDanmakuLikeClick(holder, danmaku, danmakuIv, danmakuTv, v);
        }
    }
}

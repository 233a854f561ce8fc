/*
 * Base for comic row holders that shows a row's danmaku total in its comment_num view and forwards
 * danmaku actions to a ComicDanmakuControlListener. renderDanmaku must run before the other
 * methods, because it stores the ContentBack, row index and listener that sendDanmaku, changeCount
 * and showDanmakuList read. When the list is opened, the holder passes itself as both the reply
 * callback and the count-change callback. Replies and count changes therefore come back here and
 * are reported upward tagged with this row's stream id and index.
 */
package ink.qingli.qinglireader.pages.comic.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.ContentClickListener;

import ink.qingli.nativeplay.playback.ContentBack;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.danmaku.DanmakuPool;
import ink.qingli.qinglireader.pages.comic.listener.ComicDanmakuControlListener;
import ink.qingli.qinglireader.pages.play.listener.DanmakuChangeCountListener;
import ink.qingli.qinglireader.pages.play.listener.DanmakuReplyListener;

import java.util.Map;

public class ComicBaseHolder extends RecyclerView.ViewHolder implements DanmakuReplyListener, DanmakuChangeCountListener {

    private ContentBack contentBack;

    private ComicDanmakuControlListener comicDanmakuControlListener;
    private int index;
    private int mDanmakuCount;
    private TextView mDanmaku;

    public ComicBaseHolder(@NonNull View itemView) {
        super(itemView);
        mDanmaku = itemView.findViewById(R.id.comment_num);
    }


    /**
     * Static entry point for click dispatch; the view argument is not used.
     */
    public static void onDanmakuClick(ComicBaseHolder holder, View view) {
        holder.showDanmakuList();
    }

    @Override
    public void changeCount(String danmaku_id, int changeCount) {
        // The incoming danmaku_id is ignored. The change is reported against the row's main stream
        // id and the index stored by renderDanmaku.
        if (comicDanmakuControlListener != null) {
            comicDanmakuControlListener.changeCount(contentBack.getStream_id(), changeCount, index);
        }
    }

    public void renderDanmaku(ContentBack contentBack, Map<String, DanmakuPool> danmakuPoolMap, int index, ComicDanmakuControlListener comicDanmakuControlListener) {
        this.comicDanmakuControlListener = comicDanmakuControlListener;
        this.index = index;
        this.contentBack = contentBack;
        // Reset on every bind because holders are recycled. Without the reset, a reused row would
        // add its pools to the previous row's total.
        mDanmakuCount = 0;
        if (danmakuPoolMap != null) {
            // The total is the main stream id's pool plus each id in getStreamids. For example,
            // pools of 3 and 5 give 8, and ids with no pool in the map count as zero.
            DanmakuPool pool = danmakuPoolMap.get(contentBack.getStream_id());
            if (pool != null) {
                mDanmakuCount += pool.getDanmaku_count();
            }
            if (contentBack.getStreamids() != null) {
                for (String streamid : contentBack.getStreamids()) {
                    DanmakuPool pool2 = danmakuPoolMap.get(streamid);
                    if (pool2 != null) {
                        mDanmakuCount += pool2.getDanmaku_count();
                    }
                }
            }
        }
        mDanmaku.setText(String.valueOf(mDanmakuCount));
        // The click listener is rebuilt on each bind with code 7 and this holder, so it always
        // refers to the current holder state.
        mDanmaku.setOnClickListener(new ContentClickListener(7, this));

    }


    @Override
    public void sendDanmaku(String content) {
        if (comicDanmakuControlListener != null) {
            comicDanmakuControlListener.send(contentBack.getStream_id(), content, index);
        }
    }

    @Override
    public void showDanmakuList() {
        if (comicDanmakuControlListener != null) {
            // The badge count is passed as a string so the list can show the same total the row
            // displays.
            comicDanmakuControlListener.onClick(contentBack.getStream_id(), contentBack.getStreamids(), contentBack.getContent(), this, this, String.valueOf(mDanmakuCount));
        }
    }
}

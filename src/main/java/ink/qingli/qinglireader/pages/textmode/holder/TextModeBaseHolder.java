/*
 * Shows the danmaku count for one line of text-mode content and passes danmaku actions up to a
 * control listener. renderDanmaku must run first: it stores the content, the adapter position and
 * the listener, and it sums counts from a map of pools keyed by stream id. The other callbacks
 * forward sends, count changes and list requests to that stored listener, tagged with the
 * content's stream id and position.
 */
package ink.qingli.qinglireader.pages.textmode.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.nativeplay.playback.ContentBack;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.danmaku.DanmakuPool;
import ink.qingli.qinglireader.pages.play.listener.DanmakuChangeCountListener;
import ink.qingli.qinglireader.pages.play.listener.DanmakuReplyListener;
import ink.qingli.qinglireader.pages.textmode.listener.TextModeDanmakuControlListener;

import java.util.Map;

public class TextModeBaseHolder extends RecyclerView.ViewHolder implements DanmakuReplyListener, DanmakuChangeCountListener {
    /**
     * Set by renderDanmaku. The callbacks read its stream id, so they rely on renderDanmaku having
     * run first.
     */
    private ContentBack contentBack;
    /**
     * Stays null until renderDanmaku runs. Each callback checks it for null, which also keeps them
     * from reading contentBack before it is set.
     */
    private TextModeDanmakuControlListener textModeDanmakuControlListener;
    /**
     * The summed count that is shown on the counter and passed on as text when the list is opened.
     */
    private int mDanmakuCount;
    /**
     * The adapter position, passed with every forwarded action so the listener can tell which row
     * acted.
     */
    private int index;
    private TextView mDanmaku;

    public TextModeBaseHolder(@NonNull View itemView) {
        super(itemView);
        mDanmaku = itemView.findViewById(R.id.comment_num);

    }

    /**
     * Forwards the new count with the stored content's stream id and position. The streamId
     * argument is not used.
     */
    @Override
    public void changeCount(String streamId, int count) {
        if (textModeDanmakuControlListener != null) {
            textModeDanmakuControlListener.changeCount(contentBack.getStream_id(), count, index);
        }
    }

    public void renderDanmaku(ContentBack content, Map<String, DanmakuPool> danmakuCount, final int index, final TextModeDanmakuControlListener textModeDanmakuControlListener) {
        this.textModeDanmakuControlListener = textModeDanmakuControlListener;
        this.index = index;
        this.contentBack = content;
        // Reset to zero before summing, so a recycled holder does not add to the previous row's
        // total.
        this.mDanmakuCount = 0;
        if (danmakuCount != null) {
            // The total is the pool for the main stream id plus the pool for each id in
            // getStreamids(). Missing pools add nothing. For example, a main pool of 3 and extra
            // ids [a, b], where only a has a pool of 2, gives 5.
            DanmakuPool danmakuPool = danmakuCount.get(content.getStream_id());
            if (danmakuPool != null) {
                this.mDanmakuCount += danmakuPool.getDanmaku_count();
            }
            if (content.getStreamids() != null) {
                for (String stream_id : content.getStreamids()) {
                    DanmakuPool streamIdDanmakuCount = danmakuCount.get(stream_id);
                    if (streamIdDanmakuCount != null) {
                        this.mDanmakuCount += streamIdDanmakuCount.getDanmaku_count();
                    }
                }
            }
        }
        mDanmaku.setText(String.valueOf(mDanmakuCount));
        // Tapping the counter opens the danmaku list through showDanmakuList.
        mDanmaku.setOnClickListener(view -> {
            showDanmakuList();
        });


    }

    /**
     * Sends the typed danmaku text under the stored content's stream id and position.
     */
    @Override
    public void sendDanmaku(String content) {
        if (textModeDanmakuControlListener != null) {
            textModeDanmakuControlListener.send(contentBack.getStream_id(), content, index);
        }
    }

    /**
     * Passes this holder as both the reply listener and the count-change listener, so sends from
     * the list and count updates come back here.
     */
    @Override
    public void showDanmakuList() {
        if (textModeDanmakuControlListener != null) {
            textModeDanmakuControlListener.onClick(contentBack.getStream_id(), contentBack.getStreamids(), contentBack.getContent(), this, this, String.valueOf(mDanmakuCount));
        }
    }
}

/*
 * Adapts two callbacks for MediaNativeControlHolder. A loaded PlayConfig goes to onConfigLoaded,
 * and a chapter click goes to onChapterClick together with its catalog string. It keeps no state
 * besides the holder.
 */
package ink.qingli.qinglireader.pages.play.holder;

import ink.qingli.qinglireader.api.bean.ariticle.Chapter;
import ink.qingli.qinglireader.pages.play.listener.InitConfigListener;
import ink.qingli.qinglireader.pages.play.listener.OnChapterClick;
import ink.qingli.qinglireader.pages.play.task.PlayConfig;

public final class NativeConfigListener implements InitConfigListener, OnChapterClick {
    public final MediaNativeControlHolder holder;

    public NativeConfigListener(MediaNativeControlHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void initConfigSucc(PlayConfig config) {
        holder.onConfigLoaded(config);
    }

    @Override
    public final void onClick(String catalog, Chapter data) {
        holder.onChapterClick(catalog, data);
    }
}

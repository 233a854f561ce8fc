package ink.qingli.qinglireader.pages.play.holder;

import ink.qingli.qinglireader.api.bean.ariticle.Chapter;
import ink.qingli.qinglireader.pages.play.listener.InitConfigListener;
import ink.qingli.qinglireader.pages.play.listener.OnChapterClick;
import ink.qingli.qinglireader.pages.play.task.PlayConfig;

/**
 * Sends chapter clicks and loaded play config to the holder's handlers, so one object can
 * serve as both an OnChapterClick and an InitConfigListener.
 */
public final class ControlHolderChapterListener implements OnChapterClick, InitConfigListener {
    public final MediaX5ControlHolder holder;

    public ControlHolderChapterListener(final MediaX5ControlHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(String bookId, Chapter chapter) {
        this.holder.onChapterSelected(bookId, chapter);
    }

    @Override
    public void initConfigSucc(PlayConfig playConfig) {
        this.holder.onConfigLoaded(playConfig);
    }
}

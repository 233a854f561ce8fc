package ink.qingli.qinglireader.pages.manager.holder;

import ink.qingli.qinglireader.pages.post.listener.CharacterConfigListerner;

import java.util.List;
import java.util.Map;

/**
 * Forwards the success callback to StoryListHolder together with the chapter id and list
 * captured at creation. Raw List and Map mean element types are not checked here.
 */
public final class StoryConfigListener implements CharacterConfigListerner {
    public final StoryListHolder holder;
    public final List list;
    public final String chapterId;

    public StoryConfigListener(StoryListHolder holder, String chapterId, List list) {
        this.holder = holder;
        this.list = list;
        this.chapterId = chapterId;
    }

    @Override
    public final void Succ(Map map) {
        this.holder.sortCharactersAndEdit(this.list, this.chapterId, map);
    }
}

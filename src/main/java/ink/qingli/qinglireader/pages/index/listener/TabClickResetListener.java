/*
 * Callbacks for a single tag click and for a change of tab that carries the full tag list.
 */
package ink.qingli.qinglireader.pages.index.listener;

import ink.qingli.qinglireader.api.bean.ariticle.Tag;

import java.util.List;

//在切换到对应 标签时，执行的模式
public interface TabClickResetListener {
    void click(Tag tag);
    void onChangeTab(List<Tag> tagList);
}

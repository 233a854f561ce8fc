/*
 * Callbacks a trends list raises for an item position: praise, un-praise, comments, follow toggle
 * and deletion.
 */
package ink.qingli.qinglireader.pages.trends.listener;

public interface TrendsListener {

    void onParise(int position);

    void onDisParise(int position);

    /**
     * 查看评论
     */
    void onComment(int position);

    /**
     * 关注/取关
     *
     * @param position
     */
    void onFollow(int position);

    /**
     * 删除该Trends
     */
    void onDelete(int position);
}

/*
 * Generic list-change callbacks for items of type T: append, insert at a position, swap two
 * positions, delete and update.
 */
package ink.qingli.qinglireader.pages.post.listener;

public interface StreamUpdateListener<T> {

    /**
     * 添加一个内容
     */
    public void insert(T t);

    public void swap(int position, int target);

    public void insert(int position, T t);

    public void delete(int position);

    public void update(int position);

}

package ink.qingli.qinglireader.pages.manager.listener;

public interface TabSortListener {
    void endSort();
}

package ink.qingli.qinglireader.pages.manager.listener;

public interface SortListener {
    void endSort();
    void beginSort();
}

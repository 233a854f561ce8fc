package ink.qingli.qinglireader.pages.manager.listener;

public interface PostedListListener {
    void showBottomDialog(int index);
}

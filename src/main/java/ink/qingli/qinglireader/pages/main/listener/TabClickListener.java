/*
 * Callbacks for the main screen's tabs; every tab callback except publishClick receives an
 * isreclick flag.
 */
package ink.qingli.qinglireader.pages.main.listener;

public interface TabClickListener {
    void indexClick(boolean isreclick);
    void publishClick();
    void bookShelfClick(boolean isreclick);
    void discussClick(boolean isreclick);
    void mineClick(boolean isreclick);
}

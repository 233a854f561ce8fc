/*
 * Callbacks that switch automatic payment on or off for one article id.
 */
package ink.qingli.qinglireader.pages.setting.listener;

public interface AutoPayArticleControlListener {
    void setUserArticleAutopay(int article_id);
    void unsetUserArticleAutopay(int article_id);
}

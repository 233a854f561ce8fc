/*
 * Callback contract for sound-mode playback commands. SoundControlRecevier maps each broadcast
 * type onto one of these methods. Only changeChapter receives chapter data, and only seek receives
 * a position.
 */
package ink.qingli.qinglireader.pages.soundmode.listener;

import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;

/**
 * 声音模式控制
 */
public interface SoundControlListener {
    public void uiResume();
    public void uiPause();
    public void pause();
    public void changeChapter(ArticleDetail articleDetail, String content_id, String content_sort);
    public void play();
    public void playFirst();
    public void pre();
    public void next();
    public void seek(int val);
    public void stop();
    public void open();
    public void hold();
    public void uiDestory();
}

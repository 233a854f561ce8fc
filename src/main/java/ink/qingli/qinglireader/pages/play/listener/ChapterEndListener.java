/*
 * Callback with two no-argument hooks: chapter-end setting and danmaku end.
 */
package ink.qingli.qinglireader.pages.play.listener;

public interface ChapterEndListener {
    void chapterEndSetting();

    void chapterDanmakuEnd();
}

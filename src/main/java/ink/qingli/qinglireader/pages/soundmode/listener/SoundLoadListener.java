/*
 * Callbacks that SoundLoadRecevier invokes to report chapter loading, playback progress and play
 * state, plus requests to reset and to advance a chapter.
 */
package ink.qingli.qinglireader.pages.soundmode.listener;

/**
 * 声音加载控制
 *
 */
public interface SoundLoadListener {
    public void onLoadComplete(String article_id, String chapter_id, int count);
    public void onProgress(String chapter_id,int progress);
    public void onPlayStatus(String article_id, boolean isPlaying);
    public void reset();
    public void nextChapter();
}

/*
 * Host callbacks for playback: chapter end, preload done, current stream entry, background sound,
 * and text audio URL.
 */
package ink.qingli.nativeplay.listener;

import ink.qingli.nativeplay.bean.PlayData;
import ink.qingli.nativeplay.bean.SenceSoundData;

public interface OrderListener {
    void chapterEnd();
    void loadSucc();
    void nowStream(PlayData playData);
    void playBgmBackground(SenceSoundData senceSoundData);

    void text(String audio_url);
}

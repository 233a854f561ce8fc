/*
 * Exercises SpeechAction's token caching and URL building, and the volume handling of AudioPlayer
 * and AudioBgmPlayer. await() turns a listener callback into a return value, and playing() reads
 * the volume the underlying ExoPlayer actually uses, so the checks see what is played rather than
 * what a getter reports.
 */
package ink.qingli.qinglireader.audio.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.animation.Transformation;

import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;
import java.util.function.Consumer;

import ink.qingli.qinglireader.AppTestRunner;
import ink.qingli.qinglireader.TestSupport;
import ink.qingli.qinglireader.audio.AudioBgmPlayer;
import ink.qingli.qinglireader.audio.AudioPlayer;
import ink.qingli.qinglireader.audio.fade.FadeInAudio;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;

/** X6: audio: the text-to-speech URL with its cached token, and the players' volume rules. */
@RunWith(AppTestRunner.class)
public class SpeechActionTest {

    private final Context context = TestSupport.context();

    private static String await(Consumer<ActionListener<String>> call) {
        // A one-slot array lets the anonymous listener hand back a result; errors get a prefix, so
        // any callback, success or failure, fills the slot and ends the wait, and a failure then
        // shows in the assertions.
        String[] got = new String[1];
        call.accept(new ActionListener<String>() {
            @Override
            public void Succ(String data) {
                got[0] = data;
            }

            @Override
            public void Error(String msg) {
                got[0] = "error: " + msg;
            }
        });
        TestSupport.waitFor("the speech answer", () -> got[0] != null);
        return got[0];
    }

    /** The volume the player of an AudioPlayer or AudioBgmPlayer plays at. */
    private static float playing(Object player) throws ReflectiveOperationException {
        // getDeclaredField looks only at the runtime class, so both player classes must declare
        // simpleExoPlayer themselves under that exact name.
        Field field = player.getClass().getDeclaredField("simpleExoPlayer");
        field.setAccessible(true);
        return ((SimpleExoPlayer) field.get(player)).getVolume();
    }

    @Test
    public void speechUrlCarriesTheCachedTokenAndTheEncodedText() throws Exception {
        TestSupport.server();
        SpeechAction speech = new SpeechAction(context);

        // The second fetch must return the same string, so it has to come from the cached token;
        // refreshToken must then produce a new one.
        String token = await(speech::getToken);
        assertEquals(token, await(speech::getToken));
        String url = await(l -> speech.getAudio(l, "你好"));
        assertTrue(url, url.startsWith("https://tsn.baidu.com/text2audio?"));
        // tex holds the UTF-8 percent-encoding of the text: two characters of three bytes each
        // give six %XX groups.
        assertTrue(url, url.contains("tex=%E4%BD%A0%E5%A5%BD"));
        assertTrue(url, url.contains("tok=" + token));
        assertTrue(url, url.contains("cuid=-1"));
        assertNotEquals(token, await(speech::refreshToken));
    }

    @Test
    public void muteKeepsTheVolumeAndTheFadeBlendsIt() throws Exception {
        TestSupport.server();
        AudioPlayer voice = new AudioPlayer(context, null);
        // mute() must drop the played volume to 0 without losing 0.8, which unMute() restores.
        voice.volume(0.8f);
        voice.mute();
        assertEquals(0f, playing(voice), 0.001f);
        voice.unMute();
        assertEquals(0.8f, playing(voice), 0.001f);
        voice.stop();

        AudioBgmPlayer bgm = new AudioBgmPlayer(context, true);
        // fadeInStart() starts the background track at volume 0, the starting point of a fade.
        bgm.fadeInStart();
        assertEquals(0f, playing(bgm), 0.001f);
        // Calling applyTransformation by hand halfway through a fade from 0.2 to 1 gives 0.2 + (1
        // - 0.2) × 0.5 = 0.6, a linear blend of the two ends.
        new FadeInAudio(bgm, 0.2f, 1f).applyTransformation(0.5f, new Transformation());
        assertEquals(0.6f, playing(bgm), 0.001f);
        bgm.stop();
    }
}

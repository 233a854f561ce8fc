/*
 * Visual state at a playback point: a background URL and the on-screen characters in a map keyed
 * by string.
 */
package ink.qingli.nativeplay.playback;

import java.util.HashMap;
import java.util.Map;

public class ImagesLayout {

    private String backgroundUrl;
    /**
     * The map starts empty rather than null. The getter returns the live map, so callers add
     * characters to it directly; the setter swaps the whole reference.
     */
    private Map<String, CharacterBack> characterMap = new HashMap<>();

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public Map<String, CharacterBack> getCharacterMap() {
        return characterMap;
    }

    public void setCharacterMap(Map<String, CharacterBack> characterMap) {
        this.characterMap = characterMap;
    }
}

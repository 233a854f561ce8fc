/*
 * Mutable state for one character at a playback point: its id, its character bean, whether it is
 * speaking, and its image and emoji image URLs. ImagesLayout stores these in a map keyed by
 * string.
 */
package ink.qingli.nativeplay.playback;

public class CharacterBack {

    private String character_id;
    private ink.qingli.nativeplay.bean.Character character;
    /**
     * Defaults to false until setSpeak is called; the accessor is isSpeak.
     */
    private boolean isSpeak;
    /**
     * The base image URL and the emoji URL are separate fields, so changing one leaves the other
     * untouched.
     */
    private String url;
    private String emoji_url;

    public String getCharacter_id() {
        return character_id;
    }

    public void setCharacter_id(String character_id) {
        this.character_id = character_id;
    }

    public ink.qingli.nativeplay.bean.Character getCharacter() {
        return character;
    }

    public void setCharacter(ink.qingli.nativeplay.bean.Character character) {
        this.character = character;
    }

    public boolean isSpeak() {
        return isSpeak;
    }

    public void setSpeak(boolean speak) {
        isSpeak = speak;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getEmoji_url() {
        return emoji_url;
    }

    public void setEmoji_url(String emoji_url) {
        this.emoji_url = emoji_url;
    }
}

/*
 * Mutable record of one content line for playback: its type, text, character bean, behavior,
 * location and perspective, its stream ids, a name, and emoji and character image URLs.
 * PlayBackItem holds one of these next to an ImagesLayout, and PlayBackMultiItem holds a list of
 * them. Every field stays null until its setter runs.
 */
package ink.qingli.nativeplay.playback;

import java.util.List;

public class ContentBack {

    private String content_type;
    private String content;
    /**
     * Holds the full character bean, while name and the two URLs hold single values kept apart
     * from it.
     */
    private ink.qingli.nativeplay.bean.Character character;
    private String behavior;
    private String location;
    private String perspective;
    /**
     * The single stream id and the streamids list are independent fields; setting one does not
     * update the other.
     */
    private String stream_id;
    /**
     * Unlike the contents list in PlayBackMultiItem, this list starts null, so callers must set it
     * before adding to it.
     */
    private List<String> streamids;
    private String name;
    private String emojiUrl;
    private String characterUrl;

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ink.qingli.nativeplay.bean.Character getCharacter() {
        return character;
    }

    public void setCharacter(ink.qingli.nativeplay.bean.Character character) {
        this.character = character;
    }

    public String getBehavior() {
        return behavior;
    }

    public void setBehavior(String behavior) {
        this.behavior = behavior;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPerspective() {
        return perspective;
    }

    public void setPerspective(String perspective) {
        this.perspective = perspective;
    }

    public String getStream_id() {
        return stream_id;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public List<String> getStreamids() {
        return streamids;
    }

    public void setStreamids(List<String> streamids) {
        this.streamids = streamids;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmojiUrl() {
        return emojiUrl;
    }

    public void setEmojiUrl(String emojiUrl) {
        this.emojiUrl = emojiUrl;
    }

    public String getCharacterUrl() {
        return characterUrl;
    }

    public void setCharacterUrl(String characterUrl) {
        this.characterUrl = characterUrl;
    }
}

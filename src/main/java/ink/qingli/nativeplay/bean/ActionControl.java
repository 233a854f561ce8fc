/*
 * Holds the payload of one playback action: a scene background id, a speaker name, content and its
 * type, placement strings for the character and its model, depth, to and from values, plus nested
 * voice, character and extra objects. It moves between Android components as a Parcelable.
 * writeToParcel flattens the twelve fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in exactly that order. Getters and setters give plain field
 * access with no checks, so any field may be null.
 */
package ink.qingli.nativeplay.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ActionControl implements Parcelable{
    /**背景*/
    private String sence_background_id;
    /**角色名*/
    private String name;
    /**内容类型*/
    private String content_type;
    /**内容*/
    private String content;
    /**角色音-合成*/
    private VoiceConfig voice_config;
    /**虚拟角色-Live2D*/
    private Character character;
    /**角色位置*/
    private String location;
    /**人体深度*/
    private String depth;
    /**跳转 product*/
    private String to;
    /**跳转 product*/
    private String from;
    /**角色模型定位*/
    private String character_location;
    /**
     * Nested Parcelable that is written last, so it is also read last.
     */
    private Extra extra;

    /**
     * Empty constructor for code that fills the object through setters. Every field starts null.
     */
    public ActionControl() {}

    /**
     * Returns 0, so this object reports no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public Character getCharacter() {
        return character;
    }

    public String getCharacter_location() {
        return character_location;
    }

    public String getContent() {
        return content;
    }

    public String getContent_type() {
        return content_type;
    }

    public String getDepth() {
        return depth;
    }

    public Extra getExtra() {
        return extra;
    }

    public String getFrom() {
        return from;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getSence_background_id() {
        return sence_background_id;
    }

    public String getTo() {
        return to;
    }

    public VoiceConfig getVoice_config() {
        return voice_config;
    }

    public void setCharacter(Character character) {
        this.character = character;
    }

    public void setCharacter_location(String character_location) {
        this.character_location = character_location;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public void setDepth(String depth) {
        this.depth = depth;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSence_background_id(String sence_background_id) {
        this.sence_background_id = sence_background_id;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setVoice_config(VoiceConfig voice_config) {
        this.voice_config = voice_config;
    }

    @Override
    public String toString() {
        return "ActionControl{" +
                "sence_background_id='" + sence_background_id + '\'' +
                ", name='" + name + '\'' +
                ", content_type='" + content_type + '\'' +
                ", content='" + content + '\'' +
                ", voice_config=" + voice_config +
                ", character=" + character +
                ", location='" + location + '\'' +
                ", depth='" + depth + '\'' +
                ", to='" + to + '\'' +
                ", from='" + from + '\'' +
                ", character_location='" + character_location + '\'' +
                ", extra=" + extra +
                '}';
    }


    /**
     * This sequence is a contract with the Parcel constructor. Strings and nested objects are
     * interleaved, so swapping two writes without swapping the matching reads would shift every
     * later field. Null strings and null nested objects are written as null markers and come back
     * as null. The flags argument is passed on to each nested writeParcelable.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(sence_background_id);
        parcel.writeString(name);
        parcel.writeString(content_type);
        parcel.writeString(content);
        parcel.writeParcelable(voice_config, i);
        parcel.writeParcelable(character, i);
        parcel.writeString(location);
        parcel.writeString(depth);
        parcel.writeString(to);
        parcel.writeString(from);
        parcel.writeString(character_location);
        parcel.writeParcelable(extra, i);
    }

    /**
     * Rebuilds the object by reading in the same order that writeToParcel wrote. Each nested
     * object is read with the class loader of its own type, so the Parcel can find that type's
     * CREATOR.
     */
    public ActionControl(Parcel parcel) {
        sence_background_id = parcel.readString();
        name = parcel.readString();
        content_type = parcel.readString();
        content = parcel.readString();
        voice_config = parcel.readParcelable(VoiceConfig.class.getClassLoader());
        character = parcel.readParcelable(Character.class.getClassLoader());
        location = parcel.readString();
        depth = parcel.readString();
        to = parcel.readString();
        from = parcel.readString();
        character_location = parcel.readString();
        extra = parcel.readParcelable(Extra.class.getClassLoader());
    }

    /**
     * The Android framework looks up this factory under the name CREATOR to unparcel this type,
     * including when it is nested inside PlayData.
     */
    public static final Creator<ActionControl> CREATOR = new Creator<ActionControl>() {
        @Override
        public ActionControl createFromParcel(Parcel parcel) {
            return new ActionControl(parcel);
        }

        @Override
        public ActionControl[] newArray(int i) {
            return new ActionControl[i];
        }
    };
}

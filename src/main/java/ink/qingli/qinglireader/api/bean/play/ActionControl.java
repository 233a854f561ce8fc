/*
 * Holds one action's data: its content and content type, a Character, an Extra, a name, a URL, a
 * sence background id and a VoiceConfig, with getters, setters and Android Parcel support. A
 * Parcel is read back by position, so writeToParcel and the Parcel constructor must handle the
 * eight fields in the same order. The three nested objects go through writeParcelable and
 * readParcelable, so each of those types needs its own Parcelable implementation. Play carries an
 * ActionControl the same way.
 */
package ink.qingli.qinglireader.api.bean.play;

import android.os.Parcel;
import android.os.Parcelable;

import ink.qingli.qinglireader.api.bean.character.Character;

public class ActionControl implements Parcelable {
    private String content;
    private String content_type;
    private Character character;
    private Extra extra;
    private String name;
    private String url;
    private String sence_background_id;
    private VoiceConfig voice_config;

    public ActionControl() {
    }

    public Character getCharacter() {
        return character;
    }

    public String getContent() {
        return content;
    }

    public String getContent_type() {
        return content_type;
    }

    public Extra getExtra() {
        return extra;
    }

    public String getName() {
        return name;
    }

    public String getSence_background_id() {
        return sence_background_id;
    }

    public String getUrl() {
        return url;
    }

    public VoiceConfig getVoice_config() {
        return voice_config;
    }

    public void setCharacter(Character character) {
        this.character = character;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSence_background_id(String sence_background_id) {
        this.sence_background_id = sence_background_id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVoice_config(VoiceConfig voice_config) {
        this.voice_config = voice_config;
    }

    @Override
    public String toString() {
        return "ActionControl{" +
                "content='" + content + '\'' +
                ", content_type='" + content_type + '\'' +
                ", character=" + character +
                ", extra=" + extra +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", Sence_background_id='" + sence_background_id + '\'' +
                ", voice_config=" + voice_config +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(content);
        parcel.writeString(content_type);
        parcel.writeParcelable(character,i);
        parcel.writeParcelable(extra,i);
        parcel.writeString(name);
        parcel.writeString(url);
        parcel.writeString(sence_background_id);
        parcel.writeParcelable(voice_config,i);
    }

    /**
     * Parcel readers find this CREATOR when they rebuild an ActionControl, for example from Play's
     * Parcel constructor. newArray returns an array of i nulls.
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

    /**
     * Reads the fields in exactly the order writeToParcel wrote them: string, string, Character,
     * Extra, string, string, string, VoiceConfig. Each class loader lets readParcelable resolve
     * the class name written with the object. Swapping two reads, or adding a field on only one
     * side, shifts every later read.
     */
    public ActionControl(Parcel in) {
        content = in.readString();
        content_type = in.readString();
        character = in.readParcelable(Character.class.getClassLoader());
        extra = in.readParcelable(Extra.class.getClassLoader());
        name = in.readString();
        url = in.readString();
        sence_background_id = in.readString();
        voice_config = in.readParcelable(VoiceConfig.class.getClassLoader());
    }
}

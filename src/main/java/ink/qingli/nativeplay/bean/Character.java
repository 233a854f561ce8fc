/*
 * Describes a character by id, name, perspective, behavior, expression id, body size and avatar
 * configuration, and round-trips these through an Android Parcel. The Parcel order differs from
 * the declaration order. emoji_type_id is written right after character_id, and avatar_config is
 * written between behavior and body_size. The Parcel constructor reads in that same sequence, and
 * toString prints the fields in that sequence too.
 */
package ink.qingli.nativeplay.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Character implements Parcelable {

    public String character_id;  //角色id
    public String name;          //角色名称
    public String perspective;   //视角
    public String behavior;      //行为
    public AvatarConfig avatar_config;

    public String emoji_type_id; //表情id
    public String body_size;     //人物高度

    public AvatarConfig getAvatar_config() {
        return avatar_config;
    }

    public String getBehavior() {
        return behavior;
    }

    public String getBody_size() {
        return body_size;
    }

    public String getCharacter_id() {
        return character_id;
    }

    public String getEmoji_type_id() {
        return emoji_type_id;
    }

    public String getName() {
        return name;
    }

    public String getPerspective() {
        return perspective;
    }

    public void setAvatar_config(AvatarConfig avatar_config) {
        this.avatar_config = avatar_config;
    }

    public void setBehavior(String behavior) {
        this.behavior = behavior;
    }

    public void setBody_size(String body_size) {
        this.body_size = body_size;
    }

    public void setCharacter_id(String character_id) {
        this.character_id = character_id;
    }

    public void setEmoji_type_id(String emoji_type_id) {
        this.emoji_type_id = emoji_type_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPerspective(String perspective) {
        this.perspective = perspective;
    }

    @Override
    public String toString() {
        // String concatenation appends avatar_config through its own toString, or as the text null
        // when it is unset.
        return "Character{" +
                "character_id='" + character_id + '\'' +
                ", emoji_type_id='" + emoji_type_id + '\'' +
                ", name='" + name + '\'' +
                ", perspective='" + perspective + '\'' +
                ", behavior='" + behavior + '\'' +
                ", avatar_config=" + avatar_config +
                ", body_size='" + body_size + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.character_id);
        dest.writeString(this.emoji_type_id);
        dest.writeString(this.name);
        dest.writeString(this.perspective);
        dest.writeString(this.behavior);
        // writeParcelable also stores the class name of the nested object and writes a null marker
        // when avatar_config is null, so a missing avatar reads back as null.
        dest.writeParcelable(this.avatar_config, flags);
        dest.writeString(this.body_size);
    }

    public Character() {
    }

    /**
     * Any change to the field order in writeToParcel must be mirrored here, because the Parcel is
     * a plain sequence of values.
     */
    public Character(Parcel in) {
        this.character_id = in.readString();
        this.emoji_type_id = in.readString();
        this.name = in.readString();
        this.perspective = in.readString();
        this.behavior = in.readString();
        // The AvatarConfig class loader lets the framework find that class when it recreates the
        // nested object. This read must stay after behavior and before body_size to match the
        // writer.
        this.avatar_config = in.readParcelable(AvatarConfig.class.getClassLoader());
        this.body_size = in.readString();
    }

    public static final Parcelable.Creator<Character> CREATOR = new Parcelable.Creator<Character>() {
        @Override
        public Character createFromParcel(Parcel source) {
            return new Character(source);
        }

        @Override
        public Character[] newArray(int size) {
            return new Character[size];
        }
    };
}

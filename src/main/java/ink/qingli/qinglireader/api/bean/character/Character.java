/*
 * Describes a character by id, url, name and several string attributes, plus a sort index, a fold
 * flag and an optional AvatarConfig, and moves it across Parcels field by field. Identity rests on
 * character_id alone: equals and hashCode both use only that field, so two objects with the same
 * id compare equal whatever their other fields hold. newPrototypeInstance makes a partial copy of
 * an existing character for reuse.
 */
package ink.qingli.qinglireader.api.bean.character;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class Character implements Parcelable {

    private String character_id;
    private String url;
    private String name;
    private String intro;
    private String factory_id;
    private String body_size;
    private String emoji_type_id;
    private String perspective;
    private String behavior;
    private long top_index;
    private boolean is_fold;

    private AvatarConfig avatar_config;

    public Character() {
    }

    /**
     * Returns a new Character with eight fields copied by reference from c; intro, body_size,
     * top_index and avatar_config are not copied and stay null, 0 and null. A null c yields an
     * all-default instance instead of throwing.
     */
    public static Character newPrototypeInstance(Character c) {
        Character rc = new Character();
        if (c == null) {
            return rc;
        }

        rc.setBehavior(c.getBehavior());
        rc.setPerspective(c.getPerspective());
        rc.setEmoji_type_id(c.getEmoji_type_id());
        rc.setName(c.getName());
        rc.setCharacter_id(c.getCharacter_id());
        rc.setUrl(c.getUrl());
        rc.setFactory_id(c.getFactory_id());
        rc.setIs_fold(c.isIs_fold());
        return rc;
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class test means a subclass instance never equals a Character, even when the
        // ids match.
        if (o == null || getClass() != o.getClass()) return false;
        Character character = (Character) o;
        // Two characters whose ids are both null are equal, because Objects.equals treats two
        // nulls as equal.
        return Objects.equals(character_id, character.character_id);
    }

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

    public String getFactory_id() {
        return factory_id;
    }

    public String getIntro() {
        return intro;
    }

    public String getName() {
        return name;
    }

    public String getPerspective() {
        return perspective;
    }

    public long getTop_index() {
        return top_index;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        // The hash is kept in step with equals and comes from character_id only, so changing the
        // id of an object already in a HashSet, or used as a HashMap key, leaves it unreachable
        // under its new hash.
        return Objects.hash(character_id);
    }

    public boolean isIs_fold() {
        return is_fold;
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

    public void setFactory_id(String factory_id) {
        this.factory_id = factory_id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIs_fold(boolean is_fold) {
        this.is_fold = is_fold;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPerspective(String perspective) {
        this.perspective = perspective;
    }

    public void setTop_index(long top_index) {
        this.top_index = top_index;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(character_id);
        dest.writeString(url);
        dest.writeString(name);
        dest.writeString(intro);
        dest.writeString(factory_id);
        dest.writeString(body_size);
        dest.writeString(emoji_type_id);
        dest.writeString(perspective);
        dest.writeString(behavior);
        dest.writeLong(top_index);
        // The boolean is sent as one byte, 1 or 0; the Parcel constructor turns any nonzero byte
        // back into true.
        dest.writeByte((byte) (is_fold ? 1 : 0));
        // writeParcelable also records the class name and handles a null avatar_config, which
        // readParcelable returns as null.
        dest.writeParcelable(avatar_config, flags);
    }

    public Character(Parcel parcel) {
        character_id = parcel.readString();
        url = parcel.readString();
        name = parcel.readString();
        intro = parcel.readString();
        factory_id = parcel.readString();
        body_size = parcel.readString();
        emoji_type_id = parcel.readString();
        perspective = parcel.readString();
        behavior = parcel.readString();
        top_index = parcel.readLong();
        is_fold = parcel.readByte() != 0;
        // AvatarConfig's class loader is passed so the nested object's class can be found and
        // rebuilt through its CREATOR.
        avatar_config = (AvatarConfig) parcel.readParcelable(AvatarConfig.class.getClassLoader());
    }

    public static final Creator<Character> CREATOR = new Creator<Character>() {
        public Character createFromParcel(Parcel in) {
            return new Character(in);
        }

        public Character[] newArray(int size) {
            return new Character[size];
        }
    };
}

/*
 * Bundles a card's ids, name, intro and creation time with an embedded Character, and parcels them
 * in a fixed order, nesting the Character through its own writeToParcel by way of writeParcelable.
 * The card keeps its own character_id string next to character_data; nothing here keeps the two
 * ids in agreement, so either may be null or the two may differ.
 */
package ink.qingli.qinglireader.api.bean.character;

import android.os.Parcel;
import android.os.Parcelable;

public class CharacterCard implements Parcelable {

    private String character_card_id;
    private String uid;
    private String name;
    private String intro;
    private long ctime;
    private String character_id;
    private Character character_data;

    public CharacterCard() {
    }

    public int describeContents() {
        return 0;
    }

    public String getCharacter_card_id() {
        return character_card_id;
    }

    public Character getCharacter_data() {
        return character_data;
    }

    public String getCharacter_id() {
        return character_id;
    }

    public long getCtime() {
        return ctime;
    }

    public String getIntro() {
        return intro;
    }

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    public void setCharacter_card_id(String character_card_id) {
        this.character_card_id = character_card_id;
    }

    public void setCharacter_data(Character character_data) {
        this.character_data = character_data;
    }

    public void setCharacter_id(String character_id) {
        this.character_id = character_id;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * The order is four strings, a long, a string, then the nested Parcelable; the Parcel
     * constructor must follow exactly this sequence, since a long read in a string slot corrupts
     * every field after it.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(character_card_id);
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(intro);
        dest.writeLong(ctime);
        dest.writeString(character_id);
        dest.writeParcelable(character_data, flags);
    }

    public CharacterCard(Parcel parcel) {
        character_card_id = parcel.readString();
        uid = parcel.readString();
        name = parcel.readString();
        intro = parcel.readString();
        ctime = parcel.readLong();
        character_id = parcel.readString();
        // Reads back the class name written by writeParcelable and uses Character's class loader
        // to find its CREATOR; a null character_data comes back as null.
        character_data = (Character) parcel.readParcelable(Character.class.getClassLoader());
    }

    public static final Creator<CharacterCard> CREATOR = new Creator<CharacterCard>() {
        public CharacterCard createFromParcel(Parcel in) {
            return new CharacterCard(in);
        }

        public CharacterCard[] newArray(int size) {
            return new CharacterCard[size];
        }
    };
}

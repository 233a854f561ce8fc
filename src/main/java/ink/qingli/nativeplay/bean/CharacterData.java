/*
 * Groups a character id with a base image URL and two lists of resources, one for expression
 * images and one for behavior animations, and carries them through an Android Parcel.
 * writeToParcel writes the two strings first and then the two lists with writeTypedList. The
 * Parcel constructor reads them back in the same order and rebuilds the list items through
 * EmojiData.CREATOR and AnimateData.CREATOR.
 */
package ink.qingli.nativeplay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CharacterData implements Parcelable {

    public String character_id;//角色id
    public String base_url;//原基础底图地址
    public List<EmojiData> emoji_data;//不同表情差异化URL
    public List<AnimateData> animate_data;//行为动画资源合集

    public List<AnimateData> getAnimate_data() {
        return animate_data;
    }

    public String getBase_url() {
        return base_url;
    }

    public String getCharacter_id() {
        return character_id;
    }

    public List<EmojiData> getEmoji_data() {
        return emoji_data;
    }

    public void setAnimate_data(List<AnimateData> animate_data) {
        this.animate_data = animate_data;
    }

    public void setBase_url(String base_url) {
        this.base_url = base_url;
    }

    public void setCharacter_id(String character_id) {
        this.character_id = character_id;
    }

    public void setEmoji_data(List<EmojiData> emoji_data) {
        this.emoji_data = emoji_data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.character_id);
        dest.writeString(this.base_url);
        // writeTypedList writes the element count and then each element, or writes -1 when the
        // list is null, so a null list survives the round trip.
        dest.writeTypedList(this.emoji_data);
        dest.writeTypedList(this.animate_data);
    }

    public CharacterData() {
    }

    public CharacterData(Parcel in) {
        this.character_id = in.readString();
        this.base_url = in.readString();
        // createTypedArrayList returns a new ArrayList in the original element order, or null when
        // it reads the -1 marker, so a receiver gets null wherever the sender had null.
        this.emoji_data = in.createTypedArrayList(EmojiData.CREATOR);
        this.animate_data = in.createTypedArrayList(AnimateData.CREATOR);
    }

    public static final Parcelable.Creator<CharacterData> CREATOR = new Parcelable.Creator<CharacterData>() {
        @Override
        public CharacterData createFromParcel(Parcel source) {
            return new CharacterData(source);
        }

        @Override
        public CharacterData[] newArray(int size) {
            return new CharacterData[size];
        }
    };
}

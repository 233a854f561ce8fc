/*
 * Pairs an emoji type id with one image address and carries both strings as a Parcelable.
 */
package ink.qingli.nativeplay.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EmojiData implements Parcelable {

    /**
     * Written first and read first. Either string may be null and comes back as null after the
     * round trip.
     */
    private String emoji_type_id;
    /**图片*/
    private String diff_url;

    public EmojiData() {}

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDiff_url() {
        return diff_url;
    }

    public String getEmoji_type_id() {
        return emoji_type_id;
    }

    public void setDiff_url(String diff_url) {
        this.diff_url = diff_url;
    }

    public void setEmoji_type_id(String emoji_type_id) {
        this.emoji_type_id = emoji_type_id;
    }

    /**
     * The order emoji_type_id then diff_url must match the Parcel constructor below.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(emoji_type_id);
        parcel.writeString(diff_url);
    }

    public EmojiData(Parcel parcel) {
        emoji_type_id = parcel.readString();
        diff_url = parcel.readString();
    }

    /**
     * The framework looks up this factory under the name CREATOR whenever an EmojiData is
     * unparcelled.
     */
    public static final Creator<EmojiData> CREATOR = new Creator<EmojiData>() {
        @Override
        public EmojiData createFromParcel(Parcel parcel) {
            return new EmojiData(parcel);
        }

        @Override
        public EmojiData[] newArray(int i) {
            return new EmojiData[i];
        }
    };
}

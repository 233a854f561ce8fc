/*
 * Mutable Parcelable pair of name and intro. The setters fill it before it is parcelled, and the
 * protected constructor rebuilds it by reading the two strings in the order writeToParcel wrote
 * them.
 */
package ink.qingli.qinglireader.api.bean.character;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Supplementary name and intro of a character card, passed between the doll maker and the
 * supplement screen as the "character_card_info_sup" extra.
 */
public class CharacterCardInfoSup implements Parcelable {
    private String name;
    private String intro;

    public CharacterCardInfoSup() {
    }

    /**
     * name must be read first and intro second to match writeToParcel. Swapping the reads would
     * exchange the two values without any error.
     */
    protected CharacterCardInfoSup(Parcel in) {
        name = in.readString();
        intro = in.readString();
    }

    public static final Creator<CharacterCardInfoSup> CREATOR = new Creator<CharacterCardInfoSup>() {
        @Override
        public CharacterCardInfoSup createFromParcel(Parcel in) {
            return new CharacterCardInfoSup(in);
        }

        @Override
        public CharacterCardInfoSup[] newArray(int size) {
            return new CharacterCardInfoSup[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    /**
     * Null is allowed; it is parcelled and restored as null.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(intro);
    }
}

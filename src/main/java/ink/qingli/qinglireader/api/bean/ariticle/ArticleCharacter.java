/*
 * Holds one character entry with its name, intro, two image URLs, an int current value and an
 * optional nested ArticleCharacterUser, and lets it travel between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor walk the same seven fields in the same
 * order, so the two must be edited together. CREATOR hands each parcel to that constructor.
 */
package ink.qingli.qinglireader.api.bean.ariticle;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleCharacter implements Parcelable {
    private String character_tip_id;

    private String name;
    private String intro;
    private String avatar_url;
    private String body_url;
    private int current_value;
    private ArticleCharacterUser user_data;


    public String getAvatar_url() {
        return avatar_url;
    }

    public String getBody_url() {
        return body_url;
    }

    public String getCharacter_tip_id() {
        return character_tip_id;
    }

    public int getCurrent_value() {
        return current_value;
    }

    public String getIntro() {
        return intro;
    }

    public String getName() {
        return name;
    }

    public ArticleCharacterUser getUser_data() {
        return user_data;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setBody_url(String body_url) {
        this.body_url = body_url;
    }

    public void setCharacter_tip_id(String character_tip_id) {
        this.character_tip_id = character_tip_id;
    }

    public void setCurrent_value(int current_value) {
        this.current_value = current_value;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUser_data(ArticleCharacterUser user_data) {
        this.user_data = user_data;
    }


    /**
     * Used by Android to rebuild instances and arrays; newArray only allocates, leaving every slot
     * null.
     */
    public static final Creator<ArticleCharacter> CREATOR = new Creator<ArticleCharacter>() {
        @Override
        public ArticleCharacter createFromParcel(Parcel parcel) {
            return new ArticleCharacter(parcel);
        }

        @Override
        public ArticleCharacter[] newArray(int arrayLength) {
            return new ArticleCharacter[arrayLength];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order here is the parcel layout: five strings, then the int, then the nested object.
        // Reading in any other order would shift every later value.
        parcel.writeString(this.character_tip_id);
        parcel.writeString(this.name);
        parcel.writeString(this.intro);
        parcel.writeString(this.avatar_url);
        parcel.writeString(this.body_url);
        parcel.writeInt(this.current_value);
        // writeParcelable records the class name before the data, and a null user_data is written
        // as a null marker that reads back as null.
        parcel.writeParcelable(this.user_data,flags);
    }

    public ArticleCharacter() {
    }

    public ArticleCharacter(Parcel parcel) {
        this.character_tip_id = parcel.readString();
        this.name = parcel.readString();
        this.intro = parcel.readString();
        this.avatar_url = parcel.readString();
        this.body_url = parcel.readString();
        this.current_value = parcel.readInt();
        // Passing ArticleCharacterUser's class loader lets readParcelable resolve the class name
        // that writeParcelable stored.
        this.user_data = parcel.readParcelable(ArticleCharacterUser.class.getClassLoader());
    }
}

/*
 * Describes one recent tip: the tip's name, the tipping user's name and avatar, and an int amount.
 * It moves between components as a Parcelable whose write and read methods follow the same field
 * order.
 */
package ink.qingli.qinglireader.api.bean.ariticle;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleCharacterTipUserRecent implements Parcelable {
    private String tip_name;
    private String user_name;
    private String avatar;
    /**
     * Stored and parcelled as an int, so amounts above Integer.MAX_VALUE (2147483647) cannot be
     * held.
     */
    private int tip_amount;

    public String getAvatar() {
        return avatar;
    }

    public int getTip_amount() {
        return tip_amount;
    }

    public String getTip_name() {
        return tip_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setTip_amount(int tip_amount) {
        this.tip_amount = tip_amount;
    }

    public void setTip_name(String tip_name) {
        this.tip_name = tip_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * Framework entry point for unparcelling; createFromParcel defers to the Parcel constructor
     * below.
     */
    public static final Creator<ArticleCharacterTipUserRecent> CREATOR = new Creator<ArticleCharacterTipUserRecent>() {
        @Override
        public ArticleCharacterTipUserRecent createFromParcel(Parcel source) {
            return new ArticleCharacterTipUserRecent(source);
        }

        @Override
        public ArticleCharacterTipUserRecent[] newArray(int arrayLength) {
            return new ArticleCharacterTipUserRecent[arrayLength];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Three strings, then the int. The constructor must consume them in exactly this order,
        // because Parcel values carry no field names.
        parcel.writeString(this.tip_name);
        parcel.writeString(this.user_name);
        parcel.writeString(this.avatar);
        parcel.writeInt(this.tip_amount);
    }

    public ArticleCharacterTipUserRecent(Parcel parcel) {
        // Any string written as null is read back as null.
        this.tip_name = parcel.readString();
        this.user_name = parcel.readString();
        this.avatar = parcel.readString();
        this.tip_amount = parcel.readInt();
    }

    public ArticleCharacterTipUserRecent() {
    }
}

/*
 * Carries one user's entry in a tip list (coin value, display name, avatar and a long ctime),
 * parcelled as flat primitives and strings in a fixed order.
 */
package ink.qingli.qinglireader.api.bean.ariticle;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleCharacterTipUser implements Parcelable {
    private int coin_value;
    private String user_name;
    private String avatar;
    /**
     * Written with writeLong and read with readLong; changing its type means changing both sides
     * together.
     */
    private long ctime;

    public String getAvatar() {
        return avatar;
    }

    public int getCoin_value() {
        return coin_value;
    }

    public long getCtime() {
        return ctime;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCoin_value(int coin_value) {
        this.coin_value = coin_value;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * Rebuilds instances through the Parcel constructor; newArray returns an array of null slots.
     */
    public static final Creator<ArticleCharacterTipUser> CREATOR = new Creator<ArticleCharacterTipUser>() {
        @Override
        public ArticleCharacterTipUser createFromParcel(Parcel source) {
            return new ArticleCharacterTipUser(source);
        }

        @Override
        public ArticleCharacterTipUser[] newArray(int arrayLength) {
            return new ArticleCharacterTipUser[arrayLength];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order int, string, string, long is the parcel layout, and the constructor reads the
        // same sequence. A null user_name or avatar is carried as a null string.
        parcel.writeInt(this.coin_value);
        parcel.writeString(this.user_name);
        parcel.writeString(this.avatar);
        parcel.writeLong(this.ctime);
    }

    public ArticleCharacterTipUser(Parcel parcel) {
        this.coin_value = parcel.readInt();
        this.user_name = parcel.readString();
        this.avatar = parcel.readString();
        this.ctime = parcel.readLong();
    }

    public ArticleCharacterTipUser() {
    }
}

/*
 * Pairs a Userinfo with an int value and parcels them as a nested Parcelable followed by the int.
 * ArticleCharacter embeds it as its user_data.
 */
package ink.qingli.qinglireader.api.bean.ariticle;

import android.os.Parcel;
import android.os.Parcelable;

import ink.qingli.qinglireader.api.bean.userinfo.Userinfo;

public class ArticleCharacterUser implements Parcelable {
    private Userinfo user_info;
    private int value;

    public Userinfo getUser_info() {
        return user_info;
    }

    public int getValue() {
        return value;
    }

    public void setUser_info(Userinfo user_info) {
        this.user_info = user_info;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public static final Creator<ArticleCharacterUser> CREATOR = new Creator<ArticleCharacterUser>() {
        @Override
        public ArticleCharacterUser createFromParcel(Parcel parcel) {
            return new ArticleCharacterUser(parcel);
        }

        @Override
        public ArticleCharacterUser[] newArray(int arrayLength) {
            return new ArticleCharacterUser[arrayLength];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The nested object goes first and the int second, and the constructor reads in the same
        // order. A null user_info round-trips as null.
        parcel.writeParcelable(this.user_info, flags);
        parcel.writeInt(this.value);
    }

    public ArticleCharacterUser() {
    }

    public ArticleCharacterUser(Parcel parcel) {
        // Userinfo's class loader resolves the class name that writeParcelable stored ahead of the
        // nested data.
        this.user_info = parcel.readParcelable(Userinfo.class.getClassLoader());
        this.value = parcel.readInt();
    }
}

/*
 * Describes an article's author by uid, user name and avatar plus an optional FollowInfo,
 * parcelled as three strings followed by the nested object.
 */
package ink.qingli.qinglireader.api.bean.ariticle;

import android.os.Parcel;
import android.os.Parcelable;

import ink.qingli.qinglireader.api.bean.userinfo.FollowInfo;

public class Author implements Parcelable {
    private String uid;
    private String user_name;
    private String avatar;
    private FollowInfo follow_info;

    public String getAvatar() {
        return avatar;
    }

    public FollowInfo getFollow_info() {
        return follow_info;
    }

    public String getUid() {
        return uid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFollow_info(FollowInfo follow_info) {
        this.follow_info = follow_info;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * Framework hook that rebuilds an Author through the Parcel constructor; newArray returns
     * null-filled arrays.
     */
    public static final Creator<Author> CREATOR = new Creator<Author>() {
        @Override
        public Author createFromParcel(Parcel source) {
            return new Author(source);
        }

        @Override
        public Author[] newArray(int arrayLength) {
            return new Author[arrayLength];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The three strings come before follow_info, and the constructor reads them back in this
        // order. A null string or null follow_info is restored as null.
        parcel.writeString(this.uid);
        parcel.writeString(this.user_name);
        parcel.writeString(this.avatar);
        parcel.writeParcelable(this.follow_info, flags);
    }

    public Author() {
    }

    public Author(Parcel parcel) {
        this.uid = parcel.readString();
        this.user_name = parcel.readString();
        this.avatar = parcel.readString();
        // FollowInfo's class loader resolves the class name that writeParcelable placed ahead of
        // the nested data.
        this.follow_info = parcel.readParcelable(FollowInfo.class.getClassLoader());
    }
}

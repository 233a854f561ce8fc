/*
 * Parcelable user record of three strings, uid, user_name and avatar, which the protected
 * constructor reads back in exactly the order writeToParcel writes them.
 */
package ink.qingli.qinglireader.api.bean.userinfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The short user record that comments, danmaku, notifications and fans carry: uid, name and
 * avatar URL.
 */
public class Userinfo implements Parcelable {
    private String uid;
    private String user_name;
    private String avatar;

    public Userinfo() {
    }

    /**
     * Any of the three may be null and is restored as null. Reordering the reads or the writes on
     * one side alone makes, for example, user_name come back holding the avatar string.
     */
    protected Userinfo(Parcel in) {
        uid = in.readString();
        user_name = in.readString();
        avatar = in.readString();
    }

    public static final Creator<Userinfo> CREATOR = new Creator<Userinfo>() {
        @Override
        public Userinfo createFromParcel(Parcel in) {
            return new Userinfo(in);
        }

        @Override
        public Userinfo[] newArray(int size) {
            return new Userinfo[size];
        }
    };

    public String getUid() {
        return uid;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(user_name);
        dest.writeString(avatar);
    }
}

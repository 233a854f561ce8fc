/*
 * Carries a user's session and profile strings and can be passed through an Android Parcel. The
 * three-argument constructor fills only token, uid and nickname, leaving avatar, sex and self
 * introduction null. The Parcel constructor and writeToParcel move all six fields in one fixed
 * order.
 */
package ink.qingli.qinglireader.base.store;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {

    private String token;
    private String uid;
    private String user_name;
    private String avatar;
    private String sex;
    private String self_intro;

    public User() {
        //default contractor
    }

    public User(String tk, String id, String nickname) {
        token = tk;
        uid = id;
        user_name = nickname;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSelf_intro() {
        return self_intro;
    }

    public void setSelf_intro(String self_intro) {
        this.self_intro = self_intro;
    }

    @Override
    public int describeContents() {
        // No special objects such as file descriptors are written into the Parcel.
        return 0;
    }

    public User(Parcel in) {
        token = in.readString(); //配对读取
        uid = in.readString(); //配对读取
        user_name = in.readString(); //配对读取
        avatar = in.readString(); //配对读取
        sex = in.readString(); //配对读取
        self_intro = in.readString(); //配对读取
    }

    /**
     * Parcelable requires this field to rebuild single User instances and arrays from a Parcel.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {

        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }

    };


    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // The order must match the Parcel constructor field for field: token, uid, user_name,
        // avatar, sex, self_intro; changing only one side mixes up the fields.
        dest.writeString(token);
        dest.writeString(uid);
        dest.writeString(user_name);
        dest.writeString(avatar);
        dest.writeString(sex);
        dest.writeString(self_intro);
    }
}

/*
 * Parcelable user profile that nests a Stat and a FollowInfo, so a whole profile with its counts
 * and follow status can pass between Android components as one object. writeToParcel stores five
 * plain fields and then each nested object. The Parcel constructor reads the same sequence and
 * rebuilds the nested objects through their own CREATOR fields.
 */
package ink.qingli.qinglireader.api.bean.userinfo;

import android.os.Parcel;
import android.os.Parcelable;

public class UserDetail implements Parcelable {
  private String uid;
  private String user_name;
  private String avatar;
  private String self_intro;
  private int sex;
  private Stat stat;
  /**
   * Either nested object may be null; it is parcelled as null and restored as null.
   */
  private FollowInfo follow_info;

  public static final Creator<UserDetail> CREATOR = new Creator<UserDetail>() {
    @Override
    public UserDetail createFromParcel(Parcel source) {
      return new UserDetail(source);
    }

    @Override
    public UserDetail[] newArray(int size) {
      return new UserDetail[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  public String getAvatar() {
    return avatar;
  }

  public FollowInfo getFollow_info() {
    return follow_info;
  }

  public String getSelf_intro() {
    return self_intro;
  }

  public int getSex() {
    return sex;
  }

  public Stat getStat() {
    return stat;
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

  public void setSelf_intro(String self_intro) {
    this.self_intro = self_intro;
  }

  public void setSex(int sex) {
    this.sex = sex;
  }

  public void setStat(Stat stat) {
    this.stat = stat;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public void setUser_name(String user_name) {
    this.user_name = user_name;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.uid);
    dest.writeString(this.user_name);
    dest.writeString(this.avatar);
    dest.writeString(this.self_intro);
    dest.writeInt(this.sex);
    // writeParcelable records the class name before the contents. The reader therefore needs a
    // class loader that can find Stat and FollowInfo, which the constructor supplies.
    dest.writeParcelable(this.stat, flags);
    dest.writeParcelable(this.follow_info, flags);
  }

  public UserDetail() {}

  public UserDetail(Parcel in) {
    this.uid = in.readString();
    this.user_name = in.readString();
    this.avatar = in.readString();
    this.self_intro = in.readString();
    this.sex = in.readInt();
    // Reads must follow the write order: the five plain fields first, then stat, then follow_info.
    this.stat = in.readParcelable(Stat.class.getClassLoader());
    this.follow_info = in.readParcelable(FollowInfo.class.getClassLoader());
  }
}

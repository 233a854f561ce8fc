/*
 * Parcelable holding three strings for avatar, name and self-introduction plus an int sex value,
 * passed between Android components. Setters fill it one field at a time. writeToParcel and the
 * Parcel constructor use the same order: the three strings, then the int.
 */
package ink.qingli.qinglireader.api.bean.userinfo;

import android.os.Parcel;
import android.os.Parcelable;

public class UserChangedInfo implements Parcelable {
  private String user_avatar;
  private String user_name;
  private String user_self_intro;
  /**
   * Stored as a raw int with no range check here; a fresh instance holds 0 until setUser_sex is
   * called.
   */
  private int user_sex;

  public static final Creator<UserChangedInfo> CREATOR = new Creator<UserChangedInfo>() {
    @Override
    public UserChangedInfo createFromParcel(Parcel source) {
      return new UserChangedInfo(source);
    }

    @Override
    public UserChangedInfo[] newArray(int size) {
      return new UserChangedInfo[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  public String getUser_avatar() {
    return user_avatar;
  }

  public String getUser_name() {
    return user_name;
  }

  public String getUser_self_intro() {
    return user_self_intro;
  }

  public int getUser_sex() {
    return user_sex;
  }

  public void setUser_avatar(String user_avatar) {
    this.user_avatar = user_avatar;
  }

  public void setUser_name(String user_name) {
    this.user_name = user_name;
  }

  public void setUser_self_intro(String user_self_intro) {
    this.user_self_intro = user_self_intro;
  }

  public void setUser_sex(int user_sex) {
    this.user_sex = user_sex;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The strings are written before the int. Reading them with other types or in another order
    // would misread every later field.
    dest.writeString(this.user_avatar);
    dest.writeString(this.user_name);
    dest.writeString(this.user_self_intro);
    dest.writeInt(this.user_sex);
  }

  public UserChangedInfo() {}

  public UserChangedInfo(Parcel in) {
    this.user_avatar = in.readString();
    this.user_name = in.readString();
    this.user_self_intro = in.readString();
    this.user_sex = in.readInt();
  }
}

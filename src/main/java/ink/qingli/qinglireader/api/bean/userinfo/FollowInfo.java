/*
 * Parcelable holding two long counts and an int status, with named int codes beside the status, so
 * the values can move between Android components. writeToParcel and the Parcel constructor both
 * use the order following_count, follower_count, follow_status.
 */
package ink.qingli.qinglireader.api.bean.userinfo;

import android.os.Parcel;
import android.os.Parcelable;

public class FollowInfo implements Parcelable {

  /**
   * Nothing in this class checks follow_status against these codes, so any int is stored and
   * parcelled unchanged; a new instance starts at 0, the same value as NOT_FOLLOW.
   */
  public static final int HAS_FOLLOW = 1;
  public static final int NOT_FOLLOW = 0;
  public static final int EACH_FOLLOW = 2;

  private long following_count;
  private long follower_count;
  private int follow_status;

  public static final Creator<FollowInfo> CREATOR = new Creator<FollowInfo>() {
    @Override
    public FollowInfo createFromParcel(Parcel source) {
      return new FollowInfo(source);
    }

    @Override
    public FollowInfo[] newArray(int size) {
      return new FollowInfo[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  public int getFollow_status() {
    return follow_status;
  }

  public long getFollower_count() {
    return follower_count;
  }

  public long getFollowing_count() {
    return following_count;
  }

  public void setFollow_status(int follow_status) {
    this.follow_status = follow_status;
  }

  public void setFollower_count(long follower_count) {
    this.follower_count = follower_count;
  }

  public void setFollowing_count(long following_count) {
    this.following_count = following_count;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Two longs are written before the int, so the reader must call readLong twice and then
    // readInt; any type or order mismatch misaligns every later value.
    dest.writeLong(this.following_count);
    dest.writeLong(this.follower_count);
    dest.writeInt(this.follow_status);
  }

  public FollowInfo() {}

  public FollowInfo(Parcel in) {
    this.following_count = in.readLong();
    this.follower_count = in.readLong();
    this.follow_status = in.readInt();
  }
}

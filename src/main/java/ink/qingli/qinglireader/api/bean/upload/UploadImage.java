/*
 * Parcelable holding two strings, id and thumb, so they can be passed between Android components;
 * writeToParcel stores thumb first and then id, and the Parcel constructor reads them back in that
 * same order.
 */
package ink.qingli.qinglireader.api.bean.upload;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadImage implements Parcelable {
  public static final Creator<UploadImage> CREATOR = new Creator<UploadImage>() {
    @Override
    public UploadImage createFromParcel(Parcel source) {
      return new UploadImage(source);
    }

    @Override
    public UploadImage[] newArray(int size) {
      return new UploadImage[size];
    }
  };
  private String id;
  private String thumb;

  @Override
  public int describeContents() {
    return 0;
  }

  public UploadImage() {}

  public String getId() {
    return id;
  }

  public String getThumb() {
    return thumb;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setThumb(String thumb) {
    this.thumb = thumb;
  }

  @Override
  public String toString() {
    return "UploadImage{" +
        "thumb='" + thumb + '\'' +
        ", id='" + id + '\'' +
        '}';
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Thumb goes first to match the read order in the Parcel constructor; changing only one side
    // would swap the two values on restore.
    dest.writeString(this.thumb);
    dest.writeString(this.id);
  }

  public UploadImage(Parcel in) {
    this.thumb = in.readString();
    this.id = in.readString();
  }
}

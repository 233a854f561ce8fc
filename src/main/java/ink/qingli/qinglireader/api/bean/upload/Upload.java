/*
 * Holds nine string values for an upload and carries them between Android components as a
 * Parcelable. Callers fill it through the setters, or CREATOR rebuilds it through the Parcel
 * constructor. writeToParcel and that constructor must handle the nine fields in exactly the same
 * order.
 */
package ink.qingli.qinglireader.api.bean.upload;

import android.os.Parcel;
import android.os.Parcelable;

public class Upload implements Parcelable {
  private String accessid;
  private String callback;
  private String expire;
  private String host;
  private String key;
  private String policy;
  private String signature;
  private String source_type;
  private String success_action_status;

  /**
   * Android looks up this static field by the exact name CREATOR to rebuild Upload objects from a
   * Parcel, so renaming it or making it non-static breaks reading.
   */
  public static final Creator<Upload> CREATOR = new Creator<Upload>() {
    @Override
    public Upload createFromParcel(Parcel source) {
      return new Upload(source);
    }

    @Override
    public Upload[] newArray(int size) {
      return new Upload[size];
    }
  };

  /**
   * Zero means the parcel holds no file descriptors, which holds here because every field is a
   * String.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  public String getAccessid() {
    return accessid;
  }

  public String getCallback() {
    return callback;
  }

  public String getExpire() {
    return expire;
  }

  public String getHost() {
    return host;
  }

  public String getKey() {
    return key;
  }

  public String getPolicy() {
    return policy;
  }

  public String getSignature() {
    return signature;
  }

  public String getSource_type() {
    return source_type;
  }

  public String getSuccess_action_status() {
    return success_action_status;
  }

  public void setAccessid(String accessid) {
    this.accessid = accessid;
  }

  public void setCallback(String callback) {
    this.callback = callback;
  }

  public void setExpire(String expire) {
    this.expire = expire;
  }

  public void setHost(String host) {
    this.host = host;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public void setPolicy(String policy) {
    this.policy = policy;
  }

  public void setSignature(String signature) {
    this.signature = signature;
  }

  public void setSource_type(String source_type) {
    this.source_type = source_type;
  }

  public void setSuccess_action_status(String success_action_status) {
    this.success_action_status = success_action_status;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // This sequence, starting with policy and signature and ending with host and expire, differs
    // from the declaration order and is the parcel layout. The Parcel constructor reads in the
    // same sequence, so adding or moving a field needs the same change in both places. Null
    // strings round-trip as null.
    dest.writeString(this.policy);
    dest.writeString(this.signature);
    dest.writeString(this.key);
    dest.writeString(this.success_action_status);
    dest.writeString(this.callback);
    dest.writeString(this.source_type);
    dest.writeString(this.accessid);
    dest.writeString(this.host);
    dest.writeString(this.expire);
  }

  public Upload() {}

  public Upload(Parcel in) {
    this.policy = in.readString();
    this.signature = in.readString();
    this.key = in.readString();
    this.success_action_status = in.readString();
    this.callback = in.readString();
    this.source_type = in.readString();
    this.accessid = in.readString();
    this.host = in.readString();
    this.expire = in.readString();
  }
}

/*
 * Parcelable carrying three count-like values as Strings rather than numbers, so they pass between
 * Android components exactly as given, null included, with no parsing or range check.
 * writeToParcel and the Parcel constructor both use the order article_count, subscribe_count,
 * article_subscribed_count.
 */
package ink.qingli.qinglireader.api.bean.userinfo;

import android.os.Parcel;
import android.os.Parcelable;

public class Stat implements Parcelable {
  /**
   * Counts are kept as text, so a caller that needs arithmetic must parse them and handle null or
   * non-numeric values itself.
   */
  private String article_count;
  private String subscribe_count;
  private String article_subscribed_count;

  public static final Creator<Stat> CREATOR = new Creator<Stat>() {
    @Override
    public Stat createFromParcel(Parcel source) {
      return new Stat(source);
    }

    @Override
    public Stat[] newArray(int size) {
      return new Stat[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  public String getArticle_count() {
    return article_count;
  }

  public String getArticle_subscribed_count() {
    return article_subscribed_count;
  }

  public String getSubscribe_count() {
    return subscribe_count;
  }

  public void setArticle_count(String article_count) {
    this.article_count = article_count;
  }

  public void setArticle_subscribed_count(String article_subscribed_count) {
    this.article_subscribed_count = article_subscribed_count;
  }

  public void setSubscribe_count(String subscribe_count) {
    this.subscribe_count = subscribe_count;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The order must match the Parcel constructor, where subscribe_count also sits between the
    // other two.
    dest.writeString(this.article_count);
    dest.writeString(this.subscribe_count);
    dest.writeString(this.article_subscribed_count);
  }

  public Stat() {}

  public Stat(Parcel in) {
    this.article_count = in.readString();
    this.subscribe_count = in.readString();
    this.article_subscribed_count = in.readString();
  }
}

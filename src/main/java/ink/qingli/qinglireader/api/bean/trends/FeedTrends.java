/*
 * Wraps one feed item as a type string plus the post detail it refers to, and parcels both so feed
 * entries can pass between Android components.
 */
package ink.qingli.qinglireader.api.bean.trends;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 动态实体类
 */
public class FeedTrends implements Parcelable {

    private String feed_type;

    private Trends item_post_detail;

    public FeedTrends() {

    }

    public String getFeed_type() {
        return feed_type;
    }

    public Trends getItem_post_detail() {
        return item_post_detail;
    }

    public void setFeed_type(String feed_type) {
        this.feed_type = feed_type;
    }

    public void setItem_post_detail(Trends item_post_detail) {
        this.item_post_detail = item_post_detail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(feed_type);
        // The nested Trends is written with its own writeToParcel, right after the type string.
        dest.writeParcelable(item_post_detail,flags);
    }

    public FeedTrends(Parcel in) {
        feed_type = in.readString();
        // Read order mirrors writeToParcel: type first, then the post detail using the Trends
        // class loader.
        item_post_detail = in.readParcelable(Trends.class.getClassLoader());
    }

    public static final Creator<FeedTrends> CREATOR = new Creator<FeedTrends>() {
        @Override
        public FeedTrends createFromParcel(Parcel in) {
            return new FeedTrends(in);
        }

        @Override
        public FeedTrends[] newArray(int size) {
            return new FeedTrends[size];
        }
    };
}

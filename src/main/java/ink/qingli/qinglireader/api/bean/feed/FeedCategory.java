/*
 * A titled group of feeds sent through a Parcel: the title string, then the feed list encoded with
 * Feed's own creator, in the same order on both sides.
 */
package ink.qingli.qinglireader.api.bean.feed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FeedCategory implements Parcelable {

    private String title;

    private List<Feed> data;

    public FeedCategory() {

    }

    public FeedCategory(Parcel in) {
        title = in.readString();
        // Builds an ArrayList by calling Feed.CREATOR for each element; a list written as null
        // comes back null rather than empty.
        data = in.createTypedArrayList(Feed.CREATOR);
    }

    public static final Creator<FeedCategory> CREATOR = new Creator<FeedCategory>() {
        @Override
        public FeedCategory createFromParcel(Parcel in) {
            return new FeedCategory(in);
        }

        @Override
        public FeedCategory[] newArray(int size) {
            return new FeedCategory[size];
        }
    };

    public List<Feed> getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    public void setData(List<Feed> data) {
        this.data = data;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        // Writes the element count followed by each Feed's own writeToParcel output, which is the
        // layout the constructor's typed-list read expects.
        parcel.writeTypedList(data);
    }
}

/*
 * Holds a titled group with a subtitle, a grid_type string and a list of Feed items, and copies it
 * through a Parcel. The Parcel constructor reads the three strings and then the list, in the order
 * that writeToParcel writes them. Any change to the fields has to be made in both methods.
 */
package ink.qingli.qinglireader.api.bean.index;

import android.os.Parcel;
import android.os.Parcelable;

import ink.qingli.qinglireader.api.bean.feed.Feed;

import java.util.List;

public class EditorRecommendTypeFeed implements Parcelable {

    private String title;
    private String subtitle;
    private String grid_type;
    private List<Feed> data;

    /**
     * Leaves all fields null until the setters fill them.
     */
    public EditorRecommendTypeFeed() {

    }


    public List<Feed> getData() {
        return data;
    }

    public String getGrid_type() {
        return grid_type;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setData(List<Feed> data) {
        this.data = data;
    }

    public void setGrid_type(String grid_type) {
        this.grid_type = grid_type;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public EditorRecommendTypeFeed(Parcel in) {
        title = in.readString();
        subtitle = in.readString();
        grid_type = in.readString();
        // A list that was written as null is read back as null rather than as an empty list.
        data = in.createTypedArrayList(Feed.CREATOR);
    }

    public static final Creator<EditorRecommendTypeFeed> CREATOR = new Creator<EditorRecommendTypeFeed>() {
        @Override
        public EditorRecommendTypeFeed createFromParcel(Parcel in) {
            return new EditorRecommendTypeFeed(in);
        }

        @Override
        public EditorRecommendTypeFeed[] newArray(int size) {
            return new EditorRecommendTypeFeed[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(grid_type);
        // writeTypedList writes the list size and then each Feed through Feed's own writeToParcel,
        // so Feed.CREATOR has to read back exactly what Feed writes.
        dest.writeTypedList(data);
    }
}

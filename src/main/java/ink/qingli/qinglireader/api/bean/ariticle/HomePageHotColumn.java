/*
 * Models one home-page column: a title, a subtitle, a layout type string and a list of Feed items,
 * all moved through a Parcel. The three strings go first and the Feed list last. The list is
 * written with writeTypedList and rebuilt with createTypedArrayList using Feed.CREATOR, so each
 * Feed is flattened by its own Parcelable code.
 */
package ink.qingli.qinglireader.api.bean.ariticle;

import android.os.Parcel;
import android.os.Parcelable;

import ink.qingli.qinglireader.api.bean.feed.Feed;

import java.util.List;

public class HomePageHotColumn implements Parcelable {
    private String title;
    private String subtitle;
    private String grid_type;
    private List<Feed> data;

    public HomePageHotColumn() {
    }

    public HomePageHotColumn(Parcel in) {
        super();
        title = in.readString();
        subtitle = in.readString();
        grid_type = in.readString();
        // createTypedArrayList reads the element count that writeTypedList stored. A null list was
        // stored as count -1 and is read back as null, while an empty list is read back as a new
        // empty ArrayList.
        data = in.createTypedArrayList(Feed.CREATOR);
    }

    public static final Creator<HomePageHotColumn> CREATOR = new Creator<HomePageHotColumn>() {
        @Override
        public HomePageHotColumn createFromParcel(Parcel in) {
            return new HomePageHotColumn(in);
        }

        @Override
        public HomePageHotColumn[] newArray(int size) {
            return new HomePageHotColumn[size];
        }
    };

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(subtitle);
        parcel.writeString(grid_type);
        parcel.writeTypedList(data);
    }
}

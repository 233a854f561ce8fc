/*
 * Groups a list of TagCategory entries under a library id, a title and a cover, and makes the
 * whole group Parcelable. The nested list is written with writeTypedList and rebuilt with
 * TagCategory.CREATOR, so each category is flattened by its own parcel code.
 */
package ink.qingli.qinglireader.api.bean.discover;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TagLib implements Parcelable {

    private String library_id;
    private String title;
    private List<TagCategory> data;
    private String cover;

    public TagLib() {

    }

    public TagLib(Parcel in) {
        this.library_id = in.readString();
        this.title = in.readString();
        // The list sits between title and cover, matching writeToParcel. It is rebuilt as a new
        // ArrayList, and a list written as null reads back as null.
        this.data = in.createTypedArrayList(TagCategory.CREATOR);
        this.cover = in.readString();
    }

    public static final Creator<TagLib> CREATOR = new Creator<TagLib>() {
        @Override
        public TagLib createFromParcel(Parcel in) {
            return new TagLib(in);
        }

        @Override
        public TagLib[] newArray(int size) {
            return new TagLib[size];
        }
    };

    public String getCover() {
        return cover;
    }

    public List<TagCategory> getData() {
        return data;
    }

    public String getLibrary_id() {
        return library_id;
    }

    public String getTitle() {
        return title;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setData(List<TagCategory> data) {
        this.data = data;
    }

    public void setLibrary_id(String library_id) {
        this.library_id = library_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.library_id);
        dest.writeString(this.title);
        // Writes the element count followed by each category, so an empty list comes back as an
        // empty list.
        dest.writeTypedList(this.data);
        dest.writeString(this.cover);
    }
}

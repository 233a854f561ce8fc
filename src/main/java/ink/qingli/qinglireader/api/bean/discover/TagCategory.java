/*
 * Holds one tag category as an id, a name and a cover string, and makes it Parcelable. TagLib
 * rebuilds its category list through this class's CREATOR.
 */
package ink.qingli.qinglireader.api.bean.discover;

import android.os.Parcel;
import android.os.Parcelable;

public class TagCategory implements Parcelable {

    private String category_id;
    private String name;
    private String cover;

    public TagCategory() {

    }

    /**
     * Reads id, name and cover in the same order writeToParcel writes them. All three are strings,
     * so a mismatch in order would not fail; it would silently swap the values.
     */
    public TagCategory(Parcel in) {
        this.category_id = in.readString();
        this.name = in.readString();
        this.cover = in.readString();
    }

    public static final Creator<TagCategory> CREATOR = new Creator<TagCategory>() {
        @Override
        public TagCategory createFromParcel(Parcel in) {
            return new TagCategory(in);
        }

        @Override
        public TagCategory[] newArray(int size) {
            return new TagCategory[size];
        }
    };

    public String getCategory_id() {
        return category_id;
    }

    public String getCover() {
        return cover;
    }

    public String getName() {
        return name;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Zero means nothing flattened here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.category_id);
        dest.writeString(this.name);
        dest.writeString(this.cover);
    }
}

/*
 * Groups a list of Tag objects under a title and parcels them, writing the list first and the
 * title after it.
 */
package ink.qingli.qinglireader.api.bean.ariticle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TagWrapper implements Parcelable {
    private List<Tag> data;
    private String title;

    public TagWrapper() {
    }

    public TagWrapper(Parcel in) {
        // createTypedArrayList calls Tag.CREATOR for each element, so every Tag is rebuilt with
        // its own layout. A null list is read back as null and an empty one as an empty list; the
        // title must be read after the list, matching writeToParcel.
        data = in.createTypedArrayList(Tag.CREATOR);
        title = in.readString();
    }

    public static final Creator<TagWrapper> CREATOR = new Creator<TagWrapper>() {
        @Override
        public TagWrapper createFromParcel(Parcel in) {
            return new TagWrapper(in);
        }

        @Override
        public TagWrapper[] newArray(int size) {
            return new TagWrapper[size];
        }
    };

    public List<Tag> getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    public void setData(List<Tag> data) {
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
        parcel.writeTypedList(data);
        parcel.writeString(title);
    }
}

/*
 * Describes one filter group: a list of TagFilter options plus a type, a name and a fold flag. It
 * is Parcelable so it can be passed between Android components. The option list is flattened
 * element by element through TagFilter's own parcel code.
 */
package ink.qingli.qinglireader.api.bean.discover;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Filter implements Parcelable {
    private List<TagFilter> data;
    private String filter_type;
    private String filter_name;
    private boolean isFold;

    public Filter() {

    }


    public List<TagFilter> getData() {
        return data;
    }

    public String getFilter_name() {
        return filter_name;
    }

    public String getFilter_type() {
        return filter_type;
    }

    public boolean isFold() {
        return isFold;
    }

    public void setData(List<TagFilter> data) {
        this.data = data;
    }

    public void setFilter_name(String filter_name) {
        this.filter_name = filter_name;
    }

    public void setFilter_type(String filter_type) {
        this.filter_type = filter_type;
    }

    public void setFold(boolean fold) {
        isFold = fold;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.data);
        dest.writeString(this.filter_type);
        dest.writeString(this.filter_name);
        // The flag goes out as a single byte, 1 for true and 0 for false. The constructor treats
        // any non-zero byte as true.
        dest.writeByte(this.isFold ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads the list first, then type, name and the fold byte, mirroring writeToParcel. A change
     * in this order would put the list data or the strings into the wrong fields.
     */
    public Filter(Parcel in) {
        this.data = in.createTypedArrayList(TagFilter.CREATOR);
        this.filter_type = in.readString();
        this.filter_name = in.readString();
        this.isFold = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Filter> CREATOR = new Parcelable.Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel source) {
            return new Filter(source);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };
}

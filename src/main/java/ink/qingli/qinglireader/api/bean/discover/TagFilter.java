/*
 * Represents one selectable option in a filter, with a name, a value, a selected flag and an
 * integer show_hot. It is Parcelable so that Filter can carry a list of these options through this
 * class's CREATOR.
 */
package ink.qingli.qinglireader.api.bean.discover;

import android.os.Parcel;
import android.os.Parcelable;

public class TagFilter implements Parcelable {
    private String name;
    private String value;
    private boolean isSelected;
    private int show_hot;
    public TagFilter() {

    }


    public String getName() {
        return name;
    }

    public int getShow_hot() {
        return show_hot;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setShow_hot(int show_hot) {
        this.show_hot = show_hot;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.value);
        // The selected flag is stored as one byte, 1 or 0, and read back as true for any non-zero
        // byte, so the selection state survives parcelling.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.show_hot);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here (name, value, selected byte, show_hot) must match writeToParcel
     * exactly.
     */
    public TagFilter(Parcel in) {
        this.name = in.readString();
        this.value = in.readString();
        this.isSelected = in.readByte() != 0;
        this.show_hot = in.readInt();
    }

    public static final Parcelable.Creator<TagFilter> CREATOR = new Parcelable.Creator<TagFilter>() {
        @Override
        public TagFilter createFromParcel(Parcel source) {
            return new TagFilter(source);
        }

        @Override
        public TagFilter[] newArray(int size) {
            return new TagFilter[size];
        }
    };
}

/*
 * Carries a group title, an int index_sub and a selection flag, and copies them through a Parcel.
 * The Parcel constructor reads a string, an int and then one byte, in the same order that
 * writeToParcel writes them.
 */
package ink.qingli.qinglireader.api.bean.index;

import android.os.Parcel;
import android.os.Parcelable;

public class EditorRecommendGroupInfo implements Parcelable {

    private String title;
    private int index_sub;
    /**
     * Mutable selection state that travels with the object when it is parcelled.
     */
    private boolean isSelected;

    public EditorRecommendGroupInfo() {

    }

    public int getIndex_sub() {
        return index_sub;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIndex_sub(int index_sub) {
        this.index_sub = index_sub;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public EditorRecommendGroupInfo(Parcel in) {
        title = in.readString();
        index_sub = in.readInt();
        // Any nonzero byte reads as true. Because writeToParcel writes only 1 or 0, a flag that
        // was true is still true after a round trip.
        isSelected = in.readByte() != 0;
    }

    public static final Creator<EditorRecommendGroupInfo> CREATOR = new Creator<EditorRecommendGroupInfo>() {
        @Override
        public EditorRecommendGroupInfo createFromParcel(Parcel in) {
            return new EditorRecommendGroupInfo(in);
        }

        @Override
        public EditorRecommendGroupInfo[] newArray(int size) {
            return new EditorRecommendGroupInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(index_sub);
        // The flag is stored as one byte, 1 for true and 0 for false, which the readByte check in
        // the Parcel constructor turns back into a boolean.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}

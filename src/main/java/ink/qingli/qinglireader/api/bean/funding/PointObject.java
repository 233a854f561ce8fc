/*
 * Pairs a string id with an integer current value and carries both through a Parcel. The
 * constructor reads the string and then the int, in the order writeToParcel writes them.
 */
package ink.qingli.qinglireader.api.bean.funding;

import android.os.Parcel;
import android.os.Parcelable;

public class PointObject implements Parcelable {

    private String point_object_id;
    private int current_value;

    public PointObject() {

    }

    /**
     * Reads the id before the value, mirroring writeToParcel; changing only one side would misread
     * the stream.
     */
    public PointObject(Parcel in) {
        point_object_id = in.readString();
        current_value = in.readInt();
    }

    public static final Creator<PointObject> CREATOR = new Creator<PointObject>() {
        @Override
        public PointObject createFromParcel(Parcel in) {
            return new PointObject(in);
        }

        @Override
        public PointObject[] newArray(int size) {
            return new PointObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(point_object_id);
        parcel.writeInt(current_value);
    }
}

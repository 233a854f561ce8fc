/*
 * Describes one support action with three string ids and three integers (type, amount, device OS
 * code) and moves it through a Parcel. The layout is fixed: the three strings in declaration
 * order, then the three ints, read back by the Parcel constructor in exactly that sequence. The
 * setters let the fields be filled one at a time before the object is parceled.
 */
package ink.qingli.qinglireader.api.bean.funding;

import android.os.Parcel;
import android.os.Parcelable;

public class PointSupport implements Parcelable {

    private String point_event_id;
    private String point_object_id;
    /**
     * Held and parceled separately from point_object_id, and a null in either slot round-trips as
     * null.
     */
    private String point_object_ids;
    private int point_type;
    private int point_amount;
    private int device_os;

    public PointSupport() {

    }

    /**
     * Three readString calls are followed by three readInt calls. Neighbouring fields share a
     * type, so reordering either side would swap ids or numbers without any exception.
     */
    public PointSupport(Parcel in) {
        point_event_id = in.readString();
        point_object_id = in.readString();
        point_object_ids = in.readString();
        point_type = in.readInt();
        point_amount = in.readInt();
        device_os = in.readInt();
    }

    public static final Creator<PointSupport> CREATOR = new Creator<PointSupport>() {
        @Override
        public PointSupport createFromParcel(Parcel in) {
            return new PointSupport(in);
        }

        @Override
        public PointSupport[] newArray(int size) {
            return new PointSupport[size];
        }
    };

    public int getDevice_os() {
        return device_os;
    }

    public int getPoint_amount() {
        return point_amount;
    }

    public String getPoint_event_id() {
        return point_event_id;
    }

    public String getPoint_object_id() {
        return point_object_id;
    }

    public String getPoint_object_ids() {
        return point_object_ids;
    }

    public int getPoint_type() {
        return point_type;
    }
    public void setDevice_os(int device_os) {
        this.device_os = device_os;
    }

    public void setPoint_amount(int point_amount) {
        this.point_amount = point_amount;
    }

    public void setPoint_event_id(String point_event_id) {
        this.point_event_id = point_event_id;
    }

    public void setPoint_object_id(String point_object_id) {
        this.point_object_id = point_object_id;
    }

    public void setPoint_object_ids(String point_object_ids) {
        this.point_object_ids = point_object_ids;
    }

    public void setPoint_type(int point_type) {
        this.point_type = point_type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags go unused because no nested Parcelable is written.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(point_event_id);
        parcel.writeString(point_object_id);
        parcel.writeString(point_object_ids);
        parcel.writeInt(point_type);
        parcel.writeInt(point_amount);
        parcel.writeInt(device_os);
    }
}

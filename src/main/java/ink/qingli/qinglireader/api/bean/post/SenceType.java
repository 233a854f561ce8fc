/*
 * Groups a name with a list of SenceData entries and passes both across Android Parcels, the name
 * first and the list second.
 */
package ink.qingli.qinglireader.api.bean.post;

import android.os.Parcel;
import android.os.Parcelable;

import ink.qingli.qinglireader.api.bean.stream.SenceData;

import java.util.List;

public class SenceType implements Parcelable {
    private String name;
    private List<SenceData> data;

    public SenceType() {
    }

    public List<SenceData> getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public void setData(List<SenceData> data) {
        this.data = data;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeTypedList(data);
    }

    public static final Creator<SenceType> CREATOR = new Creator<SenceType>() {
        @Override
        public SenceType createFromParcel(Parcel parcel) {
            return new SenceType(parcel);
        }

        @Override
        public SenceType[] newArray(int i) {
            return new SenceType[i];
        }
    };

    /**
     * createTypedArrayList uses SenceData.CREATOR to rebuild each entry, and returns null when a
     * null list was written.
     */
    public SenceType(Parcel in) {
        name = in.readString();
        data = in.createTypedArrayList(SenceData.CREATOR);
    }
}

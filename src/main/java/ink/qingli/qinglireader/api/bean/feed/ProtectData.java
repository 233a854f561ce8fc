/*
 * Wraps a single integer status so it can be nested inside a Feed and carried through a Parcel;
 * the constructor reads back the one int that writeToParcel writes.
 */
package ink.qingli.qinglireader.api.bean.feed;

import android.os.Parcel;
import android.os.Parcelable;

public class ProtectData implements Parcelable {

    /**
     * Stays 0 when the object is built with the no-argument constructor.
     */
    private int protect_status;

    public ProtectData() {

    }

    public ProtectData(Parcel in) {
        // Must stay the only read while writeToParcel writes only this int.
        protect_status = in.readInt();
    }

    public static final Creator<ProtectData> CREATOR = new Creator<ProtectData>() {
        @Override
        public ProtectData createFromParcel(Parcel in) {
            return new ProtectData(in);
        }

        @Override
        public ProtectData[] newArray(int size) {
            return new ProtectData[size];
        }
    };

    public int getProtect_status() {
        return protect_status;
    }

    public void setProtect_status(int protect_status) {
        this.protect_status = protect_status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(protect_status);
    }
}

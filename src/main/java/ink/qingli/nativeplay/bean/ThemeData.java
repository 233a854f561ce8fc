/*
 * Holds one integer theme id, defaulting to 3, and passes it between Android components by writing
 * it to a Parcel and reading it back.
 */
package ink.qingli.nativeplay.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 * 功能描述：主题id<br/>
 */
public class ThemeData implements Parcelable {

    /**
     * id : 3
     */

    public int id = 3;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ThemeData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is the only value written, so the Parcel constructor must read exactly one int to
        // match.
        dest.writeInt(this.id);
    }

    public ThemeData(Parcel in) {
        this.id = in.readInt();
    }

    /**
     * Android calls this creator to rebuild instances from a Parcel and to allocate typed arrays
     * of them.
     */
    public static final Creator<ThemeData> CREATOR = new Creator<ThemeData>() {
        @Override
        public ThemeData createFromParcel(Parcel source) {
            return new ThemeData(source);
        }

        @Override
        public ThemeData[] newArray(int size) {
            return new ThemeData[size];
        }
    };
}

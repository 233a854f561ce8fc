/*
 * Wraps a single sugar_value string and round-trips it through a Parcel with one writeString and
 * one readString.
 */
package ink.qingli.qinglireader.api.bean.ariticle;

import android.os.Parcel;
import android.os.Parcelable;

public class Sugar implements Parcelable {
    /**
     * Kept as text, so callers that need a number must parse it.
     */
    private String sugar_value;

    public Sugar() {
    }

    /**
     * Reached through CREATOR.createFromParcel, and the string is read back exactly as written,
     * including null.
     */
    public Sugar(Parcel in) {
        sugar_value = in.readString();
    }

    public static final Creator<Sugar> CREATOR = new Creator<Sugar>() {
        @Override
        public Sugar createFromParcel(Parcel in) {
            return new Sugar(in);
        }

        @Override
        public Sugar[] newArray(int size) {
            return new Sugar[size];
        }
    };

    public String getSugar_value() {
        return sugar_value;
    }

    public void setSugar_value(String sugar_value) {
        this.sugar_value = sugar_value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(sugar_value);
    }
}

/*
 * Wraps a single view count, kept as a string rather than a number, and passes it through a Parcel
 * with one writeString and one readString.
 */
package ink.qingli.qinglireader.api.bean.ariticle;

import android.os.Parcel;
import android.os.Parcelable;

public class Counts implements Parcelable {
    private String view;

    public Counts() {
    }

    /**
     * Used by CREATOR to rebuild the object, and a null view written by writeToParcel is read back
     * as null.
     */
    public Counts(Parcel in) {
        view = in.readString();
    }

    public static final Creator<Counts> CREATOR = new Creator<Counts>() {
        @Override
        public Counts createFromParcel(Parcel in) {
            return new Counts(in);
        }

        @Override
        public Counts[] newArray(int size) {
            return new Counts[size];
        }
    };

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(view);
    }
}

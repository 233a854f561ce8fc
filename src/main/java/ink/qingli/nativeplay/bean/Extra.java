/*
 * Parcelable with a single name string, written by writeToParcel and read back by the protected
 * constructor from the same position.
 */
package ink.qingli.nativeplay.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The extra (side) person of an action. ActionControl nests it in its parcel.
 */
public class Extra implements Parcelable {
    private String name;

    public Extra() {
    }

    protected Extra(Parcel in) {
        name = in.readString();
    }

    /**
     * Parcel looks this field up by name when unparceling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<Extra> CREATOR = new Creator<Extra>() {
        @Override
        public Extra createFromParcel(Parcel in) {
            return new Extra(in);
        }

        @Override
        public Extra[] newArray(int size) {
            return new Extra[size];
        }
    };

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }
}

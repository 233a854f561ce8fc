/*
 * Parcelable holder of a chapter name. The protected constructor reads exactly the one string that
 * writeToParcel writes, and CREATOR is what Parcel uses to rebuild it.
 */
package ink.qingli.nativeplay.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The chapter a StreamPlay belongs to. StreamPlay nests it in its parcel.
 */
public class Chapter implements Parcelable {
    /**
     * May be null; Parcel writes a null string and reads it back as null, so it survives the round
     * trip.
     */
    private String name;

    public Chapter() {
    }

    protected Chapter(Parcel in) {
        name = in.readString();
    }

    public static final Creator<Chapter> CREATOR = new Creator<Chapter>() {
        @Override
        public Chapter createFromParcel(Parcel in) {
            return new Chapter(in);
        }

        @Override
        public Chapter[] newArray(int size) {
            return new Chapter[size];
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

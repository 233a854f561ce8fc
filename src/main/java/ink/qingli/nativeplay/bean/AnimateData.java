/*
 * Holds a list of animation image addresses and an integer animation type, and carries them across
 * Android components as a Parcelable.
 */
package ink.qingli.nativeplay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AnimateData implements Parcelable {
    /**动画列表*/
    private List<String> diff_url;
    /**
     * Plain int with no range check. It is 0 when the object is built with the empty constructor.
     */
    private int animate_type;

    public AnimateData() {}

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAnimate_type() {
        return animate_type;
    }

    public List<String> getDiff_url() {
        return diff_url;
    }

    public void setAnimate_type(int animate_type) {
        this.animate_type = animate_type;
    }

    public void setDiff_url(List<String> diff_url) {
        this.diff_url = diff_url;
    }

    /**
     * Writes the list before the int, and the Parcel constructor reads them in the same order. A
     * null list is written as a null marker and read back as null, not as an empty list.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeStringList(diff_url);
        parcel.writeInt(animate_type);
    }

    public AnimateData(Parcel parcel) {
        // createStringArrayList builds a new ArrayList, so the restored list is a fresh instance.
        diff_url = parcel.createStringArrayList();
        animate_type = parcel.readInt();
    }

    public static final Creator<AnimateData> CREATOR = new Creator<AnimateData>() {
        @Override
        public AnimateData createFromParcel(Parcel parcel) {
            return new AnimateData(parcel);
        }

        @Override
        public AnimateData[] newArray(int i) {
            return new AnimateData[i];
        }
    };
}

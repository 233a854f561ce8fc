/*
 * Stores two integer offsets and a float scale and parcels them as int, int, float, matching the
 * read order in the Parcel constructor; Character embeds it through writeParcelable.
 */
package ink.qingli.qinglireader.api.bean.character;

import android.os.Parcel;
import android.os.Parcelable;

public class AvatarConfig implements Parcelable {
    private int offset_x;
    private int offset_y;
    private float scale;

    /**
     * The no-argument constructor leaves both offsets at 0 and scale at 0.0f, and the setters
     * apply no range checks.
     */
    public AvatarConfig() {
    }

    public int describeContents() {
        return 0;
    }

    public int getOffset_x() {
        return offset_x;
    }

    public int getOffset_y() {
        return offset_y;
    }

    public float getScale() {
        return scale;
    }

    public void setOffset_x(int offset_x) {
        this.offset_x = offset_x;
    }

    public void setOffset_y(int offset_y) {
        this.offset_y = offset_y;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(offset_x);
        dest.writeInt(offset_y);
        dest.writeFloat(scale);
    }

    public AvatarConfig(Parcel parcel) {
        offset_x = parcel.readInt();
        offset_y = parcel.readInt();
        scale = parcel.readFloat();
    }

    public static final Creator<AvatarConfig> CREATOR = new Creator<AvatarConfig>() {
        public AvatarConfig createFromParcel(Parcel in) {
            return new AvatarConfig(in);
        }

        public AvatarConfig[] newArray(int size) {
            return new AvatarConfig[size];
        }
    };
}

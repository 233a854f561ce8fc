/*
 * Stores a scale factor and x/y offsets as floats and round-trips them through an Android Parcel.
 */
package ink.qingli.nativeplay.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AvatarConfig implements Parcelable {

    /**
     * No range is enforced. An instance built with the empty constructor has scale 0.
     */
    private float scale;
    /**坐标*/
    private float offset_x;
    /**坐标*/
    private float offset_y;

    public AvatarConfig() {}

    @Override
    public int describeContents() {
        return 0;
    }

    public float getOffset_x() {
        return offset_x;
    }

    public float getOffset_y() {
        return offset_y;
    }

    public float getScale() {
        return scale;
    }

    public void setOffset_x(float offset_x) {
        this.offset_x = offset_x;
    }

    public void setOffset_y(float offset_y) {
        this.offset_y = offset_y;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Writes three floats in the order scale, offset_x, offset_y. The Parcel constructor must read
     * them in the same order, because the parcel holds no field names and a swap would silently
     * exchange the values.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeFloat(scale);
        parcel.writeFloat(offset_x);
        parcel.writeFloat(offset_y);
    }

    /**
     * Example: an object with scale 1.5, offset_x 10 and offset_y -4 writes 1.5, 10, -4 and reads
     * those values back into the same fields.
     */
    public AvatarConfig(Parcel parcel) {
        scale = parcel.readFloat();
        offset_x = parcel.readFloat();
        offset_y = parcel.readFloat();
    }

    public static final Creator<AvatarConfig> CREATOR = new Creator<AvatarConfig>() {
        @Override
        public AvatarConfig createFromParcel(Parcel parcel) {
            return new AvatarConfig(parcel);
        }

        @Override
        public AvatarConfig[] newArray(int i) {
            return new AvatarConfig[i];
        }
    };
}

/*
 * Holds three int positions, tag_type, tag_index and channel_index, and copies them through a
 * Parcel. They are read in the same fixed order that they are written.
 */
package ink.qingli.qinglireader.api.bean.index;

import android.os.Parcel;
import android.os.Parcelable;

public class TagLocation implements Parcelable {

    private int tag_type;
    private int tag_index;
    private int channel_index;

    /**
     * Leaves all three ints at 0 until the setters fill them.
     */
    public TagLocation() {

    }

    public int getChannel_index() {
        return channel_index;
    }

    public int getTag_index() {
        return tag_index;
    }

    public int getTag_type() {
        return tag_type;
    }

    public void setChannel_index(int channel_index) {
        this.channel_index = channel_index;
    }

    public void setTag_index(int tag_index) {
        this.tag_index = tag_index;
    }

    public void setTag_type(int tag_type) {
        this.tag_type = tag_type;
    }

    public TagLocation(Parcel in) {
        // All three values are ints. A mismatch with the write order would therefore throw nothing
        // but would silently move values between fields.
        tag_type = in.readInt();
        tag_index = in.readInt();
        channel_index = in.readInt();
    }

    public static final Creator<TagLocation> CREATOR = new Creator<TagLocation>() {
        @Override
        public TagLocation createFromParcel(Parcel in) {
            return new TagLocation(in);
        }

        @Override
        public TagLocation[] newArray(int size) {
            return new TagLocation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tag_type);
        dest.writeInt(tag_index);
        dest.writeInt(channel_index);
    }
}

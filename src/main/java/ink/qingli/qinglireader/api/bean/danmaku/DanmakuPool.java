/*
 * Bundles a stream id, a count and a list of Danmaku records into one Parcelable, so the whole
 * batch can be handed across Android components. The list elements are written and rebuilt through
 * Danmaku's own writeToParcel and CREATOR.
 */
package ink.qingli.qinglireader.api.bean.danmaku;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DanmakuPool implements Parcelable {

    private String stream_id;
    /**
     * Kept as its own value and parcelled separately from data; nothing in this class keeps it
     * equal to the list size.
     */
    private int danmaku_count;
    private List<Danmaku> data;

    public DanmakuPool() {

    }

    public DanmakuPool(Parcel in) {
        this.stream_id = in.readString();
        this.danmaku_count = in.readInt();
        // Uses Danmaku.CREATOR for each element, matching the writeTypedList call in
        // writeToParcel. A list written as null is read back as null.
        this.data = in.createTypedArrayList(Danmaku.CREATOR);
    }

    public static final Creator<DanmakuPool> CREATOR = new Creator<DanmakuPool>() {
        @Override
        public DanmakuPool createFromParcel(Parcel in) {
            return new DanmakuPool(in);
        }

        @Override
        public DanmakuPool[] newArray(int size) {
            return new DanmakuPool[size];
        }
    };


    public int getDanmaku_count() {
        return danmaku_count;
    }

    public List<Danmaku> getData() {
        return data;
    }

    public String getStream_id() {
        return stream_id;
    }

    public void setDanmaku_count(int danmaku_count) {
        this.danmaku_count = danmaku_count;
    }

    public void setData(List<Danmaku> data) {
        this.data = data;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.stream_id);
        dest.writeInt(this.danmaku_count);
        dest.writeTypedList(this.data);
    }

    @Override
    public int describeContents() {
        return 0;
    }


}

/*
 * Carries an integer start and length pair and flattens it into a Parcel as two ints, start first.
 */
package ink.qingli.qinglireader.api.bean.danmaku;

import android.os.Parcel;
import android.os.Parcelable;

public class DanmakuPosition implements Parcelable {

    private int start;
    private int length;

    public DanmakuPosition() {

    }

    /**
     * Must read start before length, the same order writeToParcel writes them. Writing start 10
     * and length 4 reads back as start 10 and length 4 only while both sides keep this order;
     * otherwise the values come back swapped.
     */
    public DanmakuPosition(Parcel in) {
        this.start = in.readInt();
        this.length = in.readInt();
    }

    public static final Creator<DanmakuPosition> CREATOR = new Creator<DanmakuPosition>() {
        @Override
        public DanmakuPosition createFromParcel(Parcel in) {
            return new DanmakuPosition(in);
        }

        @Override
        public DanmakuPosition[] newArray(int size) {
            return new DanmakuPosition[size];
        }
    };

    public int getLength() {
        return length;
    }

    public int getStart() {
        return start;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setStart(int start) {
        this.start = start;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.start);
        dest.writeInt(this.length);
    }

    @Override
    public int describeContents() {
        return 0;
    }


}

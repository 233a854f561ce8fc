/*
 * Holds a remaining-limit count, a free-form extra string and a cb_type int, parceled in that
 * order as int, string, int.
 */
package ink.qingli.qinglireader.api.bean.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class PangolinInfo implements Parcelable {

    /**
     * The named values 1 and 2 are declared here. setCb_type and the Parcel constructor store
     * whatever int they receive without checking it against these constants.
     */
    public static final int TYPE_BYTEDANCE = 1;
    public static final int TYPE_TENCENT = 2;

    private int limit_remain;
    private String extra;
    private int cb_type;

    public int getCb_type() {
        return cb_type;
    }

    public int getLimit_remain() {
        return limit_remain;
    }

    public String getExtra() {
        return extra;
    }

    public void setCb_type(int cb_type) {
        this.cb_type = cb_type;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setLimit_remain(int limit_remain) {
        this.limit_remain = limit_remain;
    }

    public PangolinInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // limit_remain, extra and cb_type are written in this order, and the constructor reads
        // them in the same sequence.
        dest.writeInt(this.limit_remain);
        dest.writeString(this.extra);
        dest.writeInt(this.cb_type);
    }

    public PangolinInfo(Parcel in) {
        this.limit_remain = in.readInt();
        // extra comes back null if it was written as null; the two ints default to whatever was
        // stored, with no range check.
        this.extra = in.readString();
        this.cb_type = in.readInt();
    }

    public static final Parcelable.Creator<PangolinInfo> CREATOR = new Parcelable.Creator<PangolinInfo>() {
        @Override
        public PangolinInfo createFromParcel(Parcel source) {
            return new PangolinInfo(source);
        }

        @Override
        public PangolinInfo[] newArray(int size) {
            return new PangolinInfo[size];
        }
    };
}

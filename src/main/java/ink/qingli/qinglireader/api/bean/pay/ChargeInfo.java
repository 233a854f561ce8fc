/*
 * Carries a remaining-limit count, a free message string and an optional BonusInfo, which is the
 * shape ChapterPayment stores as charge_info. They are parceled as int, string, nested parcelable,
 * and read back in the same order.
 */
package ink.qingli.qinglireader.api.bean.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class ChargeInfo implements Parcelable {
    private int limit_remain;
    private String free_msg;
    private BonusInfo bonus_info;

    public BonusInfo getBonus_info() {
        return bonus_info;
    }

    public String getFree_msg() {
        return free_msg;
    }

    public int getLimit_remain() {
        return limit_remain;
    }

    public void setBonus_info(BonusInfo bonus_info) {
        this.bonus_info = bonus_info;
    }

    public void setFree_msg(String free_msg) {
        this.free_msg = free_msg;
    }

    public void setLimit_remain(int limit_remain) {
        this.limit_remain = limit_remain;
    }

    public ChargeInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.limit_remain);
        dest.writeString(this.free_msg);
        // BonusInfo is nested with writeParcelable, so a null bonus_info survives the round trip
        // as null.
        dest.writeParcelable(this.bonus_info, flags);
    }

    public ChargeInfo(Parcel in) {
        this.limit_remain = in.readInt();
        this.free_msg = in.readString();
        // BonusInfo's class loader is used to find its CREATOR. The int and the string must be
        // read first because they come before it in the Parcel.
        this.bonus_info = in.readParcelable(BonusInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<ChargeInfo> CREATOR = new Parcelable.Creator<ChargeInfo>() {
        @Override
        public ChargeInfo createFromParcel(Parcel source) {
            return new ChargeInfo(source);
        }

        @Override
        public ChargeInfo[] newArray(int size) {
            return new ChargeInfo[size];
        }
    };
}

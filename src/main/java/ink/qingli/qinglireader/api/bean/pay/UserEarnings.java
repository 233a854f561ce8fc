/*
 * Holds a user's earnings summary and makes it Parcelable so it can be passed between Android
 * components. It has four coin counts and an update time, all longs. writeToParcel and the Parcel
 * constructor handle the five longs in one shared order, and CREATOR ties the two together for the
 * framework.
 */
package ink.qingli.qinglireader.api.bean.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class UserEarnings implements Parcelable {

    private long coin_sum;//账户总收益
    private long total_income;//总收入金币
    private long total_withdraw;//总提现金币
    private long ctime;//更新时间
    private long can_withdraw;//可提现金币

    public long getCan_withdraw() {
        return can_withdraw;
    }

    public long getCoin_sum() {
        return coin_sum;
    }

    public long getCtime() {
        return ctime;
    }

    public long getTotal_income() {
        return total_income;
    }

    public long getTotal_withdraw() {
        return total_withdraw;
    }

    public void setCan_withdraw(long can_withdraw) {
        this.can_withdraw = can_withdraw;
    }

    public void setCoin_sum(long coin_sum) {
        this.coin_sum = coin_sum;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setTotal_income(long total_income) {
        this.total_income = total_income;
    }

    public void setTotal_withdraw(long total_withdraw) {
        this.total_withdraw = total_withdraw;
    }

    /**
     * All five values start at zero until set.
     */
    public UserEarnings() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every field is a long, so swapping two writes here would not fail at read time. It would
     * silently put one value into another field, so this order must match the constructor below.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(coin_sum);
        parcel.writeLong(total_income);
        parcel.writeLong(total_withdraw);
        parcel.writeLong(ctime);
        parcel.writeLong(can_withdraw);
    }

    public static final Creator<UserEarnings> CREATOR = new Creator<UserEarnings>() {
        @Override
        public UserEarnings createFromParcel(Parcel parcel) {
            return new UserEarnings(parcel);
        }

        @Override
        public UserEarnings[] newArray(int i) {
            return new UserEarnings[i];
        }
    };

    /**
     * Reads back in write order: coin_sum, total_income, total_withdraw, ctime, can_withdraw.
     */
    public UserEarnings(Parcel parcel) {
        this.coin_sum = parcel.readLong();
        this.total_income = parcel.readLong();
        this.total_withdraw = parcel.readLong();
        this.ctime = parcel.readLong();
        this.can_withdraw = parcel.readLong();
    }
}

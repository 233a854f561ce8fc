/*
 * Carries the daily silver-coin allowance (the amount remaining and the maximum) together with a
 * nested bonus object. It is parcelled as the extra part of a UserWallet, and its CREATOR and
 * Parcel constructor read the fields back in write order.
 */
package ink.qingli.qinglireader.api.bean.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class WalletExtra implements Parcelable {
    /**
     * silver_limit_remain : 每日可获得银币剩余额度
     * silver_max_limit : 每日可获得银币上限
     */
    private int silver_limit_remain;
    private int silver_max_limit;
    /**
     * Parcelled with writeParcelable, which stores the class name ahead of the data; a null value
     * is written as null and read back as null.
     */
    private BonusInfo bonus_info;//分红信息

    public int getSilver_limit_remain() {
        return silver_limit_remain;
    }

    public int getSilver_max_limit() {
        return silver_max_limit;
    }

    public BonusInfo getBonus_info() {
        return bonus_info;
    }

    public void setSilver_limit_remain(int silver_limit_remain) {
        this.silver_limit_remain = silver_limit_remain;
    }

    public void setSilver_max_limit(int silver_max_limit) {
        this.silver_max_limit = silver_max_limit;
    }

    public void setBonus_info(BonusInfo bonus_info) {
        this.bonus_info = bonus_info;
    }

    public WalletExtra() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes two ints, then the nested bonus object; the constructor below reads them in the same
     * order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(silver_limit_remain);
        parcel.writeInt(silver_max_limit);
        parcel.writeParcelable(bonus_info, i);
    }

    public static final Creator<WalletExtra> CREATOR = new Creator<WalletExtra>() {
        @Override
        public WalletExtra createFromParcel(Parcel parcel) {
            return new WalletExtra(parcel);
        }

        @Override
        public WalletExtra[] newArray(int i) {
            return new WalletExtra[i];
        }
    };

    public WalletExtra(Parcel parcel) {
        this.silver_limit_remain = parcel.readInt();
        this.silver_max_limit = parcel.readInt();
        // BonusInfo's class loader lets readParcelable find the class named in the parcel and call
        // its creator.
        this.bonus_info = parcel.readParcelable(BonusInfo.class.getClassLoader());
    }
}

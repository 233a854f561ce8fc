/*
 * Holds one balance row (device operating system, coin type, total amount and creation time),
 * parcelled so UserWallet can carry a list of them.
 */
package ink.qingli.qinglireader.api.bean.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class WalletData implements Parcelable {
    /**
     * device_os : 设备操作系统
     * coin_type : 货币类型，1:金币 2:银币
     * coin_sum : 货币总金额
     * ctime : 创建时间
     */
    private int device_os;
    private int coin_type;
    private long coin_sum;
    private long ctime;

    public int getDevice_os() {
        return device_os;
    }

    public int getCoin_type() {
        return coin_type;
    }

    public long getCoin_sum() {
        return coin_sum;
    }

    public long getCtime() {
        return ctime;
    }

    public void setDevice_os(int device_os) {
        this.device_os = device_os;
    }

    public void setCoin_type(int coin_type) {
        this.coin_type = coin_type;
    }

    public void setCoin_sum(long coin_sum) {
        this.coin_sum = coin_sum;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    /**
     * All four values start at zero until the setters run.
     */
    public WalletData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes int, int, long, long. UserWallet rebuilds each list element through this class's
     * Parcel constructor, so a mismatch here corrupts every following row in the list, not just
     * this one.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(device_os);
        parcel.writeInt(coin_type);
        parcel.writeLong(coin_sum);
        parcel.writeLong(ctime);
    }

    /**
     * UserWallet passes this creator to createTypedArrayList to rebuild each list element.
     */
    public static final Creator<WalletData> CREATOR = new Creator<WalletData>() {
        @Override
        public WalletData createFromParcel(Parcel parcel) {
            return new WalletData(parcel);
        }

        @Override
        public WalletData[] newArray(int i) {
            return new WalletData[i];
        }
    };

    public WalletData(Parcel parcel) {
        this.device_os = parcel.readInt();
        this.coin_type = parcel.readInt();
        this.coin_sum = parcel.readLong();
        this.ctime = parcel.readLong();
    }
}

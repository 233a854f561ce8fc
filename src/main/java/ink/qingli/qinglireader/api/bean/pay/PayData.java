/*
 * Holds a coin type and two separate long amounts, coin_amout and coin_amount, each with its own
 * getter and setter. It is the element type of ChapterPayment's three price lists, which are
 * parceled element by element through this class's CREATOR.
 */
package ink.qingli.qinglireader.api.bean.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class PayData implements Parcelable {
    private int coin_type;
    /**
     * coin_amout and coin_amount are independent fields: setting one does not change the other,
     * and both are parceled.
     */
    private long coin_amout;
    private long coin_amount;

    public long getCoin_amount() {
        return coin_amount;
    }

    public long getCoin_amout() {
        return coin_amout;
    }

    public int getCoin_type() {
        return coin_type;
    }

    public void setCoin_amount(long coin_amount) {
        this.coin_amount = coin_amount;
    }

    public void setCoin_amout(long coin_amout) {
        this.coin_amout = coin_amout;
    }

    public void setCoin_type(int coin_type) {
        this.coin_type = coin_type;
    }

    public PayData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.coin_type);
        // coin_amout is written before coin_amount and read back in that order. Both are longs, so
        // swapping the reads would exchange the values without any error.
        dest.writeLong(this.coin_amout);
        dest.writeLong(this.coin_amount);
    }

    public PayData(Parcel in) {
        this.coin_type = in.readInt();
        this.coin_amout = in.readLong();
        this.coin_amount = in.readLong();
    }

    public static final Parcelable.Creator<PayData> CREATOR = new Parcelable.Creator<PayData>() {
        @Override
        public PayData createFromParcel(Parcel source) {
            return new PayData(source);
        }

        @Override
        public PayData[] newArray(int size) {
            return new PayData[size];
        }
    };
}

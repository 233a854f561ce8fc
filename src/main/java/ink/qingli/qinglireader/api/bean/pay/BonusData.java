/*
 * Holds one bonus entry (coin type, amount type, coin amount, cash and content text) so it can be
 * passed between Android components as a Parcel. writeToParcel and the Parcel constructor form a
 * pair: the constructor must read the fields in exactly the order and width they were written,
 * which is int, string, long, long, string.
 */
package ink.qingli.qinglireader.api.bean.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class BonusData implements Parcelable {

    private int coin_type;
    private String amount_type;
    private long coin_amount;
    private long cash;
    private String content;

    public BonusData() {

    }

    public String getAmount_type() {
        return amount_type;
    }

    public long getCash() {
        return cash;
    }

    public long getCoin_amount() {
        return coin_amount;
    }

    public int getCoin_type() {
        return coin_type;
    }

    public String getContent() {
        return content;
    }

    public void setAmount_type(String amount_type) {
        this.amount_type = amount_type;
    }

    public void setCash(long cash) {
        this.cash = cash;
    }

    public void setCoin_amount(long coin_amount) {
        this.coin_amount = coin_amount;
    }

    public void setCoin_type(int coin_type) {
        this.coin_type = coin_type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Parcel.readParcelable uses this to rebuild instances, including when Extra reads its
     * bonus_data with BonusData's class loader; newArray only allocates an array of nulls.
     */
    public static final Creator<BonusData> CREATOR = new Creator<BonusData>() {
        @Override
        public BonusData createFromParcel(Parcel parcel) {
            return new BonusData(parcel);
        }

        @Override
        public BonusData[] newArray(int i) {
            return new BonusData[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the Parcel layout, so a new field has to be added at the same
        // position both here and in the Parcel constructor.
        dest.writeInt(this.coin_type);
        dest.writeString(this.amount_type);
        dest.writeLong(this.coin_amount);
        dest.writeLong(this.cash);
        dest.writeString(this.content);
    }

    /**
     * A string that was written as null is read back as null, so amount_type and content can be
     * null after unparceling.
     */
    public BonusData(Parcel parcel) {
        this.coin_type = parcel.readInt();
        this.amount_type = parcel.readString();
        this.coin_amount = parcel.readLong();
        this.cash = parcel.readLong();
        this.content = parcel.readString();
    }
}

/*
 * Represents one payment option: amount type, cash, coin amount, coin type, a content string and
 * an optional Extra holding BonusData. BonusData stores coin_amount and cash as long, but this
 * class keeps them as int. A value copied from BonusData into here needs an explicit cast and
 * wraps around if it exceeds the int range.
 */
package ink.qingli.qinglireader.api.bean.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class PayInfoData implements Parcelable {
    private String amount_type;
    private int cash;
    private int coin_amount;
    private int coin_type;
    private String content;
    private Extra extra;

    public String getAmount_type() {
        return amount_type;
    }

    public int getCash() {
        return cash;
    }

    public int getCoin_amount() {
        return coin_amount;
    }

    public int getCoin_type() {
        return coin_type;
    }

    public String getContent() {
        return content;
    }

    public Extra getExtra() {
        return extra;
    }

    public void setAmount_type(String amount_type) {
        this.amount_type = amount_type;
    }

    public void setCash(int cash) {
        this.cash = cash;
    }

    public void setCoin_amount(int coin_amount) {
        this.coin_amount = coin_amount;
    }

    public void setCoin_type(int coin_type) {
        this.coin_type = coin_type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    public PayInfoData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.amount_type);
        // cash and coin_amount are written with writeInt to match their int fields. Changing
        // either field to long means switching this line to writeLong and the matching constructor
        // line to readLong together.
        dest.writeInt(this.cash);
        dest.writeInt(this.coin_amount);
        dest.writeInt(this.coin_type);
        dest.writeString(this.content);
        // Extra is written last and through writeParcelable, so a null extra is allowed and is
        // restored as null.
        dest.writeParcelable(this.extra, flags);
    }

    /**
     * Reads amount_type, cash, coin_amount, coin_type, content, extra in the write order. The
     * three ints are adjacent, so reordering them would silently mix up the values instead of
     * throwing.
     */
    public PayInfoData(Parcel in) {
        this.amount_type = in.readString();
        this.cash = in.readInt();
        this.coin_amount = in.readInt();
        this.coin_type = in.readInt();
        this.content = in.readString();
        this.extra = in.readParcelable(Extra.class.getClassLoader());
    }

    public static final Parcelable.Creator<PayInfoData> CREATOR = new Parcelable.Creator<PayInfoData>() {
        @Override
        public PayInfoData createFromParcel(Parcel source) {
            return new PayInfoData(source);
        }

        @Override
        public PayInfoData[] newArray(int size) {
            return new PayInfoData[size];
        }
    };
}

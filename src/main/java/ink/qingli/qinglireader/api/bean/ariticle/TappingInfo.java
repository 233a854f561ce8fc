/*
 * Describes one tipping option: a coin type, an amount type, a coin amount, display name and icon
 * strings, and an isSelected flag, all passed through a Parcel. The flag is encoded as a single
 * byte, 1 or 0, and decoded with any non-zero byte meaning true. The Parcel order is int, string,
 * int, string, string, byte, and the reading constructor matches it exactly.
 */
package ink.qingli.qinglireader.api.bean.ariticle;

import android.os.Parcel;
import android.os.Parcelable;

public class TappingInfo implements Parcelable {
    private int coin_type;
    private String amount_type;
    private int coin_amount;
    private String tip_name;
    private String tip_icon;
    private boolean isSelected;

    public TappingInfo() {
    }

    public TappingInfo(Parcel in) {
        coin_type = in.readInt();
        amount_type = in.readString();
        coin_amount = in.readInt();
        tip_name = in.readString();
        tip_icon = in.readString();
        // The writer produces only 1 or 0, so isSelected=true is written as 1 and read back as
        // true, and false is written as 0 and read back as false.
        isSelected = in.readByte() != 0;
    }

    public static final Creator<TappingInfo> CREATOR = new Creator<TappingInfo>() {
        @Override
        public TappingInfo createFromParcel(Parcel in) {
            return new TappingInfo(in);
        }

        @Override
        public TappingInfo[] newArray(int size) {
            return new TappingInfo[size];
        }
    };

    public String getAmount_type() {
        return amount_type;
    }

    public int getCoin_amount() {
        return coin_amount;
    }

    public int getCoin_type() {
        return coin_type;
    }

    public String getTip_icon() {
        return tip_icon;
    }

    public String getTip_name() {
        return tip_name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAmount_type(String amount_type) {
        this.amount_type = amount_type;
    }

    public void setCoin_amount(int coin_amount) {
        this.coin_amount = coin_amount;
    }

    public void setCoin_type(int coin_type) {
        this.coin_type = coin_type;
    }

    /**
     * The selection is part of the parcelled state, so a choice made in one component carries over
     * when the object is sent to another.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTip_icon(String tip_icon) {
        this.tip_icon = tip_icon;
    }

    public void setTip_name(String tip_name) {
        this.tip_name = tip_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(coin_type);
        parcel.writeString(amount_type);
        parcel.writeInt(coin_amount);
        parcel.writeString(tip_name);
        parcel.writeString(tip_icon);
        parcel.writeByte((byte) (isSelected ? 1 : 0));
    }
}

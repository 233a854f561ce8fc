/*
 * One selectable support option: coin type and amount, an amount type string, a display name and
 * icon string, and a selection flag. All six fields, including the flag, go through the Parcel, so
 * the selected state survives a round trip. The Parcel constructor reads ints, strings and the
 * flag byte in the same interleaved order that writeToParcel uses.
 */
package ink.qingli.qinglireader.api.bean.funding;

import android.os.Parcel;
import android.os.Parcelable;

public class PointSupportInfo implements Parcelable {

    private int coin_type;
    private String amount_type;
    private int coin_amount;
    private String point_name;
    private String point_icon;

    /**
     * Starts false, is changed only through setSelected, and is parceled as a byte so it is kept
     * across a transfer.
     */
    private boolean isSelected;

    public PointSupportInfo() {

    }

    /**
     * The order is int, string, int, string, string, byte, and a mismatch with writeToParcel would
     * decode the wrong values into every later field.
     */
    public PointSupportInfo(Parcel in) {
        coin_type = in.readInt();
        amount_type = in.readString();
        coin_amount = in.readInt();
        point_name = in.readString();
        point_icon = in.readString();
        isSelected = in.readByte() != 0;
    }

    public static final Creator<PointSupportInfo> CREATOR = new Creator<PointSupportInfo>() {
        @Override
        public PointSupportInfo createFromParcel(Parcel in) {
            return new PointSupportInfo(in);
        }

        @Override
        public PointSupportInfo[] newArray(int size) {
            return new PointSupportInfo[size];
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

    public String getPoint_icon() {
        return point_icon;
    }

    public String getPoint_name() {
        return point_name;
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

    public void setPoint_icon(String point_icon) {
        this.point_icon = point_icon;
    }

    public void setPoint_name(String point_name) {
        this.point_name = point_name;
    }

    /**
     * The parameter named selected sets the isSelected field.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(coin_type);
        out.writeString(amount_type);
        out.writeInt(coin_amount);
        out.writeString(point_name);
        out.writeString(point_icon);
        // Writes 1 for true and 0 for false; the constructor treats any nonzero byte as true.
        out.writeByte((byte) (isSelected ? 1 : 0));
    }
}

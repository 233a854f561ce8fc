/*
 * Describes a charge offer as a charge_payment string, an optional BonusInfo and a list of
 * PayInfoData entries, each of which may carry an Extra holding BonusData. Parcelling walks that
 * tree depth-first, with each level delegating to the nested class's writeToParcel and CREATOR.
 * Every nested level must therefore keep its read order aligned with its write order.
 */
package ink.qingli.qinglireader.api.bean.pay;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PayInfo implements Parcelable {
    private String charge_payment;
    private BonusInfo bonus_info;
    private List<PayInfoData> data;

    public BonusInfo getBonus_info() {
        return bonus_info;
    }

    public String getCharge_payment() {
        return charge_payment;
    }

    public List<PayInfoData> getData() {
        return data;
    }

    public void setBonus_info(BonusInfo bonus_info) {
        this.bonus_info = bonus_info;
    }

    public void setCharge_payment(String charge_payment) {
        this.charge_payment = charge_payment;
    }

    public void setData(List<PayInfoData> data) {
        this.data = data;
    }

    public PayInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.charge_payment);
        // bonus_info is written with its class name, so a null value is allowed and comes back
        // null.
        dest.writeParcelable(this.bonus_info, flags);
        // The typed list stores a count followed by each element; a null data list comes back as
        // null, not as an empty list.
        dest.writeTypedList(this.data);
    }

    public PayInfo(Parcel in) {
        this.charge_payment = in.readString();
        this.bonus_info = in.readParcelable(BonusInfo.class.getClassLoader());
        // The list is rebuilt with PayInfoData.CREATOR, so the element class must stay in step
        // with the writeTypedList call above.
        this.data = in.createTypedArrayList(PayInfoData.CREATOR);
    }

    public static final Creator<PayInfo> CREATOR = new Creator<PayInfo>() {
        @Override
        public PayInfo createFromParcel(Parcel source) {
            return new PayInfo(source);
        }

        @Override
        public PayInfo[] newArray(int size) {
            return new PayInfo[size];
        }
    };
}

/*
 * Describes how a chapter can be paid for: a list of WalletData entries, three separate PayData
 * lists, an auto_pay int and a ChargeInfo. The lists are written with writeTypedList and rebuilt
 * with createTypedArrayList. These store a length and then each element through its own
 * writeToParcel, and read them back through the element class's CREATOR. WalletData and PayData
 * must therefore keep their own field order stable as well.
 */
package ink.qingli.qinglireader.api.bean.pay;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChapterPayment implements Parcelable {
    private List<WalletData> wallet_data;
    private List<PayData> pay_one_data;
    private List<PayData> pay_all_data;
    private List<PayData> pay_book_data;
    private int auto_pay;
    private ChargeInfo charge_info;

    public int getAuto_pay() {
        return auto_pay;
    }

    public ChargeInfo getCharge_info() {
        return charge_info;
    }

    public List<PayData> getPay_all_data() {
        return pay_all_data;
    }

    public List<PayData> getPay_book_data() {
        return pay_book_data;
    }

    public List<PayData> getPay_one_data() {
        return pay_one_data;
    }

    public List<WalletData> getWallet_data() {
        return wallet_data;
    }

    public void setAuto_pay(int auto_pay) {
        this.auto_pay = auto_pay;
    }

    public void setCharge_info(ChargeInfo charge_info) {
        this.charge_info = charge_info;
    }

    public void setPay_all_data(List<PayData> pay_all_data) {
        this.pay_all_data = pay_all_data;
    }

    public void setPay_book_data(List<PayData> pay_book_data) {
        this.pay_book_data = pay_book_data;
    }

    public void setPay_one_data(List<PayData> pay_one_data) {
        this.pay_one_data = pay_one_data;
    }

    public void setWallet_data(List<WalletData> wallet_data) {
        this.wallet_data = wallet_data;
    }

    public ChapterPayment() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as length -1 and read back as null, not as an empty list, so
        // callers must handle null for all four lists.
        dest.writeTypedList(this.wallet_data);
        dest.writeTypedList(this.pay_one_data);
        dest.writeTypedList(this.pay_all_data);
        dest.writeTypedList(this.pay_book_data);
        dest.writeInt(this.auto_pay);
        // charge_info goes last and through writeParcelable, so it may be null and is restored as
        // null.
        dest.writeParcelable(this.charge_info, flags);
    }

    public ChapterPayment(Parcel in) {
        // The reads must follow the write order: wallet list, then pay_one, pay_all and pay_book,
        // then auto_pay, then charge_info. The three PayData lists share a type, so swapping two
        // reads would not throw; their contents would silently change places.
        this.wallet_data = in.createTypedArrayList(WalletData.CREATOR);
        this.pay_one_data = in.createTypedArrayList(PayData.CREATOR);
        this.pay_all_data = in.createTypedArrayList(PayData.CREATOR);
        this.pay_book_data = in.createTypedArrayList(PayData.CREATOR);
        this.auto_pay = in.readInt();
        this.charge_info = in.readParcelable(ChargeInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<ChapterPayment> CREATOR = new Parcelable.Creator<ChapterPayment>() {
        @Override
        public ChapterPayment createFromParcel(Parcel source) {
            return new ChapterPayment(source);
        }

        @Override
        public ChapterPayment[] newArray(int size) {
            return new ChapterPayment[size];
        }
    };
}

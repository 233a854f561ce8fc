/*
 * Bundles a user's per-device, per-coin-type balances with extra wallet limits and makes the whole
 * set Parcelable. writeToParcel writes the list and then the extra object. The Parcel constructor
 * reads them back in that order, using WalletData's CREATOR and WalletExtra's class loader.
 */
package ink.qingli.qinglireader.api.bean.pay;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UserWallet implements Parcelable {

    private List<WalletData> wallet_data;
    private WalletExtra extra;

    public List<WalletData> getWallet_data() {
        return wallet_data;
    }

    public WalletExtra getExtra() {
        return extra;
    }

    public void setWallet_data(List<WalletData> wallet_data) {
        this.wallet_data = wallet_data;
    }

    public void setExtra(WalletExtra extra) {
        this.extra = extra;
    }


    public UserWallet() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null list is written as a marker and comes back as null from createTypedArrayList, not
        // as an empty list.
        parcel.writeTypedList(wallet_data);
        parcel.writeParcelable(extra, i);
    }

    public static final Creator<UserWallet> CREATOR = new Creator<UserWallet>() {
        @Override
        public UserWallet createFromParcel(Parcel parcel) {
            return new UserWallet(parcel);
        }

        @Override
        public UserWallet[] newArray(int i) {
            return new UserWallet[i];
        }
    };


    public UserWallet(Parcel parcel) {
        this.wallet_data = parcel.createTypedArrayList(WalletData.CREATOR);
        this.extra = parcel.readParcelable(WalletExtra.class.getClassLoader());
    }
}

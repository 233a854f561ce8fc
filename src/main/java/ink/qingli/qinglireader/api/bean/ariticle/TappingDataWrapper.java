/*
 * Holds a list of TappingData groups plus a separate list of WalletData and moves both through a
 * Parcel as two typed lists. Each TappingData element writes its own int and nested lists, so the
 * whole tree is flattened recursively.
 */
package ink.qingli.qinglireader.api.bean.ariticle;

import android.os.Parcel;
import android.os.Parcelable;

import ink.qingli.qinglireader.api.bean.pay.WalletData;

import java.util.List;

public class TappingDataWrapper implements Parcelable {
    private List<TappingData> type_data;
    private List<WalletData> wallet_data;

    public TappingDataWrapper() {
    }

    public TappingDataWrapper(Parcel in) {
        // type_data is read before wallet_data to match writeToParcel. A null list is read back as
        // null and an empty one as an empty ArrayList.
        type_data = in.createTypedArrayList(TappingData.CREATOR);
        wallet_data = in.createTypedArrayList(WalletData.CREATOR);
    }

    public static final Creator<TappingDataWrapper> CREATOR = new Creator<TappingDataWrapper>() {
        @Override
        public TappingDataWrapper createFromParcel(Parcel in) {
            return new TappingDataWrapper(in);
        }

        @Override
        public TappingDataWrapper[] newArray(int size) {
            return new TappingDataWrapper[size];
        }
    };

    public List<TappingData> getType_data() {
        return type_data;
    }

    public List<WalletData> getWallet_data() {
        return wallet_data;
    }

    public void setType_data(List<TappingData> type_data) {
        this.type_data = type_data;
    }

    public void setWallet_data(List<WalletData> wallet_data) {
        this.wallet_data = wallet_data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The receiving constructor depends on exactly this pair order: the TappingData list, then
        // the WalletData list.
        parcel.writeTypedList(type_data);
        parcel.writeTypedList(wallet_data);
    }
}

/*
 * Bundles an int coin_type with a list of TappingInfo options and a list of WalletData entries,
 * and parcels them in that order. Each list is written with writeTypedList and rebuilt through the
 * element type's CREATOR, so TappingInfo and WalletData each flatten themselves.
 */
package ink.qingli.qinglireader.api.bean.ariticle;

import android.os.Parcel;
import android.os.Parcelable;

import ink.qingli.qinglireader.api.bean.pay.WalletData;

import java.util.List;

public class TappingData implements Parcelable {
    private int coin_type;
    private List<TappingInfo> data;
    private List<WalletData> wallet_data;

    public TappingData() {
    }

    public TappingData(Parcel in) {
        super();
        coin_type = in.readInt();
        // The two lists must be read in the order they were written. Reading wallet_data before
        // data would make WalletData.CREATOR parse bytes laid out for TappingInfo.
        data = in.createTypedArrayList(TappingInfo.CREATOR);
        wallet_data = in.createTypedArrayList(WalletData.CREATOR);
    }

    public static final Creator<TappingData> CREATOR = new Creator<TappingData>() {
        @Override
        public TappingData createFromParcel(Parcel in) {
            return new TappingData(in);
        }

        @Override
        public TappingData[] newArray(int size) {
            return new TappingData[size];
        }
    };

    public int getCoin_type() {
        return coin_type;
    }

    public List<TappingInfo> getData() {
        return data;
    }

    public List<WalletData> getWallet_data() {
        return wallet_data;
    }

    public void setCoin_type(int coin_type) {
        this.coin_type = coin_type;
    }

    public void setData(List<TappingInfo> data) {
        this.data = data;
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
        // coin_type goes first so the reader can take it with a single readInt before either list.
        parcel.writeInt(coin_type);
        parcel.writeTypedList(data);
        parcel.writeTypedList(wallet_data);
    }
}

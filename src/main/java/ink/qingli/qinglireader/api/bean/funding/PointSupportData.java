/*
 * Bundles a list of support options with a list of wallet entries for one Parcel transfer. Each
 * list is written as a typed list and read back with its element type's creator, data first and
 * wallet_data second, so both sides must keep that order.
 */
package ink.qingli.qinglireader.api.bean.funding;

import android.os.Parcel;
import android.os.Parcelable;

import ink.qingli.qinglireader.api.bean.pay.WalletData;

import java.util.List;

public class PointSupportData implements Parcelable {

    private List<PointSupportInfo> data;
    private List<WalletData> wallet_data;

    public PointSupportData() {

    }

    public PointSupportData(Parcel in) {
        // Rebuilds the list as a new ArrayList through PointSupportInfo.CREATOR; a list written as
        // null reads back as null.
        data = in.createTypedArrayList(PointSupportInfo.CREATOR);
        // Reads second because writeToParcel writes wallet_data after data.
        wallet_data = in.createTypedArrayList(WalletData.CREATOR);
    }

    public static final Creator<PointSupportData> CREATOR = new Creator<PointSupportData>() {
        @Override
        public PointSupportData createFromParcel(Parcel in) {
            return new PointSupportData(in);
        }

        @Override
        public PointSupportData[] newArray(int size) {
            return new PointSupportData[size];
        }
    };

    public List<PointSupportInfo> getData() {
        return data;
    }

    public List<WalletData> getWallet_data() {
        return wallet_data;
    }

    public void setData(List<PointSupportInfo> data) {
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
        // A typed list stores a count and then each element's own parcel output without class
        // names, which is why the reader must name the creator.
        parcel.writeTypedList(data);
        parcel.writeTypedList(wallet_data);
    }
}

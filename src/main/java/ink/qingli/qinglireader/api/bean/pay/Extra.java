/*
 * Wraps a single BonusData so that PayInfoData can carry it as its extra field through a Parcel.
 */
package ink.qingli.qinglireader.api.bean.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class Extra implements Parcelable {
    private BonusData bonus_data;

    public BonusData getBonus_data() {
        return bonus_data;
    }

    public void setBonus_data(BonusData bonus_data) {
        this.bonus_data = bonus_data;
    }

    public Extra() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only field. A null bonus_data is written as a null marker, and the
        // constructor reads it back as null.
        dest.writeParcelable(this.bonus_data, flags);
    }

    public Extra(Parcel in) {
        this.bonus_data = in.readParcelable(BonusData.class.getClassLoader());
    }

    public static final Parcelable.Creator<Extra> CREATOR = new Parcelable.Creator<Extra>() {
        @Override
        public Extra createFromParcel(Parcel source) {
            return new Extra(source);
        }

        @Override
        public Extra[] newArray(int size) {
            return new Extra[size];
        }
    };
}

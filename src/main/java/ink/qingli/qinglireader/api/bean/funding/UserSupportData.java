/*
 * Wraps one optional UserSupport so it can travel as a single Parcelable. writeToParcel delegates
 * to the nested record, and the constructor rebuilds it with that class's loader, giving null if
 * null was written.
 */
package ink.qingli.qinglireader.api.bean.funding;

import android.os.Parcel;
import android.os.Parcelable;

public class UserSupportData implements Parcelable {

    private UserSupport user_support_data;

    public UserSupportData() {

    }

    public UserSupportData(Parcel in) {
        // The class loader lets the Parcel locate UserSupport.CREATOR for the nested record.
        user_support_data = in.readParcelable(UserSupport.class.getClassLoader());
    }

    public static final Creator<UserSupportData> CREATOR = new Creator<UserSupportData>() {
        @Override
        public UserSupportData createFromParcel(Parcel in) {
            return new UserSupportData(in);
        }

        @Override
        public UserSupportData[] newArray(int size) {
            return new UserSupportData[size];
        }
    };

    public UserSupport getUser_support_data() {
        return user_support_data;
    }

    public void setUser_support_data(UserSupport user_support_data) {
        this.user_support_data = user_support_data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(user_support_data, i);
    }
}

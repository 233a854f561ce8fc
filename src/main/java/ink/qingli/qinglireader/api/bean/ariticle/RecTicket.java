/*
 * Holds a ticket count as a string and passes it through a Parcel.
 */
package ink.qingli.qinglireader.api.bean.ariticle;

import android.os.Parcel;
import android.os.Parcelable;

public class RecTicket implements Parcelable {
    private String count;

    /**
     * This constructor is the only one and takes a Parcel, so instances come from CREATOR or from
     * a caller that already has a Parcel; afterwards the count can be changed with setCount.
     */
    public RecTicket(Parcel in) {
        count = in.readString();
    }

    public static final Creator<RecTicket> CREATOR = new Creator<RecTicket>() {
        @Override
        public RecTicket createFromParcel(Parcel in) {
            return new RecTicket(in);
        }

        @Override
        public RecTicket[] newArray(int size) {
            return new RecTicket[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(count);
    }
}

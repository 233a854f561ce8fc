/*
 * Captures subscription state (a long total count, an int user_subscribed value and a string
 * is_run) and parcels them as long, int, string in that order.
 */
package ink.qingli.qinglireader.api.bean.ariticle;

import android.os.Parcel;
import android.os.Parcelable;

public class Subscribe implements Parcelable {
    /**
     * Declared as long so totals above Integer.MAX_VALUE (2147483647) still fit.
     */
    private long subscribe_count;
    private int user_subscribed;
    private String is_run;

    public Subscribe() {
    }

    /**
     * Each read uses the same width as its write: readLong for the 8-byte count and readInt for
     * user_subscribed. Reading the long with readInt would leave the cursor misaligned and corrupt
     * is_run.
     */
    public Subscribe(Parcel in) {
        subscribe_count = in.readLong();
        user_subscribed = in.readInt();
        is_run = in.readString();
    }

    public static final Creator<Subscribe> CREATOR = new Creator<Subscribe>() {
        @Override
        public Subscribe createFromParcel(Parcel in) {
            return new Subscribe(in);
        }

        @Override
        public Subscribe[] newArray(int size) {
            return new Subscribe[size];
        }
    };

    public String getIs_run() {
        return is_run;
    }

    public long getSubscribe_count() {
        return subscribe_count;
    }

    public int getUser_subscribed() {
        return user_subscribed;
    }

    public void setIs_run(String is_run) {
        this.is_run = is_run;
    }

    public void setSubscribe_count(long subscribe_count) {
        this.subscribe_count = subscribe_count;
    }

    public void setUser_subscribed(int user_subscribed) {
        this.user_subscribed = user_subscribed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(subscribe_count);
        parcel.writeInt(user_subscribed);
        parcel.writeString(is_run);
    }
}

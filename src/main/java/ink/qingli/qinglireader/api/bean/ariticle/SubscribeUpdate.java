/*
 * Holds two ints, have_update and readed_index, and parcels them as two consecutive int values.
 */
package ink.qingli.qinglireader.api.bean.ariticle;

import android.os.Parcel;
import android.os.Parcelable;

public class SubscribeUpdate implements Parcelable {
    private int have_update;
    private int readed_index;

    public SubscribeUpdate() {
    }

    /**
     * Because both fields are ints, nothing catches a swapped order. If the writer stored
     * have_update=1 and readed_index=5, reading readed_index first would give readed_index=1 and
     * have_update=5.
     */
    public SubscribeUpdate(Parcel in) {
        have_update = in.readInt();
        readed_index = in.readInt();
    }

    public static final Creator<SubscribeUpdate> CREATOR = new Creator<SubscribeUpdate>() {
        @Override
        public SubscribeUpdate createFromParcel(Parcel in) {
            return new SubscribeUpdate(in);
        }

        @Override
        public SubscribeUpdate[] newArray(int size) {
            return new SubscribeUpdate[size];
        }
    };

    public int getHave_update() {
        return have_update;
    }

    public int getReaded_index() {
        return readed_index;
    }

    public void setHave_update(int have_update) {
        this.have_update = have_update;
    }

    public void setReaded_index(int readed_index) {
        this.readed_index = readed_index;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(have_update);
        parcel.writeInt(readed_index);
    }
}

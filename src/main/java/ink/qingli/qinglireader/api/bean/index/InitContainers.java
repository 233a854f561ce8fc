/*
 * Pairs a gender int with a list of Feed items and copies both through a Parcel. The gender is
 * written first and the list second, and they are read back in that same order.
 */
package ink.qingli.qinglireader.api.bean.index;

import android.os.Parcel;
import android.os.Parcelable;

import ink.qingli.qinglireader.api.bean.feed.Feed;

import java.util.List;

public class InitContainers implements Parcelable {

    private int gender;
    private List<Feed> data;

    /**
     * Leaves gender at 0 and data null until the setters fill them.
     */
    public InitContainers() {

    }

    public List<Feed> getData() {
        return data;
    }

    public int getGender() {
        return gender;
    }

    public void setData(List<Feed> data) {
        this.data = data;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public InitContainers(Parcel in) {
        gender = in.readInt();
        // A data list that was written as null is read back as null, so callers of getData should
        // check for it.
        data = in.createTypedArrayList(Feed.CREATOR);
    }

    public static final Creator<InitContainers> CREATOR = new Creator<InitContainers>() {
        @Override
        public InitContainers createFromParcel(Parcel in) {
            return new InitContainers(in);
        }

        @Override
        public InitContainers[] newArray(int size) {
            return new InitContainers[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gender);
        dest.writeTypedList(data);
    }
}

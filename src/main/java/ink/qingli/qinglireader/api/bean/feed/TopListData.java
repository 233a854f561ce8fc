/*
 * Holds three integers for a ranking entry (ranking, is_new and trend), which is nested inside a
 * Feed and serialized as three consecutive ints. All three share one type, so if the constructor's
 * read order and writeToParcel's write order drift apart, nothing throws and the values are
 * silently swapped.
 */
package ink.qingli.qinglireader.api.bean.feed;

import android.os.Parcel;
import android.os.Parcelable;

public class TopListData implements Parcelable {

    /**
     * All three default to 0 when created with the no-argument constructor.
     */
    private int ranking;
    private int is_new;
    private int trend;

    public TopListData() {

    }

    /**
     * Reads ranking, is_new and trend, matching the write order in writeToParcel.
     */
    public TopListData(Parcel in) {
        ranking = in.readInt();
        is_new = in.readInt();
        trend = in.readInt();
    }

    public static final Creator<TopListData> CREATOR = new Creator<TopListData>() {
        @Override
        public TopListData createFromParcel(Parcel in) {
            return new TopListData(in);
        }

        @Override
        public TopListData[] newArray(int size) {
            return new TopListData[size];
        }
    };

    public int getIs_new() {
        return is_new;
    }

    public int getRanking() {
        return ranking;
    }

    public int getTrend() {
        return trend;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public void setTrend(int trend) {
        this.trend = trend;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(ranking);
        parcel.writeInt(is_new);
        parcel.writeInt(trend);
    }
}

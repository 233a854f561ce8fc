/*
 * Parcelable pair of a long count and an int flag for likes, written and read as the long first
 * and then the int; Comment nests it through writeParcelable.
 */
package ink.qingli.qinglireader.api.bean.comment;

import android.os.Parcel;
import android.os.Parcelable;

public class Like implements Parcelable {
    private long liked_count;
    /**
     * Kept as an int, so the parcel carries whatever value is set without narrowing it to true or
     * false.
     */
    private int user_liked;

    public long getLiked_count() {
        return liked_count;
    }

    public void setLiked_count(long liked_count) {
        this.liked_count = liked_count;
    }

    public int getUser_liked() {
        return user_liked;
    }

    public void setUser_liked(int user_liked) {
        this.user_liked = user_liked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.liked_count);
        dest.writeInt(this.user_liked);
    }

    public Like() {
    }

    /**
     * Reads must follow writeToParcel's order, long first; otherwise the int would be read from
     * inside the long's bytes.
     */
    public Like(Parcel in) {
        this.liked_count = in.readLong();
        this.user_liked = in.readInt();
    }

    public static final Parcelable.Creator<Like> CREATOR = new Parcelable.Creator<Like>() {
        @Override
        public Like createFromParcel(Parcel source) {
            return new Like(source);
        }

        @Override
        public Like[] newArray(int size) {
            return new Like[size];
        }
    };
}

/*
 * Holds a reply count string and a list of Comment replies as a Parcelable. Because each Comment
 * may carry its own Replys, writing one walks the whole reply tree, and reading rebuilds it
 * through Comment.CREATOR in the same count-then-list order.
 */
package ink.qingli.qinglireader.api.bean.comment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Replys implements Parcelable {
    private String reply_count;
    private List<Comment> reply_data;

    public String getReply_count() {
        return reply_count;
    }

    public void setReply_count(String reply_count) {
        this.reply_count = reply_count;
    }

    public List<Comment> getReply_data() {
        return reply_data;
    }

    public void setReply_data(List<Comment> reply_data) {
        this.reply_data = reply_data;
    }

    /**
     * Prints the list through each Comment's toString, which in turn prints that comment's own
     * replys, so deep trees give long output.
     */
    @Override
    public String toString() {
        return "Replys{" +
                "reply_count='" + reply_count + '\'' +
                ", reply_data=" + reply_data +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.reply_count);
        dest.writeTypedList(this.reply_data);
    }

    public Replys() {
    }

    public Replys(Parcel in) {
        this.reply_count = in.readString();
        // A null list, written as -1, comes back as null rather than as an empty list.
        this.reply_data = in.createTypedArrayList(Comment.CREATOR);
    }

    public static final Parcelable.Creator<Replys> CREATOR = new Parcelable.Creator<Replys>() {
        @Override
        public Replys createFromParcel(Parcel source) {
            return new Replys(source);
        }

        @Override
        public Replys[] newArray(int size) {
            return new Replys[size];
        }
    };
}

/*
 * Holds six int counters and moves them across an Android Parcel so the object can be passed
 * between components. The Parcel constructor and writeToParcel read and write the same six ints in
 * the same fixed order, and that order is the only thing tying a value back to its field. CREATOR
 * is the hook Android uses to rebuild instances.
 */
package ink.qingli.qinglireader.api.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

public class NotifyCount implements Parcelable {
    private int subscribe_count;
    private int comment_reply_count;
    private int like_count;
    private int announce_count;
    private int message_count;
    private int tipping_count;

    public NotifyCount() {
    }

    /**
     * Reads the ints by position: the first int in the parcel becomes subscribe_count, the second
     * becomes comment_reply_count, and so on. An int added here must also be written at the same
     * position in writeToParcel.
     */
    public NotifyCount(Parcel in) {
        subscribe_count = in.readInt();
        comment_reply_count = in.readInt();
        like_count = in.readInt();
        announce_count = in.readInt();
        message_count = in.readInt();
        tipping_count = in.readInt();
    }

    public static final Creator<NotifyCount> CREATOR = new Creator<NotifyCount>() {
        @Override
        public NotifyCount createFromParcel(Parcel in) {
            return new NotifyCount(in);
        }

        @Override
        public NotifyCount[] newArray(int size) {
            return new NotifyCount[size];
        }
    };

    public int getAnnounce_count() {
        return announce_count;
    }

    public int getComment_reply_count() {
        return comment_reply_count;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getMessage_count() {
        return message_count;
    }

    public int getSubscribe_count() {
        return subscribe_count;
    }

    public int getTipping_count() {
        return tipping_count;
    }

    public void setAnnounce_count(int announce_count) {
        this.announce_count = announce_count;
    }

    public void setComment_reply_count(int comment_reply_count) {
        this.comment_reply_count = comment_reply_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public void setMessage_count(int message_count) {
        this.message_count = message_count;
    }

    public void setSubscribe_count(int subscribe_count) {
        this.subscribe_count = subscribe_count;
    }

    public void setTipping_count(int tipping_count) {
        this.tipping_count = tipping_count;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor; swapping two writes would, for example, bring a
        // like_count of 5 back as an announce_count of 5.
        dest.writeInt(subscribe_count);
        dest.writeInt(comment_reply_count);
        dest.writeInt(like_count);
        dest.writeInt(announce_count);
        dest.writeInt(message_count);
        dest.writeInt(tipping_count);
    }
}

/*
 * Holds a message string, an int status and a long timer value, and passes them between Android
 * components by writing them into a Parcel and reading them back in the same order through
 * CREATOR.
 */
package ink.qingli.qinglireader.api.bean.ariticle;

import android.os.Parcel;
import android.os.Parcelable;

public class TimedPublish implements Parcelable {

    private String message;
    private int publish_status;
    private long publish_timer;

    public TimedPublish() {
    }

    public int describeContents() {
        return 0;
    }

    public String getMessage() {
        return message;
    }

    public int getPublish_status() {
        return publish_status;
    }

    public long getPublish_timer() {
        return publish_timer;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPublish_status(int publish_status) {
        this.publish_status = publish_status;
    }

    public void setPublish_timer(long publish_timer) {
        this.publish_timer = publish_timer;
    }

    /**
     * The field order here (string, int, long) is the wire format; the Parcel constructor must
     * read the same types in the same order, or every later value is misread.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeInt(publish_status);
        dest.writeLong(publish_timer);
    }

    public TimedPublish(Parcel parcel) {
        message = parcel.readString();
        publish_status = parcel.readInt();
        publish_timer = parcel.readLong();
    }

    public static final Creator<TimedPublish> CREATOR = new Creator<TimedPublish>() {
        public TimedPublish createFromParcel(Parcel in) {
            return new TimedPublish(in);
        }

        public TimedPublish[] newArray(int size) {
            return new TimedPublish[size];
        }
    };
}

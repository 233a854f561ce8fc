package ink.qingli.qinglireader.api.bean.ariticle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Event attached to a tag: title, content and a cover image. Tag carries it through its
 * parcel, so the field order here must match between the constructor and writeToParcel.
 */
public class Event implements Parcelable {
    private String title;
    private String content;
    private Cover cover;

    public Event() {
    }

    protected Event(Parcel in) {
        title = in.readString();
        content = in.readString();
        cover = in.readParcelable(Cover.class.getClassLoader());
    }

    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Cover getCover() {
        return cover;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeParcelable(cover, flags);
    }
}

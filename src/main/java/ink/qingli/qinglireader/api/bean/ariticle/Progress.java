/*
 * Records a reading position as a chapter id plus a stream id, both strings, and round-trips them
 * through a Parcel.
 */
package ink.qingli.qinglireader.api.bean.ariticle;

import android.os.Parcel;
import android.os.Parcelable;

public class Progress implements Parcelable {
    private String chapter_id;
    private String stream_id;

    public Progress() {
    }

    /**
     * The order must match writeToParcel, with chapter_id first and stream_id second. Since both
     * are strings, swapping either side raises no error and silently exchanges the two ids, so a
     * reader would resume at the wrong position.
     */
    public Progress(Parcel in) {
        chapter_id = in.readString();
        stream_id = in.readString();
    }

    public static final Creator<Progress> CREATOR = new Creator<Progress>() {
        @Override
        public Progress createFromParcel(Parcel in) {
            return new Progress(in);
        }

        @Override
        public Progress[] newArray(int size) {
            return new Progress[size];
        }
    };

    public String getChapter_id() {
        return chapter_id;
    }

    public String getStream_id() {
        return stream_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(chapter_id);
        parcel.writeString(stream_id);
    }
}

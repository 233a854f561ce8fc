/*
 * Pairs a chapter id and name with an integer pay count and makes the three values parcelable as
 * int, string, int. Apart from null strings there is no validation, so negative ids or counts pass
 * through unchanged.
 */
package ink.qingli.qinglireader.api.bean.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class ChapterPayCount implements Parcelable {
    private int chapter_id;
    private String chapter_name;
    private int chapter_pay_count;

    public int getChapter_id() {
        return chapter_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public int getChapter_pay_count() {
        return chapter_pay_count;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public void setChapter_pay_count(int chapter_pay_count) {
        this.chapter_pay_count = chapter_pay_count;
    }

    /**
     * Lets Parcel readers rebuild a ChapterPayCount through the Parcel constructor; newArray
     * returns an array whose slots are all null.
     */
    public static final Parcelable.Creator<ChapterPayCount> CREATOR = new Parcelable.Creator<ChapterPayCount>() {
        @Override
        public ChapterPayCount createFromParcel(Parcel source) {
            return new ChapterPayCount(source);
        }

        @Override
        public ChapterPayCount[] newArray(int size) {
            return new ChapterPayCount[size];
        }
    };

    public ChapterPayCount() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor relies on this exact int, string, int sequence. If the two sides drift
        // apart, the bytes are read as the wrong fields without any error.
        dest.writeInt(this.chapter_id);
        dest.writeString(this.chapter_name);
        dest.writeInt(this.chapter_pay_count);
    }

    public ChapterPayCount(Parcel in) {
        this.chapter_id = in.readInt();
        this.chapter_name = in.readString();
        this.chapter_pay_count = in.readInt();
    }
}

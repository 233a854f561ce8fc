/*
 * Describes one chapter of an article: chapter count, name and id, draft id, word count, three int
 * fields for reading and payment state, two timestamps and an optional TimedPublish. Its
 * writeToParcel and Parcel constructor handle eleven fields in one fixed order of longs, strings,
 * ints and a trailing nested Parcelable, so both must change together.
 */
package ink.qingli.qinglireader.api.bean.ariticle;

import android.os.Parcel;
import android.os.Parcelable;

public class Chapter implements Parcelable {
    /**
     * A long rather than an int, so the read/write pair uses readLong and writeLong. Changing its
     * type requires updating both, or every later field is misread.
     */
    private long chapter_count;
    private String name;
    private String chapter_id;
    private int user_readed;
    private String draft_id;
    private long word_count;
    private int pay_status;
    private int user_paid;
    private long mtime;
    private long ctime;
    private TimedPublish timed_publish;

    public long getChapter_count() {
        return chapter_count;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public long getCtime() {
        return ctime;
    }

    public String getDraft_id() {
        return draft_id;
    }

    public long getMtime() {
        return mtime;
    }

    public String getName() {
        return name;
    }

    public int getPay_status() {
        return pay_status;
    }

    public TimedPublish getTimed_publish() {
        return timed_publish;
    }

    public int getUser_paid() {
        return user_paid;
    }

    public int getUser_readed() {
        return user_readed;
    }

    public long getWord_count() {
        return word_count;
    }

    public void setChapter_count(long chapter_count) {
        this.chapter_count = chapter_count;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setDraft_id(String draft_id) {
        this.draft_id = draft_id;
    }

    public void setMtime(long mtime) {
        this.mtime = mtime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public void setTimed_publish(TimedPublish timed_publish) {
        this.timed_publish = timed_publish;
    }

    public void setUser_paid(int user_paid) {
        this.user_paid = user_paid;
    }

    public void setUser_readed(int user_readed) {
        this.user_readed = user_readed;
    }

    public void setWord_count(long word_count) {
        this.word_count = word_count;
    }

    /**
     * Rebuilds chapters through the Parcel constructor; newArray only allocates, leaving slots
     * null.
     */
    public static final Creator<Chapter> CREATOR = new Creator<Chapter>() {
        @Override
        public Chapter createFromParcel(Parcel source) {
            return new Chapter(source);
        }

        @Override
        public Chapter[] newArray(int arrayLength) {
            return new Chapter[arrayLength];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The layout is long, string, string, int, string, long, int, int, long, long, then the
        // nested object. For example, reading chapter_count with readInt instead of readLong would
        // leave four bytes unread and offset name and everything after it.
        parcel.writeLong(this.chapter_count);
        parcel.writeString(this.name);
        parcel.writeString(this.chapter_id);
        parcel.writeInt(this.user_readed);
        parcel.writeString(this.draft_id);
        parcel.writeLong(this.word_count);
        parcel.writeInt(this.pay_status);
        parcel.writeInt(this.user_paid);
        parcel.writeLong(this.mtime);
        parcel.writeLong(this.ctime);
        // A null timed_publish is written as a null marker and read back as null; otherwise its
        // class name precedes its data.
        parcel.writeParcelable(this.timed_publish, flags);
    }

    public Chapter() {
    }

    public Chapter(Parcel parcel) {
        this.chapter_count = parcel.readLong();
        this.name = parcel.readString();
        this.chapter_id = parcel.readString();
        this.user_readed = parcel.readInt();
        this.draft_id = parcel.readString();
        this.word_count = parcel.readLong();
        this.pay_status = parcel.readInt();
        this.user_paid = parcel.readInt();
        this.mtime = parcel.readLong();
        this.ctime = parcel.readLong();
        // TimedPublish's class loader is needed so the class name stored by writeParcelable can be
        // resolved.
        this.timed_publish = parcel.readParcelable(TimedPublish.class.getClassLoader());
    }
}

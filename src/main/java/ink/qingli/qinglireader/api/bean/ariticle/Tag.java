/*
 * Represents a tag with an id, a name, an int type, counts kept as strings, a pin flag, an Event
 * and a Cover, and makes it Parcelable. Its Parcel layout differs from declaration order: the
 * constructor and writeToParcel both use tag_id, tag_name, tag_type, event, article_count,
 * tag_cover, is_pinned, count, and any change must be made in both. Equality and hashing look only
 * at tag_id, so two Tags with matching ids act as the same key in sets and maps whatever their
 * other fields hold.
 */
package ink.qingli.qinglireader.api.bean.ariticle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class Tag implements Parcelable {
    private String tag_id;
    private String tag_name;
    private int tag_type;
    private String count;
    private Event event;
    private Cover tag_cover;
    private String article_count;

    private int is_pinned;

    public Tag() {
    }

    /**
     * Nested Event and Cover are read with their own class loaders, and a null written for either
     * is read back as null.
     */
    public Tag(Parcel in) {
        tag_id = in.readString();
        tag_name = in.readString();
        tag_type = in.readInt();
        event = in.readParcelable(Event.class.getClassLoader());
        article_count = in.readString();
        tag_cover = in.readParcelable(Cover.class.getClassLoader());
        is_pinned = in.readInt();
        count = in.readString();
    }

    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel in) {
            return new Tag(in);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };

    public String getArticle_count() {
        return article_count;
    }

    public String getCount() {
        return count;
    }

    public Event getEvent() {
        return event;
    }

    public int getIs_pinned() {
        return is_pinned;
    }

    public Cover getTag_cover() {
        return tag_cover;
    }

    public String getTag_id() {
        return tag_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public int getTag_type() {
        return tag_type;
    }

    public void setArticle_count(String article_count) {
        this.article_count = article_count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public void setIs_pinned(int is_pinned) {
        this.is_pinned = is_pinned;
    }

    public void setTag_cover(Cover tag_cover) {
        this.tag_cover = tag_cover;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public void setTag_type(int tag_type) {
        this.tag_type = tag_type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Tag tag = (Tag) o;
        return Objects.equals(tag_id, tag.tag_id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(tag_id);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(tag_id);
        parcel.writeString(tag_name);
        parcel.writeInt(tag_type);
        parcel.writeParcelable(event, i);
        parcel.writeString(article_count);
        parcel.writeParcelable(tag_cover, i);
        parcel.writeInt(is_pinned);
        parcel.writeString(count);
    }
}

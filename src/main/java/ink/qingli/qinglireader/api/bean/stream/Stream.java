/*
 * Represents one entry of an article stream, holding its id, type, content data and scene data
 * plus a local edit flag and a UUID. It is Parcelable so whole entries, nested ContentData and
 * SenceData included, can pass between Android components. writeToParcel and the Parcel
 * constructor share one fixed field order. toString prints every field and relies on the nested
 * objects' own toString.
 */
package ink.qingli.qinglireader.api.bean.stream;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文章流实体类
 */
public class Stream implements Parcelable {
//    stream_id   String    流式文章ID
//    stream_type   String    流式文章种类
//    content_data    Object    文章内容对象
//    sence_data    Object    场景数据

    private String stream_id;
    private String stream_type;
    private ContentData content_data;
    private SenceData sence_data;

    /**
     * Not among the fields listed in the comment above, yet still written to and read from the
     * Parcel, so its value survives a round trip.
     */
    private boolean isEdit;
    /**
     * Nothing here generates it, so it stays null until setUUID is called; it is parcelled after
     * the edit flag.
     */
    private String UUID; // 唯一值

    public Stream() {
    }

    public ContentData getContent_data() {
        return content_data;
    }

    public SenceData getSence_data() {
        return sence_data;
    }

    public String getStream_id() {
        return stream_id;
    }

    public String getStream_type() {
        return stream_type;
    }

    public void setContent_data(ContentData content_data) {
        this.content_data = content_data;
    }

    public void setSence_data(SenceData sence_data) {
        this.sence_data = sence_data;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public void setStream_type(String stream_type) {
        this.stream_type = stream_type;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stream_id);
        dest.writeString(stream_type);
        dest.writeParcelable(content_data, flags);
        dest.writeParcelable(sence_data, flags);
        // The flag travels as a byte: 1 for true, 0 for false.
        dest.writeByte((byte) (isEdit ? 1 : 0));
        dest.writeString(UUID);
    }

    public Stream(Parcel in) {
        stream_id = in.readString();
        stream_type = in.readString();
        // Nested objects are read with their own class loaders, and the order must match
        // writeToParcel: id, type, content, scene, edit byte, UUID.
        content_data = in.readParcelable(ContentData.class.getClassLoader());
        sence_data = in.readParcelable(SenceData.class.getClassLoader());
        // Any nonzero byte reads as true, which covers the 1 written for true.
        isEdit = in.readByte() != 0;
        UUID = in.readString();
    }

    public static final Creator<Stream> CREATOR = new Creator<Stream>() {
        @Override
        public Stream createFromParcel(Parcel in) {
            return new Stream(in);
        }

        @Override
        public Stream[] newArray(int size) {
            return new Stream[size];
        }
    };

    @Override
    public String toString() {
        return "Stream{" +
                "stream_id='" + stream_id + '\'' +
                ", stream_type='" + stream_type + '\'' +
                ", content_data=" + content_data +
                ", sence_data=" + sence_data +
                ", isEdit=" + isEdit +
                ", UUID='" + UUID + '\'' +
                '}';
    }
}

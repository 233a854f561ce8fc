/*
 * Groups a chapter id, a draft id and the ordered list of stream entries, and parcels them so a
 * whole chapter or draft stream can be handed between Android components as one object. The two
 * ids are written first and the list last, and the Parcel constructor reads in that same order.
 */
package ink.qingli.qinglireader.api.bean.stream;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 文章流实体Wrapper类
 * chapter_id   String    章节id
 * draft_id  String 草稿Id
 * stream_data     Array    文本流数据
 */
public class StreamWrapper implements Parcelable {

    //章节信息
    private String chapter_id;
    private String draft_id;
    /**
     * The list order is the order of the stream entries, and the typed-list write and read keep
     * that order.
     */
    private List<Stream> stream_data;

    public StreamWrapper() {
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getDraft_id() {
        return draft_id;
    }

    public List<Stream> getStream_data() {
        return stream_data;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void setDraft_id(String draft_id) {
        this.draft_id = draft_id;
    }

    public void setStream_data(List<Stream> stream_data) {
        this.stream_data = stream_data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chapter_id);
        dest.writeString(draft_id);
        // writeTypedList writes each Stream through its own writeToParcel; a null list is written
        // as a marker that reads back as null.
        dest.writeTypedList(stream_data);
    }

    public StreamWrapper(Parcel in) {
        chapter_id = in.readString();
        draft_id = in.readString();
        // Stream.CREATOR rebuilds each element, so the list comes back holding new Stream objects
        // rather than the originals.
        stream_data = in.createTypedArrayList(Stream.CREATOR);
    }

    public static final Creator<StreamWrapper> CREATOR = new Creator<StreamWrapper>() {
        @Override
        public StreamWrapper createFromParcel(Parcel in) {
            return new StreamWrapper(in);
        }

        @Override
        public StreamWrapper[] newArray(int size) {
            return new StreamWrapper[size];
        }
    };
}

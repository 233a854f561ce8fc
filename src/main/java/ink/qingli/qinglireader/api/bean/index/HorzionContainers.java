/*
 * Describes one horizontal section: a title, a subtitle, an optional Tag, a gender int, a list of
 * Feed items, an index, a rec_type and a list of EditorRecommendGroupInfo groups. It copies all
 * eight fields through a Parcel. A Parcel stores values back to back without names, so the Parcel
 * constructor must read them in the same order that writeToParcel writes them. If one read is out
 * of place, every later read is shifted. The Tag and the two lists are handled by their own
 * CREATORs and writeToParcel methods.
 */
package ink.qingli.qinglireader.api.bean.index;

import android.os.Parcel;
import android.os.Parcelable;

import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.feed.Feed;

import java.util.List;

public class HorzionContainers implements Parcelable {

    private String title;
    private String subtitle;
    private Tag tag;
    private int gender;
    private List<Feed> data;
    private int index;
    private int rec_type;
    /**
     * Group entries, each with its own selected flag, that travel with this section when it is
     * parcelled.
     */
    private List<EditorRecommendGroupInfo> rec_group_info;

    public HorzionContainers() {

    }

    public List<Feed> getData() {
        return data;
    }

    public int getGender() {
        return gender;
    }

    public int getIndex() {
        return index;
    }

    public List<EditorRecommendGroupInfo> getRec_group_info() {
        return rec_group_info;
    }

    public int getRec_type() {
        return rec_type;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Tag getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public void setData(List<Feed> data) {
        this.data = data;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRec_group_info(List<EditorRecommendGroupInfo> rec_group_info) {
        this.rec_group_info = rec_group_info;
    }

    public void setRec_type(int rec_type) {
        this.rec_type = rec_type;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public HorzionContainers(Parcel in) {
        title = in.readString();
        subtitle = in.readString();
        // The Tag is read with Tag's class loader because writeParcelable records the concrete
        // class name before its contents. A tag that was written as null is read back as null.
        tag = in.readParcelable(Tag.class.getClassLoader());
        gender = in.readInt();
        data = in.createTypedArrayList(Feed.CREATOR);
        index = in.readInt();
        rec_type = in.readInt();
        // This is the last read and mirrors the last write. Either list that was written as null
        // comes back as null.
        rec_group_info = in.createTypedArrayList(EditorRecommendGroupInfo.CREATOR);
    }

    public static final Creator<HorzionContainers> CREATOR = new Creator<HorzionContainers>() {
        @Override
        public HorzionContainers createFromParcel(Parcel in) {
            return new HorzionContainers(in);
        }

        @Override
        public HorzionContainers[] newArray(int size) {
            return new HorzionContainers[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
        // Passes the caller's flags on, so that Tag's own writeToParcel sees the same flags.
        dest.writeParcelable(tag, flags);
        dest.writeInt(gender);
        dest.writeTypedList(data);
        dest.writeInt(index);
        dest.writeInt(rec_type);
        dest.writeTypedList(rec_group_info);
    }
}

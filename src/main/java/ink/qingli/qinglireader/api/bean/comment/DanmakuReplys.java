/*
 * Carries a reply count and a list of Danmaku replies as a Parcelable, writing the count string
 * and then the typed list, and reading them back in that order through Danmaku.CREATOR.
 */
package ink.qingli.qinglireader.api.bean.comment;

import android.os.Parcel;
import android.os.Parcelable;

import ink.qingli.qinglireader.api.bean.danmaku.Danmaku;

import java.util.List;

public class DanmakuReplys implements Parcelable {

    /**
     * Kept as a String, so it is never parsed or checked against the size of reply_data here.
     */
    private String reply_count;
    private List<Danmaku> reply_data;

    public String getReply_count() {
        return reply_count;
    }

    public void setReply_count(String reply_count) {
        this.reply_count = reply_count;
    }

    public List<Danmaku> getReply_data() {
        return reply_data;
    }

    public void setReply_data(List<Danmaku> reply_data) {
        this.reply_data = reply_data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.reply_count);
        // writeTypedList writes -1 for a null list, which createTypedArrayList turns back into
        // null, so an absent list stays absent rather than becoming empty.
        dest.writeTypedList(this.reply_data);
    }

    public DanmakuReplys() {
    }

    public DanmakuReplys(Parcel in) {
        this.reply_count = in.readString();
        this.reply_data = in.createTypedArrayList(Danmaku.CREATOR);
    }

    public static final Parcelable.Creator<DanmakuReplys> CREATOR = new Parcelable.Creator<DanmakuReplys>() {
        @Override
        public DanmakuReplys createFromParcel(Parcel source) {
            return new DanmakuReplys(source);
        }

        @Override
        public DanmakuReplys[] newArray(int size) {
            return new DanmakuReplys[size];
        }
    };
}

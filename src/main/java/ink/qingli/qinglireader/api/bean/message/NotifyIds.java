/*
 * Groups eight string ids, such as article, chapter, comment and item ids, and serialises them
 * into a Parcel as plain strings. The Parcel constructor and writeToParcel share one field order,
 * and CREATOR lets NotifyData rebuild this object through readParcelable.
 */
package ink.qingli.qinglireader.api.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

public class NotifyIds implements Parcelable {
    private String article_id;
    private String comment_id;
    private String chapter_id;
    private String stream_id;
    private String danmaku_id;
    private String comment_reply_id;
    private String item_id;
    private String character_tip_id;
    public String getArticle_id() {
        return article_id;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getCharacter_tip_id() {
        return character_tip_id;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getComment_reply_id() {
        return comment_reply_id;
    }

    public String getDanmaku_id() {
        return danmaku_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getStream_id() {
        return stream_id;
    }

    /**
     * Field order here is article_id, comment_id, chapter_id, stream_id, danmaku_id,
     * comment_reply_id, item_id, character_tip_id, which differs from the alphabetical order of
     * the getters and setters. Only this sequence, matched in writeToParcel, decides which string
     * lands in which field.
     */
    public NotifyIds(Parcel in) {
        article_id = in.readString();
        comment_id = in.readString();
        chapter_id = in.readString();
        stream_id = in.readString();
        danmaku_id = in.readString();
        comment_reply_id = in.readString();
        item_id = in.readString();
        character_tip_id = in.readString();
    }

    public static final Creator<NotifyIds> CREATOR = new Creator<NotifyIds>() {
        @Override
        public NotifyIds createFromParcel(Parcel in) {
            return new NotifyIds(in);
        }

        @Override
        public NotifyIds[] newArray(int size) {
            // Returns an array of nulls of the requested length, which Parcel fills when reading
            // an array of this type.
            return new NotifyIds[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are carried, so the value is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString in the constructor returns it as null, so unset
        // ids survive the round trip.
        dest.writeString(article_id);
        dest.writeString(comment_id);
        dest.writeString(chapter_id);
        dest.writeString(stream_id);
        dest.writeString(danmaku_id);
        dest.writeString(comment_reply_id);
        dest.writeString(item_id);
        dest.writeString(character_tip_id);
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void setCharacter_tip_id(String character_tip_id) {
        this.character_tip_id = character_tip_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public void setComment_reply_id(String comment_reply_id) {
        this.comment_reply_id = comment_reply_id;
    }

    public void setDanmaku_id(String danmaku_id) {
        this.danmaku_id = danmaku_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }
}

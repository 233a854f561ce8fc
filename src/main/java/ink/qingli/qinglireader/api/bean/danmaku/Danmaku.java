/*
 * Holds one danmaku entry as a plain data record and lets Android pass it between components by
 * flattening it into a Parcel. Fields are set either through the setters or by the Parcel
 * constructor, which the CREATOR calls. writeToParcel and that constructor must list the fields in
 * exactly the same order, with matching read and write types, because a Parcel stores values by
 * position, not by name. The nested user, like, fan and reply objects travel as their own
 * Parcelables inside the same Parcel.
 */
package ink.qingli.qinglireader.api.bean.danmaku;

import android.os.Parcel;
import android.os.Parcelable;

import ink.qingli.qinglireader.api.bean.ariticle.FansInfo;
import ink.qingli.qinglireader.api.bean.comment.DanmakuReplys;
import ink.qingli.qinglireader.api.bean.comment.Like;
import ink.qingli.qinglireader.api.bean.userinfo.Userinfo;

public class Danmaku implements Parcelable {

    private String danmaku_id;
    private String article_id;
    private String chapter_id;
    private String stream_id;
    private String uid;
    private Userinfo user_info;
    private String content;
    private Like like;
    private long ctime;
    private String score;
    private FansInfo user_fans;
    private DanmakuReplys replys;
    /**
     * Only the no-argument constructor keeps this default. The Parcel constructor overwrites it
     * with whatever was written, and that can be null.
     */
    private String tag = "comment_hot";
    private String reply_id;

    public Danmaku() {

    }

    /**
     * Reads back in the order writeToParcel wrote: five strings, the user info, content, like, the
     * long time value, score, fan info, replies, tag and reply id. Moving or adding a field on one
     * side only shifts every later read onto the wrong value.
     */
    public Danmaku(Parcel in) {
        this.danmaku_id = in.readString();
        this.article_id = in.readString();
        this.chapter_id = in.readString();
        this.stream_id = in.readString();
        this.uid = in.readString();
        // Each readParcelable is given the class loader of the expected type, so the class name
        // stored in the Parcel can be resolved. A null written on the other side comes back as
        // null.
        this.user_info = in.readParcelable(Userinfo.class.getClassLoader());
        this.content = in.readString();
        this.like = in.readParcelable(Like.class.getClassLoader());
        this.ctime = in.readLong();
        this.score = in.readString();
        this.user_fans = in.readParcelable(FansInfo.class.getClassLoader());
        this.replys = in.readParcelable(DanmakuReplys.class.getClassLoader());
        this.tag = in.readString();
        this.reply_id = in.readString();
    }


    public String getArticle_id() {
        return article_id;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getContent() {
        return content;
    }

    public long getCtime() {
        return ctime;
    }

    public String getDanmaku_id() {
        return danmaku_id;
    }

    public Like getLike() {
        return like;
    }

    public String getReply_id() {
        return reply_id;
    }

    public DanmakuReplys getReplys() {
        return replys;
    }

    public String getScore() {
        return score;
    }

    public String getStream_id() {
        return stream_id;
    }

    public String getTag() {
        return tag;
    }

    public String getUid() {
        return uid;
    }

    public FansInfo getUser_fans() {
        return user_fans;
    }

    public Userinfo getUser_info() {
        return user_info;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setDanmaku_id(String danmaku_id) {
        this.danmaku_id = danmaku_id;
    }

    public void setLike(Like like) {
        this.like = like;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    public void setReplys(DanmakuReplys replys) {
        this.replys = replys;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUser_fans(FansInfo user_fans) {
        this.user_fans = user_fans;
    }

    public void setUser_info(Userinfo user_info) {
        this.user_info = user_info;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.danmaku_id);
        dest.writeString(this.article_id);
        dest.writeString(this.chapter_id);
        dest.writeString(this.stream_id);
        dest.writeString(this.uid);
        // writeParcelable records the object's class name ahead of its data, and readParcelable on
        // the receiving side uses that name to rebuild it.
        dest.writeParcelable(this.user_info, flags);
        dest.writeString(this.content);
        dest.writeParcelable(this.like, flags);
        dest.writeLong(this.ctime);
        dest.writeString(this.score);
        dest.writeParcelable(this.user_fans, flags);
        dest.writeParcelable(this.replys, flags);
        dest.writeString(this.tag);
        dest.writeString(this.reply_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Danmaku> CREATOR = new Parcelable.Creator<Danmaku>() {
        @Override
        public Danmaku createFromParcel(Parcel source) {
            return new Danmaku(source);
        }

        @Override
        public Danmaku[] newArray(int size) {
            return new Danmaku[size];
        }
    };
}

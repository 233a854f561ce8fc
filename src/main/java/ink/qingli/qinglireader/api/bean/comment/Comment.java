/*
 * Holds one comment as a Parcelable value so it can pass between Android components, nesting its
 * author, replies, like state and fan info as child Parcelables. Serialization runs through
 * writeToParcel and the Parcel constructor, which must read the fields in exactly the order they
 * were written. The static CREATOR is how the framework rebuilds instances, and Replys also uses
 * it for its reply list. equals and hashCode look only at comment_id and isHot, so collections
 * treat same-id comments that differ only in content as duplicates.
 */
package ink.qingli.qinglireader.api.bean.comment;

import android.os.Parcel;
import android.os.Parcelable;

import ink.qingli.qinglireader.api.bean.ariticle.FansInfo;
import ink.qingli.qinglireader.api.bean.userinfo.Userinfo;

import java.util.Objects;

public class Comment implements Parcelable {

    private String avatar;
    private String content;
    private long ctime;
    private Userinfo user_info;
    private long all_count;
    private String comment_id;
    private String comment_reply_id;
    /**
     * Nested replies; each entry in it is again a Comment, so parceling recurses down the reply
     * tree.
     */
    private Replys replys;
    private Userinfo reply_user;
    private int is_spot;
    private Like like;
    private String tag;
    private String isRun;
    private boolean isHot;

    public boolean isHot() {
        return isHot;
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }

    public String getIsRun() {
        return isRun;
    }

    public void setIsRun(String isRun) {
        this.isRun = isRun;
    }

    public Replys getReplys() {
        return replys;
    }

    public void setReplys(Replys replys) {
        this.replys = replys;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public Userinfo getUser_info() {
        return user_info;
    }

    public void setUser_info(Userinfo user_info) {
        this.user_info = user_info;
    }

    public long getAll_count() {
        return all_count;
    }

    public void setAll_count(long all_count) {
        this.all_count = all_count;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getComment_reply_id() {
        return comment_reply_id;
    }

    public void setComment_reply_id(String comment_reply_id) {
        this.comment_reply_id = comment_reply_id;
    }

    public Userinfo getReply_user() {
        return reply_user;
    }

    public void setReply_user(Userinfo reply_user) {
        this.reply_user = reply_user;
    }

    public int getIs_spot() {
        return is_spot;
    }

    public void setIs_spot(int is_spot) {
        this.is_spot = is_spot;
    }

    public Like getLike() {
        return like;
    }

    public void setLike(Like like) {
        this.like = like;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Two comments are equal only when comment_id (compared null-safely) and isHot both match. For
     * example, id "c1" hot and "c1" not hot are unequal, while two hot "c1" entries with different
     * content are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Comment comment = (Comment) o;
        return isHot == comment.isHot &&
                Objects.equals(comment_id, comment.comment_id);
    }

    /**
     * Hashes the same two fields that equals compares, so equal comments always produce the same
     * hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(comment_id, isHot);
    }

    @Override
    public String toString() {
        return "Comment{" +
                "avatar='" + avatar + '\'' +
                ", content='" + content + '\'' +
                ", ctime=" + ctime +
                ", user_info=" + user_info +
                ", all_count=" + all_count +
                ", comment_id='" + comment_id + '\'' +
                ", comment_reply_id='" + comment_reply_id + '\'' +
                ", replys=" + replys +
                ", reply_user=" + reply_user +
                ", is_spot=" + is_spot +
                ", like=" + like +
                ", tag='" + tag + '\'' +
                ", isRun='" + isRun + '\'' +
                ", isHot=" + isHot +
                '}';
    }

    /**
     * Reports no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field, and nested objects go through writeParcelable, which records their class
     * so a null or concrete value survives the round trip. The Comment(Parcel) constructor depends
     * on this exact sequence, so a field added here must be read at the same position there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.avatar);
        dest.writeString(this.content);
        dest.writeLong(this.ctime);
        dest.writeParcelable(this.user_info, flags);
        dest.writeLong(this.all_count);
        dest.writeString(this.comment_id);
        dest.writeString(this.comment_reply_id);
        dest.writeParcelable(this.replys, flags);
        dest.writeParcelable(this.reply_user, flags);
        dest.writeInt(this.is_spot);
        dest.writeParcelable(this.like, flags);
        dest.writeString(this.tag);
        dest.writeString(this.isRun);
        // Parceled as one byte, 1 for true and 0 for false; the reader treats any nonzero byte as
        // true.
        dest.writeByte(this.isHot ? (byte) 1 : (byte) 0);
        // user_fans goes last, matching its read at the end of the Parcel constructor even though
        // the field is declared below the accessors.
        dest.writeParcelable(this.user_fans, flags);
    }

    public FansInfo getUser_fans() {
        return user_fans;
    }

    public void setUser_fans(FansInfo user_fans) {
        this.user_fans = user_fans;
    }

    private FansInfo user_fans;

    public Comment() {
    }

    /**
     * Rebuilds a comment by reading values in writeToParcel order. Each readParcelable gets the
     * class loader of the expected type so the framework can locate that type's CREATOR.
     */
    public Comment(Parcel in) {
        this.avatar = in.readString();
        this.content = in.readString();
        this.ctime = in.readLong();
        this.user_info = in.readParcelable(Userinfo.class.getClassLoader());
        this.all_count = in.readLong();
        this.comment_id = in.readString();
        this.comment_reply_id = in.readString();
        this.replys = in.readParcelable(Replys.class.getClassLoader());
        this.reply_user = in.readParcelable(Userinfo.class.getClassLoader());
        this.is_spot = in.readInt();
        this.like = in.readParcelable(Like.class.getClassLoader());
        this.tag = in.readString();
        this.isRun = in.readString();
        this.isHot = in.readByte() != 0;
        this.user_fans = in.readParcelable(FansInfo.class.getClassLoader());
    }

    /**
     * Static factory the framework finds by this field name; Replys also passes it to
     * createTypedArrayList to rebuild reply lists.
     */
    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

}

/*
 * Models one post in a feed: author, creation time, text, tags, media, related article, item id,
 * comment and like state, a relation type and a UI expand flag. All eleven fields are parcelled in
 * one fixed order that the Parcel constructor repeats, so a new field must go into the same slot
 * in both. Identity is the item id alone: equals and hashCode ignore every other field, so two
 * copies of one post with different content or like state compare equal.
 */
package ink.qingli.qinglireader.api.bean.trends;

import android.os.Parcel;
import android.os.Parcelable;

import ink.qingli.qinglireader.api.bean.ariticle.Author;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.comment.Comment;
import ink.qingli.qinglireader.api.bean.comment.Like;

import java.util.List;
import java.util.Objects;

/**
 * 文章动态实体类
 */
public class Trends implements Parcelable {

    //作者，发布时间
    private Author author;
    /**
     * Stored as a long and parcelled with writeLong, so the full value survives the round trip.
     */
    private long ctime;

    //文章标签，文本内容
    private String content;
    private List<Tag> tags;

    //媒体内容
    private MediaDataDetail media_data;

    //转发文章信息
    private RelaData rela_data;

    //动态id
    private String item_id;

    //评论状态，获赞状态
    private Comment comment;
    private Like like;

    //转发类型
    private int rela_type;

    //伪属性
    private boolean isExpaned;




    public Trends() {
    }

    public Author getAuthor() {
        return author;
    }

    public Comment getComment() {
        return comment;
    }

    public String getContent() {
        return content;
    }

    public long getCtime() {
        return ctime;
    }

    public String getItem_id() {
        return item_id;
    }

    public Like getLike() {
        return like;
    }

    public MediaDataDetail getMedia_data() {
        return media_data;
    }

    public RelaData getRela_data() {
        return rela_data;
    }

    public int getRela_type() {
        return rela_type;
    }

    public List<Tag> getTags() {
        return tags;
    }


    public void setAuthor(Author author) {
        this.author = author;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public void setLike(Like like) {
        this.like = like;
    }

    public void setMedia_data(MediaDataDetail media_data) {
        this.media_data = media_data;
    }

    public void setRela_data(RelaData rela_data) {
        this.rela_data = rela_data;
    }

    public void setRela_type(int rela_type) {
        this.rela_type = rela_type;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public boolean isExpaned() {
        return isExpaned;
    }

    public void setExpaned(boolean expaned) {
        isExpaned = expaned;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is author, ctime, content, media, comment, like, item id, tags, related
        // data, related type, expand flag; it differs from the field declaration order, and the
        // constructor must follow this order, not the declarations.
        dest.writeParcelable(author, flags);
        dest.writeLong(ctime);
        dest.writeString(content);
        dest.writeParcelable(media_data, flags);
        dest.writeParcelable(comment, flags);
        dest.writeParcelable(like, flags);
        dest.writeString(item_id);
        // Tags are written as a typed list, so each Tag goes through its own writeToParcel and is
        // rebuilt with Tag.CREATOR.
        dest.writeTypedList(tags);
        dest.writeParcelable(rela_data, flags);
        dest.writeInt(rela_type);
        // The boolean travels as a byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isExpaned?1:0));

    }

    public Trends(Parcel in) {
        author = in.readParcelable(Author.class.getClassLoader());
        ctime = in.readLong();
        content = in.readString();
        media_data = in.readParcelable(MediaDataDetail.class.getClassLoader());
        comment = in.readParcelable(Comment.class.getClassLoader());
        like = in.readParcelable(Like.class.getClassLoader());
        item_id = in.readString();
        // Tags are read after item_id to match the write order, although they are declared right
        // after content.
        tags = in.createTypedArrayList(Tag.CREATOR);
        rela_data = in.readParcelable(RelaData.class.getClassLoader());
        rela_type = in.readInt();
        // Any nonzero byte reads as true.
        isExpaned = in.readByte()!=0;
    }

    public static final Creator<Trends> CREATOR = new Creator<Trends>() {
        @Override
        public Trends createFromParcel(Parcel in) {
            return new Trends(in);
        }

        @Override
        public Trends[] newArray(int size) {
            return new Trends[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Trends trends = (Trends) o;
        // Two posts with null item ids are equal, and a post with a null id never equals one that
        // has an id.
        return Objects.equals(item_id, trends.item_id);
    }

    @Override
    public int hashCode() {
        // Hashes only item_id to stay consistent with equals, so hash sets and equality lookups
        // such as contains treat posts with the same id as one.
        return Objects.hash(item_id);
    }
}

/*
 * Carries what is needed to publish a post: a post type, text, attached media, a related item
 * given by type and id, and tag names. These six fields are parcelled in a fixed order that the
 * Parcel constructor repeats. The int constants supply values for the type fields.
 */
package ink.qingli.qinglireader.api.bean.trends;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 发布动态实体类
 */
public class PostTrends implements Parcelable {

    /**
     * 动态类型
     */
    public static  final  int POST_TYPE=1;

    /**
     * POST_TYPE, ORIGIN and IMAGE_TYPE all equal 1, so a stored 1 cannot tell them apart by
     * itself; which one applies depends on the field that holds it.
     */
    public static  final  int ORIGIN=1;

    /**
     * 图片动态
     */
    public static  final  int IMAGE_TYPE=1;

    /**
     * 2 and 3 differ from each other and from the value 1 used by the constants above.
     */
    public static final  int ARTICLE=2;
    public static final int ARTICLE_CHAPTER = 3;

    private int post_type;

    private String content;

    private MediaData media_data;

    /**
     * A plain int, so 0 means unset and matches none of the constants declared above.
     */
    private int rela_type;

    private String rela_id;

    /**
     * Written with writeStringList and read with createStringArrayList; a null list stays null.
     */
    private List<String> tag_names;

    public PostTrends() {

    }

    public String getContent() {
        return content;
    }

    public MediaData getMedia_data() {
        return media_data;
    }

    public int getPost_type() {
        return post_type;
    }

    public String getRela_id() {
        return rela_id;
    }

    public int getRela_type() {
        return rela_type;
    }

    public List<String> getTag_names() {
        return tag_names;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMedia_data(MediaData media_data) {
        this.media_data = media_data;
    }

    public void setPost_type(int post_type) {
        this.post_type = post_type;
    }

    public void setRela_id(String rela_id) {
        this.rela_id = rela_id;
    }

    public void setRela_type(int rela_type) {
        this.rela_type = rela_type;
    }

    public void setTag_names(List<String> tag_names) {
        this.tag_names = tag_names;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(post_type);
        dest.writeString(content);
        // media_data may be null; writeParcelable records the null and the reader gets null back.
        dest.writeParcelable(media_data, flags);
        dest.writeInt(rela_type);
        dest.writeString(rela_id);
        dest.writeStringList(tag_names);
    }

    public PostTrends(Parcel in) {
        post_type = in.readInt();
        content = in.readString();
        media_data = in.readParcelable(MediaData.class.getClassLoader());
        rela_type = in.readInt();
        rela_id = in.readString();
        // Order matches writeToParcel: post type, content, media, related type, related id, tags.
        tag_names = in.createStringArrayList();
    }

    public static final Creator<PostTrends> CREATOR = new Creator<PostTrends>() {
        @Override
        public PostTrends createFromParcel(Parcel in) {
            return new PostTrends(in);
        }

        @Override
        public PostTrends[] newArray(int size) {
            return new PostTrends[size];
        }
    };
}

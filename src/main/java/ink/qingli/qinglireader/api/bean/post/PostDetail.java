/*
 * Holds a post's details: article and chapter ids and names, a cover id and URL, an intro, a list
 * of Tag objects, a list of Character objects and a draft id. Besides getters and setters it
 * implements Parcelable, writing six strings, then both lists, then two more strings, and the
 * Parcel constructor reads them back in that exact sequence. Both lists are written as typed
 * lists, so their elements are stored without per-item class names and are rebuilt through
 * Tag.CREATOR and Character.CREATOR.
 */
package ink.qingli.qinglireader.api.bean.post;

import android.os.Parcel;
import android.os.Parcelable;

import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.character.Character;

import java.util.List;

public class PostDetail implements Parcelable {
    private String article_id;
    private String article_name;
    private String chapter_name;
    private String cover_id;
    private String cover_url;
    private String intro;
    /**
     * Holds Tag objects. A null list stays null through a Parcel round trip, while a non-null list
     * comes back as a new ArrayList.
     */
    private List<Tag> tag_names;
    private List<Character> characters;
    private String chapter_id;
    private String draft_id;

    public PostDetail() {
    }

    public String getArticle_id() {
        return article_id;
    }

    public String getArticle_name() {
        return article_name;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public List<Character> getCharacters() {
        return characters;
    }

    public String getCover_id() {
        return cover_id;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getDraft_id() {
        return draft_id;
    }

    public String getIntro() {
        return intro;
    }

    public List<Tag> getTag_names() {
        return tag_names;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public void setArticle_name(String article_name) {
        this.article_name = article_name;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public void setCharacters(List<Character> characters) {
        this.characters = characters;
    }

    public void setCover_id(String cover_id) {
        this.cover_id = cover_id;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setDraft_id(String draft_id) {
        this.draft_id = draft_id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setTag_names(List<Tag> tag_names) {
        this.tag_names = tag_names;
    }

    @Override
    public String toString() {
        return "PostDetail{" +
                "article_id='" + article_id + '\'' +
                ", article_name='" + article_name + '\'' +
                ", chapter_name='" + chapter_name + '\'' +
                ", cover_id='" + cover_id + '\'' +
                ", cover_url='" + cover_url + '\'' +
                ", intro='" + intro + '\'' +
                ", tag_names=" + tag_names +
                ", characters=" + characters +
                ", chapter_id='" + chapter_id + '\'' +
                ", draft_id='" + draft_id + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(article_id);
        parcel.writeString(article_name);
        parcel.writeString(chapter_name);
        parcel.writeString(cover_id);
        parcel.writeString(cover_url);
        parcel.writeString(intro);
        parcel.writeTypedList(tag_names);
        parcel.writeTypedList(characters);
        parcel.writeString(chapter_id);
        parcel.writeString(draft_id);
    }

    public static final Creator<PostDetail> CREATOR = new Creator<PostDetail>() {
        @Override
        public PostDetail createFromParcel(Parcel parcel) {
            return new PostDetail(parcel);
        }

        @Override
        public PostDetail[] newArray(int i) {
            return new PostDetail[i];
        }
    };

    /**
     * The order here mirrors writeToParcel. The two typed lists sit between intro and chapter_id,
     * so reading chapter_id before the lists would consume list data as a string.
     */
    public PostDetail(Parcel in) {
        article_id = in.readString();
        article_name = in.readString();
        chapter_name = in.readString();
        cover_id = in.readString();
        cover_url = in.readString();
        intro = in.readString();
        // createTypedArrayList builds a new list, not the instance that was written.
        tag_names = in.createTypedArrayList(Tag.CREATOR);
        characters = in.createTypedArrayList(Character.CREATOR);
        chapter_id = in.readString();
        draft_id = in.readString();
    }
}

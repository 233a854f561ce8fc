/*
 * Carries everything for one chapter of a stream: article and theme data, the chapter id, a stream
 * id and the next chapter id, resources to preload, the ordered list of PlayData steps, chapter
 * data and a list of text lines. It crosses Android components as a Parcelable. Nested objects go
 * through writeParcelable, the steps through writeTypedList and the text through writeStringList.
 * The write order and the read order must stay matched.
 */
package ink.qingli.nativeplay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StreamPlay implements Parcelable {
    /**
     * Nested Parcelable. Null is allowed and is restored as null.
     */
    private ArticleData article_data;
    /**字体、背景信息*/
    private ThemeData theme_data;
    /**当前片段id*/
    private String chapter_id;
    /**下一个片段id*/
    private String next_chapter_id;
    /**每段片段的动作列表*/
    private List<PlayData> play_data;
    /**上一片段id*/
    private String stream_id;
    /**预加载资源*/
    private PreloadResource preload_resource;
    /**
     * Written after the play list and read back with Chapter's class loader.
     */
    private Chapter chapter_data;
    /**文字模式的正文，每项一行*/
    private List<String> text_data;

    /**
     * All fields start null.
     */
    public StreamPlay() {}

    @Override
    public int describeContents() {
        return 0;
    }

    public ArticleData getArticle_data() {
        return article_data;
    }

    public Chapter getChapter_data() {
        return chapter_data;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getNext_chapter_id() {
        return next_chapter_id;
    }

    public List<PlayData> getPlay_data() {
        return play_data;
    }

    public PreloadResource getPreload_resource() {
        return preload_resource;
    }

    public List<String> getText_data() {
        return text_data;
    }

    public String getStream_id() {
        return stream_id;
    }

    public ThemeData getTheme_data() {
        return theme_data;
    }

    public void setArticle_data(ArticleData article_data) {
        this.article_data = article_data;
    }

    public void setChapter_data(Chapter chapter_data) {
        this.chapter_data = chapter_data;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void setNext_chapter_id(String next_chapter_id) {
        this.next_chapter_id = next_chapter_id;
    }

    public void setPlay_data(List<PlayData> play_data) {
        this.play_data = play_data;
    }

    public void setPreload_resource(PreloadResource preload_resource) {
        this.preload_resource = preload_resource;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public void setTheme_data(ThemeData theme_data) {
        this.theme_data = theme_data;
    }

    /**
     * The three ids are written as chapter_id, stream_id, next_chapter_id, which differs from
     * their declaration order. The Parcel constructor follows this write order, so any change here
     * must also be made there. In both places preload_resource comes before play_data.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(article_data, i);
        parcel.writeParcelable(theme_data, i);
        parcel.writeString(chapter_id);
        parcel.writeString(stream_id);
        parcel.writeString(next_chapter_id);
        parcel.writeParcelable(preload_resource, i);
        // Written as a typed list with no class names, so the reader must use PlayData.CREATOR.
        parcel.writeTypedList(play_data);
        parcel.writeParcelable(chapter_data, i);
        // A null text list is written as a null marker and read back as null.
        parcel.writeStringList(text_data);
    }

    public StreamPlay(Parcel parcel) {
        article_data = parcel.readParcelable(ArticleData.class.getClassLoader());
        theme_data = parcel.readParcelable(ThemeData.class.getClassLoader());
        chapter_id = parcel.readString();
        stream_id = parcel.readString();
        next_chapter_id = parcel.readString();
        preload_resource = parcel.readParcelable(PreloadResource.class.getClassLoader());
        // Steps come back in the order they were written, so the sequence of actions is kept.
        play_data = parcel.createTypedArrayList(PlayData.CREATOR);
        chapter_data = parcel.readParcelable(Chapter.class.getClassLoader());
        text_data = parcel.createStringArrayList();
    }

    /**
     * The framework looks up this factory under the name CREATOR to unparcel a StreamPlay.
     */
    public static final Creator<StreamPlay> CREATOR = new Creator<StreamPlay>() {
        @Override
        public StreamPlay createFromParcel(Parcel parcel) {
            return new StreamPlay(parcel);
        }

        @Override
        public StreamPlay[] newArray(int i) {
            return new StreamPlay[i];
        }
    };
}

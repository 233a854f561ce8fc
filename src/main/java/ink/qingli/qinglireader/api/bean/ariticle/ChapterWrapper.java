/*
 * Carries three string identifiers (article, chapter and draft) and flattens them into an Android
 * Parcel so they can travel between components, for example inside an Intent extra. The Parcel
 * constructor and writeToParcel must keep the same field order, because Parcel values carry no
 * names and are read back purely by position.
 */
package ink.qingli.qinglireader.api.bean.ariticle;

import android.os.Parcel;
import android.os.Parcelable;

public class ChapterWrapper implements Parcelable {
    private String article_id;
    private String chapter_id;
    private String draft_id;

    public ChapterWrapper() {
    }

    /**
     * Reads the three strings in exactly the order writeToParcel writes them, so a null field is
     * read back as null.
     */
    public ChapterWrapper(Parcel in) {
        article_id = in.readString();
        chapter_id = in.readString();
        draft_id = in.readString();
    }

    public static final Creator<ChapterWrapper> CREATOR = new Creator<ChapterWrapper>() {
        @Override
        public ChapterWrapper createFromParcel(Parcel in) {
            return new ChapterWrapper(in);
        }

        @Override
        public ChapterWrapper[] newArray(int size) {
            return new ChapterWrapper[size];
        }
    };

    public String getArticle_id() {
        return article_id;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public String getDraft_id() {
        return draft_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void setDraft_id(String draft_id) {
        this.draft_id = draft_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(article_id);
        parcel.writeString(chapter_id);
        parcel.writeString(draft_id);
    }
}

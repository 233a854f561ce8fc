/*
 * Holds one titled group of article details, with a subtitle and a grid_type string, and copies it
 * across an Android Parcel. The Parcel constructor reads title, subtitle, grid_type and then the
 * ArticleDetail list, in the same order that writeToParcel writes them. Adding or reordering a
 * field therefore means changing both methods together. CREATOR is what the platform calls to
 * rebuild single instances and arrays.
 */
package ink.qingli.qinglireader.api.bean.index;

import android.os.Parcel;
import android.os.Parcelable;

import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;

import java.util.List;

public class EditorRecommend implements Parcelable {

    private String title;
    private String subtitle;
    private String grid_type;
    private List<ArticleDetail> article_details;

    /**
     * Leaves every field null, for callers that fill the bean through setters.
     */
    public EditorRecommend() {

    }

    public List<ArticleDetail> getArticle_details() {
        return article_details;
    }

    public String getGrid_type() {
        return grid_type;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setArticle_details(List<ArticleDetail> article_details) {
        this.article_details = article_details;
    }

    public void setGrid_type(String grid_type) {
        this.grid_type = grid_type;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public EditorRecommend(Parcel in) {
        title = in.readString();
        subtitle = in.readString();
        grid_type = in.readString();
        // A list written as null comes back as null, not as an empty list, so users of
        // getArticle_details must handle both cases.
        article_details = in.createTypedArrayList(ArticleDetail.CREATOR);
    }

    public static final Creator<EditorRecommend> CREATOR = new Creator<EditorRecommend>() {
        @Override
        public EditorRecommend createFromParcel(Parcel in) {
            return new EditorRecommend(in);
        }

        @Override
        public EditorRecommend[] newArray(int size) {
            return new EditorRecommend[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(grid_type);
        dest.writeTypedList(article_details);
    }
}

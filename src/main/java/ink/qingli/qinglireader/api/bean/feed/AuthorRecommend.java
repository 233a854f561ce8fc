/*
 * Holds a recommendation text paired with an article and moves both across Android Parcels. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them, and CREATOR
 * is how the framework rebuilds instances from that stream.
 */
package ink.qingli.qinglireader.api.bean.feed;

import android.os.Parcel;
import android.os.Parcelable;

import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;

public class AuthorRecommend implements Parcelable {

    private String recommend_text;
    private ArticleDetail article_detail;

    public AuthorRecommend() {

    }

    /**
     * Reads the text first, then the nested article; this order must mirror writeToParcel or each
     * field is decoded from the wrong bytes.
     */
    public AuthorRecommend(Parcel in) {
        recommend_text = in.readString();
        // Passing ArticleDetail's class loader lets the Parcel find the nested creator; an article
        // written as null reads back as null.
        article_detail = in.readParcelable(ArticleDetail.class.getClassLoader());
    }

    public static final Creator<AuthorRecommend> CREATOR = new Creator<AuthorRecommend>() {
        @Override
        public AuthorRecommend createFromParcel(Parcel in) {
            return new AuthorRecommend(in);
        }

        @Override
        public AuthorRecommend[] newArray(int size) {
            return new AuthorRecommend[size];
        }
    };

    public ArticleDetail getArticle_detail() {
        return article_detail;
    }

    public String getRecommend_text() {
        return recommend_text;
    }
    public void setArticle_detail(ArticleDetail article_detail) {
        this.article_detail = article_detail;
    }

    public void setRecommend_text(String recommend_text) {
        this.recommend_text = recommend_text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(recommend_text);
        // The flags are forwarded so the nested article writes itself under the same context.
        parcel.writeParcelable(article_detail, i);
    }
}

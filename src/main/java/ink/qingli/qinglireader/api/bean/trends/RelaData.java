/*
 * Holds the article detail that a post relates to and parcels that single nested object, so a
 * post's related article travels with it; Trends keeps one as rela_data.
 */
package ink.qingli.qinglireader.api.bean.trends;

import android.os.Parcel;
import android.os.Parcelable;

import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;

public class RelaData implements Parcelable {

    private ArticleDetail article_data;

    public RelaData() {

    }

    public ArticleDetail getArticle_data() {
        return article_data;
    }

    public void setArticle_data(ArticleDetail article_data) {
        this.article_data = article_data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // With one field, the only rule is to match the single read in the constructor; a null
        // article reads back as null.
        dest.writeParcelable(article_data, flags);
    }

    public RelaData(Parcel in) {
        // ArticleDetail's class loader is passed so the nested Parcelable can be recreated.
        article_data = in.readParcelable(ArticleDetail.class.getClassLoader());
    }

    public static final Creator<RelaData> CREATOR = new Creator<RelaData>() {
        @Override
        public RelaData createFromParcel(Parcel in) {
            return new RelaData(in);
        }

        @Override
        public RelaData[] newArray(int size) {
            return new RelaData[size];
        }
    };
}

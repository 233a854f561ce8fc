/*
 * Bundles a Chapter, its ChapterPayment and an ArticleDetail into one parcelable object. Each part
 * is written with writeParcelable, which records the concrete class name before the contents. Any
 * of the three can therefore be null and comes back as null. The nested classes must keep their
 * own write and read order in step for this outer round trip to work.
 */
package ink.qingli.qinglireader.api.bean.pay;

import android.os.Parcel;
import android.os.Parcelable;

import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Chapter;

public class ChapterPayInfo implements Parcelable {
    private Chapter chapter_data;
    private ChapterPayment payment_data;
    private ArticleDetail article_data;

    public ArticleDetail getArticle_data() {
        return article_data;
    }

    public Chapter getChapter_data() {
        return chapter_data;
    }

    public ChapterPayment getPayment_data() {
        return payment_data;
    }

    public void setArticle_data(ArticleDetail article_data) {
        this.article_data = article_data;
    }

    public void setChapter_data(Chapter chapter_data) {
        this.chapter_data = chapter_data;
    }

    public void setPayment_data(ChapterPayment payment_data) {
        this.payment_data = payment_data;
    }

    public static final Parcelable.Creator<ChapterPayInfo> CREATOR = new Parcelable.Creator<ChapterPayInfo>() {
        @Override
        public ChapterPayInfo createFromParcel(Parcel source) {
            return new ChapterPayInfo(source);
        }

        @Override
        public ChapterPayInfo[] newArray(int size) {
            return new ChapterPayInfo[size];
        }
    };

    public ChapterPayInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order chapter, payment, article must match the reads in the constructor. The flags
        // are passed on so that nested objects see the same write context.
        dest.writeParcelable(this.chapter_data, flags);
        dest.writeParcelable(this.payment_data, flags);
        dest.writeParcelable(this.article_data, flags);
    }

    public ChapterPayInfo(Parcel in) {
        // Each read passes the class loader of the expected type so the nested CREATOR can be
        // found. The result is assigned straight to the field, so a different stored class would
        // fail at assignment.
        this.chapter_data = in.readParcelable(Chapter.class.getClassLoader());
        this.payment_data = in.readParcelable(ChapterPayment.class.getClassLoader());
        this.article_data = in.readParcelable(ArticleDetail.class.getClassLoader());
    }
}

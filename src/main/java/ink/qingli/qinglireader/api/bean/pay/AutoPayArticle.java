/*
 * Pairs an article_id with an int auto_pay, a long mtime and an ArticleDetail, and serialises them
 * through a Parcel in the order id, int, long, nested object.
 */
package ink.qingli.qinglireader.api.bean.pay;

import android.os.Parcel;
import android.os.Parcelable;

import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;

public class AutoPayArticle implements Parcelable {
    private String article_id;
    private int auto_pay;
    private long mtime;
    private ArticleDetail article_detail;

    /**
     * Fields start at null or zero until set.
     */
    public AutoPayArticle() {
    }

    /**
     * Reads in the exact order writeToParcel writes. article_detail is read last with
     * ArticleDetail's class loader and is null if null was written.
     */
    public AutoPayArticle(Parcel in) {
        article_id = in.readString();
        auto_pay = in.readInt();
        mtime = in.readLong();
        article_detail = in.readParcelable(ArticleDetail.class.getClassLoader());
    }

    public static final Creator<AutoPayArticle> CREATOR = new Creator<AutoPayArticle>() {
        @Override
        public AutoPayArticle createFromParcel(Parcel in) {
            return new AutoPayArticle(in);
        }

        @Override
        public AutoPayArticle[] newArray(int size) {
            return new AutoPayArticle[size];
        }
    };

    public ArticleDetail getArticle_detail() {
        return article_detail;
    }

    public String getArticle_id() {
        return article_id;
    }

    public int getAuto_pay() {
        return auto_pay;
    }

    public long getMtime() {
        return mtime;
    }

    public void setArticle_detail(ArticleDetail article_detail) {
        this.article_detail = article_detail;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public void setAuto_pay(int auto_pay) {
        this.auto_pay = auto_pay;
    }

    public void setMtime(long mtime) {
        this.mtime = mtime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(article_id);
        dest.writeInt(auto_pay);
        dest.writeLong(mtime);
        // The nested ArticleDetail is written last and receives the same flags; it must be
        // Parcelable with a matching read order for this object to decode.
        dest.writeParcelable(article_detail, flags);
    }
}

/*
 * Holds an article id string and an integer type, and converts them to an Android Parcel and back
 * so the pair can be passed between components. writeToParcel writes the string and then the int.
 * The Parcel constructor reads them in that same order, and CREATOR is what the framework calls to
 * rebuild instances and arrays.
 */
package ink.qingli.nativeplay.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleData implements Parcelable {

    public String article_id;
    public int atype;

    public String getArticle_id() {
        return article_id;
    }

    public int getAtype() {
        return atype;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public void setAtype(int atype) {
        this.atype = atype;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.article_id);
        dest.writeInt(this.atype);
    }

    public ArticleData() {
    }

    /**
     * Reads must follow the exact order of writeToParcel, because Parcel data carries no field
     * names and a swap would misread the stream.
     */
    public ArticleData(Parcel in) {
        this.article_id = in.readString();
        this.atype = in.readInt();
    }

    public static final Parcelable.Creator<ArticleData> CREATOR = new Parcelable.Creator<ArticleData>() {
        @Override
        public ArticleData createFromParcel(Parcel source) {
            return new ArticleData(source);
        }

        @Override
        public ArticleData[] newArray(int size) {
            return new ArticleData[size];
        }
    };
}

/*
 * Bundles an ArticleDetail, one ArticleCharacter and a TopListData into a single Parcelable so the
 * three can be passed together. Each member is written with writeParcelable and read back in the
 * same order with its own class's loader. Any member may be null and comes back null.
 */
package ink.qingli.qinglireader.api.bean.ariticle;

import android.os.Parcel;
import android.os.Parcelable;

import ink.qingli.qinglireader.api.bean.feed.TopListData;

public class ArticleCharacterTipTopList implements Parcelable {
    private ArticleDetail article_detail;
    private ArticleCharacter character_tip_data;
    private TopListData top_list_data;

    public ArticleDetail getArticle_detail() {
        return article_detail;
    }

    public ArticleCharacter getCharacter_tip_data() {
        return character_tip_data;
    }

    public TopListData getTop_list_data() {
        return top_list_data;
    }

    public void setArticle_detail(ArticleDetail article_detail) {
        this.article_detail = article_detail;
    }

    public void setCharacter_tip_data(ArticleCharacter character_tip_data) {
        this.character_tip_data = character_tip_data;
    }

    public void setTop_list_data(TopListData top_list_data) {
        this.top_list_data = top_list_data;
    }

    public static final Creator<ArticleCharacterTipTopList> CREATOR = new Creator<ArticleCharacterTipTopList>() {
        @Override
        public ArticleCharacterTipTopList createFromParcel(Parcel source) {
            return new ArticleCharacterTipTopList(source);
        }

        @Override
        public ArticleCharacterTipTopList[] newArray(int arrayLength) {
            return new ArticleCharacterTipTopList[arrayLength];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order (detail, character, top list) must match the constructor's read order. A
        // mismatch would make readParcelable rebuild the wrong class or fail.
        parcel.writeParcelable(this.article_detail,flags);
        parcel.writeParcelable(this.character_tip_data,flags);
        parcel.writeParcelable(this.top_list_data,flags);
    }

    public ArticleCharacterTipTopList(Parcel parcel) {
        // Each class loader must belong to the member's own type, since readParcelable looks up
        // that class by the name stored in the parcel.
        this.article_detail = parcel.readParcelable(ArticleDetail.class.getClassLoader());
        this.character_tip_data = parcel.readParcelable(ArticleCharacter.class.getClassLoader());
        this.top_list_data = parcel.readParcelable(TopListData.class.getClassLoader());
    }

    public ArticleCharacterTipTopList() {
    }
}

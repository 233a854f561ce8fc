/*
 * One entry in a feed list: a type string, two recommendation strings, an ad flag and five
 * optional nested payloads (article, subscription update, horizontal containers, top-list data,
 * protection data), all carried through a Parcel. The Parcel constructor and writeToParcel must
 * handle the nine fields in the same order, which differs from their declaration order. Equality
 * and hashing look only at the nested article, so collection operations such as contains or remove
 * treat two feeds with equal articles as the same entry.
 */
package ink.qingli.qinglireader.api.bean.feed;

import android.os.Parcel;
import android.os.Parcelable;

import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.SubscribeUpdate;
import ink.qingli.qinglireader.api.bean.index.HorzionContainers;

import java.util.Objects;

public class Feed implements Parcelable {

    private String feed_type;

    private String recommend_text;

    private String recommend_rbp;

    /**
     * Serialized as a single byte, 1 for true and 0 for false.
     */
    private boolean hasAd;

    private ArticleDetail article_detail;

    private HorzionContainers horzionContainers;

    private SubscribeUpdate subscribe_update_data;

    private TopListData top_list_data;

    private ProtectData protect_data;

    public Feed() {

    }

    /**
     * Wire order is three strings, the ad byte, then the five nested Parcelables, with
     * subscribe_update_data before horzionContainers. A new field must go in at the same position
     * here and in writeToParcel.
     */
    public Feed(Parcel in) {
        feed_type = in.readString();
        recommend_text = in.readString();
        recommend_rbp = in.readString();
        // Any nonzero byte reads as true, which matches the 1 written for true.
        hasAd = in.readByte() != 0;
        article_detail = in.readParcelable(ArticleDetail.class.getClassLoader());
        subscribe_update_data = in.readParcelable(SubscribeUpdate.class.getClassLoader());
        horzionContainers = in.readParcelable(HorzionContainers.class.getClassLoader());
        top_list_data = in.readParcelable(TopListData.class.getClassLoader());
        // Each nested read uses its own class's loader. A payload written as null reads back as
        // null, so a feed carrying only some payloads round-trips with the rest still null.
        protect_data = in.readParcelable(ProtectData.class.getClassLoader());
    }

    /**
     * Also used by FeedCategory, which rebuilds its feed list through this creator.
     */
    public static final Parcelable.Creator<Feed> CREATOR = new Parcelable.Creator<Feed>() {
        @Override
        public Feed createFromParcel(Parcel in) {
            return new Feed(in);
        }

        @Override
        public Feed[] newArray(int size) {
            return new Feed[size];
        }
    };

    public ArticleDetail getArticle_detail() {
        return article_detail;
    }

    public String getFeed_type() {
        return feed_type;
    }

    public HorzionContainers getHorzionContainers() {
        return horzionContainers;
    }

    public ProtectData getProtect_data() {
        return protect_data;
    }

    public String getRecommend_rbp() {
        return recommend_rbp;
    }

    public String getRecommend_text() {
        return recommend_text;
    }

    public SubscribeUpdate getSubscribe_update_data() {
        return subscribe_update_data;
    }

    public TopListData getTop_list_data() {
        return top_list_data;
    }

    public void setArticle_detail(ArticleDetail article_detail) {
        this.article_detail = article_detail;
    }

    public void setFeed_type(String feed_type) {
        this.feed_type = feed_type;
    }

    public void setHorzionContainers(HorzionContainers horzionContainers) {
        this.horzionContainers = horzionContainers;
    }

    public void setProtect_data(ProtectData protect_data) {
        this.protect_data = protect_data;
    }

    public void setRecommend_rbp(String recommend_rbp) {
        this.recommend_rbp = recommend_rbp;
    }

    public void setRecommend_text(String recommend_text) {
        this.recommend_text = recommend_text;
    }

    public void setSubscribe_update_data(SubscribeUpdate subscribe_update_data) {
        this.subscribe_update_data = subscribe_update_data;
    }

    public void setTop_list_data(TopListData top_list_data) {
        this.top_list_data = top_list_data;
    }

    public boolean isHasAd() {
        return hasAd;
    }

    public void setHasAd(boolean hasAd) {
        this.hasAd = hasAd;
    }

    @Override
    public boolean equals(Object o) {
        // An identical reference returns true before any field is compared.
        if (o == this) return true;
        // Requires an exact class match, so an instance of a subclass never equals a plain Feed.
        if (o == null || getClass() != o.getClass()) return false;
        Feed feed = (Feed) o;
        // Compares only article_detail, delegating to ArticleDetail.equals. Two feeds with
        // different types or texts but equal articles are equal, and so are two feeds that both
        // lack an article.
        return Objects.equals(this.article_detail, feed.article_detail);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal feeds get equal hashes. If
        // equals starts comparing more fields, this must include them too.
        return Objects.hash(article_detail);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(feed_type);
        parcel.writeString(recommend_text);
        parcel.writeString(recommend_rbp);
        // Maps true to 1 and false to 0 to fill the one-byte slot the constructor reads.
        parcel.writeByte((byte) (hasAd ? 1 : 0));
        parcel.writeParcelable(article_detail, i);
        parcel.writeParcelable(subscribe_update_data, i);
        parcel.writeParcelable(horzionContainers, i);
        parcel.writeParcelable(top_list_data, i);
        parcel.writeParcelable(protect_data, i);
    }

}

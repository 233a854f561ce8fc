/*
 * Holds what is known about one article: ids, author, title, cover, texts, counters, subscription
 * and chapter info, timing and status ints, comment, tags, reading progress, like, sugar and
 * ticket data, a banner and a list of ArticleCharacter entries. It is a Parcelable whose
 * writeToParcel and Parcel constructor walk 27 fields in one fixed order, mixing strings,
 * primitives, nested Parcelables and typed lists. Any field added or moved must be changed in both
 * places at the same position. Equality and hashing look only at article_id, so two instances with
 * the same id are equal even when every other field differs.
 */
package ink.qingli.qinglireader.api.bean.ariticle;

import android.os.Parcel;
import android.os.Parcelable;

import ink.qingli.qinglireader.api.bean.banner.Banner;
import ink.qingli.qinglireader.api.bean.comment.Comment;
import ink.qingli.qinglireader.api.bean.comment.Like;

import java.util.List;
import java.util.Objects;

public class ArticleDetail implements Parcelable {

    private String article_id;
    private String uid;
    private Author author;
    private String title;
    private Cover cover;
    private String intro;
    private String summary;
    private Counts counts;
    private Subscribe subscribe;
    private Chapter chapter;
    private int atype;
    private long ctime;
    private long utime;

    private int set_state;
    private int sign_pay_status;
    private Comment comment;
    /**
     * Parcelled with writeTypedList and createTypedArrayList using Tag.CREATOR. A null list
     * round-trips as null, and an empty list comes back as an empty ArrayList.
     */
    private List<Tag> tags;
    private Progress progress;
    private long word_count;
    private int is_editor_recommend;
    /**
     * Distinct from atype because Java names are case-sensitive. getAtype and setAtype act on
     * atype, while this field travels through the parcel in its own slot after
     * is_editor_recommend.
     */
    private int Atype;
    private int protect_status;
    private Like like;
    private Sugar sugar;
    private RecTicket rec_ticket;
    private Banner recommend_banner;
    /**
     * Uses the same typed-list scheme. Elements are written without their class name, so they must
     * be read back through ArticleCharacter.CREATOR.
     */
    private List<ArticleCharacter> character_tip;


    public String getArticle_id() {
        return article_id;
    }

    public int getAtype() {
        return atype;
    }

    public Author getAuthor() {
        return author;
    }

    public Chapter getChapter() {
        return chapter;
    }

    public List<ArticleCharacter> getCharacter_tip() {
        return character_tip;
    }

    public Comment getComment() {
        return comment;
    }

    public Counts getCounts() {
        return counts;
    }

    public Cover getCover() {
        return cover;
    }

    public long getCtime() {
        return ctime;
    }

    public String getIntro() {
        return intro;
    }

    public int getIs_editor_recommend() {
        return is_editor_recommend;
    }

    public Like getLike() {
        return like;
    }

    public Progress getProgress() {
        return progress;
    }

    public int getProtect_status() {
        return protect_status;
    }

    /**
     * getRecTicket/getRec_ticket and setRecTicket/setRec_ticket are two names for the same
     * rec_ticket field; either pair reads or replaces the one value.
     */
    public RecTicket getRecTicket() {
        return rec_ticket;
    }

    public RecTicket getRec_ticket() {
        return rec_ticket;
    }

    public Banner getRecommend_banner() {
        return recommend_banner;
    }

    public int getSet_state() {
        return set_state;
    }

    public int getSign_pay_status() {
        return sign_pay_status;
    }

    public Subscribe getSubscribe() {
        return subscribe;
    }

    public Sugar getSugar() {
        return sugar;
    }

    public String getSummary() {
        return summary;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public String getUid() {
        return uid;
    }

    public long getUtime() {
        return utime;
    }

    public long getWord_count() {
        return word_count;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public void setAtype(int atype) {
        this.atype = atype;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public void setChapter(Chapter chapter) {
        this.chapter = chapter;
    }

    public void setCharacter_tip(List<ArticleCharacter> character_tip) {
        this.character_tip = character_tip;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public void setCounts(Counts counts) {
        this.counts = counts;
    }

    public void setCover(Cover cover) {
        this.cover = cover;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIs_editor_recommend(int is_editor_recommend) {
        this.is_editor_recommend = is_editor_recommend;
    }

    public void setLike(Like like) {
        this.like = like;
    }

    public void setProgress(Progress progress) {
        this.progress = progress;
    }

    public void setProtect_status(int protect_status) {
        this.protect_status = protect_status;
    }

    public void setRecTicket(RecTicket rec_ticket) {
        this.rec_ticket = rec_ticket;
    }

    public void setRec_ticket(RecTicket rec_ticket) {
        this.rec_ticket = rec_ticket;
    }

    public void setRecommend_banner(Banner recommend_banner) {
        this.recommend_banner = recommend_banner;
    }

    public void setSet_state(int set_state) {
        this.set_state = set_state;
    }

    public void setSign_pay_status(int sign_pay_status) {
        this.sign_pay_status = sign_pay_status;
    }

    public void setSubscribe(Subscribe subscribe) {
        this.subscribe = subscribe;
    }

    public void setSugar(Sugar sugar) {
        this.sugar = sugar;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUtime(long utime) {
        this.utime = utime;
    }

    public void setWord_count(long word_count) {
        this.word_count = word_count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write sequence is the parcel layout. The constructor below must read type-for-type
        // in this exact order, since a Parcel stores values only by position.
        parcel.writeString(this.article_id);
        parcel.writeString(this.uid);
        // writeParcelable stores the concrete class name before the data, and a null marker for a
        // null field, so nested objects may be absent.
        parcel.writeParcelable(this.author, flags);
        parcel.writeString(this.title);
        parcel.writeParcelable(this.cover, flags);
        parcel.writeString(this.intro);
        parcel.writeString(this.summary);
        parcel.writeParcelable(this.counts, flags);
        parcel.writeParcelable(this.subscribe, flags);
        parcel.writeParcelable(this.chapter, flags);
        parcel.writeInt(this.atype);
        parcel.writeLong(this.ctime);
        parcel.writeLong(this.utime);
        parcel.writeInt(this.set_state);
        parcel.writeInt(this.sign_pay_status);
        parcel.writeParcelable(this.comment, flags);
        // writeTypedList writes the element count (or -1 for a null list) and then each element
        // without its class name.
        parcel.writeTypedList(this.tags);
        parcel.writeParcelable(this.progress, flags);
        parcel.writeLong(this.word_count);
        parcel.writeInt(this.is_editor_recommend);
        parcel.writeInt(this.Atype);
        parcel.writeInt(this.protect_status);
        parcel.writeParcelable(this.like, flags);
        parcel.writeParcelable(this.sugar, flags);
        parcel.writeParcelable(this.rec_ticket, flags);
        parcel.writeParcelable(this.recommend_banner, flags);
        parcel.writeTypedList(this.character_tip);
    }

    /**
     * Lets Android rebuild details from a parcel; newArray only allocates null slots.
     */
    public static final Parcelable.Creator<ArticleDetail> CREATOR = new Parcelable.Creator<ArticleDetail>() {
        @Override
        public ArticleDetail createFromParcel(Parcel source) {
            return new ArticleDetail(source);
        }

        @Override
        public ArticleDetail[] newArray(int size) {
            return new ArticleDetail[size];
        }
    };

    public ArticleDetail() {
    }

    public ArticleDetail(Parcel parcel) {
        // Each read mirrors writeToParcel one-for-one. For example, after chapter come int atype,
        // long ctime, long utime, then ints set_state and sign_pay_status. Reading a long where an
        // int was written would shift every later value.
        this.article_id = parcel.readString();
        this.uid = parcel.readString();
        // Each nested read uses its own type's class loader so the stored class name can be
        // resolved; a null marker yields null.
        this.author = parcel.readParcelable(Author.class.getClassLoader());
        this.title = parcel.readString();
        this.cover = parcel.readParcelable(Cover.class.getClassLoader());
        this.intro = parcel.readString();
        this.summary = parcel.readString();
        this.counts = parcel.readParcelable(Counts.class.getClassLoader());
        this.subscribe = parcel.readParcelable(Subscribe.class.getClassLoader());
        this.chapter = parcel.readParcelable(Chapter.class.getClassLoader());
        this.atype = parcel.readInt();
        this.ctime = parcel.readLong();
        this.utime = parcel.readLong();
        this.set_state = parcel.readInt();
        this.sign_pay_status = parcel.readInt();
        this.comment = parcel.readParcelable(Comment.class.getClassLoader());
        // createTypedArrayList returns null when the count read is -1; otherwise it returns a new
        // ArrayList built with Tag.CREATOR.
        this.tags = parcel.createTypedArrayList(Tag.CREATOR);
        this.progress = parcel.readParcelable(Progress.class.getClassLoader());
        this.word_count = parcel.readLong();
        this.is_editor_recommend = parcel.readInt();
        this.Atype = parcel.readInt();
        this.protect_status = parcel.readInt();
        this.like = parcel.readParcelable(Like.class.getClassLoader());
        this.sugar = parcel.readParcelable(Sugar.class.getClassLoader());
        this.rec_ticket = parcel.readParcelable(RecTicket.class.getClassLoader());
        this.recommend_banner = parcel.readParcelable(Banner.class.getClassLoader());
        this.character_tip = parcel.createTypedArrayList(ArticleCharacter.CREATOR);
    }


    /**
     * The hash comes from article_id alone, matching equals. For example, a null id gives
     * Objects.hash(null) = 31, the same for every instance without an id.
     */
    @Override
    public int hashCode() {
        return Objects.hash(article_id);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass rather than using instanceof means a subclass instance is never equal
        // to a plain ArticleDetail, which keeps equals symmetric.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ArticleDetail article = (ArticleDetail) obj;
        // Objects.equals treats two null ids as equal, so two details that both lack article_id
        // compare equal.
        return Objects.equals(article_id, article.article_id);
    }
}

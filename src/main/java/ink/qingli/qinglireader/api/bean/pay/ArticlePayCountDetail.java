/*
 * Holds two long counters and a list of ChapterPayCount entries, and moves them through a Parcel:
 * the two longs first, then the list as a typed list.
 */
package ink.qingli.qinglireader.api.bean.pay;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ArticlePayCountDetail implements Parcelable {
    private long all_pay_count;
    private long rise_pay_count;
    private List<ChapterPayCount> chapters_payment_count;

    public ArticlePayCountDetail() {
    }

    /**
     * createTypedArrayList uses ChapterPayCount.CREATOR for each element, reading the count
     * written by writeTypedList. A list that was null when written comes back as null rather than
     * empty, and an empty list comes back as an empty ArrayList.
     */
    public ArticlePayCountDetail(Parcel in) {
        all_pay_count = in.readLong();
        rise_pay_count = in.readLong();
        chapters_payment_count = in.createTypedArrayList(ChapterPayCount.CREATOR);
    }

    public static final Creator<ArticlePayCountDetail> CREATOR = new Creator<ArticlePayCountDetail>() {
        @Override
        public ArticlePayCountDetail createFromParcel(Parcel in) {
            return new ArticlePayCountDetail(in);
        }

        @Override
        public ArticlePayCountDetail[] newArray(int size) {
            return new ArticlePayCountDetail[size];
        }
    };

    public long getAll_pay_count() {
        return all_pay_count;
    }

    /**
     * Returns the stored list itself, so changes made by the caller affect this object.
     */
    public List<ChapterPayCount> getChapters_payment_count() {
        return chapters_payment_count;
    }

    public long getRise_pay_count() {
        return rise_pay_count;
    }

    public void setAll_pay_count(long all_pay_count) {
        this.all_pay_count = all_pay_count;
    }

    public void setChapters_payment_count(List<ChapterPayCount> chapters_payment_count) {
        this.chapters_payment_count = chapters_payment_count;
    }

    public void setRise_pay_count(long rise_pay_count) {
        this.rise_pay_count = rise_pay_count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(all_pay_count);
        dest.writeLong(rise_pay_count);
        // The list is written last, after both longs, matching the constructor's reads.
        dest.writeTypedList(chapters_payment_count);
    }

}

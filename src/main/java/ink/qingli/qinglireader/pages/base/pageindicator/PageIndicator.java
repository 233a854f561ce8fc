/*
 * Paging state for a list: current and maximum page, end and loading flags, a start id, a score
 * string, and a horizontal index and offset. It is Parcelable, so it can travel in a Bundle or
 * Intent and be restored intact. writeToParcel and the Parcel constructor must keep one field
 * order, and clear restores the constructor's starting values so the same instance can start
 * paging again.
 */
package ink.qingli.qinglireader.pages.base.pageindicator;

import android.os.Parcel;
import android.os.Parcelable;

public class PageIndicator implements Parcelable {

    private int page;

    private int maxPage;

    private boolean isEnd;

    private boolean isLoading;

    private String start_id;

    private String score;

    private int horzionIndex;

    private int mHorzionOffset;

    /**
     * Pages start at 1 and start_id at "0"; score stays null until setScore or clear is called,
     * and both flags start false.
     */
    public PageIndicator() {
        page = 1;
        maxPage = 1;
        start_id = "0";
        horzionIndex = 0;
        mHorzionOffset = 0;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getMaxPage() {
        return maxPage;
    }

    public void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public String getStart_id() {
        return start_id;
    }

    public void setStart_id(String start_id) {
        this.start_id = start_id;
    }

    public int getHorzionIndex() {
        return horzionIndex;
    }

    public void setHorzionIndex(int horzionIndex) {
        this.horzionIndex = horzionIndex;
    }

    public int getmHorzionOffset() {
        return mHorzionOffset;
    }

    public void setmHorzionOffset(int mHorzionOffset) {
        this.mHorzionOffset = mHorzionOffset;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * Unlike the constructor, this also sets score to "0" and explicitly drops the loading and end
     * flags, so a reused indicator cannot stay stuck as loading or finished.
     */
    public void clear() {
        page = 1;
        maxPage = 1;
        start_id = "0";
        score = "0";
        isLoading = false;
        isEnd = false;
        horzionIndex = 0;
        mHorzionOffset = 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel reads are positional, so this order must match the Parcel constructor field for
        // field; adding a field means adding it at the same position in both. Each boolean is
        // written as one byte, 1 or 0.
        dest.writeInt(this.page);
        dest.writeInt(this.maxPage);
        dest.writeByte(this.isEnd ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLoading ? (byte) 1 : (byte) 0);
        dest.writeString(this.start_id);
        dest.writeInt(this.horzionIndex);
        dest.writeInt(this.mHorzionOffset);
        dest.writeString(this.score);
    }

    public PageIndicator(Parcel in) {
        this.page = in.readInt();
        this.maxPage = in.readInt();
        // Any nonzero byte reads back as true, matching the 1 or 0 written for each flag.
        this.isEnd = in.readByte() != 0;
        this.isLoading = in.readByte() != 0;
        this.start_id = in.readString();
        this.horzionIndex = in.readInt();
        this.mHorzionOffset = in.readInt();
        this.score = in.readString();
    }

    /**
     * The Android framework uses this Creator to rebuild instances from a Parcel and to allocate
     * typed arrays of them.
     */
    public static final Creator<PageIndicator> CREATOR = new Creator<PageIndicator>() {
        @Override
        public PageIndicator createFromParcel(Parcel source) {
            return new PageIndicator(source);
        }

        @Override
        public PageIndicator[] newArray(int size) {
            return new PageIndicator[size];
        }
    };
}

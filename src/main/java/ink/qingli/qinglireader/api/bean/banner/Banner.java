/*
 * Parcelable banner record whose three strings are written and read in the fixed order title,
 * cover, link. Reordering one side without the other silently swaps fields.
 */
package ink.qingli.qinglireader.api.bean.banner;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One banner: its title, cover image URL and the link that a tap opens.
 */
public class Banner implements Parcelable {
    private String title;
    private String cover;
    private String link;

    public Banner() {
    }

    /**
     * Reads in the order writeToParcel writes; a null string written there comes back as null
     * here.
     */
    protected Banner(Parcel in) {
        title = in.readString();
        cover = in.readString();
        link = in.readString();
    }

    public static final Creator<Banner> CREATOR = new Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel in) {
            return new Banner(in);
        }

        @Override
        public Banner[] newArray(int size) {
            // Returns an array of nulls of the requested size for Parcel to fill.
            return new Banner[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getLink() {
        return link;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(cover);
        dest.writeString(link);
    }
}

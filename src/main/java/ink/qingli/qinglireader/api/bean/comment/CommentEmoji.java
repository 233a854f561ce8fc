package ink.qingli.qinglireader.api.bean.comment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One emoji of a comment emoji package: its name (the token in comment text), the icon shown
 * in the panel and the image URL the token renders as.
 */
public class CommentEmoji implements Parcelable {
    private String name;
    private String icon;
    private String url;

    public CommentEmoji() {
    }

    protected CommentEmoji(Parcel in) {
        name = in.readString();
        icon = in.readString();
        url = in.readString();
    }

    public static final Creator<CommentEmoji> CREATOR = new Creator<CommentEmoji>() {
        @Override
        public CommentEmoji createFromParcel(Parcel in) {
            return new CommentEmoji(in);
        }

        @Override
        public CommentEmoji[] newArray(int size) {
            return new CommentEmoji[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(url);
    }
}

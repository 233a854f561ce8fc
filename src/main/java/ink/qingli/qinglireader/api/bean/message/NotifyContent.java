/*
 * Parcelable title and content pair with getters only. The protected constructor restores the two
 * strings in the order writeToParcel writes them, title first, and CREATOR gives Parcel its way
 * in.
 */
package ink.qingli.qinglireader.api.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Title and text of a notification. NotifyData nests it in its parcel.
 */
public class NotifyContent implements Parcelable {
    private String title;
    private String content;

    public NotifyContent() {
    }

    protected NotifyContent(Parcel in) {
        title = in.readString();
        content = in.readString();
    }

    public static final Creator<NotifyContent> CREATOR = new Creator<NotifyContent>() {
        @Override
        public NotifyContent createFromParcel(Parcel in) {
            return new NotifyContent(in);
        }

        @Override
        public NotifyContent[] newArray(int size) {
            return new NotifyContent[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptor is among the parcelled fields.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes fixes the order of the reads in the constructor.
        dest.writeString(title);
        dest.writeString(content);
    }
}

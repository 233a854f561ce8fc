/*
 * Wraps a single preview token string with a getter, a setter, toString and Parcel support.
 */
package ink.qingli.qinglireader.api.bean.post;

import android.os.Parcel;
import android.os.Parcelable;

public class PostToken implements Parcelable {
    private String preview_token;

    public PostToken() {
    }

    public String getPreview_token() {
        return preview_token;
    }

    public void setPreview_token(String preview_token) {
        this.preview_token = preview_token;
    }

    @Override
    public String toString() {
        return "PostToken{" +
                "preview_token='" + preview_token + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(preview_token);
    }

    public static final Creator<PostToken> CREATOR = new Creator<PostToken>() {
        @Override
        public PostToken createFromParcel(Parcel parcel) {
            return new PostToken(parcel);
        }

        @Override
        public PostToken[] newArray(int i) {
            return new PostToken[i];
        }
    };

    /**
     * Reads the one string that writeToParcel wrote. A null token comes back as null.
     */
    public PostToken(Parcel in) {
        preview_token = in.readString();
    }
}

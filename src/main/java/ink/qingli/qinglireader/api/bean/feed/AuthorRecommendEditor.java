/*
 * Carries a recommendation text and its id as two strings through a Parcel. The Parcel constructor
 * and writeToParcel share one fixed order, text then id, and CREATOR rebuilds instances from it.
 */
package ink.qingli.qinglireader.api.bean.feed;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthorRecommendEditor implements Parcelable {

    private String recommend_text;
    private String recommend_id;

    public AuthorRecommendEditor() {

    }

    /**
     * Both fields are strings, so reversing the read order would not throw; it would silently
     * exchange text and id. Keep this order matched to writeToParcel.
     */
    public AuthorRecommendEditor(Parcel in) {
        recommend_text = in.readString();
        recommend_id = in.readString();
    }

    public static final Creator<AuthorRecommendEditor> CREATOR = new Creator<AuthorRecommendEditor>() {
        @Override
        public AuthorRecommendEditor createFromParcel(Parcel in) {
            return new AuthorRecommendEditor(in);
        }

        @Override
        public AuthorRecommendEditor[] newArray(int size) {
            return new AuthorRecommendEditor[size];
        }
    };

    public String getRecommend_id() {
        return recommend_id;
    }

    public String getRecommend_text() {
        return recommend_text;
    }
    public void setRecommend_id(String recommend_id) {
        this.recommend_id = recommend_id;
    }

    public void setRecommend_text(String recommend_text) {
        this.recommend_text = recommend_text;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(recommend_text);
        parcel.writeString(recommend_id);
    }
}

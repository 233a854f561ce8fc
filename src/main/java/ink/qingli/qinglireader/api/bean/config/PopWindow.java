/*
 * Carries an is_show int, a show_article string and a list of InitContainers as a Parcelable,
 * nested inside InitConfigure. Writes go in the order is_show, show_article, gender_articles,
 * which differs from the order the fields are declared. The Parcel constructor reads in that same
 * write order and rebuilds the list through InitContainers.CREATOR.
 */
package ink.qingli.qinglireader.api.bean.config;

import android.os.Parcel;
import android.os.Parcelable;

import ink.qingli.qinglireader.api.bean.index.InitContainers;

import java.util.List;

public class PopWindow implements Parcelable {

    private List<InitContainers> gender_articles;
    private int is_show;
    private String show_article;

    public List<InitContainers> getGender_articles() {
        return gender_articles;
    }

    public void setGender_articles(List<InitContainers> gender_articles) {
        this.gender_articles = gender_articles;
    }

    public int getIs_show() {
        return is_show;
    }

    public void setIs_show(int is_show) {
        this.is_show = is_show;
    }

    public String getShow_article() {
        return show_article;
    }

    public void setShow_article(String show_article) {
        this.show_article = show_article;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any reordering here needs the identical reordering in PopWindow(Parcel), since Parcel
        // values carry no names and are matched only by position.
        dest.writeInt(this.is_show);
        dest.writeString(this.show_article);
        dest.writeTypedList(this.gender_articles);
    }

    public PopWindow() {
    }

    public PopWindow(Parcel in) {
        this.is_show = in.readInt();
        this.show_article = in.readString();
        this.gender_articles = in.createTypedArrayList(InitContainers.CREATOR);
    }

    public static final Parcelable.Creator<PopWindow> CREATOR = new Parcelable.Creator<PopWindow>() {
        @Override
        public PopWindow createFromParcel(Parcel source) {
            return new PopWindow(source);
        }

        @Override
        public PopWindow[] newArray(int size) {
            return new PopWindow[size];
        }
    };
}

/*
 * Describes one fan entry: value, level, title and colour strings, an int ranking and the
 * associated Userinfo, all parcelled as one unit. The layout is four strings, then the int, then
 * the nested Userinfo. Both the reading constructor and writeToParcel follow it, so reordering a
 * line in either would shift every later value into the wrong field. Values such as fans_value and
 * fans_level are kept as strings, so a caller doing arithmetic on them must parse them first.
 */
package ink.qingli.qinglireader.api.bean.ariticle;

import android.os.Parcel;
import android.os.Parcelable;

import ink.qingli.qinglireader.api.bean.userinfo.Userinfo;

public class FansInfo implements Parcelable {
    private String fans_value;
    private String fans_level;
    private String fans_title;
    private String fans_color;
    private int ranking;
    private Userinfo user_info;

    public FansInfo() {
    }

    /**
     * Mirrors writeToParcel step by step, and the Userinfo class loader lets readParcelable
     * recreate the nested user, or return null if none was written.
     */
    public FansInfo(Parcel in) {
        super();
        fans_value = in.readString();
        fans_level = in.readString();
        fans_title = in.readString();
        fans_color = in.readString();
        ranking = in.readInt();
        user_info = in.readParcelable(Userinfo.class.getClassLoader());
    }

    public static final Creator<FansInfo> CREATOR = new Creator<FansInfo>() {
        @Override
        public FansInfo createFromParcel(Parcel in) {
            return new FansInfo(in);
        }

        @Override
        public FansInfo[] newArray(int size) {
            return new FansInfo[size];
        }
    };

    public String getFans_color() {
        return fans_color;
    }

    public String getFans_level() {
        return fans_level;
    }

    public String getFans_title() {
        return fans_title;
    }

    public String getFans_value() {
        return fans_value;
    }

    public int getRanking() {
        return ranking;
    }

    public Userinfo getUser_info() {
        return user_info;
    }

    public void setFans_color(String fans_color) {
        this.fans_color = fans_color;
    }

    public void setFans_level(String fans_level) {
        this.fans_level = fans_level;
    }

    public void setFans_title(String fans_title) {
        this.fans_title = fans_title;
    }

    public void setFans_value(String fans_value) {
        this.fans_value = fans_value;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public void setUser_info(Userinfo user_info) {
        this.user_info = user_info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(fans_value);
        parcel.writeString(fans_level);
        parcel.writeString(fans_title);
        parcel.writeString(fans_color);
        // ranking is an int, so the reader must take it with readInt at this same position, before
        // the nested Userinfo.
        parcel.writeInt(ranking);
        parcel.writeParcelable(user_info, i);
    }
}

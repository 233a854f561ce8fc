/*
 * Describes a scene background by id, name and url, parcels those three strings, and treats two
 * instances as equal when their background ids match, whatever their name or url. The equals and
 * hashCode pair makes it usable as a key or set element keyed by background id.
 */
package ink.qingli.qinglireader.api.bean.stream;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

// 背景对象    sence_data    Object    场景数据
//
//背景ID    sence_background_id    String
// 背景名称    name    String
// 背景URL    url    String

/**
 * 背景参数
 */
public class SenceData implements Parcelable {


    /**
     * The only field used by equals and hashCode, so it acts as the identity of a background.
     */
    private String sence_background_id;

    private String name;

    private String url;

    public SenceData() {
    }

    public String getName() {
        return name;
    }

    public String getSence_background_id() {
        return sence_background_id;
    }

    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSence_background_id(String sence_background_id) {
        this.sence_background_id = sence_background_id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order id, name, url; the Parcel constructor reads them back in the same
        // order.
        dest.writeString(sence_background_id);
        dest.writeString(name);
        dest.writeString(url);
    }

    public static final Creator<SenceData> CREATOR = new Creator<SenceData>() {
        @Override
        public SenceData createFromParcel(Parcel in) {
            return new SenceData(in);
        }

        @Override
        public SenceData[] newArray(int size) {
            return new SenceData[size];
        }
    };

    /**
     * Must read in the same order that writeToParcel writes, or name and url would swap.
     */
    public SenceData(Parcel in) {
        sence_background_id = in.readString();
        name = in.readString();
        url = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SenceData senceData = (SenceData) o;
        // Objects.equals makes two backgrounds with null ids equal to each other, and a null id
        // unequal to any non-null one.
        return Objects.equals(sence_background_id, senceData.sence_background_id);
    }

    @Override
    public int hashCode() {
        // Hashes only the id to stay consistent with equals, so a hash set drops backgrounds that
        // share an id.
        return Objects.hash(sence_background_id);
    }
}

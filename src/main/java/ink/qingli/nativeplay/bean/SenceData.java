/*
 * Links a scene background id to its image address and to a scene sound id, and parcels the three
 * strings in declaration order.
 */
package ink.qingli.nativeplay.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SenceData implements Parcelable {
    /**场景背景*/
    private String sence_background_id;
    /**场景背景链接*/
    private String url;
    /**场景音效id*/
    private String sence_sound_id;

    /**
     * All fields start null until they are set.
     */
    public SenceData() {}

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSence_background_id() {
        return sence_background_id;
    }

    public String getSence_sound_id() {
        return sence_sound_id;
    }

    public String getUrl() {
        return url;
    }

    public void setSence_background_id(String sence_background_id) {
        this.sence_background_id = sence_background_id;
    }

    public void setSence_sound_id(String sence_sound_id) {
        this.sence_sound_id = sence_sound_id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Writes sence_background_id, url, sence_sound_id in that order. The Parcel constructor reads
     * the same three strings in the same order, and null values come back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(sence_background_id);
        parcel.writeString(url);
        parcel.writeString(sence_sound_id);
    }

    public SenceData(Parcel parcel) {
        sence_background_id = parcel.readString();
        url = parcel.readString();
        sence_sound_id = parcel.readString();
    }

    /**
     * PreloadResource passes this CREATOR to createTypedArrayList to rebuild its scene list.
     */
    public static final Creator<SenceData> CREATOR = new Creator<SenceData>() {
        @Override
        public SenceData createFromParcel(Parcel parcel) {
            return new SenceData(parcel);
        }

        @Override
        public SenceData[] newArray(int i) {
            return new SenceData[i];
        }
    };
}

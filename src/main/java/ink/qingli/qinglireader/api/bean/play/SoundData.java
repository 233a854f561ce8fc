/*
 * Holds a sound entry made of a sence sound id, a channel, an integer loop value and a URL, with
 * getters, setters and Parcel support. The Parcel support writes and reads the four fields in one
 * fixed order.
 */
package ink.qingli.qinglireader.api.bean.play;

import android.os.Parcel;
import android.os.Parcelable;

public class SoundData implements Parcelable {
    private String sence_sound_id;
    private String channel;
    /**
     * Primitive, so it is 0 when never set and can never be null, unlike the string fields.
     */
    private int loop;
    private String url;

    public SoundData() {
    }

    public String getChannel() {
        return channel;
    }

    public int getLoop() {
        return loop;
    }

    public String getSence_sound_id() {
        return sence_sound_id;
    }

    public String getUrl() {
        return url;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setLoop(int loop) {
        this.loop = loop;
    }

    public void setSence_sound_id(String sence_sound_id) {
        this.sence_sound_id = sence_sound_id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "SoundData{" +
                "sence_sound_id='" + sence_sound_id + '\'' +
                ", channel='" + channel + '\'' +
                ", loop=" + loop +
                ", url='" + url + '\'' +
                '}';
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(sence_sound_id);
        parcel.writeString(channel);
        parcel.writeInt(loop);
        parcel.writeString(url);
    }

    public static final Creator<SoundData> CREATOR = new Creator<SoundData>() {
        @Override
        public SoundData createFromParcel(Parcel parcel) {
            return new SoundData(parcel);
        }

        @Override
        public SoundData[] newArray(int i) {
            return new SoundData[i];
        }
    };

    /**
     * Mirrors writeToParcel: string, string, int, string. Reading the int at any other position
     * would misread every field after it.
     */
    public SoundData(Parcel in) {
        sence_sound_id = in.readString();
        channel = in.readString();
        loop = in.readInt();
        url = in.readString();
    }
}

/*
 * Holds one scene sound (its id, a channel string, a loop count and an audio address) and carries
 * it as a Parcelable.
 */
package ink.qingli.nativeplay.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SenceSoundData implements Parcelable {
    /**场景ID*/
    private String sence_sound_id;
    /*声道
   left 左声道
   right 右声道
   both 双声道*/
    private String channel;
    /*循环-1：表示永远循环*/
    private int loop;
    /**音频地址*/
    private String url;

    /**
     * Leaves loop at 0 and all strings null.
     */
    public SenceSoundData() {}

    @Override
    public int describeContents() {
        return 0;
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

    /**
     * The int loop sits between strings, giving the order sence_sound_id, channel, loop, url. The
     * Parcel constructor mirrors that order, and reading url before loop would misalign every
     * value after it.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(sence_sound_id);
        parcel.writeString(channel);
        // Any int, negative ones included, is written as is. Nothing here validates the count.
        parcel.writeInt(loop);
        parcel.writeString(url);
    }

    public SenceSoundData(Parcel parcel) {
        sence_sound_id = parcel.readString();
        channel = parcel.readString();
        loop = parcel.readInt();
        url = parcel.readString();
    }

    /**
     * PreloadResource passes this CREATOR to createTypedArrayList for its sound list.
     */
    public static final Creator<SenceSoundData> CREATOR = new Creator<SenceSoundData>() {
        @Override
        public SenceSoundData createFromParcel(Parcel parcel) {
            return new SenceSoundData(parcel);
        }

        @Override
        public SenceSoundData[] newArray(int i) {
            return new SenceSoundData[i];
        }
    };
}

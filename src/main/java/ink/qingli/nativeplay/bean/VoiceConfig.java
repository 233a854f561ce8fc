/*
 * Holds voice settings for an action, two ints plus an audio address and a token, and parcels them
 * as int, int, string, string. ActionControl nests it through writeParcelable.
 */
package ink.qingli.nativeplay.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VoiceConfig implements Parcelable {
    /**音源序号*/
    private int per;
    /**音调*/
    private int pit;
    /**音频播放地址*/
    private String voice_url;
    private String voice_token;

    /**
     * The ints default to 0 and the strings to null.
     */
    public VoiceConfig() {}

    @Override
    public int describeContents() {
        return 0;
    }

    public int getPer() {
        return per;
    }

    public int getPit() {
        return pit;
    }

    public String getVoice_token() {
        return voice_token;
    }

    public String getVoice_url() {
        return voice_url;
    }

    public void setPer(int per) {
        this.per = per;
    }

    public void setPit(int pit) {
        this.pit = pit;
    }

    public void setVoice_token(String voice_token) {
        this.voice_token = voice_token;
    }

    public void setVoice_url(String voice_url) {
        this.voice_url = voice_url;
    }

    /**
     * Both ints come first, then the two strings. The Parcel constructor reads them in this order,
     * and a mismatch would read string bytes as wrong int values.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(per);
        parcel.writeInt(pit);
        parcel.writeString(voice_url);
        parcel.writeString(voice_token);
    }

    public VoiceConfig(Parcel parcel) {
        per = parcel.readInt();
        pit = parcel.readInt();
        voice_url = parcel.readString();
        voice_token = parcel.readString();
    }

    /**
     * ActionControl's readParcelable finds this CREATOR through VoiceConfig's class loader.
     */
    public static final Creator<VoiceConfig> CREATOR = new Creator<VoiceConfig>() {
        @Override
        public VoiceConfig createFromParcel(Parcel parcel) {
            return new VoiceConfig(parcel);
        }

        @Override
        public VoiceConfig[] newArray(int i) {
            return new VoiceConfig[i];
        }
    };
}

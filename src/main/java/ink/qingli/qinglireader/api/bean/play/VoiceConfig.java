/*
 * Holds voice settings as four strings, per, pit, voice_token and voice_url. They can be set
 * through the four-argument constructor or through setters, and they cross Android Parcels as part
 * of an ActionControl.
 */
package ink.qingli.qinglireader.api.bean.play;

import android.os.Parcel;
import android.os.Parcelable;

public class VoiceConfig implements Parcelable {
    private String per;
    private String pit;
    private String voice_token;
    private String voice_url;

    /**
     * Stores the arguments as given, with no checks. The empty constructor leaves all four fields
     * null.
     */
    public VoiceConfig(String per, String pit, String voice_token, String voice_url) {
        this.per = per;
        this.pit = pit;
        this.voice_token = voice_token;
        this.voice_url = voice_url;
    }

    public VoiceConfig() {
    }

    public String getPer() {
        return per;
    }

    public String getPit() {
        return pit;
    }

    public String getVoice_token() {
        return voice_token;
    }

    public String getVoice_url() {
        return voice_url;
    }

    public void setPer(String per) {
        this.per = per;
    }

    public void setPit(String pit) {
        this.pit = pit;
    }

    public void setVoice_token(String voice_token) {
        this.voice_token = voice_token;
    }

    public void setVoice_url(String voice_url) {
        this.voice_url = voice_url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(per);
        parcel.writeString(pit);
        parcel.writeString(voice_token);
        parcel.writeString(voice_url);
    }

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

    /**
     * Reads per, pit, voice_token and voice_url in the order writeToParcel wrote them.
     */
    public VoiceConfig(Parcel in) {
        per = in.readString();
        pit = in.readString();
        voice_token = in.readString();
        voice_url = in.readString();
    }
}

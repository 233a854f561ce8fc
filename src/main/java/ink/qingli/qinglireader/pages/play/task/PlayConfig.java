/*
 * Holds the player settings as plain ints and lets them travel between Android components as a
 * Parcelable. InitConfigTask fills every field except playVersion from storage. Parcel round-trips
 * go through writeToParcel and the Parcel constructor, which write and read the same eleven fields
 * in one fixed order.
 */
package ink.qingli.qinglireader.pages.play.task;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayConfig implements Parcelable {
    private int fontSize;
    private int speed;
    private int speechVolume;
    private int bgmVolume;
    private int mute;
    private int viberate;
    private int danmakuTrans;
    private int dark_mode;
    private int showMiddle;
    /**
     * InitConfigTask never sets this, so a config it builds carries 0 here unless a caller sets it
     * later.
     */
    private int playVersion;
    private int fastSpeed;

    /**
     * Leaves every field at 0 until setters fill it.
     */
    public PlayConfig() {
    }

    public int getFastSpeed() {
        return fastSpeed;
    }

    public void setFastSpeed(int fastSpeed) {
        this.fastSpeed = fastSpeed;
    }

    public int getShowMiddle() {
        return showMiddle;
    }

    public void setShowMiddle(int showMiddle) {
        this.showMiddle = showMiddle;
    }

    public int getDark_mode() {
        return dark_mode;
    }

    public void setDark_mode(int dark_mode) {
        this.dark_mode = dark_mode;
    }

    public int getDanmakuTrans() {
        return danmakuTrans;
    }

    public void setDanmakuTrans(int danmakuTrans) {
        this.danmakuTrans = danmakuTrans;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getSpeechVolume() {
        return speechVolume;
    }

    public void setSpeechVolume(int speechVolume) {
        this.speechVolume = speechVolume;
    }

    public int getBgmVolume() {
        return bgmVolume;
    }

    public void setBgmVolume(int bgmVolume) {
        this.bgmVolume = bgmVolume;
    }

    public int getMute() {
        return mute;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public int getViberate() {
        return viberate;
    }

    public void setViberate(int viberate) {
        this.viberate = viberate;
    }

    public int getPlayVersion() {
        return playVersion;
    }

    public void setPlayVersion(int playVersion) {
        this.playVersion = playVersion;
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(fontSize);
        parcel.writeInt(speed);
        parcel.writeInt(speechVolume);
        parcel.writeInt(bgmVolume);
        parcel.writeInt(mute);
        parcel.writeInt(viberate);
        parcel.writeInt(danmakuTrans);
        parcel.writeInt(dark_mode);
        parcel.writeInt(playVersion);
        parcel.writeInt(showMiddle);
        parcel.writeInt(fastSpeed);
    }

    /**
     * Reads ints in exactly the order writeToParcel wrote them; because every field is an int, a
     * mismatch would silently shift values into the wrong fields.
     */
    public PlayConfig(Parcel in) {
        fontSize = in.readInt();
        speed = in.readInt();
        speechVolume = in.readInt();
        bgmVolume = in.readInt();
        mute = in.readInt();
        viberate = in.readInt();
        danmakuTrans = in.readInt();
        dark_mode = in.readInt();
        playVersion = in.readInt();
        showMiddle = in.readInt();
        fastSpeed = in.readInt();
    }

    /**
     * Creator required by the Parcelable contract so a Parcel can rebuild PlayConfig instances and
     * arrays.
     */
    public static final Parcelable.Creator<PlayConfig> CREATOR = new Parcelable.Creator<PlayConfig>() {
        public PlayConfig createFromParcel(Parcel in) {
            return new PlayConfig(in);
        }

        public PlayConfig[] newArray(int size) {
            return new PlayConfig[size];
        }
    };


}

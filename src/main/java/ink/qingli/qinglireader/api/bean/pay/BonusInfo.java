/*
 * Carries a bonus flag plus a name and intro text, in a form ChargeInfo and PayInfo can nest
 * through writeParcelable. The boolean has no slot of its own here, so it travels as a single
 * byte.
 */
package ink.qingli.qinglireader.api.bean.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class BonusInfo implements Parcelable {
    private boolean have_bonus;
    private String name;
    private String intro;

    public String getIntro() {
        return intro;
    }

    public String getName() {
        return name;
    }

    public boolean isHave_bonus() {
        return have_bonus;
    }

    public void setHave_bonus(boolean have_bonus) {
        this.have_bonus = have_bonus;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BonusInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes true as 1 and false as 0, and the constructor treats any nonzero byte as true, so
        // the two sides must change together.
        dest.writeByte((byte) (this.have_bonus ? 1 : 0));
        dest.writeString(this.name);
        dest.writeString(this.intro);
    }

    /**
     * Reads in the same order as writeToParcel: the flag byte, then name, then intro.
     */
    public BonusInfo(Parcel in) {
        this.have_bonus = (in.readByte() != 0);
        this.name = in.readString();
        this.intro = in.readString();
    }

    public static final Parcelable.Creator<BonusInfo> CREATOR = new Parcelable.Creator<BonusInfo>() {
        @Override
        public BonusInfo createFromParcel(Parcel source) {
            return new BonusInfo(source);
        }

        @Override
        public BonusInfo[] newArray(int size) {
            return new BonusInfo[size];
        }
    };
}

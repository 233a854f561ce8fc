/*
 * Carries three strings (code, change_token, mobile) as a Parcelable; writeToParcel and the Parcel
 * constructor mirror each other, so CREATOR rebuilds the same field values on the receiving side.
 */
package ink.qingli.qinglireader.api.bean.bind;

import android.os.Parcel;
import android.os.Parcelable;

public class Bind implements Parcelable {

    private String code;
    private String change_token;
    private String mobile;

    public Bind() {
    }

    public int describeContents() {
        return 0;
    }

    public String getChange_token() {
        return change_token;
    }

    public String getCode() {
        return code;
    }

    public String getMobile() {
        return mobile;
    }

    public void setChange_token(String change_token) {
        this.change_token = change_token;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * All three fields go out as strings, null included; Parcel.writeString records the null, so
     * readString in the Parcel constructor gives null back.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(change_token);
        dest.writeString(mobile);
    }

    public Bind(Parcel parcel) {
        code = parcel.readString();
        change_token = parcel.readString();
        mobile = parcel.readString();
    }

    public static final Creator<Bind> CREATOR = new Creator<Bind>() {
        public Bind createFromParcel(Parcel in) {
            return new Bind(in);
        }

        public Bind[] newArray(int size) {
            return new Bind[size];
        }
    };
}

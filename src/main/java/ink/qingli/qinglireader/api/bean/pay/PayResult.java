/*
 * Holds a payment result as a memo string, a nested AliPayResult and a resultStatus string,
 * parceled in that order. resultStatus is kept as raw text, and this class does not interpret it.
 */
package ink.qingli.qinglireader.api.bean.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class PayResult implements Parcelable {
    private String memo;
    private AliPayResult result;
    private String resultStatus;

    public String getMemo() {
        return memo;
    }

    public AliPayResult getResult() {
        return result;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setResult(AliPayResult result) {
        this.result = result;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    public PayResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.memo);
        // The nested result sits between the two strings, so it must be read second. A null result
        // is written as a null marker and read back as null.
        dest.writeParcelable(this.result, flags);
        dest.writeString(this.resultStatus);
    }

    public PayResult(Parcel in) {
        this.memo = in.readString();
        this.result = in.readParcelable(AliPayResult.class.getClassLoader());
        this.resultStatus = in.readString();
    }

    /**
     * Rebuilds a PayResult through the Parcel constructor; newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<PayResult> CREATOR = new Parcelable.Creator<PayResult>() {
        @Override
        public PayResult createFromParcel(Parcel source) {
            return new PayResult(source);
        }

        @Override
        public PayResult[] newArray(int size) {
            return new PayResult[size];
        }
    };
}

/*
 * Wraps an AliPayResponse together with sign and sign_type strings and carries all three through a
 * Parcel, writing the nested response first and the two strings after it.
 */
package ink.qingli.qinglireader.api.bean.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class AliPayResult implements Parcelable {
    private AliPayResponse alipay_trade_app_pay_response;
    private String sign;
    private String sign_type;

    /**
     * The empty constructor leaves all three fields null.
     */
    public AliPayResult() {
    }

    public AliPayResult(Parcel in) {
        // Must read the nested response first, as writeToParcel writes it first. readParcelable
        // returns null when null was written, so alipay_trade_app_pay_response can be null after a
        // round trip.
        alipay_trade_app_pay_response = in.readParcelable(AliPayResponse.class.getClassLoader());
        sign = in.readString();
        sign_type = in.readString();
    }

    public static final Creator<AliPayResult> CREATOR = new Creator<AliPayResult>() {
        @Override
        public AliPayResult createFromParcel(Parcel in) {
            return new AliPayResult(in);
        }

        @Override
        public AliPayResult[] newArray(int size) {
            return new AliPayResult[size];
        }
    };

    public AliPayResponse getAlipay_trade_app_pay_response() {
        return alipay_trade_app_pay_response;
    }

    public String getSign() {
        return sign;
    }

    public String getSign_type() {
        return sign_type;
    }

    public void setAlipay_trade_app_pay_response(AliPayResponse alipay_trade_app_pay_response) {
        this.alipay_trade_app_pay_response = alipay_trade_app_pay_response;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags are handed on to the nested response's writeToParcel.
        dest.writeParcelable(alipay_trade_app_pay_response, flags);
        dest.writeString(sign);
        dest.writeString(sign_type);
    }
}

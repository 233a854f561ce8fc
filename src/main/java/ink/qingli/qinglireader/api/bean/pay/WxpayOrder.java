/*
 * Parcelable bundle of six strings, read in the constructor in the same fixed order writeToParcel
 * writes them: appid, partnerid, prepayid, noncestr, timestamp, sign. No field is checked or
 * derived, so the getters return exactly what was parcelled.
 */
package ink.qingli.qinglireader.api.bean.pay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The WeChat app-pay parameters the server signs for an order; they are copied one to one into
 * the WeChat PayReq. PayOrderResponse nests it in its parcel.
 */
public class WxpayOrder implements Parcelable {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * Kept as a string, so it is passed on exactly as received, with no numeric conversion.
     */
    private String timestamp;
    private String sign;

    public WxpayOrder() {
    }

    /**
     * Each read must line up with its matching write. Adding a write before timestamp on the
     * writing side only would make this constructor read that new value as timestamp and the real
     * timestamp as sign.
     */
    protected WxpayOrder(Parcel in) {
        appid = in.readString();
        partnerid = in.readString();
        prepayid = in.readString();
        noncestr = in.readString();
        timestamp = in.readString();
        sign = in.readString();
    }

    public static final Creator<WxpayOrder> CREATOR = new Creator<WxpayOrder>() {
        @Override
        public WxpayOrder createFromParcel(Parcel in) {
            return new WxpayOrder(in);
        }

        @Override
        public WxpayOrder[] newArray(int size) {
            return new WxpayOrder[size];
        }
    };

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appid);
        dest.writeString(partnerid);
        dest.writeString(prepayid);
        dest.writeString(noncestr);
        dest.writeString(timestamp);
        dest.writeString(sign);
    }
}

/*
 * Carries the six values of a prepaid QQ Pay order and lets Android pass the order between
 * components as a Parcel. The fields start null, with a zero timestamp, and are filled through the
 * setters. writeToParcel flattens them, and CREATOR calls the Parcel constructor, which rebuilds a
 * copy by reading them back in the same order.
 */
package ink.qingli.qinglireader.api.bean.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class QQPayOrder implements Parcelable {

    private String app_id;//开放平台app_id
    private String nonce;//随机数
    private long timestamp;// 时间戳
    private String prepay_id;//预支付订单ID
    private String mch_id;//商户号mch_id
    private String sign;//签名


    public String getApp_id() {
        return app_id;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getNonce() {
        return nonce;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getSign() {
        return sign;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setMch_id(String mch_id) {
        this.mch_id = mch_id;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    /**
     * Strings stay null and timestamp stays zero until the setters run.
     */
    public QQPayOrder() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in a fixed order: two strings, then the long timestamp, then three strings. The
     * Parcel constructor must read the same types in the same order, or every later field is read
     * from the wrong offset.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(app_id);
        parcel.writeString(nonce);
        parcel.writeLong(timestamp);
        parcel.writeString(prepay_id);
        parcel.writeString(mch_id);
        parcel.writeString(sign);
    }

    /**
     * Android looks up this field by its exact name to rebuild instances from a Parcel; newArray
     * sizes arrays of them.
     */
    public static final Creator<QQPayOrder> CREATOR = new Creator<QQPayOrder>() {
        @Override
        public QQPayOrder createFromParcel(Parcel parcel) {
            return new QQPayOrder(parcel);
        }

        @Override
        public QQPayOrder[] newArray(int i) {
            return new QQPayOrder[i];
        }
    };

    /**
     * A null string written by writeToParcel comes back here as null.
     */
    public QQPayOrder(Parcel parcel) {
        this.app_id = parcel.readString();
        this.nonce = parcel.readString();
        this.timestamp = parcel.readLong();
        this.prepay_id = parcel.readString();
        this.mch_id = parcel.readString();
        this.sign = parcel.readString();
    }
}

/*
 * Carries an order reply: an sn string, two nested order objects in wxpay_order and qqpay_order,
 * and alipay_order as a plain string. Any member left unset stays null and passes through the
 * Parcel as a null marker, so callers should check which one is present. The write order and the
 * constructor's read order must stay identical.
 */
package ink.qingli.qinglireader.api.bean.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class PayOrderResponse implements Parcelable {

    private String sn;
    private WxpayOrder wxpay_order;
    private QQPayOrder qqpay_order;
    private String alipay_order;

    public String getAlipay_order() {
        return alipay_order;
    }

    public QQPayOrder getQqpay_order() {
        return qqpay_order;
    }

    public String getSn() {
        return sn;
    }

    public WxpayOrder getWxpay_order() {
        return wxpay_order;
    }

    public void setAlipay_order(String alipay_order) {
        this.alipay_order = alipay_order;
    }

    public void setQqpay_order(QQPayOrder qqpay_order) {
        this.qqpay_order = qqpay_order;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setWxpay_order(WxpayOrder wxpay_order) {
        this.wxpay_order = wxpay_order;
    }

    public PayOrderResponse() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel layout is sn, wxpay_order, qqpay_order, alipay_order, and the constructor
        // reads in the same sequence.
        dest.writeString(this.sn);
        dest.writeParcelable(this.wxpay_order, flags);
        dest.writeParcelable(this.qqpay_order, flags);
        dest.writeString(this.alipay_order);
    }

    public PayOrderResponse(Parcel in) {
        this.sn = in.readString();
        // Each nested order is read with its own class's loader. Both classes must be Parcelable
        // with a CREATOR, because writeParcelable requires that.
        this.wxpay_order = in.readParcelable(WxpayOrder.class.getClassLoader());
        this.qqpay_order = in.readParcelable(QQPayOrder.class.getClassLoader());
        // alipay_order is a string written after the two nested objects, so it can only be read
        // once both of those have been consumed.
        this.alipay_order = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayOrderResponse> CREATOR = new Creator<PayOrderResponse>() {
        @Override
        public PayOrderResponse createFromParcel(Parcel source) {
            return new PayOrderResponse(source);
        }

        @Override
        public PayOrderResponse[] newArray(int size) {
            return new PayOrderResponse[size];
        }
    };
}

/*
 * Holds the ten string fields of a payment response, including code, msg, trade numbers,
 * total_amount and seller_id, and round-trips them through a Parcel. AliPayResult reads this type
 * with readParcelable, so its own read and write order must match for that outer object to decode.
 */
package ink.qingli.qinglireader.api.bean.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class AliPayResponse implements Parcelable {
    private String code;
    private String msg;
    private String app_id;
    private String auth_app_id;
    private String out_trade_no;
    private String trade_no;
    private String total_amount;
    private String seller_id;
    private String charset;
    private String timestamp;


    /**
     * Fields start as null; the empty constructor lets the object be filled through setters.
     */
    public AliPayResponse() {
    }

    /**
     * Reads code, msg, app_id, auth_app_id, out_trade_no, trade_no, total_amount, seller_id,
     * charset and timestamp, the same sequence writeToParcel uses.
     */
    public AliPayResponse(Parcel in) {
        code = in.readString();
        msg = in.readString();
        app_id = in.readString();
        auth_app_id = in.readString();
        out_trade_no = in.readString();
        trade_no = in.readString();
        total_amount = in.readString();
        seller_id = in.readString();
        charset = in.readString();
        timestamp = in.readString();
    }

    public static final Creator<AliPayResponse> CREATOR = new Creator<AliPayResponse>() {
        @Override
        public AliPayResponse createFromParcel(Parcel in) {
            return new AliPayResponse(in);
        }

        @Override
        public AliPayResponse[] newArray(int size) {
            return new AliPayResponse[size];
        }
    };

    public String getApp_id() {
        return app_id;
    }

    public String getAuth_app_id() {
        return auth_app_id;
    }

    public String getCharset() {
        return charset;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * total_amount is kept as text and this class does no numeric parsing, so callers convert it
     * themselves.
     */
    public String getTotal_amount() {
        return total_amount;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setAuth_app_id(String auth_app_id) {
        this.auth_app_id = auth_app_id;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }

    @Override
    public int describeContents() {
        // Zero flags no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A missing or extra write here would shift every later string by one slot on read. Inside
        // AliPayResult it would also misalign the sign and sign_type that follow this object.
        dest.writeString(code);
        dest.writeString(msg);
        dest.writeString(app_id);
        dest.writeString(auth_app_id);
        dest.writeString(out_trade_no);
        dest.writeString(trade_no);
        dest.writeString(total_amount);
        dest.writeString(seller_id);
        dest.writeString(charset);
        dest.writeString(timestamp);
    }
}

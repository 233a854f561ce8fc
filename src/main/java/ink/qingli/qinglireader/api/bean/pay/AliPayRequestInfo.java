/*
 * Bundles ten string fields of a payment request, from app_id and method through sign, timestamp,
 * notify_url and biz_content, and passes them through a Parcel unchanged. Nothing here builds,
 * formats or checks these values. The class only stores them, exposes getters and setters, and
 * mirrors one field order between the Parcel constructor and writeToParcel.
 */
package ink.qingli.qinglireader.api.bean.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class AliPayRequestInfo implements Parcelable {
    private String app_id;
    private String method;
    private String format;
    private String charset;
    private String sign_type;
    private String sign;
    private String timestamp;
    private String version;
    private String notify_url;
    private String biz_content;


    /**
     * An empty instance leaves every field null until the setters fill it.
     */
    public AliPayRequestInfo() {
    }

    /**
     * Reads the ten strings in the order app_id, method, format, charset, sign_type, sign,
     * timestamp, version, notify_url, biz_content. Any field added must be inserted at the same
     * position here and in writeToParcel.
     */
    public AliPayRequestInfo(Parcel in) {
        app_id = in.readString();
        method = in.readString();
        format = in.readString();
        charset = in.readString();
        sign_type = in.readString();
        sign = in.readString();
        timestamp = in.readString();
        version = in.readString();
        notify_url = in.readString();
        biz_content = in.readString();
    }

    public static final Creator<AliPayRequestInfo> CREATOR = new Creator<AliPayRequestInfo>() {
        @Override
        public AliPayRequestInfo createFromParcel(Parcel in) {
            return new AliPayRequestInfo(in);
        }

        @Override
        public AliPayRequestInfo[] newArray(int size) {
            return new AliPayRequestInfo[size];
        }
    };

    public String getApp_id() {
        return app_id;
    }

    public String getBiz_content() {
        return biz_content;
    }

    public String getCharset() {
        return charset;
    }

    public String getFormat() {
        return format;
    }

    public String getMethod() {
        return method;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getSign() {
        return sign;
    }

    public String getSign_type() {
        return sign_type;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getVersion() {
        return version;
    }


    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setBiz_content(String biz_content) {
        this.biz_content = biz_content;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        // Returns 0 since the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Because every field is a string, a mismatch in order would not fail at read time; it
        // would silently swap values, for example putting the sign into sign_type.
        dest.writeString(app_id);
        dest.writeString(method);
        dest.writeString(format);
        dest.writeString(charset);
        dest.writeString(sign_type);
        dest.writeString(sign);
        dest.writeString(timestamp);
        dest.writeString(version);
        dest.writeString(notify_url);
        dest.writeString(biz_content);
    }
}

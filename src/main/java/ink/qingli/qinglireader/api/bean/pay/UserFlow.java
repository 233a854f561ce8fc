/*
 * Describes one entry in a user's coin ledger, like the earnings entry but also recording a
 * flow_content text and the device operating system as an int. It is a mutable holder filled
 * through setters and made Parcelable so entries can pass between Android components.
 * writeToParcel and the Parcel constructor share a ten-field order, and CREATOR connects them.
 */
package ink.qingli.qinglireader.api.bean.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class UserFlow implements Parcelable {
    /**
     * id : ID
     * sn : 业务关联sn
     * flow_type : 交易类型
     * flow_source : 交易来源
     * device_os : 设备操作系统
     * coin_type : 1金币 2银币
     * coin_amount : 数额
     * content : 备注
     * ctime : 创建时间
     */

    private String id;
    private String sn;
    private String flow_type;
    private String flow_source;
    private String flow_content;
    private int device_os;
    private int coin_type;
    /**
     * Kept as an int, so amounts are limited to the int range, unlike the long amount in the
     * earnings entry.
     */
    private int coin_amount;
    private String content;
    private long ctime;

    public String getId() {
        return id;
    }

    public int getCoin_amount() {
        return coin_amount;
    }

    public int getCoin_type() {
        return coin_type;
    }

    public String getContent() {
        return content;
    }

    public long getCtime() {
        return ctime;
    }

    public int getDevice_os() {
        return device_os;
    }

    public String getFlow_content() {
        return flow_content;
    }

    public String getFlow_source() {
        return flow_source;
    }

    public String getFlow_type() {
        return flow_type;
    }

    public String getSn() {
        return sn;
    }

    public void setCoin_amount(int coin_amount) {
        this.coin_amount = coin_amount;
    }

    public void setCoin_type(int coin_type) {
        this.coin_type = coin_type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setDevice_os(int device_os) {
        this.device_os = device_os;
    }

    public void setFlow_content(String flow_content) {
        this.flow_content = flow_content;
    }

    public void setFlow_source(String flow_source) {
        this.flow_source = flow_source;
    }

    public void setFlow_type(String flow_type) {
        this.flow_type = flow_type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public UserFlow() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is five strings (id, sn, flow_type, flow_source, flow_content), three ints
     * (device_os, coin_type, coin_amount), string content and long ctime. A new field must go in
     * at the same position here and in the Parcel constructor, or the reads after it shift.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(sn);
        parcel.writeString(flow_type);
        parcel.writeString(flow_source);
        parcel.writeString(flow_content);
        parcel.writeInt(device_os);
        parcel.writeInt(coin_type);
        parcel.writeInt(coin_amount);
        parcel.writeString(content);
        parcel.writeLong(ctime);
    }

    /**
     * Required by Parcelable under this exact name; newArray backs typed array creation.
     */
    public static final Creator<UserFlow> CREATOR = new Creator<UserFlow>() {
        @Override
        public UserFlow createFromParcel(Parcel parcel) {
            return new UserFlow(parcel);
        }

        @Override
        public UserFlow[] newArray(int i) {
            return new UserFlow[i];
        }
    };

    /**
     * Reads coin_amount with readInt to match writeInt. Changing only one side to long would break
     * every field read after it.
     */
    public UserFlow(Parcel parcel) {
        this.id = parcel.readString();
        this.sn = parcel.readString();
        this.flow_type = parcel.readString();
        this.flow_source = parcel.readString();
        this.flow_content = parcel.readString();
        this.device_os = parcel.readInt();
        this.coin_type = parcel.readInt();
        this.coin_amount = parcel.readInt();
        this.content = parcel.readString();
        this.ctime = parcel.readLong();
    }
}

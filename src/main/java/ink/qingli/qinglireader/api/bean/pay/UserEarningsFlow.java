/*
 * Describes one entry in a user's earnings ledger. It records the business record it belongs to,
 * whether it moves coins or earnings, where it came from, the coin type and amount, a note and the
 * creation time. It is a plain holder filled through setters and copied across Android components
 * through Parcel. writeToParcel and the Parcel constructor share one field order, and CREATOR
 * links them.
 */
package ink.qingli.qinglireader.api.bean.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class UserEarningsFlow implements Parcelable {


    private String id;//流水ID
    private String sn;//业务关联sn
    private String flow_type;//交易类型 coin-金币 earning-收益
    private String flow_source;//交易来源 pay-支付 coin_pay-金币支付 book_pay-购书 bonus-广告分红 cash-提现 refund-退款
    /**
     * Values other than 1 and 2 are stored and parcelled as given; nothing in this class checks
     * them.
     */
    private int coin_type;//1金币 2银币
    private long coin_amount;//数额
    private String content;//备注
    private long ctime;//创建时间


    public String getId() {
        return id;
    }

    public long getCoin_amount() {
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

    public String getFlow_source() {
        return flow_source;
    }

    public String getFlow_type() {
        return flow_type;
    }

    public String getSn() {
        return sn;
    }

    public void setCoin_amount(long coin_amount) {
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

    public UserEarningsFlow() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is four strings (id, sn, flow_type, flow_source), then int coin_type, long
     * coin_amount, string content and long ctime. The int and long sizes differ, so reading
     * coin_type as a long would misalign content and ctime.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(sn);
        parcel.writeString(flow_type);
        parcel.writeString(flow_source);
        parcel.writeInt(coin_type);
        parcel.writeLong(coin_amount);
        parcel.writeString(content);
        parcel.writeLong(ctime);
    }

    /**
     * createFromParcel rebuilds one entry through the Parcel constructor, and newArray lets the
     * framework size an array before filling it.
     */
    public static final Creator<UserEarningsFlow> CREATOR = new Creator<UserEarningsFlow>() {
        @Override
        public UserEarningsFlow createFromParcel(Parcel parcel) {
            return new UserEarningsFlow(parcel);
        }

        @Override
        public UserEarningsFlow[] newArray(int i) {
            return new UserEarningsFlow[i];
        }
    };

    /**
     * Must mirror writeToParcel exactly; strings written as null are restored as null.
     */
    public UserEarningsFlow(Parcel parcel) {
        this.id = parcel.readString();
        this.sn = parcel.readString();
        this.flow_type = parcel.readString();
        this.flow_source = parcel.readString();
        this.coin_type = parcel.readInt();
        this.coin_amount = parcel.readLong();
        this.content = parcel.readString();
        this.ctime = parcel.readLong();
    }
}

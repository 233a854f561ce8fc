/*
 * One user's support record (coin type and value, name and avatar strings, and a long ctime)
 * carried through a Parcel. The wire order is coin_type, coin_value, avatar, user_name, ctime,
 * which puts avatar before user_name unlike the declaration order. Both the constructor and
 * writeToParcel follow the wire order.
 */
package ink.qingli.qinglireader.api.bean.funding;

import android.os.Parcel;
import android.os.Parcelable;

public class UserSupport implements Parcelable {

    private int coin_type;
    private int coin_value;
    private String user_name;
    private String avatar;
    /**
     * A long, so it is written with writeLong and read with readLong rather than as an int.
     */
    private long ctime;

    public UserSupport() {

    }

    public UserSupport(Parcel in) {
        coin_type = in.readInt();
        coin_value = in.readInt();
        // Reads avatar before user_name to match the write order; both are strings, so changing
        // only one side would silently exchange name and avatar.
        avatar = in.readString();
        user_name = in.readString();
        ctime = in.readLong();
    }

    public static final Creator<UserSupport> CREATOR = new Creator<UserSupport>() {
        @Override
        public UserSupport createFromParcel(Parcel in) {
            return new UserSupport(in);
        }

        @Override
        public UserSupport[] newArray(int size) {
            return new UserSupport[size];
        }
    };

    public String getAvatar() {
        return avatar;
    }

    public int getCoin_type() {
        return coin_type;
    }

    public int getCoin_value() {
        return coin_value;
    }

    public long getCtime() {
        return ctime;
    }

    public String getUser_name() {
        return user_name;
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCoin_type(int coin_type) {
        this.coin_type = coin_type;
    }

    public void setCoin_value(int coin_value) {
        this.coin_value = coin_value;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(coin_type);
        out.writeInt(coin_value);
        out.writeString(avatar);
        out.writeString(user_name);
        // Written last, so readLong is the final read in the constructor.
        out.writeLong(ctime);
    }
}

/*
 * Carries one notification record: ids of the sending and receiving users with their Userinfo
 * objects, a long ctime, a type string, and nested NotifyIds and NotifyContent objects, all
 * flattened into a Parcel. Reading and writing run over the nine fields in one shared order.
 * Strings and the long go by value, and the four nested objects go through
 * writeParcelable/readParcelable, so each nested type must itself be Parcelable and keep its own
 * order consistent.
 */
package ink.qingli.qinglireader.api.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

import ink.qingli.qinglireader.api.bean.userinfo.Userinfo;

public class NotifyData implements Parcelable {
    private String id;
    private String from_uid;
    private Userinfo from_user_info;
    private String receive_uid;
    private Userinfo receive_user_info;
    private long ctime;
    private String notify_type;
    private NotifyIds notify_ids;
    private NotifyContent notify_content;

    /**
     * The only constructor rebuilds from a Parcel, in the order writeToParcel used. Each nested
     * read is given the class loader of its declared type, since readParcelable must load the
     * class whose name was written ahead of the object; a nested field that was null when written
     * comes back as null.
     */
    public NotifyData(Parcel in) {
        id = in.readString();
        from_uid = in.readString();
        from_user_info = in.readParcelable(Userinfo.class.getClassLoader());
        receive_uid = in.readString();
        receive_user_info = in.readParcelable(Userinfo.class.getClassLoader());
        ctime = in.readLong();
        notify_type = in.readString();
        notify_ids = in.readParcelable(NotifyIds.class.getClassLoader());
        notify_content = in.readParcelable(NotifyContent.class.getClassLoader());
    }

    public static final Creator<NotifyData> CREATOR = new Creator<NotifyData>() {
        @Override
        public NotifyData createFromParcel(Parcel in) {
            return new NotifyData(in);
        }

        @Override
        public NotifyData[] newArray(int size) {
            return new NotifyData[size];
        }
    };

    public long getCtime() {
        return ctime;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    public Userinfo getFrom_user_info() {
        return from_user_info;
    }

    public String getId() {
        return id;
    }

    public NotifyContent getNotify_content() {
        return notify_content;
    }

    public NotifyIds getNotify_ids() {
        return notify_ids;
    }

    public String getNotify_type() {
        return notify_type;
    }

    public String getReceive_uid() {
        return receive_uid;
    }

    public Userinfo getReceive_user_info() {
        return receive_user_info;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setFrom_uid(String from_uid) {
        this.from_uid = from_uid;
    }

    public void setFrom_user_info(Userinfo from_user_info) {
        this.from_user_info = from_user_info;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNotify_content(NotifyContent notify_content) {
        this.notify_content = notify_content;
    }

    public void setNotify_ids(NotifyIds notify_ids) {
        this.notify_ids = notify_ids;
    }

    public void setNotify_type(String notify_type) {
        this.notify_type = notify_type;
    }

    public void setReceive_uid(String receive_uid) {
        this.receive_uid = receive_uid;
    }

    public void setReceive_user_info(Userinfo receive_user_info) {
        this.receive_user_info = receive_user_info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sequence mirrors the constructor: id, from_uid, from_user_info, receive_uid,
        // receive_user_info, ctime, notify_type, notify_ids, notify_content.
        dest.writeString(id);
        dest.writeString(from_uid);
        // The incoming flags are passed on unchanged to each nested object's own writeToParcel.
        dest.writeParcelable(from_user_info, flags);
        dest.writeString(receive_uid);
        dest.writeParcelable(receive_user_info, flags);
        dest.writeLong(ctime);
        dest.writeString(notify_type);
        dest.writeParcelable(notify_ids, flags);
        dest.writeParcelable(notify_content, flags);
    }
}

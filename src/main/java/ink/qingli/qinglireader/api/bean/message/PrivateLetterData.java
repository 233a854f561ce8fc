/*
 * Represents one letter between two users: sender and receiver ids with their Userinfo objects, a
 * content string, a data_id, a long ctime and an int is_read, serialised into a Parcel in one
 * fixed order. Equality and hashing look at the sender id alone, so collections treat every letter
 * from the same sender as the same element.
 */
package ink.qingli.qinglireader.api.bean.message;

import android.os.Parcel;
import android.os.Parcelable;

import ink.qingli.qinglireader.api.bean.userinfo.Userinfo;

import java.util.Objects;

public class PrivateLetterData implements Parcelable {
    private String id;
    private String sender;
    private Userinfo sender_info;
    private String receiver;
    private Userinfo receiver_info;
    private String data_id;
    private String content;
    private long ctime;
    private int is_read;

    /**
     * Reads in the exact sequence writeToParcel writes. The two Userinfo fields go through
     * readParcelable with Userinfo's class loader and come back null if null was written.
     */
    public PrivateLetterData(Parcel in) {
        id = in.readString();
        sender = in.readString();
        sender_info = in.readParcelable(Userinfo.class.getClassLoader());
        receiver = in.readString();
        receiver_info = in.readParcelable(Userinfo.class.getClassLoader());
        data_id = in.readString();
        content = in.readString();
        ctime = in.readLong();
        is_read = in.readInt();
    }

    public static final Creator<PrivateLetterData> CREATOR = new Creator<PrivateLetterData>() {
        @Override
        public PrivateLetterData createFromParcel(Parcel in) {
            return new PrivateLetterData(in);
        }

        @Override
        public PrivateLetterData[] newArray(int size) {
            return new PrivateLetterData[size];
        }
    };

    public String getContent() {
        return content;
    }

    public long getCtime() {
        return ctime;
    }

    public String getData_id() {
        return data_id;
    }

    public String getId() {
        return id;
    }

    public int getIs_read() {
        return is_read;
    }

    public String getReceiver() {
        return receiver;
    }

    public Userinfo getReceiver_info() {
        return receiver_info;
    }

    public String getSender() {
        return sender;
    }

    public Userinfo getSender_info() {
        return sender_info;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setData_id(String data_id) {
        this.data_id = data_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setReceiver_info(Userinfo receiver_info) {
        this.receiver_info = receiver_info;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSender_info(Userinfo sender_info) {
        this.sender_info = sender_info;
    }

    @Override
    public boolean equals(Object o) {
        // Identity short-circuits first; null, or an instance of another runtime class including a
        // subclass, is never equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PrivateLetterData that = (PrivateLetterData) o;
        // Only sender is compared: two letters with different ids and content but both from sender
        // "u1" are equal, so adding both to a HashSet keeps just the first. Two letters with null
        // senders are also equal.
        return Objects.equals(sender, that.sender);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals uses, so equal objects always have equal hash
        // codes.
        return Objects.hash(sender);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(sender);
        dest.writeParcelable(sender_info, flags);
        dest.writeString(receiver);
        dest.writeParcelable(receiver_info, flags);
        dest.writeString(data_id);
        dest.writeString(content);
        dest.writeLong(ctime);
        dest.writeInt(is_read);
    }
}

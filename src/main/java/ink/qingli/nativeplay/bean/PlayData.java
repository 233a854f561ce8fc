/*
 * Describes one step of a stream: its stream id, command type, action type, the nested
 * ActionControl with the action's details, an auto-advance flag, a merge flag and a list of stream
 * ids. It is Parcelable, and writeToParcel and the Parcel constructor agree on one field order.
 * The two booleans travel as single bytes because they are written with writeByte.
 */
package ink.qingli.nativeplay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PlayData implements Parcelable {
    /**片段Id*/
    private String stream_id;
    /**cmd类型：notify/请求/响应*/
    private String cmd_type;
    /**命令类型*/
    private String action_type;
    /**
     * Nested payload that may be null. In that case it is parcelled as a null marker and restored
     * as null.
     */
    private ActionControl action_control;
    /**是否自动前进*/
    private boolean auto_next;
    /**是否是合集*/
    private boolean isMegre;
    /**唱片段Id列表*/
    private List<String> streamids = new ArrayList<>();

    /**
     * Leaves streamids as the empty list from its initializer, while every other object field is
     * null.
     */
    public PlayData() {}

    @Override
    public int describeContents() {
        return 0;
    }

    public ActionControl getAction_control() {
        return action_control;
    }

    public String getAction_type() {
        return action_type;
    }

    public String getCmd_type() {
        return cmd_type;
    }

    public String getStream_id() {
        return stream_id;
    }

    public List<String> getStreamids() {
        return streamids;
    }

    public boolean isAuto_next() {
        return auto_next;
    }

    public boolean isMegre() {
        return isMegre;
    }

    public void setAction_control(ActionControl action_control) {
        this.action_control = action_control;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public void setAuto_next(boolean auto_next) {
        this.auto_next = auto_next;
    }

    public void setCmd_type(String cmd_type) {
        this.cmd_type = cmd_type;
    }

    public void setMegre(boolean megre) {
        isMegre = megre;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public void setStreamids(List<String> streamids) {
        this.streamids = streamids;
    }

    /**
     * Booleans are encoded as the bytes 1 or 0. The stream id list goes last. A null list set
     * through setStreamids comes back null after parcelling, not as the empty list the field
     * starts with.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(stream_id);
        parcel.writeString(cmd_type);
        parcel.writeString(action_type);
        parcel.writeParcelable(action_control, i);
        parcel.writeByte((byte) (auto_next ? 1 : 0));
        parcel.writeByte((byte) (isMegre ? 1 : 0));
        parcel.writeStringList(streamids);
    }

    public PlayData(Parcel parcel) {
        stream_id = parcel.readString();
        cmd_type = parcel.readString();
        action_type = parcel.readString();
        // Uses ActionControl's class loader so that the Parcel can find ActionControl's CREATOR.
        action_control = parcel.readParcelable(ActionControl.class.getClassLoader());
        // Any nonzero byte reads as true: a written 1 gives true and a 0 gives false.
        auto_next = parcel.readByte() != 0;
        isMegre = parcel.readByte() != 0;
        streamids = parcel.createStringArrayList();
    }

    public static final Creator<PlayData> CREATOR = new Creator<PlayData>() {
        @Override
        public PlayData createFromParcel(Parcel parcel) {
            return new PlayData(parcel);
        }

        @Override
        public PlayData[] newArray(int i) {
            return new PlayData[i];
        }
    };
}

/*
 * Holds one play step, made of a stream id, a cmd type, an action type and one nested
 * ActionControl, so it can cross Android Parcel boundaries. writeToParcel puts the three strings
 * first and the ActionControl last, and the Parcel constructor reads them back in that same order.
 */
package ink.qingli.qinglireader.api.bean.play;

import android.os.Parcel;
import android.os.Parcelable;

public class Play implements Parcelable {

    private String stream_id;
    private String cmd_type;
    private String action_type;
    private ActionControl action_control;

    public Play() {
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

    public void setAction_control(ActionControl action_control) {
        this.action_control = action_control;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public void setCmd_type(String cmd_type) {
        this.cmd_type = cmd_type;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    @Override
    public String toString() {
        return "Play{" +
                "stream_id='" + stream_id + '\'' +
                ", cmd_type='" + cmd_type + '\'' +
                ", action_type='" + action_type + '\'' +
                ", action_control=" + action_control +
                '}';
    }

    /**
     * Returns zero because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(stream_id);
        parcel.writeString(cmd_type);
        parcel.writeString(action_type);
        parcel.writeParcelable(action_control,i);
    }

    public static final Creator<Play> CREATOR = new Creator<Play>() {
        @Override
        public Play createFromParcel(Parcel parcel) {
            return new Play(parcel);
        }

        @Override
        public Play[] newArray(int i) {
            return new Play[i];
        }
    };

    /**
     * Must mirror writeToParcel: stream_id, cmd_type, action_type, then action_control. A mismatch
     * would put one string into another string's field.
     */
    public Play(Parcel in) {
        stream_id = in.readString();
        cmd_type = in.readString();
        action_type = in.readString();
        action_control = in.readParcelable(ActionControl.class.getClassLoader());
    }
}

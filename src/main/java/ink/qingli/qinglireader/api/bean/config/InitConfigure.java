/*
 * Parcelable wrapper around a single PopWindow, written with writeParcelable and read back with
 * PopWindow's class loader so the framework can find PopWindow.CREATOR; a null pop_window
 * round-trips as null.
 */
package ink.qingli.qinglireader.api.bean.config;

import android.os.Parcel;
import android.os.Parcelable;

public class InitConfigure implements Parcelable {
    /**
     * Only field, so the whole parcel is one nested PopWindow entry.
     */
    private PopWindow pop_window;

    public PopWindow getPop_window() {
        return pop_window;
    }

    public void setPop_window(PopWindow pop_window) {
        this.pop_window = pop_window;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.pop_window, flags);
    }

    public InitConfigure() {
    }

    public InitConfigure(Parcel in) {
        this.pop_window = in.readParcelable(PopWindow.class.getClassLoader());
    }

    public static final Parcelable.Creator<InitConfigure> CREATOR = new Parcelable.Creator<InitConfigure>() {
        @Override
        public InitConfigure createFromParcel(Parcel source) {
            return new InitConfigure(source);
        }

        @Override
        public InitConfigure[] newArray(int size) {
            return new InitConfigure[size];
        }
    };
}

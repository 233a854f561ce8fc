/*
 * Holds four strings (factory_id, name, intro, icon) and parcels them in that order; the Parcel
 * constructor reads them back in the same order, so CREATOR can rebuild the object.
 */
package ink.qingli.qinglireader.api.bean.character;

import android.os.Parcel;
import android.os.Parcelable;

public class Doll implements Parcelable {

    private String factory_id;
    private String name;
    private String intro;
    private String icon;

    public Doll() {
    }

    /**
     * Returns 0 because none of the fields is a file descriptor, so no special content flags
     * apply.
     */
    public int describeContents() {
        return 0;
    }

    public String getFactory_id() {
        return factory_id;
    }

    public String getIcon() {
        return icon;
    }

    public String getIntro() {
        return intro;
    }

    public String getName() {
        return name;
    }

    public void setFactory_id(String factory_id) {
        this.factory_id = factory_id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(factory_id);
        dest.writeString(name);
        dest.writeString(intro);
        dest.writeString(icon);
    }

    public Doll(Parcel parcel) {
        factory_id = parcel.readString();
        name = parcel.readString();
        intro = parcel.readString();
        icon = parcel.readString();
    }

    public static final Creator<Doll> CREATOR = new Creator<Doll>() {
        public Doll createFromParcel(Parcel in) {
            return new Doll(in);
        }

        // newArray only allocates the array; every slot starts as null until it is filled with
        // createFromParcel results.
        public Doll[] newArray(int size) {
            return new Doll[size];
        }
    };
}

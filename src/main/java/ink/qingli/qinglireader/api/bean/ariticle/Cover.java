/*
 * Holds an image record (an id, a numeric mtype, two URL strings and a nested Property) and
 * serializes it into a Parcel. The strings and the int are written first and the nested Property
 * last, and the Parcel constructor reads them back in that same sequence. A new field has to be
 * inserted at the same position in both places.
 */
package ink.qingli.qinglireader.api.bean.ariticle;

import android.os.Parcel;
import android.os.Parcelable;

public class Cover implements Parcelable {
    private String id;
    private int mtype;
    private String url;
    private String lurl;
    private Property property;

    public Cover() {
    }

    /**
     * Passing Property's class loader lets readParcelable rebuild the nested object, and if
     * writeToParcel wrote a null property, this returns null.
     */
    public Cover(Parcel in) {
        id = in.readString();
        mtype = in.readInt();
        url = in.readString();
        lurl = in.readString();
        this.property = in.readParcelable(Property.class.getClassLoader());
    }

    public static final Creator<Cover> CREATOR = new Creator<Cover>() {
        @Override
        public Cover createFromParcel(Parcel in) {
            return new Cover(in);
        }

        @Override
        public Cover[] newArray(int size) {
            return new Cover[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getLurl() {
        return lurl;
    }

    public int getMtype() {
        return mtype;
    }

    public Property getProperty() {
        return property;
    }

    public String getUrl() {
        return url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLurl(String lurl) {
        this.lurl = lurl;
    }

    public void setMtype(int mtype) {
        this.mtype = mtype;
    }

    public void setProperty(Property property) {
        this.property = property;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeInt(mtype);
        parcel.writeString(url);
        parcel.writeString(lurl);
        // The write flags i are forwarded so the nested Property is written under the same flags
        // as this object.
        parcel.writeParcelable(property,i);
    }
}

/*
 * Holds four int configuration values, is_open_silver and three suffixed variants of it, and
 * copies them through a Parcel. The no-argument constructor leaves all four at 0. Whatever ints
 * the setters are given are stored and copied as they are, and none of them is checked or
 * interpreted here.
 */
package ink.qingli.qinglireader.api.bean.index;

import android.os.Parcel;
import android.os.Parcelable;

public class ExtraConfig implements Parcelable {

    private int is_open_silver;
    private int is_open_silver_huawei;
    private int is_open_silver_oppo;
    private int is_open_silver_vivo;

    public ExtraConfig() {

    }

    public int getIs_open_silver() {
        return is_open_silver;
    }

    public int getIs_open_silver_huawei() {
        return is_open_silver_huawei;
    }

    public int getIs_open_silver_oppo() {
        return is_open_silver_oppo;
    }

    public int getIs_open_silver_vivo() {
        return is_open_silver_vivo;
    }

    public void setIs_open_silver(int is_open_silver) {
        this.is_open_silver = is_open_silver;
    }

    public void setIs_open_silver_huawei(int is_open_silver_huawei) {
        this.is_open_silver_huawei = is_open_silver_huawei;
    }

    public void setIs_open_silver_oppo(int is_open_silver_oppo) {
        this.is_open_silver_oppo = is_open_silver_oppo;
    }

    public void setIs_open_silver_vivo(int is_open_silver_vivo) {
        this.is_open_silver_vivo = is_open_silver_vivo;
    }

    public ExtraConfig(Parcel in) {
        // Reads four ints in the order that writeToParcel writes them. All four fields have the
        // same type and a Parcel does not tag its values. Swapping two lines here would therefore
        // throw nothing but would silently exchange the values of two fields.
        is_open_silver = in.readInt();
        is_open_silver_huawei = in.readInt();
        is_open_silver_oppo = in.readInt();
        is_open_silver_vivo = in.readInt();
    }

    public static final Creator<ExtraConfig> CREATOR = new Creator<ExtraConfig>() {
        @Override
        public ExtraConfig createFromParcel(Parcel in) {
            return new ExtraConfig(in);
        }

        @Override
        public ExtraConfig[] newArray(int size) {
            return new ExtraConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract that the Parcel constructor above depends on.
        dest.writeInt(is_open_silver);
        dest.writeInt(is_open_silver_huawei);
        dest.writeInt(is_open_silver_oppo);
        dest.writeInt(is_open_silver_vivo);
    }
}

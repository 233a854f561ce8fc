/*
 * Describes media attached to a post being published: an integer media type and a list of uploaded
 * images, parcelled in that order and read back in the same order.
 */
package ink.qingli.qinglireader.api.bean.trends;

import android.os.Parcel;
import android.os.Parcelable;

import ink.qingli.qinglireader.api.bean.upload.UploadImage;

import java.util.List;

public class MediaData implements Parcelable {

    /**
     * An int, so it is 0 until set.
     */
    private int media_type;

    private List<UploadImage> image_data;

    public MediaData() {

    }



    public int getMedia_type() {
        return media_type;
    }

    public void setMedia_type(int media_type) {
        this.media_type = media_type;
    }

    public List<UploadImage> getImage_data() {
        return image_data;
    }

    public void setImage_data(List<UploadImage> image_data) {
        this.image_data = image_data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(media_type);
        // Each UploadImage is written through its own writeToParcel; a null list reads back as
        // null.
        dest.writeTypedList(image_data);
    }

    public MediaData(Parcel in) {
        media_type = in.readInt();
        // Read order matches writeToParcel: the int type first, then the list rebuilt with
        // UploadImage.CREATOR.
        image_data = in.createTypedArrayList(UploadImage.CREATOR);
    }

    public static final Creator<MediaData> CREATOR = new Creator<MediaData>() {
        @Override
        public MediaData createFromParcel(Parcel in) {
            return new MediaData(in);
        }

        @Override
        public MediaData[] newArray(int size) {
            return new MediaData[size];
        }
    };
}

/*
 * Holds the media shown on an existing post: an integer media type and a list of Cover images,
 * parcelled in that order. Trends keeps one as its media_data.
 */
package ink.qingli.qinglireader.api.bean.trends;

import android.os.Parcel;
import android.os.Parcelable;

import ink.qingli.qinglireader.api.bean.ariticle.Cover;

import java.util.List;

public class MediaDataDetail implements Parcelable {

    private int media_type;

    /**
     * Holds Cover elements rather than the UploadImage elements of MediaData, so lists from the
     * two classes are not interchangeable.
     */
    private List<Cover> image_data;

    public MediaDataDetail() {

    }



    public int getMedia_type() {
        return media_type;
    }

    public void setMedia_type(int media_type) {
        this.media_type = media_type;
    }

    public List<Cover> getImage_data() {
        return image_data;
    }

    public void setImage_data(List<Cover> image_data) {
        this.image_data = image_data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(media_type);
        // Each Cover goes through its own writeToParcel; a null list reads back as null.
        dest.writeTypedList(image_data);
    }

    public MediaDataDetail(Parcel in) {
        media_type = in.readInt();
        // Read order matches writeToParcel: the int type, then the list rebuilt with
        // Cover.CREATOR.
        image_data = in.createTypedArrayList(Cover.CREATOR);
    }

    public static final Creator<MediaDataDetail> CREATOR = new Creator<MediaDataDetail>() {
        @Override
        public MediaDataDetail createFromParcel(Parcel in) {
            return new MediaDataDetail(in);
        }

        @Override
        public MediaDataDetail[] newArray(int size) {
            return new MediaDataDetail[size];
        }
    };
}

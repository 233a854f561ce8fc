/*
 * Deep-copies a Parcelable by writing it into a pooled Parcel and reading it straight back.
 */
package ink.qingli.qinglireader.pages.base.tool;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableUtils {

    public static <T> T copy(Parcelable parcelable) {
        Parcel parcel = null;
        try {
            parcel = Parcel.obtain();
            parcel.writeParcelable(parcelable, 0);
            // The position must be rewound before reading. The finally block returns the Parcel to
            // the pool even when reading throws, and the cast to T is unchecked.
            parcel.setDataPosition(0);
            return (T) parcel.readParcelable(parcelable.getClass().getClassLoader());
        } finally {
            if (parcel != null) {
                parcel.recycle();
            }
        }
    }
}

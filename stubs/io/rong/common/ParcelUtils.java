// Stand-in for RongCloud's ParcelUtils (io.rong.common): writes a possibly-null Parcelable into a
// Parcel and reads it back, as message bodies do with their sender's user info.
package io.rong.common;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelUtils {
    private static final int EXIST = 1;
    private static final int NOT_EXIST = 0;

    public static <T extends Parcelable> void writeToParcel(Parcel out, T model) {
        if (model == null) {
            out.writeInt(NOT_EXIST);
        } else {
            out.writeInt(EXIST);
            out.writeParcelable(model, 0);
        }
    }

    public static <T extends Parcelable> T readFromParcel(Parcel in, Class<T> cls) {
        if (in.readInt() == NOT_EXIST) {
            return null;
        }
        return in.readParcelable(cls.getClassLoader());
    }
}

// Stand-in for the RongCloud IM SDK: Parcel helpers. A Parcelable is written after a 0/1 presence flag and
// read back through its CREATOR.
package io.rong.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ParcelUtils {
    public static void writeToParcel(Parcel out, Parcelable value) {
        out.writeInt(value == null ? 0 : 1);
        if (value != null) value.writeToParcel(out, 0);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Parcelable> T readFromParcel(Parcel in, Class<T> type) {
        if (in.readInt() == 0) return null;
        try {
            return ((Parcelable.Creator<T>) type.getField("CREATOR").get(null)).createFromParcel(in);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName() + " has no CREATOR", e);
        }
    }

    public static int readIntFromParcel(Parcel in) {
        return in.readInt();
    }

    public static void writeListToParcel(Parcel out, List<?> list) {
        out.writeList(list);
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> readListFromParcel(Parcel in, Class<T> type) {
        return in.readArrayList(type.getClassLoader());
    }
}

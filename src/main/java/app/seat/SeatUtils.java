/*
 * Provides null-tolerant collection helpers and a dp-to-pixel conversion for the seat classes.
 */
package app.seat;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.Collection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class SeatUtils {

    public static boolean isEmpty(@Nullable Collection<?> collection) {
        return sizeOf(collection) == 0;
    }

    public static int sizeOf(@Nullable Collection<?> collection) {
        if (collection == null) {
            return 0;
        }
        return collection.size();
    }

    public static int dpToPx(@NonNull Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to the nearest pixel: 1dp at density 2.625 gives
        // 3.125, which becomes 3px.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics) + 0.5f);
    }
}

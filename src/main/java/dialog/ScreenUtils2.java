/*
 * Reads the full physical display size, system bars included, through getRealMetrics, and tests a
 * touch point against a view's rectangle in window coordinates.
 */
package dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class ScreenUtils2 {

    public static int getScreenHeight(Context context){
        DisplayMetrics dm=new DisplayMetrics();
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context context){
        DisplayMetrics dm=new DisplayMetrics();
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Edges count as outside, and a null view gives false. Example: a view at (100, 200) measuring
     * 300 x 400 is inside only for 100 < x < 400 and 200 < y < 600. The event's x and y are used
     * as given, so they must be in the same window coordinates.
     */
    public static boolean isTouchOutside(View view, MotionEvent event){
        if(view != null){
            int[] location = new int[2];
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int right = left + view.getMeasuredWidth();
            int bottom = top + view.getMeasuredHeight();
            return !(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

}

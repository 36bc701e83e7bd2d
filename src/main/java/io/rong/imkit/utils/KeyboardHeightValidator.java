/*
 * Corrects a measured soft keyboard height in pixels so that it falls in a usable range.
 * validateKeyboardHeight derives three bounds from the current display: a minimum safe height from
 * getMinSafeHeight, a 100dp floor, and 90% of the screen height as a ceiling. It then clamps the
 * input against them. The dp and pixel helpers and the screen height lookup fall back to raw
 * values or defaults on error, so the public height methods return a number instead of throwing.
 * isProblematicDevice separately reports whether the device matches one manufacturer and model
 * prefix.
 */
package io.rong.imkit.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import io.rong.common.RLog;

/**
 * 键盘高度验证工具类
 * 专门处理vivo设备和小屏设备的键盘高度认知问题
 */
public class KeyboardHeightValidator {
    
    private static final String TAG = "KeyboardHeightValidator";
    
    // 最小安全高度（dp）
    private static final int MIN_SAFE_HEIGHT_DP = 252;
    
    // 小屏阈值（dp）
    private static final int SMALL_SCREEN_THRESHOLD_DP = 1000;
    
    // 小屏最小比例
    private static final float SMALL_SCREEN_MIN_HEIGHT_RATIO = 0.36f;
    
    // 最大键盘高度比例
    private static final float MAX_KEYBOARD_HEIGHT_RATIO = 0.9f;
    
    // 最小合理高度（dp）
    private static final int MIN_REASONABLE_KEYBOARD_HEIGHT_DP = 100;
    
    /**
     * dp转px
     */
    private static int dpToPx(Context context, int dp) {
        // Without a context there is no density, so the dp value is returned unchanged, as if one
        // dp were one pixel.
        if (context == null) {
            return dp;
        }
        
        try {
            float density = context.getResources().getDisplayMetrics().density;
            // Example: 252dp at density 3.0 gives 756px.
            return Math.round(dp * density);
        } catch (Exception e) {
            RLog.e(TAG, "Error converting dp to px", e);
            return dp;
        }
    }
    
    /**
     * 获取屏幕最小安全高度
     * 
     * @param context Context
     * @return 最小安全高度（px）
     */
    public static int getMinSafeHeight(Context context) {
        // Returns 0 here, whereas validateKeyboardHeight returns 252 for a null context.
        if (context == null) {
            return 0;
        }
        
        try {
            // Example: a 2400px display at density 3.0 is 800dp, below the 1000dp threshold, so
            // the result is 2400 × 0.36 = 864px. A 2560px display at density 2.0 is 1280dp and
            // gets 252dp, which is 504px.
            int screenHeight = getScreenHeight(context);
            int screenHeightInDp = pxToDp(context, screenHeight);
            
            // 判断是否为小屏设备
            if (screenHeightInDp < SMALL_SCREEN_THRESHOLD_DP) {
                // 小屏设备，使用屏幕高度的36%作为最小安全高度
                int minHeight = (int) (screenHeight * SMALL_SCREEN_MIN_HEIGHT_RATIO);
                RLog.d(TAG, "Small screen detected (" + screenHeightInDp + "dp), using " + 
                      minHeight + "px as min safe height");
                return minHeight;
            } else {
                // 普通屏幕设备，使用固定值252dp
                int minHeight = dpToPx(context, MIN_SAFE_HEIGHT_DP);
                RLog.d(TAG, "Normal screen, using " + minHeight + "px as min safe height");
                return minHeight;
            }
        } catch (Exception e) {
            RLog.e(TAG, "Error getting min safe height", e);
            // 发生错误时返回安全的默认值
            return dpToPx(context, MIN_SAFE_HEIGHT_DP);
        }
    }
    
    /**
     * 获取屏幕高度
     */
    private static int getScreenHeight(Context context) {
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return metrics.heightPixels;
        } catch (Exception e) {
            RLog.e(TAG, "Error getting screen height", e);
            // Fallback height used when the display metrics cannot be read.
            return 1920; // 返回一个默认值
        }
    }
    
    /**
     * 判断是否为问题设备
     * 
     * @return true表示是问题设备（如vivo），false表示正常设备
     */
    public static boolean isProblematicDevice() {
        // The manufacturer is matched case-insensitively and the model by an uppercased prefix, so
        // lower-case model strings also match. A null model never matches.
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        
        // 检测vivo设备，特别是V2352型号
        if ("vivo".equalsIgnoreCase(manufacturer) && model != null) {
            if (model.toUpperCase().startsWith("V2352")) {
                RLog.d(TAG, "Detected problematic device: " + manufacturer + " " + model);
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * px转dp
     */
    private static int pxToDp(Context context, int px) {
        if (context == null) {
            return px;
        }
        
        try {
            float density = context.getResources().getDisplayMetrics().density;
            // Dividing by the float density keeps the fraction, and the result is rounded to the
            // nearest dp.
            return Math.round(px / density);
        } catch (Exception e) {
            RLog.e(TAG, "Error converting px to dp", e);
            return px;
        }
    }
    
    /**
     * 验证和修正键盘高度
     * 
     * @param height 检测到的键盘高度（px）
     * @param context Context
     * @return 验证后的键盘高度（px）
     */
    public static int validateKeyboardHeight(int height, Context context) {
        if (context == null) {
            RLog.e(TAG, "Context is null, returning default height");
            // dpToPx returns its input when the context is null, so this yields 252.
            return dpToPx(context, MIN_SAFE_HEIGHT_DP);
        }
        
        try {
            int minSafeHeight = getMinSafeHeight(context);
            int screenHeight = getScreenHeight(context);
            // Example on a 2400px display at density 3.0: the ceiling is 2160px, the floor is
            // 300px and the safe minimum is 864px.
            int maxReasonableHeight = (int) (screenHeight * MAX_KEYBOARD_HEIGHT_RATIO);
            int minReasonableHeight = dpToPx(context, MIN_REASONABLE_KEYBOARD_HEIGHT_DP);
            
            // 记录验证信息
            RLog.d(TAG, "validateKeyboardHeight - input: " + height + 
                  ", minSafe: " + minSafeHeight + 
                  ", minReasonable: " + minReasonableHeight + 
                  ", maxReasonable: " + maxReasonableHeight +
                  ", device: " + Build.MANUFACTURER + " " + Build.MODEL);
            
            // 如果高度小于最小合理高度，使用最小安全高度
            if (height < minReasonableHeight) {
                // A height below the floor is treated as a bad reading and replaced by the safe
                // minimum; for example, 200px becomes 864px.
                RLog.w(TAG, "Height " + height + " is too small, using min safe height: " + minSafeHeight);
                return minSafeHeight;
            }
            
            // 如果高度大于最大合理高度，使用最大合理高度
            if (height > maxReasonableHeight) {
                // Example: 2300px exceeds 2160 and is clamped to 2160.
                RLog.w(TAG, "Height " + height + " is too large, using max reasonable height: " + maxReasonableHeight);
                return maxReasonableHeight;
            }
            
            // 如果高度小于最小安全高度但大于最小合理高度，也使用最小安全高度
            if (height < minSafeHeight) {
                // Covers readings between the floor and the safe minimum; for example, 500px
                // becomes 864px.
                RLog.w(TAG, "Height " + height + " is less than min safe height, using: " + minSafeHeight);
                return minSafeHeight;
            }
            
            // 高度合理，返回原值
            RLog.d(TAG, "Height " + height + " is valid");
            // Example: 1000px lies between 864 and 2160 and is returned unchanged.
            return height;
        } catch (Exception e) {
            RLog.e(TAG, "Error validating keyboard height", e);
            // On any error the safe minimum is returned instead of the input.
            return getMinSafeHeight(context);
        }
    }
}

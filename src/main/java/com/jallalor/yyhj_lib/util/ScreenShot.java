/*
 * Renders a window, a view or a scroll view's whole content into a bitmap and writes it as a JPEG
 * at quality 100 to getDirPath/<name>.jpg. Each shoot method picks the capture routine and passes
 * its bitmap to savePic; all but shootScreen then return the file's absolute path. savePic
 * swallows write errors, so a returned path does not guarantee the file was written.
 */
package com.jallalor.yyhj_lib.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

import com.jallalor.yyhj_lib.myapplication.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * <p>Description: 截屏工具</p>
 */
public class ScreenShot {

    private static File getFile(Activity activity, String fileName) {
        // ".jpg" is appended, so the name "a" becomes getDirPath/a.jpg, and an existing file with
        // that name is overwritten.
        File f = new File(SDCardUtil.getDirPath(activity), fileName + ".jpg");
        return f;
    }

    private static void savePic(Bitmap bitmap, File strFileName) {
        // The image is compressed fully into memory and then written in one call; exceptions from
        // opening or writing the file are printed and not rethrown.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        try (FileOutputStream fos = new FileOutputStream(strFileName)) {
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * shoot the current screen
     */
    public static void shootScreen(Activity activity, String mPic) {
        File f = getFile(activity, mPic);
        savePic(takeScreenShot(activity), f);
    }

    /**
     * 保存一个view到sdcard 并获取文件路径
     *
     * @param activity
     * @param view
     * @param picName
     * @return
     */
    public static String shootView(Activity activity, View view, String picName) {
        File f = getFile(activity, picName);
        savePic(takeViewShot(view), f);
        return f.getAbsolutePath();
    }

    public static String shootScrollView(Activity activity, ScrollView scrollView, String mPic, int bottomPadding) {
        File f = getFile(activity, mPic);
        savePic(takeScrollViewShot(scrollView, bottomPadding), f);
        return f.getAbsolutePath();
    }

    public static String shootNestedScrollView(Activity activity, NestedScrollView nestedScrollView, String mPic, int bottomPadding) {
        File f = getFile(activity, mPic);
        savePic(takeScrollViewShot(nestedScrollView, bottomPadding), f);
        return f.getAbsolutePath();
    }

    private static Bitmap takeScreenShot(Activity activity) {
        // 视图根结点
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b = view.getDrawingCache();

        // 获得系统头标栏height
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The strip above the visible frame's top is cut off; with a 1080 x 2340 cache and a frame
        // top of 80, the result is 1080 x 2260, taken from y = 80.
        int statusBarHeight = frame.top;

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Capping by both the display metrics and the cache size keeps the crop inside the cached
        // bitmap.
        int width = Math.min(metrics.widthPixels, b.getWidth());
        int height = Math.min(metrics.heightPixels, b.getHeight());
        // 去掉标题栏
        b = Bitmap.createBitmap(b, 0, statusBarHeight, width, height
                - statusBarHeight);
        // The cache is destroyed only after createBitmap has read from it.
        view.destroyDrawingCache();
        return b;
    }

    private static Bitmap takeScrollViewShot(ScrollView scrollView, int bottomPadding) {
        int h = 0;

        // get the real height of the content
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            // Summing child heights gives the full scrolled content height, not just the visible
            // part; a 3000 px child with bottomPadding 200 yields a 2800 px bitmap, and anything
            // drawn below that is clipped, while a non-positive width or height makes createBitmap
            // throw.
            h += scrollView.getChildAt(i).getHeight();
        }
        // create a bitmap
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h - bottomPadding,
                Bitmap.Config.ARGB_8888);

        // draw the content to the canvas
        scrollView.draw(new Canvas(bitmap));

        return bitmap;
    }

    /**
     * Same height computation and drawing for a NestedScrollView.
     */
    private static Bitmap takeScrollViewShot(NestedScrollView nestedScrollView, int bottomPadding) {
        int h = 0;

        // get the real height of the content
        for (int i = 0; i < nestedScrollView.getChildCount(); i++) {
            h += nestedScrollView.getChildAt(i).getHeight();
        }
        // create a bitmap
        Bitmap bitmap = Bitmap.createBitmap(nestedScrollView.getWidth(), h - bottomPadding,
                Bitmap.Config.ARGB_8888);

        // draw the content to the canvas
        nestedScrollView.draw(new Canvas(bitmap));

        return bitmap;
    }

    public static Bitmap takeViewShot(View view) {
        Bitmap bitmap;
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            // create a bitmap from the view; a zero width or height would make createBitmap throw
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        } else {
            // Before the view has been laid out, the full screen size from DeviceUtil is used.
            bitmap = Bitmap.createBitmap(DeviceUtil.getScreenWidth(BaseApplication.getContext()), DeviceUtil.getScreenHeight(BaseApplication.getContext()), Bitmap.Config.ARGB_8888);
        }
        // draw the content to the canvas
        view.draw(new Canvas(bitmap));

        return bitmap;
    }
}

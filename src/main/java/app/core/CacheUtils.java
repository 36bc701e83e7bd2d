/*
 * Clears and measures the app's cache: the internal cache directory and, when external storage is
 * mounted, the external cache directory. The two clear methods delete through deleteRecursively
 * and report the outcome with a toast. getCacheSize sums both directories through getFileSize and
 * turns the byte count into a short label with formatFileSize.
 */
package app.core;

import android.content.Context;
import android.os.Environment;

import com.jallalor.yyhj_lib.widget.WKToast;

import java.io.File;
import java.text.DecimalFormat;

public class CacheUtils {

    // 清理内部缓存
    public static void clearInternalCache(Context context) {
        try {
            File cacheDir = context.getCacheDir();
            // deleteRecursively also deletes cacheDir itself after its contents, so success means
            // the whole directory tree was removed.
            if (deleteRecursively(cacheDir)) {
                WKToast.show("缓存清理完成");
            } else {
                WKToast.show("清理失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            WKToast.show("清理失败");
        }

    }

    // 清理外部缓存
    public static void clearExternalCache(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                File externalCacheDir = context.getExternalCacheDir();
                // A null external cache dir counts as nothing to clear and still shows the success
                // toast. When storage is not mounted, no toast is shown at all.
                if (externalCacheDir != null && !deleteRecursively(externalCacheDir)) {
                    WKToast.show("清理失败");
                    return;
                }
                WKToast.show("外部缓存清理完成");
            } catch (Exception e) {
                e.printStackTrace();
                WKToast.show("清理失败");
            }
        }
    }

    // 递归删除文件/目录
    public static boolean deleteRecursively(File file) {
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            for (String child : children) {
                boolean success = deleteRecursively(new File(file, child));
                // Stops at the first child that cannot be deleted and leaves the remaining entries
                // and the directory in place.
                if (!success) return false;
            }
            return file.delete();
        } else if (file != null && file.isFile()) {
            return file.delete();
        }
        // Null, and paths that are neither a directory nor a file (for example ones that don't
        // exist), return false.
        return false;
    }

    // 获取缓存大小
    public static String getCacheSize(Context context) {
        long size = 0;
        // 内部缓存
        size += getFileSize(context.getCacheDir());
        // 外部缓存
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null) {
                size += getFileSize(externalCacheDir);
            }
        }
        return formatFileSize(size);
    }

    // 计算文件/目录大小
    public static long getFileSize(File file) {
        long size = 0;
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File subFile : files) {
                    size += getFileSize(subFile);
                }
            }
        } else {
            size += file.length();
        }
        return size;
    }

    // 格式化文件大小
    public static String formatFileSize(long size) {
        if (size <= 0) return "0B";
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // Picks the 1024-power unit by logarithm. For example, 1536 gives log10(1536)/log10(1024)
        // ≈ 1.06, so group 1 and 1536/1024 = 1.5, formatted as "1.5KB". 1023 stays in group 0 as
        // "1,023B".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        DecimalFormat df = new DecimalFormat("#,##0.#");
        return df.format(size / Math.pow(1024, digitGroups)) + units[digitGroups];
    }
}

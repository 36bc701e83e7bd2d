package app.core;

import android.text.TextUtils;

import com.luck.picture.lib.entity.LocalMedia;

/**
 * 媒体路径解析工具类
 */
public class MediaPathResolver {

    /**
     * 获取可用的媒体路径
     * @param media PictureSelector的LocalMedia对象
     * @return 媒体路径，如果无法获取则返回默认值
     */

    public static String resolvePath(LocalMedia media) {
        // 优先使用 availablePath
        String path = media.getAvailablePath();

        // 如果 availablePath 不可用，尝试使用 realPath
        if (TextUtils.isEmpty(path) || path.startsWith("content://")) {
            path = media.getRealPath();
        }

        // 如果仍然为空，返回默认值
        if (TextUtils.isEmpty(path)) {
            // Never null: callers get the literal "EMPTY" instead.
            return "EMPTY";
        }

        return path;
    }
}

// Stand-in for OkGo's FileCallback (com.lzy.net:okgo, not served here): saves the response body to
// a file (in destFileDir, named destFileName or after the server's / URL's file name), reporting
// the progress, and hands over the file.
package com.lzy.okgo.callback;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private static final Pattern CONTENT_DISPOSITION_NAME = Pattern.compile("filename\\*?=\"?(?:UTF-8'')?([^\";]+)\"?", Pattern.CASE_INSENSITIVE);
    /** Least time between two progress reports. */
    private static final long PROGRESS_INTERVAL_MS = 300;

    private final String destFileDir;
    private final String destFileName;

    /** Saves into the app's download folder, under the server's name. */
    public FileCallback() {
        this(null, null);
    }

    /** Saves into destFileDir (null: the app's download folder) as destFileName (null: the server's name). */
    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        File dir = new File(TextUtils.isEmpty(destFileDir) ? defaultDir() : destFileDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create folder " + dir);
        }
        File file = new File(dir, TextUtils.isEmpty(destFileName) ? fileName(response) : destFileName);
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("No body in the response");
        }
        Progress progress = new Progress();
        progress.totalSize = body.contentLength();
        long lastReport = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                progress.currentSize += read;
                long now = SystemClock.elapsedRealtime();
                if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    report(progress);
                }
            }
        }
        progress.totalSize = progress.currentSize;
        report(progress);
        return file;
    }

    private void report(Progress progress) {
        final Progress copy = new Progress();
        copy.currentSize = progress.currentSize;
        copy.totalSize = progress.totalSize;
        copy.fraction = progress.totalSize > 0 ? (float) progress.currentSize / progress.totalSize : 0f;
        OkGo.getInstance().getDelivery().post(() -> downloadProgress(copy));
    }

    /**
     * OkGo saves by default under a download folder at the root of external storage. This stub
     * first tries the app's own external Downloads folder, then a download folder in the app's
     * files. It falls back to the root folder only when OkGo.init was never given an application.
     */
    private static String defaultDir() {
        Context context = OkGo.getInstance().getContext();
        File dir = context == null ? null : context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null && context != null) {
            dir = new File(context.getFilesDir(), "download");
        }
        return dir == null ? Environment.getExternalStorageDirectory() + File.separator + "download" : dir.getPath();
    }

    /** The name the server gives (Content-Disposition), else the last part of the URL's path. */
    private static String fileName(okhttp3.Response response) {
        String disposition = response.header("Content-Disposition");
        if (disposition != null) {
            Matcher matcher = CONTENT_DISPOSITION_NAME.matcher(disposition);
            if (matcher.find() && !TextUtils.isEmpty(matcher.group(1))) {
                return new File(matcher.group(1)).getName();
            }
        }
        List<String> segments = response.request().url().pathSegments();
        String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        return TextUtils.isEmpty(last) ? "unknownfile_" + System.currentTimeMillis() : last;
    }
}

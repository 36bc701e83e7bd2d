/*
 * Turns a raw HTTP response into a SimpleResponse that carries either the downloaded File or an
 * error message. On code 200 it fills in a default directory and file name, creates both on disk,
 * copies the body in 8 KB chunks, and feeds each chunk size into one Progress object, whose
 * throttled updates reach the callback's onProgress. Other codes produce no file, and only 4xx and
 * 5xx codes get a message. Empty directory and fileName fields are overwritten with the defaults,
 * so one instance keeps those defaults for later calls.
 */
package app.http;

import android.os.Environment;
import android.text.TextUtils;

import com.meihu.kalle.Response;
import com.meihu.kalle.ResponseBody;

import com.meihu.kalle.simple.Converter;
import com.meihu.kalle.simple.SimpleResponse;

import com.meihu.kalle.util.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

/***
 * 文件下载解析类
 *
 */
public class DownloadConverter implements Converter {
    /**
     * Appended to the external storage path, giving a folder named download under the storage
     * root.
     */
    public static final String downloadDir = File.separator + "download" + File.separator;
    public String directory;
    public String fileName;
    public DownloadCallback<File> callback;

    public DownloadConverter(String directory, String fileName, DownloadCallback<File> callback) {
        this.directory = directory;
        this.fileName = fileName;
        this.callback = callback;
    }

    @Override
    public <S, F> SimpleResponse<S, F> convert(Type sourceType, Type targetType, Response rawResponse, boolean fromCache) throws IOException {
        SimpleResponse<File, String> response = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        String error = null;
        File file = null;
        switch (rawResponse.code()) {
            case 200: {
                if (TextUtils.isEmpty(directory))
                    directory = Environment.getExternalStorageDirectory() + downloadDir;
                // The name is unknownfile_ followed by the current time in milliseconds, so
                // unnamed downloads don't share one name.
                if (TextUtils.isEmpty(fileName))
                    fileName = "unknownfile_" + System.currentTimeMillis();
                File mFile = new File(directory);
                IOUtils.createFolder(mFile);
                file = new File(mFile, fileName);
                IOUtils.createNewFile(file);
                byte[] buf = new byte[1024 * 8];
                int len;
                try {
                    ResponseBody body = rawResponse.body();
                    if (body != null) {
                        inputStream = body.stream();
                        final Progress progress = new Progress();
                        // Without a Content-Length header, totalSize keeps the -1 default from
                        // Progress.
                        List<String> contentLength = rawResponse.headers().get("Content-Length");
                        if (contentLength != null && !contentLength.isEmpty())
                            progress.totalSize = Long.parseLong(contentLength.get(0).trim());
                        progress.fileName = fileName;
                        progress.path = file.getAbsolutePath();
                        progress.state = Progress.STATE_RUNNING;
                        fileOutputStream = new FileOutputStream(file);
                        while ((len = inputStream.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, len);
                            // Progress is only accumulated when a callback exists, because
                            // notifyProgress calls the callback without checking it.
                            if (callback != null)
                                Progress.addProgress(progress, len, new Progress.Listener() {
                                    @Override
                                    public void onProgress(Progress progress) {
                                        notifyProgress(progress);
                                    }
                                });
                        }
                        fileOutputStream.flush();
                    } else
                        return null;
                } finally {
                    // Both streams are closed whether the copy finishes or throws; an IOException
                    // from the copy still reaches the caller.
                    IOUtils.closeQuietly(inputStream);
                    IOUtils.closeQuietly(fileOutputStream);
                }
                break;
            }
            default: {
                // Codes other than 200 and below 400, such as 204 or 304, leave both the file and
                // the error null.
                if (rawResponse.code() >= 400 && rawResponse.code() < 500) {
                    error = "发生未知异常";
                } else if (rawResponse.code() >= 500) {
                    error = "服务器开小差啦";
                }
                break;
            }
        }
        // For 200 the response holds the written file and a null error; for every other code the
        // file is null.
        response = SimpleResponse.<File, String>newBuilder().code(rawResponse.code()).headers(rawResponse.headers()).fromCache(fromCache).succeed(file).failed(error).build();
        return (SimpleResponse<S, F>) response;
    }

    /**
     * Runs synchronously inside the copy loop, called from Progress.updateProgress at most about
     * once per 300 ms, or when the byte count reaches the total.
     */
    public final void notifyProgress(Progress progress)
    {
            callback.onProgress( progress);

    }

}

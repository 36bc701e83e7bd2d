/*
 * Downloads a file into the public Downloads folder through the system DownloadManager and reports
 * progress, completion or failure to a DownloadListener2 on the main thread. Callers set a file
 * name with setFileInfo and optionally headers with setHeaders, then call download, which either
 * reports an existing file at once or enqueues a request and starts a one-second Timer poll. The
 * timer thread queries the download by id and posts Messages to a main-looper Handler, whose
 * handleMessage turns each message code into a listener call. The fields downloadManager and
 * downloadId are set by download and read by both the poller and the handler.
 */
package app.util;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class FileDownloader {
    public DownloadManager downloadManager;
    public long downloadId;
    /**
     * Bound to the main looper, so handleMessage and every polling callback run on the main thread
     * even though the TimerTask runs on the Timer's thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), this::handleMessage);
    public TimerTask progressTimer;
    public DownloadListener2 listener;
    public HashMap<String, String> headers;
    public String fileName;
    public String description;
    
    /**
     * The authority is the package name followed by .sample_share_file_provider, which must match
     * a FileProvider declared for the app; it is used for the already-downloaded shortcut.
     */
    public final Uri getFileUri(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        return FileProvider.getUriForFile(context,
            String.format("%s.sample_share_file_provider",
                context.getPackageName()), file);
    }
    
    // Polls the DownloadManager every second and posts progress (1), success (0) or failure (-1).
    public final void startProgressPolling() {
        final Timer timer = new Timer();
        progressTimer = new TimerTask() {
            @Override
            public void run() {
                DownloadManager.Query query = new DownloadManager.Query();
                // Each tick queries again by downloadId, which download stores before polling
                // begins.
                Cursor cursor = downloadManager.query(query.setFilterById(downloadId));
                if (cursor != null && cursor.moveToFirst()) {
                    int downloadedIndex = cursor.getColumnIndex(
                        DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                    int totalIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                    // The positive-total check skips ticks where the size is not known yet and
                    // avoids dividing by zero.
                    if (downloadedIndex != -1 && totalIndex != -1
                        && cursor.getLong(totalIndex) > 0) {
                        // Multiplying the long byte count before dividing keeps the percentage
                        // exact: 512000 of 2048000 bytes gives 51200000 / 2048000 = 25.
                        int progress = (int) (cursor.getLong(downloadedIndex) * 100 /
                            cursor.getLong(totalIndex));
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = progress;
                        handler.sendMessage(msg);
                    }
                    int statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    if (statusIndex != -1) {
                        if (cursor.getInt(statusIndex) == DownloadManager.STATUS_SUCCESSFUL) {
                            Message msg = new Message();
                            msg.what = 0;
                            handler.sendMessage(msg);
                            // Cancelling both the task and the Timer stops further ticks and ends
                            // the Timer's background thread.
                            progressTimer.cancel();
                            timer.cancel();
                        } else if (cursor.getInt(statusIndex) == DownloadManager.STATUS_FAILED) {
                            Message msg = new Message();
                            msg.what = -1;
                            handler.sendMessage(msg);
                            progressTimer.cancel();
                            timer.cancel();
                        }
                    }
                }
                // The cursor is closed on every tick, including when it had no row.
                if (cursor != null) {
                    cursor.close();
                }
            }
        };
        timer.schedule(progressTimer, 1000, 1000);
    }
    
    public final boolean handleMessage(Message message) {
        if (message.what == 1) {
            // Code 1 carries the boxed percentage, code 0 fetches the final URI from
            // DownloadManager, and any other code, such as -1, reaches onError.
            int progress = (int) message.obj;
            if (listener != null) {
                listener.onProgress(progress);
            }
        } else if (message.what == 0) {
            Uri downloadedUri = downloadManager.getUriForDownloadedFile(downloadId);
            if (listener != null) {
                listener.onComplete(downloadedUri);
            }
        } else if (listener != null) {
            listener.onError();
        }
        // Returning false lets the Handler's own handleMessage run as well, which does nothing for
        // a plain Handler.
        return false;
    }
    
    public FileDownloader setHeaders(HashMap<String, String> headersMap) {
        this.headers = headersMap;
        return this;
    }
    
    public void download(Context context, String url, DownloadListener2 listener) throws Exception {
        this.listener = listener;
        // setFileInfo must be called first; an empty or null name throws before any work is done.
        if (TextUtils.isEmpty(fileName)) {
            throw new Exception("请调用setFileInfo()传入相关信息");
        }
        String dirPath = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        // This is the same Downloads path the request targets below, so a finished download is
        // found here on the next call.
        File file = new File(dirPath, fileName);
        // An already downloaded file is reported as complete right away.
        if (file.exists()) {
            if (listener != null) {
                // Reports a FileProvider content URI, whereas the success path reports the URI
                // that DownloadManager gives.
                listener.onComplete(getFileUri(context, file));
            }
            return;
        }
        Uri uri = Uri.parse(url);
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Each header map entry becomes a request header; a null or empty map adds none.
        if (headers != null && headers.size() > 0) {
            for (String key : headers.keySet()) {
                String value = headers.get(key);
                request.addRequestHeader(key, value);
            }
        }
        request.setAllowedNetworkTypes(
            DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(true);
        // The system notification stays visible while downloading and after completion.
        request.setNotificationVisibility(
            DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(fileName);
        if (!TextUtils.isEmpty(description)) {
            request.setDescription(description);
        }
        request.setVisibleInDownloadsUi(true);
        request.allowScanningByMediaScanner();
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        // enqueue returns the id that the poll uses, so polling starts only after it is stored.
        downloadId = downloadManager.enqueue(request);
        startProgressPolling();
    }
    
    public FileDownloader setFileInfo(String fileName, String description) {
        this.fileName = fileName;
        this.description = description;
        return this;
    }
    
    public interface DownloadListener2 {
        void onProgress(int progress);
        
        void onComplete(Uri filePath);
        
        void onError();
    }
}

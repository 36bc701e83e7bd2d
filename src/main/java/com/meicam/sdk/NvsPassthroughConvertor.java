/*
 * Wraps a native media-conversion context that joins the listed media files, each with its trim
 * range, into one output file, and reports progress and completion through a user callback. The
 * constructor obtains the native handle, and the conversion, cancel and release methods pass it to
 * native methods while holding this object's monitor. Release sets the handle to zero, which
 * isReleased reads. The callback and an optional Handler sit in atomic references set by either
 * setter, and the notify methods read both to either post the call to that handler's thread or run
 * it directly.
 */
package com.meicam.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 用于直接处理媒体文件，并可以合成多个媒体文件。
 */
public class NvsPassthroughConvertor {

    /**
     * 处理成功。
     */
    public static final int PASSTHROUGH_ERROR_NO_ERROR = 0;

    /**
     * 处理被取消。
     */
    public static final int PASSTHROUGH_ERROR_CANCEL = 1;

    /**
     * 音频编码器设置错误。
     */
    public static final int PASSTHROUGH_ERROR_AUDIOENCODER_SETUP = 2;

    /**
     * 音频解码器设置错误。
     */
    public static final int PASSTHROUGH_ERROR_AUDIODECODER_SETUP = 3;

    /**
     * 视频数据处理错误。
     */
    public static final int PASSTHROUGH_ERROR_PROCESS_VIDEO = 4;

    /**
     * 音频数据处理错误。
     */
    public static final int PASSTHROUGH_ERROR_PROCESS_AUDIO = 5;

    /**
     * 无效媒体数据。
     */
    public static final int PASSTHROUGH_ERROR_INVALID_DATA = 6;

    /**
     * 输入或输出IO错误。
     */
    public static final int PASSTHROUGH_ERROR_IOERROR = 7;

    /**
     * 媒体文件转换错误。
     */
    public static final int PASSTHROUGH_ERROR_CONVERTFILE = 8;

    /**
     * 未知错误。
     */
    public static final int PASSTHROUGH_ERROR_UNKNOWN = 0xFFFF;

    /**
     * 媒体文件类别:全部文件。用于convertMediaFile()
     */
    public static final int PASSTHROUGH_TYPE_ALL = 0;

    /**
     * 媒体文件类别:只是视频文件。用于convertMediaFile()
     */
    public static final int PASSTHROUGH_TYPE_ONLYVIDEO = 1;

    /**
     * 媒体文件创建时间。用于convertMediaFile()中的outputInfo参数
     */
    public static final String PASSTHROUGH_CREATION_TIME = "creation time";

    /**
     * 媒体文件描述。用于convertMediaFile()中的outputInfo参数
     */
    public static final String PASSTHROUGH_METADATADESCRIPTION = "metadata description";

    /**
     * 优化用于网络使用。用于convertMediaFile()中的outputInfo参数
     */
    public static final String PASSTHROUGH_OPTIMIZE_FOR_NETWORK_USE = "optimize-for-network-use";

    /**
     * Receives progress and completion for a task, identified by the id that convertMediaFile
     * returned; which thread runs these methods depends on the Handler chosen by the setter.
     */
    public interface PassthroughConvertorCallback {
        /**
         * 转换进度的通知回调函数
         * @param taskId 转换ID
         * @param progress 转换进度
         */
        void onProgress(long taskId, float progress);

        /**
         * 转换进度完成的通知回调函数
         * @param taskId 转换ID
         * @param errorCode 转换结果
         * @param errorString 结果描述
         */
        void onFinish(long taskId, int errorCode, String errorString);
    }

    /**
     * 待转换的媒体文件信息，filePath为文件路径；trimIn和trimOut表示裁剪范围的起点和终点。
     */
    public static class NvsPassthroughFileInfo {
        /**
         * 媒体文件路径
         */
        public String       filePath;

        /**
         * 裁剪入点
         */
        public long         trimIn = 0;

        /**
         * 裁剪终点
         */
        public long         trimOut = -1;
    }

    /**
     * 设置进度回调对象。postToMainLooper为true时，在主线程中调用progress和onFinish的通知函数。
     * @param callback 进度回调
     * @param postToMainLooper 是否在主线程中回调
     */
    public void setPassthroughConvertorCallback(PassthroughConvertorCallback callback, boolean postToMainLooper) {
        // The handler is cleared after the callback is stored, so with postToMainLooper false any
        // earlier handler is dropped and notifications run on the notifying thread.
        m_callback.set(callback);
        mCallbackHanlder.set(null);

        // With a null callback no handler is created, and both notify methods then ignore the
        // event.
        if (callback != null && postToMainLooper) {
            mCallbackHanlder.set(new Handler(Looper.getMainLooper()));
        }
    }

    /**
     * 设置进度回调对象，通过handler调用progress和onFinish的通知函数，handler为空时使用主线程。
     * @param callback 进度回调
     * @param handler 回调处理
     */
    public void setPassthroughConvertorCallback(PassthroughConvertorCallback callback, Handler handler) {
        m_callback.set(callback);
        mCallbackHanlder.set(handler);

        // In this overload a non-null callback always gets a handler: a null argument falls back
        // to the main looper, so callbacks are never invoked directly.
        if (callback != null && handler == null) {
            mCallbackHanlder.set(new Handler(Looper.getMainLooper()));
        }
    }

    /**
     * 构造函数
     */
    public NvsPassthroughConvertor() {
        // A nonzero handle marks this object as live; every later native call passes it back as
        // the context.
        m_contextInterface = nativeInit();
    }

    /**
     * 此对象析构函数，释放此对象。
     */
    @Override
    public void finalize() throws Throwable {
        // Release returns early once the handle is zero, so an explicit release followed by
        // finalization closes the native context only once.
        release();
        super.finalize();
    }

    /**
     * 判断此对象是否已经释放。
     */
    public boolean isReleased() {
        return m_contextInterface == 0;
    }

    /**
     * 取消任务转换。
     * @param taskId 转换任务标识
     */
    public void cancelTask(long taskId)
    {
        // On a released object the cancel is skipped without error.
        if (!isReleased()) {
            synchronized (this) {
                nativeCancelTask(m_contextInterface, taskId);
            }
        }
    }

    /**
     * 把信息（fileInfoList）中的媒体文件转成一个媒体文件(outputPath)。
     * 转换完成、出错或取消时，回调PassthroughConvertorCallback中onFinish函数，参考相应的error code.
     * 转换过程中会回调PassthroughConvertorCallback中的onProgress.
     * 参数option为输出信息参数，可以设置文件转换后的描述、创建时间等信息。
     * @param fileInfoList 需要转换成一个媒体的文件列表
     * @param outputPath 媒体文件输出路径
     * @param option 输出信息配置（文件描述、创建时间等信息）
     * @param convertFileType 媒体文件类型
     * @return convertID 返回转换任务标识
     */
    public long convertMediaFile(List<NvsPassthroughFileInfo> fileInfoList, String outputPath, Hashtable<String, Object> option, int convertFileType)
    {
        synchronized (this) {
            // The returned task id is the one that later appears in onProgress and onFinish for
            // this conversion.
            return nativeConvertMediaFile(m_contextInterface, fileInfoList, outputPath, option, convertFileType);
        }
    }

    /**
     * 释放此对象，释放后不再响应进度的通知回调函数。
     */
    public void release() {
        if (isReleased())
            return;

        synchronized (this) {
            // The native context is closed before the handle is zeroed, both under the same lock
            // as convert and cancel, so those calls do not run during the close.
            nativeClose(m_contextInterface);
            // Clearing the callback makes any later notifyProgress or notifyFinish a no-op.
            m_callback.set(null);
            m_contextInterface = 0;
        }
    }

    // Internal functions
    public void notifyProgress(final long taskId, final float progress) {
        // Both references are read once into locals, so a setter call made between the null check
        // and the call cannot swap the callback or handler used for this event.
        final PassthroughConvertorCallback passthroughCallback = m_callback.get();
        final  Handler  handler = mCallbackHanlder.get();

        if (passthroughCallback != null && handler != null) {
            // Posting queues the call on the handler's looper; progress values for a task
            // therefore arrive in posting order on that thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    passthroughCallback.onProgress(taskId, progress);
                }
            });
        } else if (passthroughCallback != null) {
            passthroughCallback.onProgress(taskId, progress);
        }
    }

    /**
     * Works exactly like notifyProgress: snapshot callback and handler, post when a handler is
     * set, call directly otherwise, and drop the event when no callback is set.
     */
    public void notifyFinish(final long taskId, final int errorCode, final String errorString) {
        final PassthroughConvertorCallback passthroughCallback = m_callback.get();
        final Handler  handler = mCallbackHanlder.get();

        if (passthroughCallback != null && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    passthroughCallback.onFinish(taskId, errorCode, errorString);
                }
            });
        } else if (passthroughCallback != null) {
            passthroughCallback.onFinish(taskId, errorCode, errorString);
        }
    }

    private final String TAG = "NvsPassthroughConvertor";

    /**
     * Atomic references let the setters and the notify methods, which may run on different
     * threads, exchange the callback and handler without taking this object's lock.
     */
    private AtomicReference<PassthroughConvertorCallback> m_callback = new AtomicReference<>(null);
    private AtomicReference<Handler> mCallbackHanlder = new AtomicReference<>(null);

    /**
     * Zero means no native context, either released or never obtained.
     */
    private long m_contextInterface;

    private native long nativeInit();
    private native void nativeClose(long m_contextInterface);
    private native void nativeCancelTask(long m_contextInterface, long taskId);
    private native long nativeConvertMediaFile(long m_contextInterface, List<NvsPassthroughFileInfo> fileInfoList, String outputPath, Hashtable<String, Object> option, int passthroughType);
}

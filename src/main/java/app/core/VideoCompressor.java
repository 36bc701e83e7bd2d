/*
 * Re-encodes a video with FFmpeg through RxFFmpegInvoke, using libx264 for video and AAC for
 * audio, and reports the outcome through a CompressCallback. compressVideo first checks that the
 * input exists and the output folder exists or can be created. It then calls onStart, clears the
 * cancelled flag and subscribes to the command. cancel sets the flag and asks FFmpeg to exit.
 * While the flag is set, the subscriber passes no finish, error or progress event on to the
 * callback.
 */
package app.core;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;

public class VideoCompressor {

    /**
     * Set by cancel and reset at the start of each compressVideo run; every forwarding subscriber
     * callback reads it first.
     */
    public boolean cancelled=false;
    public static boolean isCancelled(VideoCompressor videoCompressor){
        return videoCompressor.cancelled;
    }
    public void cancel() {
        // The flag is set before exit is requested, so finish or error events raised while FFmpeg
        // stops are dropped.
        cancelled = true;
        RxFFmpegInvoke.getInstance().exit();
    }
    public interface CompressCallback {
        void onStart();
        void onProgress(int progress);
        void onSuccess(String outputPath);
        void onError3(String error);
    }

    // 视频压缩
    public void compressVideo(
            String inputPath,
            String outputPath,
            CompressCallback callback) {

        // 检查文件是否存在
        File inputFile = new File(inputPath);
        if (!inputFile.exists()) {
            callback.onError3("输入文件不存在");
            return;
        }

        // 检查输出目录
        File outputFile = new File(outputPath);
        File outputDir = outputFile.getParentFile();
        // A null parent means the path names no folder, so no directory creation is tried.
        if (outputDir != null && !outputDir.exists()) {
            boolean mkdirs = outputDir.mkdirs();
            if (!mkdirs) {
                callback.onError3("无法创建输出目录");
                return;
            }
        }

        // 构建FFmpeg命令
        String[] command = new String[]{
                "-y",           // 覆盖输出文件
                "-i", inputPath,
                "-vcodec", "libx264",
                "-crf", "28",
                "-preset", "medium",
                "-b:v", "1000k",
                "-acodec", "aac",
                "-b:a", "128k",
                outputPath
        };

        // onStart is called only after both checks pass, so early failures reach onError3 without
        // any onStart.
        callback.onStart();
        // 执行命令
        cancelled = false;
        // Resetting the flag just before subscribing stops a cancel from an earlier run from
        // muting this one.
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(command)
                .subscribe(new RxFFmpegSubscriber() {
                    @Override
                    public void onFinish() {
                        if(!isCancelled(VideoCompressor.this)) {
                            // Success is decided by whether the output file exists on disk when
                            // FFmpeg finishes; if it does not, an error is reported instead.
                            if (new File(outputPath).exists()) {
                                callback.onSuccess(outputPath);
                            } else {
                                callback.onError3("输出文件未生成");
                            }
                        }
                    }

                    // A cancelled run sends nothing further to the callback.
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(String msg) {
                        if(!isCancelled(VideoCompressor.this)) {
                            callback.onError3(msg);
                        }
                    }

                    @Override
                    public void onProgress(int progress, long progressTime) {
                        if(!isCancelled(VideoCompressor.this)) {
                            callback.onProgress(progress);
                        }
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }
                });
    }
}

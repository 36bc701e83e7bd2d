// Stand-in for RxFFmpeg's RxFFmpegInvoke (io.microshow.rxffmpeg, not served here; the FFmpeg
// binary is not rebuilt): runs a command on a worker thread. With no encoder here, a command
// "... -i INPUT ... OUTPUT" writes OUTPUT as a copy of INPUT (so a compression gives the
// original file); a command it cannot read fails with an error. exit() cancels the running one.
package io.microshow.rxffmpeg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    private volatile boolean exitRequested;

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /** Stops the command now running; its subscriber gets onCancel. */
    public void exit() {
        exitRequested = true;
    }

    public Flowable<RxFFmpegProgress> runCommandRxJava(final String[] command) {
        return Flowable.create(new FlowableOnSubscribe<RxFFmpegProgress>() {
            @Override
            public void subscribe(FlowableEmitter<RxFFmpegProgress> emitter) {
                exitRequested = false;
                try {
                    run(command, emitter);
                    if (exitRequested) {
                        emitter.onError(new CanceledException());
                    } else {
                        emitter.onComplete();
                    }
                } catch (IOException e) {
                    emitter.onError(e);
                }
            }
        }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io());
    }

    private void run(String[] command, FlowableEmitter<RxFFmpegProgress> emitter) throws IOException {
        String input = null;
        for (int i = 0; i + 1 < command.length; i++) {
            if ("-i".equals(command[i])) {
                input = command[i + 1];
            }
        }
        if (input == null || command.length == 0) {
            throw new IOException("unsupported command");
        }
        File in = new File(input);
        File out = new File(command[command.length - 1]);
        if (!in.isFile()) {
            throw new IOException(input + ": No such file or directory");
        }
        long total = Math.max(1, in.length());
        long done = 0;
        byte[] buffer = new byte[64 * 1024];
        try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
            int n;
            while (!exitRequested && (n = is.read(buffer)) > 0) {
                os.write(buffer, 0, n);
                done += n;
                emitter.onNext(new RxFFmpegProgress(0, (int) (done * 100 / total), 0));
            }
        }
        if (exitRequested) {
            out.delete();
        }
    }

    static final class CanceledException extends IOException {
        CanceledException() {
            super("canceled");
        }
    }
}

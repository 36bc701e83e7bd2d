package app.media;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import java.io.File;

import io.rong.imlib.model.ConversationIdentifier;

/**
 * Hold-to-talk voice recording for the drift-bottle screens. A press starts recording into the
 * app's cache; sliding up arms a cancel ({@link #willCancelRecord()}), sliding back disarms it;
 * the release stops it. A record counts only when it was not cancelled and lasted at least
 * {@link #MIN_SECONDS}. The screen then sets {@link #callbackEnabled} and hands a listener, which
 * gets the file and its length in seconds once.
 */
public class VoiceRecordManager {

    private static final String TAG = "VoiceRecordManager";
    public static final int MIN_SECONDS = 1;

    private static VoiceRecordManager instance;

    /**
     * Whether a finished record may be handed to the listener; the screens clear it on every press
     * and set it after a valid release.
     */
    public boolean callbackEnabled;

    private MediaRecorder recorder;
    private File recordFile;
    private long startTime;
    private boolean cancelArmed;
    private boolean lastRecordValid;
    private String resultPath;
    private int resultSeconds;
    private OnRecordFinishedListener listener;

    public interface OnRecordFinishedListener {
        void onRecordFinished(String path, int duration);
    }

    public static synchronized VoiceRecordManager getInstance() {
        if (instance == null) {
            instance = new VoiceRecordManager();
        }
        return instance;
    }

    /**
     * Starts a new record (a running one is dropped). The conversation only names the file.
     */
    public void startRecord(View rootView, ConversationIdentifier identifier) {
        releaseRecorder();
        cancelArmed = false;
        lastRecordValid = false;
        resultPath = null;
        Context context = rootView.getContext().getApplicationContext();
        File dir = new File(context.getCacheDir(), "voice");
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "no voice folder " + dir);
            return;
        }
        String target = identifier != null && identifier.getTargetId() != null ? identifier.getTargetId() + "_" : "";
        recordFile = new File(dir, target + System.currentTimeMillis() + ".aac");
        try {
            recordFile.createNewFile();
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startTime = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            Log.e(TAG, "startRecord", e);
            releaseRecorder();
        }
    }

    /** The finger slid up past the cancel distance: the release will discard the record. */
    public void willCancelRecord() {
        cancelArmed = true;
    }

    /** The finger slid back: the release keeps the record again. */
    public void continueRecord() {
        cancelArmed = false;
    }

    /** Stops the running record and decides whether it is valid. */
    public void stopRecord() {
        if (recorder == null) {
            lastRecordValid = false;
            return;
        }
        int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was captured
            Log.e(TAG, "stopRecord", e);
            seconds = 0;
        }
        releaseRecorder();
        lastRecordValid = !cancelArmed && seconds >= MIN_SECONDS && recordFile != null && recordFile.exists();
        if (lastRecordValid) {
            resultPath = recordFile.getAbsolutePath();
            resultSeconds = seconds;
            deliver();
        } else {
            if (recordFile != null) {
                recordFile.delete();
            }
            resultPath = null;
        }
    }

    public boolean isRecordValid() {
        return lastRecordValid;
    }

    /**
     * The listener gets the last valid record now if there is one (and callbacks are on), else when
     * the next one ends.
     */
    public void setOnRecordFinishedListener(OnRecordFinishedListener listener) {
        this.listener = listener;
        deliver();
    }

    /** Forgets the record that was sent and the listener. */
    public void resetRecord() {
        resultPath = null;
        resultSeconds = 0;
        lastRecordValid = false;
        listener = null;
    }

    private void deliver() {
        if (callbackEnabled && listener != null && resultPath != null) {
            String path = resultPath;
            resultPath = null;
            listener.onRecordFinished(path, resultSeconds);
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            try {
                recorder.release();
            } catch (Exception ignored) {
            }
            recorder = null;
        }
    }
}

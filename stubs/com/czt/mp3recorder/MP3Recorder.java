// Stand-in for Mp3Recorder's MP3Recorder (com.czt.mp3recorder, not served here; its native LAME
// encoder is not rebuilt): records the microphone into the given file through Android's
// MediaRecorder (AAC audio, which Android's players read whatever the file's name).
package com.czt.mp3recorder;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone with Android's MediaRecorder into an MPEG-4 file with AAC audio, where
 * the library's MP3Recorder encodes MP3, so the recorded file holds AAC whatever its extension
 * says.
 */
public class MP3Recorder {
    private final File mRecordFile;
    private MediaRecorder mRecorder;
    private boolean mIsRecording;

    public MP3Recorder(File recordFile) {
        mRecordFile = recordFile;
    }

    public void start() throws IOException {
        if (mIsRecording) {
            return;
        }
        File parent = mRecordFile.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioEncodingBitRate(64000);
            recorder.setOutputFile(mRecordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
        mRecorder = recorder;
        mIsRecording = true;
    }

    public void stop() {
        if (!mIsRecording) {
            return;
        }
        mIsRecording = false;
        try {
            mRecorder.stop();
        } finally {
            mRecorder.release();
            mRecorder = null;
        }
    }

    public boolean isRecording() {
        return mIsRecording;
    }
}
